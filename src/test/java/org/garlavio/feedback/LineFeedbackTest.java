package org.garlavio.feedback;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.garlavio.model.Element;
import org.junit.jupiter.api.Test;

// A line of a Parsons puzzle keeps the sorted positions it may move to; its own position (its depth) takes part
// when the next position below a row is looked up, and moving it swaps its old position back into the list.
class LineFeedbackTest {

    static LineFeedback line(int position, int... positions) {
        LineFeedback line = new LineFeedback(new Element("x++;", "", position, null));
        for (int p : positions) line.addPosition(p);
        return line;
    }

    @Test
    void positionsAreKeptSortedAndTheNextOneBelowARowIsFound() {
        LineFeedback line = line(4, 7, 2, 9, 5);
        assertEquals(List.of(2, 5, 7, 9), line.positions);
        assertEquals(2, line.nextPosition(0));
        assertEquals(4, line.nextPosition(2));
        assertEquals(5, line.nextPosition(4));
        assertEquals(9, line.nextPosition(8));
        // past the last position the line stays where it is
        assertEquals(4, line.nextPosition(9));
        assertEquals(3, line(3).nextPosition(0));
    }

    @Test
    void movingTheLineTradesItsPositionForTheNewOne() {
        LineFeedback line = line(4, 2, 7);
        line.setPosition(7);
        assertEquals(7, line.getDepth());
        assertEquals(List.of(2, 4), line.positions);
        line.setPosition(7);
        assertEquals(List.of(2, 4), line.positions);
        // a line without other positions does not move
        LineFeedback fixed = line(3);
        fixed.setPosition(8);
        assertEquals(3, fixed.getDepth());

        LineFeedback copy = (LineFeedback) line.clone();
        copy.setPosition(2);
        assertEquals(List.of(2, 4), line.positions);
        assertEquals(List.of(4, 7), copy.positions);
    }

    @Test
    void theMarkOfTheLineFollowsItsState() {
        LineFeedback line = line(1);
        assertFalse(line.isUnanswered());
        assertFalse(line.isSuccessful());
        line.setCorrect(true);
        assertTrue(line.isSuccessful());
        line.setCorrect(false);
        assertTrue(line.isUnanswered());
        line.markInvalid();
        assertFalse(line.isUnanswered());
    }
}
