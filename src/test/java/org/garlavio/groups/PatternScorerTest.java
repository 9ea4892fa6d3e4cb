package org.garlavio.groups;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

// The pattern scorer compares a student's sequence of line ids with a solution sequence: it sums the lengths of the
// runs (two or more lines long) that the student kept in the solution's order. The weighted score only takes runs
// that follow one another through the solution; the plain score takes every run.
class PatternScorerTest {

    static final int[] SOLUTION = { 1, 2, 3, 4 };

    static void scores(int weighted, int plain, int... answer) {
        assertEquals(weighted, PatternScorer.maxScore(answer, SOLUTION, true), "weighted");
        assertEquals(plain, PatternScorer.maxScore(answer, SOLUTION, false), "plain");
        assertEquals(plain, PatternScorer.lcsLength(answer, SOLUTION), "lcs");
    }

    @Test
    void runsInTheSolutionOrderCount() {
        scores(4, 4, 1, 2, 3, 4);
        scores(3, 3, 1, 2, 3);
        // a stray line between two runs breaks nothing
        scores(4, 4, 1, 2, 5, 3, 4);
        scores(3, 3, 5, 1, 2, 3, 9);
        // a single line in place is no run
        scores(2, 2, 2, 1, 3, 4);
        scores(0, 0, 4, 3, 2, 1);
    }

    @Test
    void onlyThePlainScoreTakesRunsOutOfOrder() {
        scores(2, 4, 3, 4, 1, 2);
    }

    @Test
    void theBestOfSeveralSolutionsIsTaken() {
        int[][] solutions = { SOLUTION, { 3, 4, 1, 2 }, { 3, 1 } };
        assertEquals(4, PatternScorer.bestScoreOverRows(new int[] { 3, 4, 1, 2 }, solutions, true));
        assertEquals(2, PatternScorer.bestScoreOverRows(new int[] { 2, 1, 3, 4 }, solutions, true));
        assertEquals(0, PatternScorer.bestScoreOverRows(new int[] { 9 }, solutions, false));
        assertEquals(0, PatternScorer.bestScoreOverRows(SOLUTION, new int[0][], true));
    }
}
