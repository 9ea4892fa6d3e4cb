package org.garlavio.template;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.TreeSet;
import java.util.Vector;

import org.junit.jupiter.api.Test;

// A Match offers the learner a blank first choice, the right answer and, for a number, four distracters
// drawn from a window of five next to it.
class MatchTest {

    // the choices offered other than the blank and the answer, after checking those two
    private static TreeSet<Double> distracters(String answer) {
        Vector<?> options = new Match(0, 0, "", answer).getOptions();
        assertEquals(6, options.size());
        Option blank = (Option) options.get(0);
        assertEquals("", blank.getValue());
        assertFalse(blank.isPrefix());
        TreeSet<Double> values = new TreeSet<>();
        int right = 0;
        for (Object o : options.subList(1, options.size())) {
            Option option = (Option) o;
            if (option.isPrefix()) {
                right++;
                assertEquals(answer, option.getValue());
            } else {
                values.add(Double.valueOf(option.getValue()));
            }
        }
        assertEquals(1, right);
        assertEquals(4, values.size());
        return values;
    }

    @Test
    void numbersGetDistinctDistractersCloseToTheAnswer() {
        for (int run = 0; run < 20; run++) {
            TreeSet<Double> near = distracters("7");
            assertFalse(near.contains(7.0));
            assertTrue(near.first() >= 4 && near.last() <= 11 && near.last() - near.first() <= 4, near.toString());
            // a non-negative answer gets no negative distracters
            assertTrue(distracters("1").first() >= 0);
        }
    }

    @Test
    void windowsAtZeroAndBelowAreFixed() {
        assertEquals(List.of(1.0, 2.0, 3.0, 4.0), List.copyOf(distracters("0")));
        assertEquals(List.of(-5.0, -4.0, -3.0, -1.0), List.copyOf(distracters("-2")));
        assertEquals(List.of(1.5, 2.5, 3.5, 4.5), List.copyOf(distracters("0.5")));
        assertEquals(List.of(-4.5, -3.5, -2.5, -0.5), List.copyOf(distracters("-1.5")));
    }
}
