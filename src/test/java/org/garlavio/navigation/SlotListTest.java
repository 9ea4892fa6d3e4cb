package org.garlavio.navigation;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Vector;

import org.garlavio.ConsoleRun;
import org.junit.jupiter.api.Test;

// SlotList keeps names by position: a new name takes the next slot, gaps hold the unknown marker.
class SlotListTest {

    private static final String U = SlotList.UNKNOWN_VALUE;

    @Test
    void namesGetStableSlotsAndGapsAreFilledOnlyWhenUnknown() throws Exception {
        Vector<String> slots = new Vector<>();
        assertEquals(0, SlotList.indexOf2(slots, "x"));
        assertEquals(1, SlotList.indexOf2(slots, "y"));
        assertEquals(0, SlotList.indexOf2(slots, "x"));
        SlotList.insertValue(slots, "z", 4, false);
        assertEquals(List.of("x", "y", U, U, "z"), slots);
        SlotList.insertValue(slots, "w", 2, false);
        // a taken slot is kept unless replacing is asked for; the refusal is reported
        ConsoleRun.lines(args -> SlotList.insertValue(slots, "q", 1, false));
        assertEquals(List.of("x", "y", "w", U, "z"), slots);
        SlotList.insertValue(slots, "q", 1, true);
        assertEquals(List.of("x", "q", "w", U, "z"), slots);
        assertEquals("z", SlotList.valueAt(slots, 4));
        assertEquals(U, SlotList.valueAt(slots, 9));
    }
}
