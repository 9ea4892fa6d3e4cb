package org.garlavio.answer2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Vector;

import org.garlavio.model2.Header;
import org.junit.jupiter.api.Test;

// A ResponseCheck stands for an expected answer of a problem step: it looks for a matching answer among the
// given ones, a blank field matching anything, and records whether an exactly matching answer was found.
class ResponseCheckTest {

    private static Vector<Header> answers(Header... hs) {
        Vector<Header> v = new Vector<>();
        for (Header h : hs) {
            v.add(h);
        }
        return v;
    }

    @Test
    void findMatchTreatsBlankFieldsAsWildcards() {
        Vector<Header> given = answers(new Header("12", "x", "x: 12", 2), new Header("7", "y", "y: 7", 3));
        // no step index: nothing to look for
        assertEquals(0, new ResponseCheck("12", "x", "x: 12", -1).findMatch(given));
        assertEquals(1, new ResponseCheck("12", "X", "X: 12", 2).findMatch(given));
        assertEquals(1, new ResponseCheck("", "z", "z", 3).findMatch(given));
        assertEquals(1, new ResponseCheck("7", "", "z", 3).findMatch(given));
        assertEquals(1, new ResponseCheck("7", "y", "", 3).findMatch(given));
        assertEquals(3, new ResponseCheck("7", "y", "z", 3).findMatch(given));
        assertEquals(3, new ResponseCheck("7", "z", "", 3).findMatch(given));
        assertEquals(3, new ResponseCheck("12", "x", "x: 12", 4).findMatch(given));
        assertEquals(3, new ResponseCheck("12", "x", "x: 12", 2).findMatch(new Vector()));
    }

    @Test
    void statusRecordsWhetherAnExactMatchWasFound() {
        ResponseCheck check = new ResponseCheck("12", "x", "x: 12", 2);
        assertEquals(0, check.getStatus());
        check.updateStatus(answers(new Header("12", "x", "x: 12", 1), new Header("12", "X", "X: 12", 2)));
        assertEquals(1, check.getStatus());
        assertTrue(check.isReady());
        check.updateStatus(answers(new Header("12", "x", "x: 13", 2)));
        assertEquals(3, check.getStatus());
        assertFalse(check.isReady());
    }

    @Test
    void labelJoinsPrefixIndexAndTheValueAfterTheColon() {
        // the separators between the parts are blank hidden strings
        assertEquals("sum342", new ResponseCheck("42", "sum", "total:  42 ", 3).formatLabel());
        assertEquals("", new ResponseCheck("42", "sum", ": 42", 3).formatLabel());
    }
}
