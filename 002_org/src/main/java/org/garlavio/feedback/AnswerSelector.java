/*
 * Filters a queue of feedback items by the global feedback type and remembers which type it last
 * used. applyMode records the setting and delegates to TokenFilter. select reapplies the filter
 * only when the setting has changed since then. Otherwise select returns the caller's earlier
 * result and clears the one-shot override flag that setPendingIndex sets.
 */
package org.garlavio.feedback;

import java.util.Vector;

import org.garlavio.answer2.AttemptTracker;
import org.garlavio.settings.TutorSettings;
import org.garlavio.filter.token.TokenFilter;

public class AnswerSelector {

    private AttemptTracker context;
    private boolean useOverride;
    TokenFilter matcher;
    private int pendingIndex;
    private int lastMode;

    public void setPendingIndex(int index) {
        pendingIndex = index;
        useOverride = true;
    }

    /**
     * a is the fresh queue and b the earlier result; a changed feedback type wins over the
     * override.
     */
    public Vector select(Vector a, Vector b) {
        if (TutorSettings.feedbackTypeDefault != lastMode) {
            return applyMode(a);
        }
        if (useOverride) {
            return consumeFlag(b);
        }
        return b;
    }

    public static String xorTransform(String str) {
        int len = str.length();
        char[] buffer = new char[len];
        // Shift binds tighter than XOR, so k1 is 18 and k2 is 24. For a three-character string,
        // indexes 2 and 0 are XORed with 18 and index 1 with 24, and applying the method twice
        // returns the input.
        int k1 = 2 << 3 ^ 2, k2 = 3 << 3; // keys alternate from the last character backwards
        int i, i1, i2 = len - 1;
        while (i2 >= 0) {
            i = i2;
            char c1 = str.charAt(i);
            buffer[i] = (char) (c1 ^ k1);
            i2--;
            if (i2 < 0) {
                break;
            }
            i1 = i2--;
            char c2 = str.charAt(i1);
            buffer[i1] = (char) (c2 ^ k2);
        }
        return new String(buffer);
    }

    public static void main(String arg[]) {
    }

    public Vector applyMode(Vector queue) {
        lastMode = TutorSettings.feedbackTypeDefault;
        return matcher.selectFiltered(queue, lastMode);
    }

    private Vector consumeFlag(Vector target) {
        useOverride = false;
        return target;
    }

    public AnswerSelector(AttemptTracker model) {
        this.context = model;
        // Sentinel so the first select call reapplies the filter, unless the setting itself equals
        // -1000.
        lastMode = -1000;
        pendingIndex = -1;
        useOverride = false;
        matcher = new TokenFilter();
    }
}
