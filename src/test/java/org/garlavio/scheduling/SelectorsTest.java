/*
 * Runs each selector's main, captures its printed lines and checks the sequence of option indices
 * it hands out. Fixed sequences are compared whole, and random ones are checked by properties that
 * hold on any draw.
 */
package org.garlavio.scheduling;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.garlavio.ConsoleRun;
import org.garlavio.ConsoleRun.Main;
import org.junit.jupiter.api.Test;

// The selector and picker mains: which option index each one hands out, step by step.
class SelectorsTest {

    // the printed step number runs straight into the index: the separator between them is a blank hidden string
    static List<Integer> indices(List<String> out, int firstStep) {
        List<Integer> result = new ArrayList<>();
        for (int i = 0; i < out.size(); i++) {
            String step = String.valueOf(i + firstStep);
            // Line i must begin with step i + firstStep, and the rest is the index, so "125" at
            // step 12 gives 5. A remainder that is not a number makes Integer.valueOf throw.
            assertTrue(out.get(i).startsWith(step), out.get(i));
            result.add(Integer.valueOf(out.get(i).substring(step.length())));
        }
        return result;
    }

    @Test
    void sequentialSelectorsStayTwiceOnAnOptionAndPassOverSkips() throws Exception {
        // SequentialSelector prints bare indices, 25 lines in all, and they are compared in full.
        assertEquals(Arrays.asList("0", "0", "1", "1", "0", "0", "0", "0", "2", "2", "2", "2", "2", "2",
                "1", "1", "2", "2", "1", "1", "2", "2", "1", "1", "2"), ConsoleRun.lines(SequentialSelector::main));
        // Both mains walk indices 0 to 5 and then wrap to 0, so the ten lines show one full cycle
        // and four more.
        List<String> cycle = Arrays.asList("0", "1", "2", "3", "4", "5", "0", "1", "2", "3");
        assertEquals(cycle, ConsoleRun.lines(RoundRobinScheduler::main));
        assertEquals(cycle, ConsoleRun.lines(CyclicPicker::main));
    }

    @Test
    void randomSelectorNeverHandsOutASkippedOptionNorOneMoreThanTwiceInARow() throws Exception {
        List<Integer> picks = indices(ConsoleRun.lines(RandomSelector::main), 1);
        assertEquals(30, picks.size());
        for (int step = 1; step <= 30; step++) {
            int pick = picks.get(step - 1);
            // options 4, 1 and 3 are marked Skip over these steps (option 4 again from step 16)
            if (step <= 15) assertNotEquals(4, pick, "step " + step);
            if (step > 10) assertNotEquals(1, pick, "step " + step);
            if (step > 20) assertNotEquals(3, pick, "step " + step);
            // No three picks in a row are equal: from step 3 on, each pick must differ from either
            // the previous pick or the one before it.
            if (step >= 3) {
                assertTrue(pick != picks.get(step - 2) || pick != picks.get(step - 3), "step " + step);
            }
        }
    }

    @Test
    void shufflingSelectorsRepeatNoneOfTheLastThreePicks() throws Exception {
        for (Main main : new Main[] { ShuffleSelector::main, UniqueRandomPicker::main }) {
            List<Integer> picks = indices(ConsoleRun.lines(main), 0);
            assertEquals(20, picks.size());
            for (int i = 3; i < picks.size(); i++) {
                // Every window of four consecutive picks holds four distinct values, so no pick
                // repeats any of the three before it.
                assertEquals(4, new HashSet<>(picks.subList(i - 3, i + 1)).size(), picks.toString());
            }
            assertTrue(picks.stream().allMatch(p -> p >= 0 && p < 6), picks.toString());
        }
    }
}
