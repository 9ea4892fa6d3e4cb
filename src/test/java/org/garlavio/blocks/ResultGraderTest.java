/*
 * Exercises the grader on ready-made TestResult lists: visit reorders a list in place, visitAll
 * removes low scorers from it, and gradeTrivialOutput compares an expected and a given token list,
 * appending one record to the third list and returning true when it can settle the case at once.
 */
package org.garlavio.blocks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Vector;

import org.garlavio.answer.Choice;
import org.junit.jupiter.api.Test;

// ResultGrader ranks the graded test results, drops the ones that scored nothing and grades trivial outputs.
class ResultGraderTest {

    /**
     * A grader built from an empty string and an empty list is enough here, as each test hands in
     * its own lists.
     */
    private final ResultGrader grader = new ResultGrader("", new Vector());

    private static TestResult result(double score, int maxPoints, String text) {
        return new TestResult(1, 1, score, maxPoints, text);
    }

    /**
     * The assertions rely on each TestResult's toString giving back the text it was built with.
     */
    private static List<String> texts(Vector v) {
        List<String> out = new java.util.ArrayList<>();
        for (Object o : v) {
            out.add(o.toString());
        }
        return out;
    }

    @Test
    void resultsRankByScoreThenByMorePointsFirst() {
        Vector v = new Vector();
        v.add(result(0.5, 1, "a"));
        v.add(result(0.9, 1, "b"));
        v.add(result(0.2, 9, "c"));
        v.add(result(0.5, 3, "d"));
        v.add(result(0.5, 2, "e"));
        grader.visit(v);
        // Ascending by score with ties broken by more points first: c (0.2) leads, the three 0.5
        // results follow as d (3), e (2), a (1), and b (0.9) comes last.
        assertEquals(List.of("c", "d", "e", "a", "b"), texts(v));
    }

    @Test
    void resultsAtOrBelowTheThresholdAreDropped() {
        Vector v = new Vector();
        v.add(result(0.0, 1, "a"));
        v.add(result(ResultGrader.THRESHOLD, 1, "b"));
        v.add(result(0.02, 1, "c"));
        v.add(result(1.0, 1, "d"));
        grader.visitAll(v);
        // a (0.0) and b (exactly THRESHOLD) go, so this expected list also needs THRESHOLD below
        // 0.02 for c to stay.
        assertEquals(List.of("c", "d"), texts(v));
    }

    @Test
    void trivialOutputsAreGradedAtOnce() {
        Vector<Choice> expected = new Vector<>(List.of(new Choice("1", 0), new Choice("2", 0)));
        Vector records = new Vector();
        // the same tokens, nothing expected, nothing given, or only the empty choice given
        assertTrue(grader.gradeTrivialOutput(expected, new Vector<>(List.of(new Choice("1", 0), new Choice("2", 0))),
                records));
        assertTrue(grader.gradeTrivialOutput(new Vector(), new Vector<>(List.of(new Choice("9", 0))), records));
        assertTrue(grader.gradeTrivialOutput(expected, new Vector(), records));
        assertTrue(grader.gradeTrivialOutput(expected, new Vector<>(List.of(Choice.NONE)), records));
        assertEquals(4, records.size());
        // Each of the four settled cases added one record, and the first, an exact match, scored
        // 1.0.
        assertEquals(1.0, ((TestResult) records.get(0)).getScore());
        // other tokens are left for the full grading
        assertFalse(grader.gradeTrivialOutput(expected, new Vector<>(List.of(new Choice("1", 0), new Choice("3", 0))),
                records));
        // The texts match the expected ones but the second Choice field differs, so these are not
        // taken as the same tokens.
        assertFalse(grader.gradeTrivialOutput(expected, new Vector<>(List.of(new Choice("1", 1), new Choice("2", 1))),
                records));
        assertEquals(4, records.size());
    }
}
