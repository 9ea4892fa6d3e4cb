/*
 * Mode codes 0 to 6 for implementing classes, plus a seven-entry MESSAGES array whose first six
 * entries come from decoding calls.
 */
package org.garlavio.engine;

import org.demo.StringDecoder;
import org.garlavio.cache.Scope;

public interface TutorConstants {
	int MODE_FOURTH = 4;

	int MODE_SECOND = 2;

	int MODE_NONE = 0;

	int MODE_FIRST = 1;

	int MODE_THIRD = 3;

	String[] MESSAGES = new String[] {
			Scope.unscramble(""),
			StringDecoder.decode(""),
			Scope.unscramble(""),
			StringDecoder.decode(""),
			Scope.unscramble(""),
			StringDecoder.decode(""), ""};

	int MODE_SIXTH = 6;

	int MODE_FIFTH = 5;
}
