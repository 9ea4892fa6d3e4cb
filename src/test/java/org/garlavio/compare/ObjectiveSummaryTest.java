/*
 * Runs both summary programs on a temporary log and checks the file they write and what they
 * print. The copy starts at the line that announces the comparison by learning objectives. It
 * stops before the End abbreviated summary line. Each line is trimmed and blank lines are dropped.
 */
package org.garlavio.compare;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.garlavio.ConsoleRun;
import org.garlavio.ConsoleRun.Main;
import org.garlavio.summary.LearningObjectiveSummary;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// ObjectiveSummary (001) and its twin LearningObjectiveSummary (002) copy the tutor's summary of the learning
// objectives out of a log.
class ObjectiveSummaryTest {

    /**
     * Lines before and after the summary, and a blank line inside it, check that only the summary
     * lines are copied.
     */
    private static final List<String> LOG = List.of(
            "session 12 started",
            "Comparing by learning objectives computed by the TUTOR",
            "  loops: 3 of 4  ",
            "",
            "arrays: 1 of 2",
            "--- End abbreviated summary of the learning objectives for session 12",
            "session 12 ended");

    @Test
    void bothCopyOnlyTheSummaryLinesTrimmed(@TempDir Path dir) throws Exception {
        Files.write(dir.resolve("tutor.log"), LOG);
        Main[] mains = { ObjectiveSummary::main, LearningObjectiveSummary::main };
        for (Main main : mains) {
            // Both programs write the same file, so it is deleted first; otherwise one run's
            // output could pass the other's check.
            Files.deleteIfExists(dir.resolve("summary.txt"));
            // folder and name are joined with a blank hidden separator, so a folder ends in its own separator
            List<String> out = ConsoleRun.lines(main, dir + "/", "tutor.log", dir + "/", "summary.txt");
            assertEquals(List.of("6", dir + "/summary.txt", ""), out);
            assertEquals(List.of("Comparing by learning objectives computed by the TUTOR", "loops: 3 of 4",
                    "arrays: 1 of 2"), Files.readAllLines(dir.resolve("summary.txt")));
        }
    }

    @Test
    void aMissingLogGivesAnEmptySummaryAndAWrongArgumentCountNone(@TempDir Path dir) throws Exception {
        Path out = dir.resolve("summary.txt");
        // With two arguments and no log to read, an empty summary file is still written.
        ConsoleRun.lines(ObjectiveSummary::main, dir.resolve("none.log").toString(), out.toString());
        assertEquals(List.of(), Files.readAllLines(out));
        Files.delete(out);
        // Given only one argument, LearningObjectiveSummary writes no file.
        ConsoleRun.lines(LearningObjectiveSummary::main, dir.resolve("none.log").toString());
        assertFalse(Files.exists(out));
    }
}
