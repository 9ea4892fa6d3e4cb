package org.garlavio.editor.rearrange;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.garlavio.parsons.support.DistracterSettings;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// A code change records a move, a reorder or an indent step of the student. The shown ones are numbered in turn;
// which kinds are numbered depends on the distracter settings. The separators between the parts are blank hidden
// strings, so the parts run together.
class CodeChangeTest {

    boolean oldInfo, oldPairs;

    @BeforeEach
    void save() {
        oldInfo = DistracterSettings.infoFlag;
        oldPairs = DistracterSettings.pairsEnabled;
        DistracterSettings.infoFlag = false;
        DistracterSettings.pairsEnabled = false;
        CodeChange.resetCount();
    }

    @AfterEach
    void restore() {
        DistracterSettings.infoFlag = oldInfo;
        DistracterSettings.pairsEnabled = oldPairs;
        CodeChange.resetCount();
    }

    @Test
    void movesAndReordersAreNumberedIndentsOnlyWithTheInfoFlag() {
        CodeChange moved = new CodeChange("left", "right", 2);
        assertEquals(CodeChange.TYPE_MOVED, moved.getKind());
        assertEquals("1Movedleftright2", moved.toString());
        CodeChange reordered = new CodeChange("left", 7, 3);
        assertEquals(CodeChange.TYPE_REORDERED, reordered.getKind());
        assertEquals("2Reordered73", reordered.toString());

        CodeChange indented = new CodeChange(true, "left", 4);
        assertEquals(CodeChange.TYPE_INDENTED, indented.getKind());
        assertEquals("Indented4", indented.toString());
        DistracterSettings.infoFlag = true;
        CodeChange outdented = new CodeChange(false, "left", 5);
        assertEquals(CodeChange.TYPE_OUTDENTED, outdented.getKind());
        assertEquals("3Outdented5", outdented.toString());
    }

    @Test
    void attemptsAreNumberedOnlyWhenPairsAreEnabled() {
        assertEquals("Attemptedleftright2", new CodeChange("left", "right", 2, false).toString());
        assertEquals("Attempted7", new CodeChange("left", 7, 3, false).toString());
        DistracterSettings.pairsEnabled = true;
        assertEquals("1Attemptedleftright2", new CodeChange("left", "right", 2, false).toString());
        // indents also need the info flag
        assertEquals("Attempted4", new CodeChange(true, "left", 4, false).toString());
        // numbering starts again after a reset
        CodeChange.resetCount();
        assertEquals("1Movedab0", new CodeChange("a", "b", 0).toString());
    }
}
