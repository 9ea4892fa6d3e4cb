/*
 * Tests the steps FeedbackReport grades with: summing the actions recorded on the puzzle lines,
 * counting logged moves up to the accepted submit, and mapping these counts and the line count to
 * a grade. The results depend on three static DistracterOptions flags that the tests change, so
 * the fields capture them and the AfterEach step puts them back.
 */
package org.garlavio.parsons.feedback;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Vector;

import org.garlavio.editor.rearrange.EditAction;
import org.garlavio.model2.Label;
import org.garlavio.settings.DistracterOptions;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

// FeedbackReport grades a Parsons attempt by the actions the learner took to order the lines.
class FeedbackReportTest {

    /**
     * JUnit builds a new instance for each test, so these hold the flag values from before that
     * test ran.
     */
    private final boolean legacy = DistracterOptions.legacyFlag;
    private final boolean pairs = DistracterOptions.pairFlagDefault;
    private final boolean ratio = DistracterOptions.enabledFlag;

    @AfterEach
    void restore() {
        DistracterOptions.legacyFlag = legacy;
        DistracterOptions.pairFlagDefault = pairs;
        DistracterOptions.enabledFlag = ratio;
    }

    /**
     * Builds a line at the given index and records the actions on it in the order given.
     */
    private static PuzzleLine line(String text, int index, EditAction... actions) {
        PuzzleLine line = new PuzzleLine(new Label(text, "", index, null));
        for (EditAction a : actions) {
            line.addAction(a);
        }
        return line;
    }

    @Test
    void sumActionsCountsMovesOfEnabledLinesAndIndentsOnlyInLegacyMode() {
        // The actions built with "right" are the indents. For the enabled lines, 3 is the count of
        // first's and second's other actions, and 5 is all of them once legacy mode adds the two
        // indents.
        PuzzleLine first = line("int x = 0;", 1, new EditAction("int x = 0;", "right", 1),
                new EditAction("int x = 0;", 1, 2), new EditAction(true, "int x = 0;", 1));
        PuzzleLine second = line("x++;", 2, new EditAction(false, "x++;", 2), new EditAction("x++;", "right", 2));
        PuzzleLine off = line("y++;", 3, new EditAction("y++;", "right", 3));
        off.setEnabled(false);
        Vector<PuzzleLine> lines = new Vector<>(List.of(first, second, off));
        // A null entry is left at the end; sumActions must get past it without failing.
        lines.add(null);
        DistracterOptions.legacyFlag = false;
        DistracterOptions.pairFlagDefault = false;
        assertEquals(3, FeedbackReport.sumActions(lines));
        DistracterOptions.legacyFlag = true;
        assertEquals(5, FeedbackReport.sumActions(lines));
        // with the pair default every line counts, disabled or not
        DistracterOptions.legacyFlag = false;
        DistracterOptions.pairFlagDefault = true;
        assertEquals(4, FeedbackReport.sumActions(lines));
    }

    @Test
    void findStatusCountCountsTheMovesUpToTheCompletedSubmit() {
        // Only the second submit is counted; "Moved e" comes after it and is not counted.
        Vector<String> log = new Vector<>(List.of("Moved a", "Reordered b", "Indented c", "Submit Parsons Solution",
                "Please clear all the lines from the left panel before submitting your answer.", "Moved d",
                "Submit Parsons Solution", "Moved e"));
        DistracterOptions.legacyFlag = false;
        // the first submit was refused, so the moves before the second one count
        assertEquals(3, FeedbackReport.findStatusCount(log));
        // Legacy mode also counts the "Indented c" entry: a, b, c and d give 4, against 3 without
        // it.
        DistracterOptions.legacyFlag = true;
        assertEquals(4, FeedbackReport.findStatusCount(log));
        // A log with no submit gives 0; a single move followed by a submit gives 1.
        assertEquals(0, FeedbackReport.findStatusCount(new Vector<>(List.of("Moved a", "Moved b"))));
        assertEquals(1, FeedbackReport.findStatusCount(new Vector<>(List.of("Moved a", "Submit Parsons Solution"))));
    }

    @Test
    void rateGradesTheActionsAgainstTheLineCount() {
        // {actions, moves before submit, lines, grade by the surplus ratio, grade by the plain ratio}
        int[][] cases = { { 0, 0, 10, 5, 5 }, { 10, 9, 10, 1, 1 }, { 10, 1, 10, 2, 1 }, { 11, 0, 10, 3, 1 },
            { 15, 5, 10, 3, 2 }, { 20, 0, 10, 3, 3 } };
        // The flag is set before each call, since each call reads it. With 10 actions on 10 lines,
        // the ratio grade is 1 when 9 moves came before the submit and 2 when only 1 did, while
        // the plain grade is 1 both times.
        for (int[] c : cases) {
            DistracterOptions.enabledFlag = true;
            assertEquals(c[3], FeedbackReport.rateWithRatio(c[0], c[1], c[2]), "ratio " + c[0]);
            DistracterOptions.enabledFlag = false;
            assertEquals(c[4], FeedbackReport.rateWithRatio(c[0], c[1], c[2]), "plain " + c[0]);
        }
    }
}
