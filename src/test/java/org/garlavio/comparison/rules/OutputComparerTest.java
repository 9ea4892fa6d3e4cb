/*
 * Tests OutputComparer.matches on line lists and on single values, each with an operator string.
 * Every candidate starts selected and with no label. An exact match leaves it that way. A match
 * found only by a looser comparison sets the label to the matching note field and deselects the
 * candidate.
 */
package org.garlavio.comparison.rules;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Vector;

import org.garlavio.answers.Answer;
import org.junit.jupiter.api.Test;

// OutputComparer checks a program's output lines against the expected ones; the kind of the first line picks how
// loosely they are compared, and the candidate notes which loosening made them match.
class OutputComparerTest {

    private final OutputComparer comparer = new OutputComparer();

    private static Vector<Answer> lines(String... texts) {
        Vector<Answer> lines = new Vector<>();
        for (String text : texts)
            lines.add(new Answer(text, 0));
        return lines;
    }

    private static Candidate candidate() {
        // Selected at the start, so the tests can see a looser match clear the flag.
        Candidate candidate = new Candidate(null, 1, 0);
        candidate.setSelected(true);
        return candidate;
    }

    @Test
    void wholeNumbersMustMatchLineForLine() {
        Candidate exact = candidate();
        assertTrue(comparer.matches(lines("1", "2"), "=", lines("1", "2"), exact));
        assertEquals("", exact.getLabel());
        assertTrue(exact.isSelected());
        assertFalse(comparer.matches(lines("1", "3"), "=", lines("1", "2"), candidate()));
        // != turns the exact comparison's false into true.
        assertTrue(comparer.matches(lines("1", "3"), "!=", lines("1", "2"), candidate()));
        // every line given matches, but lines are missing
        assertFalse(comparer.matches(lines("1"), "=", lines("1", "2"), candidate()));
        // the same output split into other lines matches as one text, noted as such
        Candidate joined = candidate();
        // Joined, both sides read 123, so they match as one text.
        assertTrue(comparer.matches(lines("12", "3"), "=", lines("1", "23"), joined));
        assertEquals(comparer.stringCompareNote, joined.getLabel());
        assertFalse(joined.isSelected());
    }

    @Test
    void decimalsMatchOnceRoundedAndTextOnceCaseIsIgnored() {
        Candidate rounded = candidate();
        // 3.14 and 2.72, rounded to the one decimal of the expected lines, give 3.1 and 2.7.
        assertTrue(comparer.matches(lines("3.14", "2.72"), "=", lines("3.1", "2.7"), rounded));
        assertEquals(comparer.precisionNote, rounded.getLabel());
        assertFalse(rounded.isSelected());
        // Rounding does not make up for a wrong value: 2.72 rounds to 2.7, not 3.7.
        assertFalse(comparer.matches(lines("3.14", "2.72"), "=", lines("3.1", "3.7"), candidate()));

        Candidate uncased = candidate();
        assertTrue(comparer.matches(lines("HELLO"), "=", lines("hello"), uncased));
        assertEquals(comparer.caseNote, uncased.getLabel());
        assertFalse(uncased.isSelected());
    }

    @Test
    void singleValuesCompareAsTextOrAsWholeNumbers() {
        // With strings, = and != compare as text, while <, <=, > and >= compare whole numbers: 3 <
        // 5 holds and 4 > 4 does not.
        assertTrue(comparer.matches("abc", "=", "abc", candidate()));
        assertFalse(comparer.matches("abc", "!=", "abc", candidate()));
        assertTrue(comparer.matches("3", "<", "5", candidate()));
        assertFalse(comparer.matches("5", "<", "3", candidate()));
        assertTrue(comparer.matches("4", ">=", "4", candidate()));
        assertFalse(comparer.matches("4", ">", "4", candidate()));
        assertTrue(comparer.matches("12", "<=", "12", candidate()));
        // Integer operands do not match, even when they are equal.
        assertFalse(comparer.matches(Integer.valueOf(4), "=", Integer.valueOf(4), candidate()));
    }
}
