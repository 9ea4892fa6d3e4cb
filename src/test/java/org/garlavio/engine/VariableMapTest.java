/*
 * Drives one map through lookups in a fixed order. Each lookup changes which key and which text
 * position the map remembers, and hasMoreValues and advanceValue both work on that remembered
 * state, so the assertions depend on running in sequence.
 */
package org.garlavio.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;

// VariableMap hands out the feedback texts kept under a key: a list of texts is given out one more each time the
// same key is asked for again, staying on its last text.
class VariableMapTest {

    @Test
    void repeatedKeysStepThroughTheirTextsAndAnotherKeyStartsOver() {
        VariableMap map = new VariableMap(5);
        map.put("loop", new Vector<>(List.of("hint 1", "hint 2", "hint 3")));
        map.addValue("name", "plain");

        // Three gets of loop walk through its list; hasMoreValues stays true while a text remains
        // after the current one.
        assertEquals("hint 1", map.getNextValue("loop"));
        assertTrue(map.hasMoreValues());
        assertEquals("hint 2", map.getNextValue("loop"));
        assertEquals("hint 3", map.getNextValue("loop"));
        assertFalse(map.hasMoreValues());
        assertEquals("hint 3", map.getNextValue("loop"));

        // Asking for another key resets the position: a single text has nothing more to give, and
        // loop then starts again at hint 1.
        assertEquals("plain", map.getNextValue("name"));
        assertFalse(map.hasMoreValues());
        assertEquals("hint 1", map.getNextValue("loop"));
        // advanceValue steps on from the last key asked for, without naming that key.
        assertEquals("hint 2", map.advanceValue());
        assertEquals("hint 3", map.advanceValue());
        assertFalse(map.hasMoreValues());
    }

    @Test
    void unknownKeysGetTheDefaultAndAddingReplaces() {
        VariableMap map = new VariableMap(5);
        // Lookups of keys that were never added fall back to the text stored under DEFAULT_KEY.
        map.addValue(VariableMap.DEFAULT_KEY, "no hint");
        assertEquals("no hint", map.getNextValue("missing"));
        map.addValue("name", "first");
        map.addValue("name", "second");
        assertEquals("second", map.getNextValue("name"));
    }

    @Test
    void dollarKeysInATextAreReplacedByTheirValues() {
        VariableMap map = new VariableMap(5);
        // The stored value has a backslash before $1, and the expected text keeps both, so the
        // value must be inserted exactly as written.
        map.addValue(VariableMap.STUDENT_ANSWER_KEY, "s = \\$1");
        map.addValue("line", "You chose: $studentAnswer");
        assertEquals("You chose: s = \\$1", map.getNextValue("line"));
    }
}
