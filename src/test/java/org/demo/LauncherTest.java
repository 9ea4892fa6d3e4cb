/*
 * Runs Launcher.main with redirected console streams and compares its output, split into lines,
 * with the expected text. Output goes to an auto-flushing buffer and input comes from an empty
 * stream, and the old streams come back in a finally block. The checks cover an unknown language,
 * which lists the language labels, and a wrong argument count.
 */
package org.demo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.garlavio.parsons.support.Labels;
import org.garlavio.parsons.support.TutorSettings;
import org.junit.jupiter.api.Test;

class LauncherTest {

    /**
     * The limit -1 keeps empty pieces at the end, so a final line break shows up as a trailing ""
     * in the list.
     */
    static List<String> run(String... args) {
        PrintStream out = System.out;
        InputStream in = System.in;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        System.setIn(new ByteArrayInputStream(new byte[0]));
        try {
            // If main blocks for input or loops, the test fails after 20 seconds instead of
            // hanging.
            assertTimeoutPreemptively(Duration.ofSeconds(20), () -> Launcher.main(args));
        } finally {
            System.setOut(out);
            System.setIn(in);
        }
        return Arrays.asList(buffer.toString().split("\\R", -1));
    }

    @Test
    void unknownLanguageListsTheLanguagesItKnows() {
        List<String> expected = new ArrayList<>();
        expected.add("");
        // Each label is expected with its index in front and no separator, followed by an empty
        // last piece.
        for (int i = 0; i < Labels.entries.length; i++) {
            expected.add(i + Labels.entries[i]);
        }
        expected.add("");
        assertEquals(expected, run("java", "demo", "1"));
        // The launcher is expected to leave defaultProgrammingLanguage at -1 after an unknown
        // language.
        assertEquals(-1, TutorSettings.defaultProgrammingLanguage);
    }

    @Test
    void wrongArgumentCountPrintsOnlyTheUsage() {
        // With only two arguments, the output is expected to be three empty pieces.
        assertEquals(Arrays.asList("", "", ""), run("java", "demo"));
    }
}
