package org.garlavio.cache;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Vector;

import org.garlavio.ConsoleRun;
import org.junit.jupiter.api.Test;

// SlotList keeps values by position: gaps are filled with the unknown marker, an unknown slot takes any value,
// and a known one is replaced only when asked to.
class SlotListTest {

    private static final String U = SlotList.UNKNOWN;

    @Test
    void slotsArePaddedAndOnlyUnknownOnesTakeValuesFreely() throws Exception {
        Vector<String> slots = new Vector<>();
        SlotList.setSlot(slots, "x", 2, false);
        assertEquals(List.of(U, U, "x"), slots);
        SlotList.setSlot(slots, "y", 0, false);
        assertEquals(List.of("y", U, "x"), slots);
        // refused, and reported on the console
        ConsoleRun.lines(args -> SlotList.setSlot(slots, "z", 0, false));
        assertEquals(List.of("y", U, "x"), slots);
        SlotList.setSlot(slots, "z", 0, true);
        SlotList.setSlot(slots, "w", 3, false);
        assertEquals(List.of("z", U, "x", "w"), slots);
        assertEquals("x", SlotList.getSlot(slots, 2));
        assertEquals(U, SlotList.getSlot(slots, 9));
    }

    @Test
    void anItemIsFoundWhereItIsOrAppended() {
        Vector<String> slots = new Vector<>(List.of("a", "b"));
        assertEquals(1, SlotList.indexOrAppend(slots, "b"));
        assertEquals(2, SlotList.indexOrAppend(slots, "c"));
        assertEquals(List.of("a", "b", "c"), slots);
    }
}
