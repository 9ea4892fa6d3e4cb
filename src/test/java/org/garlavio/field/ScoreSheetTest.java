package org.garlavio.field;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;

// ScoreSheet tallies a questionnaire: each entry ends in " - " and a score, the scores go round four scales in
// turn, and unanswered entries are counted apart. The summary drops the heading that starts each group of five
// entries; its separators are blank hidden strings.
class ScoreSheetTest {

    private static Vector<String> entries(String... es) {
        return new Vector<>(List.of(es));
    }

    @Test
    void scoresGoRoundTheFourScalesAndUnansweredAreCountedApart() {
        int[] counts = ScoreSheet.parseCounts(entries("q1 - 1", "q2 - 2", "q3 - 3", "q4 - 4",
                "q5 - 5", "q6 - Not Answered", "q7 - 0", "a - b - 1"));
        assertArrayEquals(new int[] {6, 2, 3, 5, 1}, counts);
        assertArrayEquals(new int[] {0, 0, 0, 0, 0}, ScoreSheet.parseCounts(entries()));
    }

    @Test
    void summaryDropsTheGroupHeadingsBeforeCounting() {
        Vector<String> v = entries("part 1", "q1 - 1", "q2 - 2", "q3 - 3", "q4 - 4",
                "part 2", "q5 - 1", "q6 - 1", "q7 - 1", "q8 - Not Answered");
        assertEquals("23441", ScoreSheet.buildSummary(v));
        assertEquals(8, v.size());
        assertEquals("q1 - 1", v.get(0));
        assertEquals("q5 - 1", v.get(4));
    }
}
