/*
 * Substitutes $name references in a step's values from its rows, and checks this through both
 * ScriptStep and HistoryTracker.
 */
package org.garlavio.script;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Hashtable;
import java.util.Vector;

import org.garlavio.spec.script.HistoryTracker;
import org.junit.jupiter.api.Test;

// A step's $names take the values of the script's rows; a name that starts another name leaves the longer one whole.
class ScriptRowsTest {

    /**
     * Builds one row where x is a prefix of xy, the case that the order of replacement can get
     * wrong.
     */
    private static Vector<Hashtable<String, String>> rows() {
        Hashtable<String, String> row = new Hashtable<String, String>();
        row.put("x", "5");
        row.put("xy", "7");
        Vector<Hashtable<String, String>> rows = new Vector<Hashtable<String, String>>();
        rows.add(row);
        return rows;
    }

    private static Hashtable<String, String> prompt() {
        Hashtable<String, String> values = new Hashtable<String, String>();
        values.put("prompt", "$xy > $x");
        return values;
    }

    @Test
    void longerNamesAreReplacedWhole() {
        ScriptStep step = new ScriptStep(null, prompt());
        step.setRows(rows());
        // Replacing $x first would turn "$xy" into "5y". The expected "7 > 5" shows that xy is
        // replaced as a whole.
        assertEquals("7 > 5", step.getValue("prompt"));

        HistoryTracker tracker = new HistoryTracker(null, prompt());
        tracker.loadFromVector(rows());
        assertEquals("7 > 5", tracker.getValue("prompt"));
    }
}
