/*
 * Holds a filtered view of the answer frame and redoes the filter only when the feedback amount
 * setting changes. selectResult compares the setting with the key stored by refreshCache, and
 * setCursor marks a pending cursor that the next selectResult clears.
 */
package org.garlavio.engine;

import java.util.Vector;

import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.tutor.filters.TokenFilter;
import org.garlavio.quiz3.QuizModel;

public class ResultCache {
	private int cachedKey;
	TokenFilter cache;
	private QuizModel engine;
	private int lastIndex;
	private boolean dirty;

	public Vector selectResult(Vector full, Vector previous) {
		// cachedKey starts at -1000, so the first call refilters unless the setting equals that
		// value.
		if (TutorSettings.defaultFeedbackAmount != cachedKey)
			return refreshCache(full);

		// A pending cursor is cleared, and the previous result is returned either way.
		if (dirty)
			return consumePending(previous);

		else
			return previous;

	}

	public static void main(String[] strings) {
	}

	public void setCursor(int i) {
		lastIndex = i;
		dirty = true;
	}

	public ResultCache(QuizModel engine) {
		cachedKey = -1000;
		lastIndex = -1;
		dirty = false;
		this.engine = engine;
		cache = new TokenFilter();
	}

	// XORs the characters from the end, alternating between two keys.
	public static String xorTransform(String text) {
		char[] result;
		int initialKey = 3 << 3 ^ 5;
		int length = text.length();
		result = new char[length];
		int evenKey = (2 ^ 5) << 3 ^ 5;
		int index = length - 1;
		int oddKey = (3 ^ 5) << 3 ^ 3;
		// Parity counts from the end: for length 3, indices 2 and 0 use oddKey and index 1 uses
		// evenKey.
		for (; index >= 0;) {
			result[index] = (char) (text.charAt(index) ^ oddKey);
			index--;
			if (index < 0)
				break;
			result[index] = (char) (text.charAt(index) ^ evenKey);
			index--;
		}

		return new String(result);
	}




	public Vector refreshCache(Vector vector) {
		// The key is stored before filtering, so later selectResult calls with the same setting
		// reuse the result.
		cachedKey = TutorSettings.defaultFeedbackAmount;
		return cache.filterByType(vector, cachedKey);
	}

    private Vector consumePending(Vector vector) {
        dirty = false;
        return vector;
    }






}
