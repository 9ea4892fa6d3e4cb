package org.garlavio.codegen.stmt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.Duration;
import java.util.Vector;

import org.garlavio.c.a.values.NumberValue;
import org.junit.jupiter.api.Test;

// RouteTextBuilder follows the values two loop variables took and tells whether, stepping on as they started,
// they meet exactly or pass each other; it returns no text when they meet. The words of the text are blank hidden
// strings, so a text is the labels followed by the values where the two passed.
class RouteTextBuilderTest {

    private static Vector<NumberValue> values(double... ds) {
        Vector<NumberValue> v = new Vector<>();
        for (double d : ds) {
            v.add(new NumberValue(d));
        }
        return v;
    }

    @Test
    void spacingIsTheStepOrItsChangeTimesTheOffset() {
        assertEquals(2.0, RouteTextBuilder.spacingOf(values(0, 2, 4), 7));
        assertEquals(0.0, RouteTextBuilder.spacingOf(values(0, 2), 1));
        assertEquals(2.0, RouteTextBuilder.spacingOf(values(0, 1, 3), 2));
        assertEquals(1.5, RouteTextBuilder.spacingOf(values(5, 4, 2.5), 3));
    }

    @Test
    void variablesGoingTheSameWayMeetOrPass() {
        // 0, 2, 4, 6 catches 3, 4, 5, 6
        assertEquals("", RouteTextBuilder.describeAlignment(values(0, 2, 4), values(3, 4, 5), "i", "j"));
        // 0, 3 jumps over 1, 2: the text names both variables and the values before and after they crossed
        assertEquals("ij0.01.03.02.0",
                RouteTextBuilder.describeAlignment(values(0, 3, 6), values(1, 2, 3), "i", "j"));
    }

    @Test
    void variablesGoingTowardsEachOtherMeetOrPass() {
        assertEquals("", RouteTextBuilder.describeAlignment(values(0, 1, 2), values(10, 9, 8), "i", "j"));
        String passed = RouteTextBuilder.describeAlignment(values(0, 1, 2), values(9, 8, 7), "i", "j");
        assertTrue(passed.startsWith("ij"), passed);
        assertTrue(passed.contains("5.0") && passed.contains("4.0"), passed);
        assertEquals("", RouteTextBuilder.describeAlignment(values(10, 9, 8), values(0, 1, 2), "i", "j"));
        // one variable stands still and the other comes down to it, or steps over it
        assertEquals("", RouteTextBuilder.describeAlignment(values(4, 4, 4), values(10, 8, 6), "i", "j"));
        // the one that moved is named first, with its value before and after it stepped over
        assertEquals("ji5.03.0", RouteTextBuilder.describeAlignment(values(4, 4, 4), values(9, 7, 5), "i", "j"));
    }

    private static String alignment(Vector<NumberValue> values1, Vector<NumberValue> values2) {
        return assertTimeoutPreemptively(Duration.ofSeconds(5),
                () -> RouteTextBuilder.describeAlignment(values1, values2, "i", "j"));
    }

    @Test
    void variablesThatNeverMeetGiveNoText() {
        // both go up, the lower one no faster than the other
        assertEquals("", alignment(values(0, 1, 2), values(5, 6, 7)));
        assertEquals("", alignment(values(0, 1, 2), values(5, 7, 9)));
        // both go down, the lower one no slower; the same with the higher one first
        assertEquals("", alignment(values(0, -2, -4), values(5, 4, 3)));
        assertEquals("", alignment(values(10, 9, 8), values(0, -2, -4)));
        assertEquals("", alignment(values(10, 11, 12), values(0, 1, 2)));
        // two values give no spacing, so neither moves
        assertEquals("", alignment(values(0, 1), values(5, 5)));
        assertEquals("", alignment(values(0, 1), values(5, 4)));
        // 0, 1, 3, 6, 10, 15, 21, 28 falls behind 10, 12, 14, ... at first and passes it between 22 and 24
        assertEquals("ij21.022.028.024.0", alignment(values(0, 1, 3), values(10, 12, 14)));
    }
}
