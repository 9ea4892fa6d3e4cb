package org.garlavio.engine;

import org.garlavio.cache.Scope;
import org.garlavio.practice.ui.SessionRecorder;

public interface TutorConstants {
	int MODE_FOURTH = 4;

	int MODE_SECOND = 2;

	int MODE_NONE = 0;

	int MODE_FIRST = 1;

	int MODE_THIRD = 3;

	String[] MESSAGES = new String[] {
			Scope.unscramble(""),
			SessionRecorder.decodeString(""),
			Scope.unscramble(""),
			SessionRecorder.decodeString(""),
			Scope.unscramble(""),
			SessionRecorder.decodeString(""), ""};

	int MODE_SIXTH = 6;

	int MODE_FIFTH = 5;
}
