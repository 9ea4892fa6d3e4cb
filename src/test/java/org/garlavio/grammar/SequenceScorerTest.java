package org.garlavio.grammar;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

// SequenceScorer rates a learner's token sequence against the sequences a grammar allows: only runs of two or
// more tokens that follow each other in both sequences count, each by its length.
class SequenceScorerTest {

    private static final int[] MODEL = { 1, 2, 3, 4 };

    @Test
    void runsOfMatchingTokensCountByTheirLength() {
        assertEquals(4, SequenceScorer.lcsLength(new int[] { 1, 2, 3, 4 }, MODEL));
        // a stray token splits the sequence into two runs of two
        assertEquals(4, SequenceScorer.lcsLength(new int[] { 1, 2, 9, 3, 4 }, MODEL));
        // a run may start anywhere in the model
        assertEquals(2, SequenceScorer.lcsLength(new int[] { 5, 1, 2 }, new int[] { 1, 2, 5 }));
        // single matching tokens out of order count nothing
        assertEquals(0, SequenceScorer.lcsLength(new int[] { 1, 3, 2 }, new int[] { 1, 2, 3 }));
    }

    @Test
    void countMatchesScoresRunsEitherWay() {
        assertEquals(4, SequenceScorer.countMatches(new int[] { 1, 2, 9, 3, 4 }, MODEL, true));
        assertEquals(4, SequenceScorer.countMatches(new int[] { 1, 2, 3, 4 }, MODEL, false));
        assertEquals(0, SequenceScorer.countMatches(new int[] { 1, 3, 2, 4 }, MODEL, true));
        assertEquals(0, SequenceScorer.countMatches(new int[] { 4, 3, 2, 1 }, MODEL, true));
    }

    @Test
    void maxCountTakesTheBestOfTheAllowedSequences() {
        int[][] allowed = { { 3, 2, 1 }, { 1, 2, 3 }, { 1, 2 } };
        assertEquals(3, SequenceScorer.maxCount(new int[] { 1, 2, 3 }, allowed, true));
        int[][] partial = { { 3, 2, 1 }, { 1, 2, 7 }, { 1, 2 } };
        assertEquals(2, SequenceScorer.maxCount(new int[] { 1, 2, 3 }, partial, false));
        assertEquals(0, SequenceScorer.maxCount(new int[] { 1, 2, 3 }, new int[][] { { 3, 2, 1 } }, true));
    }
}
