/*
 * Tests how ResponseUtil compares printed lines with expected ones. Each line is an Answer holding
 * its text and its position. Values are sorted into integers (TYPE_ZERO), decimals (TYPE_ONE) or
 * anything else (TYPE_TWO), and a whole list takes the widest kind among its lines. Leading lines
 * are counted while they agree, and copies of a list are built with its values rounded or
 * upper-cased.
 */
package org.garlavio.quiz2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.garlavio.answers.Answer;
import org.junit.jupiter.api.Test;

// ResponseUtil compares the lines a program printed with the expected lines: what kind of values they hold,
// how far they agree, and the rounded or upper-cased copies the comparison falls back on.
class ResponseUtilTest {

    /**
     * The second Answer argument is the line's position counted from 0, which getDepth reads back.
     */
    static Vector<Answer> lines(String... texts) {
        Vector<Answer> lines = new Vector<>();
        for (int i = 0; i < texts.length; i++) lines.add(new Answer(texts[i], i));
        return lines;
    }

    /**
     * Raw Vector, because the copying methods return one untyped; each element is cast to Answer.
     */
    static List<String> texts(Vector answers) {
        List<String> result = new ArrayList<>();
        for (Object answer : answers) result.add(((Answer) answer).getText());
        return result;
    }

    @Test
    void valuesAreIntegersDecimalsOrWords() {
        // Spaces around a value are ignored, so " 12 " is an integer, and a leading minus is
        // accepted.
        assertEquals(ResponseUtil.TYPE_ZERO, ResponseUtil.kindOf(" 12 "));
        assertEquals(ResponseUtil.TYPE_ONE, ResponseUtil.kindOf("1.5"));
        assertEquals(ResponseUtil.TYPE_ONE, ResponseUtil.kindOf("-2.75"));
        assertEquals(ResponseUtil.TYPE_TWO, ResponseUtil.kindOf("1.5.2"));
        assertEquals(ResponseUtil.TYPE_TWO, ResponseUtil.kindOf("abc"));
        // A decimal needs a digit before its point, so ".5" counts as a word.
        assertEquals(ResponseUtil.TYPE_TWO, ResponseUtil.kindOf(".5"));
        // a decimal point must be followed by digits
        assertEquals(ResponseUtil.TYPE_TWO, ResponseUtil.kindOf("2.x"));
        assertEquals(ResponseUtil.TYPE_TWO, ResponseUtil.kindOf("3."));
        // A space inside the number makes it fail, even though spaces around it are ignored.
        assertFalse(ResponseUtil.isDecimal("1 .5"));

        // the widest kind among the lines wins
        assertEquals(ResponseUtil.TYPE_ZERO, ResponseUtil.classify(lines("1", "2")));
        assertEquals(ResponseUtil.TYPE_ONE, ResponseUtil.classify(lines("1", "2.5")));
        assertEquals(ResponseUtil.TYPE_TWO, ResponseUtil.classify(lines("1.5", "x", "2")));
    }

    @Test
    void theShiftIsHowManyLeadingLinesAgree() {
        // The third argument is where counting starts.
        assertEquals(3, ResponseUtil.computeShift(lines("a", "b", "c"), lines("a", "b", "c"), 0, 0, null));
        // Counting stops at the first difference: "a" agrees and "x" against "b" stops it at 1,
        // even though "c" agrees again.
        assertEquals(1, ResponseUtil.computeShift(lines("a", "x", "c"), lines("a", "b", "c"), 0, 0, null));
        // When the output is shorter, counting stops at its end.
        assertEquals(2, ResponseUtil.computeShift(lines("a", "b"), lines("a", "b", "c"), 0, 0, null));
        // Starting at index 2 leaves only "c" to compare; it agrees, which gives 1.
        assertEquals(1, ResponseUtil.computeShift(lines("a", "b", "c"), lines("a", "b", "c"), 2, 0, null));
        // computeOffset gives the same count as computeShift for this input.
        assertEquals(1, ResponseUtil.computeOffset(lines("a", "x", "c"), lines("a", "b", "c"), 0, 0, null));
        // nothing expected: no shift, unless the output is the no-output marker
        assertEquals(0, ResponseUtil.computeShift(lines("a"), lines(), 3, 0, null));
        Vector<Answer> none = new Vector<>(List.of(Answer.NONE2));
        assertEquals(-2, ResponseUtil.computeShift(none, lines(), 3, 0, null));

        // allMatch is case-sensitive and needs both lists to have the same length.
        assertTrue(ResponseUtil.allMatch(lines("a", "b"), lines("a", "b")));
        assertFalse(ResponseUtil.allMatch(lines("a", "b"), lines("a", "B")));
        assertFalse(ResponseUtil.allMatch(lines("a"), lines("a", "b")));
        // With three lines from 0, the last two arguments (3, 5) and (2, 2) give true and (3, 2)
        // gives false. An empty list gives false even with (2, 2).
        assertTrue(ResponseUtil.noneMatch(lines("a", "b", "c"), 0, 3, 5));
        assertFalse(ResponseUtil.noneMatch(lines("a", "b", "c"), 0, 3, 2));
        assertTrue(ResponseUtil.noneMatch(lines("a", "b", "c"), 0, 2, 2));
        assertFalse(ResponseUtil.noneMatch(lines(), 0, 2, 2));
    }

    @Test
    void copiesAreRoundedOrUpperCasedLineByLine() {
        // Halves round upward: 2.5 gives 3, -1.5 gives -1 and 3.49 gives 3.
        Vector rounded = ResponseUtil.roundValues(lines("2.5", "-1.5", "3.49"));
        assertEquals(List.of("3", "-1", "3"), texts(rounded));
        // Rounding keeps each line's depth, here the position 2.
        assertEquals(2, ((Answer) rounded.get(2)).getDepth());
        assertEquals(List.of("AB", "C"), texts(ResponseUtil.copyUppercase(lines("ab", "c"))));
        // Only a single lower-case letter passes.
        assertTrue(ResponseUtil.isSingleLetter("c"));
        assertFalse(ResponseUtil.isSingleLetter("G"));
        assertFalse(ResponseUtil.isSingleLetter("AB"));
        Vector<Vector<Integer>> groups = new Vector<>(List.of(new Vector<>(), new Vector<>(List.of(1)), new Vector<>()));
        // Two of the three groups are empty.
        assertEquals(2, ResponseUtil.countEmpty(groups));
    }
}
