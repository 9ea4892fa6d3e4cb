package org.garlavio.diff;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Vector;

import org.garlavio.ConsoleRun;
import org.garlavio.search.LcsSolver;
import org.junit.jupiter.api.Test;

// LcsDiff (001) and its twin LcsSolver (002): the lines of two listings left out of a common subsequence.
// Their mains diff listings made of blank hidden strings, where every line equals every other; the chains
// stored per cell then grow combinatorially, so the diff is driven here on lines made for it.
class LcsDiffTest {

    private static final Vector<String> ANSWER = new Vector<>(List.of("int sum = 0;", "sum = sum + 1;", "x++;", "print(sum);"));
    private static final Vector<String> MODEL = new Vector<>(List.of("int sum = 0;", "sum = sum + 1;", "sum++;", "print(sum);"));

    @Test
    void bothTwinsReportTheLinesOutsideTheCommonSubsequence() throws Exception {
        Vector[] results = new Vector[2];
        List<String> printed = ConsoleRun.lines(args -> {
            results[0] = LcsDiff.diff(ANSWER, MODEL, false);
            results[1] = LcsSolver.solve(ANSWER, MODEL, true);
        });
        assertArrayEquals(new int[] { 2 }, (int[]) results[0].get(0));
        assertArrayEquals(new int[] { 2 }, (int[]) results[0].get(1));
        // counted from one on request
        assertArrayEquals(new int[] { 3 }, (int[]) results[1].get(0));
        assertArrayEquals(new int[] { 3 }, (int[]) results[1].get(1));
        // each list of indices is printed too, its separators blank hidden strings
        assertEquals(List.of("2", "2", "3", "3"), printed);
    }

    @Test
    void bothTwinsMatchEqualLinesWithNoLaterEqualPair() throws Exception {
        Vector<String> answer = new Vector<>(List.of("int sum = 0;", "x++;"));
        Vector<String> model = new Vector<>(List.of("x = 1;", "int sum = 0;", "sum++;"));
        Vector[] results = new Vector[2];
        ConsoleRun.lines(args -> {
            results[0] = LcsDiff.diff(answer, model, false);
            results[1] = LcsSolver.solve(answer, model, false);
        });
        for (Vector result : results) {
            assertArrayEquals(new int[] { 1 }, (int[]) result.get(0));
            assertArrayEquals(new int[] { 0, 2 }, (int[]) result.get(1));
        }
    }

    @Test
    void bothTwinsReportEveryLineWhenNoLineIsShared() throws Exception {
        Vector<String> answer = new Vector<>(List.of("x++;"));
        Vector<String> model = new Vector<>(List.of("x--;"));
        Vector[] results = new Vector[2];
        ConsoleRun.lines(args -> {
            results[0] = LcsDiff.diff(answer, model, false);
            results[1] = LcsSolver.solve(answer, model, false);
        });
        for (Vector result : results) {
            assertArrayEquals(new int[] { 0 }, (int[]) result.get(0));
            assertArrayEquals(new int[] { 0 }, (int[]) result.get(1));
        }
    }
}
