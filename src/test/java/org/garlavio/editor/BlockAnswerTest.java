/*
 * The helpers build a BlockAnswer and compare it with the two ranges. The tests then walk through
 * the correct cases, twelve wrong placements each with its own feedback constant, and the growth
 * of a range through extendTo.
 */
package org.garlavio.editor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Vector;

import org.garlavio.score.Score;
import org.junit.jupiter.api.Test;

// A student's block (start and end line) is judged against the expected block, given as an outer range (lines 3-9)
// and an inner range (5-7): exact or adjusted answers are correct, every other placement gets its own feedback.
class BlockAnswerTest {

    static BlockAnswer judge(int start, int end) {
        Vector<Score> ranges = new Vector<>();
        // The outer range is added first and the inner second, and compareWith gets them in that
        // order.
        ranges.add(new Score(3, 9));
        ranges.add(new Score(5, 7));
        // The constructor takes the end line first, so judge passes its arguments in swapped
        // order.
        BlockAnswer answer = new BlockAnswer(end, start);
        answer.compareWith(ranges);
        return answer;
    }

    static String feedback(int start, int end) {
        BlockAnswer answer = judge(start, end);
        // When a placement expected to be wrong is judged correct, the message names it, such as
        // 6-8.
        assertFalse(answer.isCorrect(), start + "-" + end);
        return answer.getFeedback();
    }

    @Test
    void exactAndAdjustableAnswersAreCorrect() {
        BlockAnswer exact = judge(3, 9);
        assertTrue(exact.isCorrect());
        assertEquals("", exact.getFeedback());

        // 4-8 lies between the inner 5-7 and the outer 3-9, so it is accepted and widened to 3-9,
        // as the next assertions show.
        BlockAnswer adjusted = judge(4, 8);
        assertTrue(adjusted.isCorrect());
        assertEquals(BlockAnswer.ANSWER_ADJUSTED, adjusted.getFeedback());
        assertEquals(3, adjusted.answerRange().getFirst());
        assertEquals(9, adjusted.answerRange().getSecond());
        // The inner range by itself also counts as correct.
        assertTrue(judge(5, 7).isCorrect());
    }

    @Test
    void eachWrongPlacementGetsItsFeedback() {
        assertEquals(BlockAnswer.INCORRECT_BEFORE_MAX, feedback(1, 2));
        assertEquals(BlockAnswer.INCORRECT_AFTER_MAX, feedback(10, 12));
        assertEquals(BlockAnswer.INCORRECT_BEFORE_MIN, feedback(3, 5));
        assertEquals(BlockAnswer.INCORRECT_AFTER_MIN, feedback(7, 9));
        // 6-7 and 5-6 lie inside the inner range but miss one of its ends.
        assertEquals(BlockAnswer.SUBSET_MISS_START, feedback(6, 7));
        assertEquals(BlockAnswer.SUBSET_MISS_END, feedback(5, 6));
        // 4-6 and 6-8 cross one inner boundary and stay within the outer range.
        assertEquals(BlockAnswer.OVERLAP_EXTRA_BEFORE_MIN, feedback(4, 6));
        assertEquals(BlockAnswer.OVERLAP_EXTRA_AFTER_MIN, feedback(6, 8));
        // 1-8 and 4-11 cross an outer boundary as well; 1-9 and 3-11 cover all of 3-9 and add
        // lines on one side.
        assertEquals(BlockAnswer.OVERLAP_EXTRA_BEFORE_MAX, feedback(1, 8));
        assertEquals(BlockAnswer.OVERLAP_EXTRA_AFTER_MAX, feedback(4, 11));
        assertEquals(BlockAnswer.SUPERSET_EXTRA_BEFORE, feedback(1, 9));
        assertEquals(BlockAnswer.SUPERSET_EXTRA_AFTER, feedback(3, 11));
        // the answer itself is not adjusted when it is wrong
        assertEquals(6, judge(6, 8).answerRange().getFirst());
    }

    @Test
    void extendingTakesInTheLineOnEitherSide() {
        // Built with end 6 and start 4, so the range is 4-6. Extending to 5, already inside,
        // changes nothing, while 2 and 9 move the start and the end.
        BlockAnswer answer = new BlockAnswer(6, 4);
        answer.extendTo(5);
        assertEquals(4, answer.answerRange().getFirst());
        assertEquals(6, answer.answerRange().getSecond());
        answer.extendTo(2);
        answer.extendTo(9);
        assertEquals(2, answer.answerRange().getFirst());
        assertEquals(9, answer.answerRange().getSecond());
        assertTrue(answer.isExtended());
    }
}
