package org.garlavio.parsons.feedback;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.garlavio.model2.Label;
import org.junit.jupiter.api.Test;

// A Parsons line keeps the indent levels it may take; nextLevelAbove finds the next one to the right.
class PuzzleLineTest {

    @Test
    void indentLevelsStaySortedAndTheCurrentOneCounts() {
        PuzzleLine line = new PuzzleLine(new Label("x++;", "", 2, null));
        // with no levels recorded the current one is all there is
        assertEquals(2, line.nextLevelAbove(0));
        line.addIndent(6);
        line.addIndent(4);
        line.addIndent(0);
        assertEquals(2, line.nextLevelAbove(0));
        assertEquals(4, line.nextLevelAbove(2));
        assertEquals(6, line.nextLevelAbove(4));
        assertEquals(2, line.nextLevelAbove(6));
        // moving to level 4 gives back level 2 and takes 4 out of the choices
        line.setIndent2(4);
        assertEquals(4, line.getIndex());
        assertEquals(2, line.nextLevelAbove(1));
        assertEquals(6, line.nextLevelAbove(4));
        assertEquals(4, line.nextLevelAbove(6));
    }
}
