package org.garlavio.engine;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Vector;

import org.garlavio.ConsoleRun;
import org.garlavio.feedback.SessionDriver;
import org.garlavio.nav.ScoreSnapshot;
import org.garlavio.tree2.Fingerprint;
import org.junit.jupiter.api.Test;

// Solver (001) and its twin SessionDriver (002) replay a problem through the tutor stages. Both read the problem
// pool named by their first argument and then the concept tree, each from a URL whose base is a blank hidden
// string; the concept file's own name is blank too, so the concept tree is built from no lines and fails.
class SolverTest {

    @Test
    void bothStopBuildingTheConceptTreeFromNoLines() {
        ConsoleRun.Main[] mains = { Solver::main, SessionDriver::main };
        for (ConsoleRun.Main main : mains) {
            PrintStream old = System.out;
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            System.setOut(new PrintStream(buf, true));
            try {
                assertThrows(ArrayIndexOutOfBoundsException.class, () -> main.run(new String[] { "Lesson", "126" }));
            } finally {
                System.setOut(old);
            }
            assertEquals("java.net.MalformedURLException: no protocol: lesson" + System.lineSeparator()
                    + "java.net.MalformedURLException: no protocol: " + System.lineSeparator(), buf.toString());
        }
    }

    @Test
    void aShorterSecondSnapshotListIsComparedAsFarAsItGoes() {
        ScoreSnapshot a = new ScoreSnapshot("a", "", new int[] { 1 });
        assertDoesNotThrow(() -> Solver.compareVectors(new Vector(Arrays.asList(a, a)), new Vector(Arrays.asList(a))));
    }

    @Test
    void aShorterSecondFingerprintListIsComparedAsFarAsItGoes() {
        Fingerprint a = new Fingerprint("a", "", new int[] { 1 });
        assertDoesNotThrow(() -> SessionDriver.compareVectors(new Vector(Arrays.asList(a, a)), new Vector(Arrays.asList(a))));
    }
}
