package org.garlavio.blocks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Vector;

import org.garlavio.answer.Choice;
import org.junit.jupiter.api.Test;

// OutputComparator checks a condition of a test specification: numbers by their relation, token lists by how
// many leading tokens of the expected output the program's output matches, forgiving some slips and noting which.
class OutputComparatorTest {

    private final OutputComparator comparator = new OutputComparator();

    private static Vector<Choice> tokens(String... texts) {
        Vector<Choice> v = new Vector<>();
        for (String t : texts) {
            v.add(new Choice(t, 0));
        }
        return v;
    }

    private static TestResult record() {
        TestResult r = new TestResult(1, 1, 0, 0, "");
        r.setFlag(true);
        return r;
    }

    @Test
    void relationsBetweenValues() {
        assertTrue(comparator.matches("3", "<", "5", record()));
        assertFalse(comparator.matches("5", "<", "5", record()));
        assertTrue(comparator.matches("5", "<=", "5", record()));
        assertFalse(comparator.matches("6", "<=", "5", record()));
        assertTrue(comparator.matches("6", ">", "5", record()));
        assertFalse(comparator.matches("4", ">=", "5", record()));
        assertTrue(comparator.matches("ab", "=", "ab", record()));
        assertFalse(comparator.matches("ab", "!=", "ab", record()));
        assertFalse(comparator.matches(Integer.valueOf(1), "=", Integer.valueOf(1), record()));
    }

    @Test
    void tokenListsMatchExactlyOrNotAtAll() {
        TestResult r = record();
        assertTrue(comparator.matches(tokens("1", "2"), "=", tokens("1", "2"), r));
        assertEquals("", r.getText());
        assertTrue(r.isFlag());
        // the output holds a token more than expected
        assertFalse(comparator.matches(tokens("1", "2"), "=", tokens("1", "2", "3"), record()));
        assertFalse(comparator.matches(tokens("1", "2"), "!=", tokens("1", "2"), record()));
        assertTrue(comparator.matches(tokens("1", "2"), "!=", tokens("1", "3"), record()));
        // matching stops at the first differing token
        assertEquals(1, comparator.compareOutputs(tokens("1", "2", "3"), tokens("1", "5", "3"), record()));
    }

    @Test
    void forgivenSlipsAreNotedAndClearTheFlag() {
        // integers split differently still match as one line
        TestResult split = record();
        assertEquals(2, comparator.compareOutputs(tokens("12", "3"), tokens("1", "23"), split));
        assertEquals(comparator.MSG_STRING_LINE, split.getText());
        assertFalse(split.isFlag());

        // decimals match once rounded
        TestResult rounded = record();
        assertEquals(1, comparator.compareOutputs(tokens("1.24"), tokens("1.2"), rounded));
        assertEquals(comparator.MSG_PRECISION, rounded.getText());
        assertFalse(rounded.isFlag());

        // words match when case is ignored
        TestResult cased = record();
        assertEquals(2, comparator.compareOutputs(tokens("Hello", "World"), tokens("hello", "world"), cased));
        assertEquals(comparator.MSG_CASE, cased.getText());
        assertFalse(cased.isFlag());

        // with nothing expected, the kind of the output's first token decides
        TestResult none = record();
        assertEquals(0, comparator.compareOutputs(tokens(), tokens("x"), none));
        assertTrue(none.isFlag());
    }
}
