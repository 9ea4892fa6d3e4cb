/*
 * Tests MultiMap, which groups objects by the result of a getter named as a string. That result is
 * the key, and each group keeps the order in which its objects were added. Objects that lack the
 * getter are skipped and reported on the console. A null result is a key like any other.
 */
package org.garlavio.compare;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.garlavio.ConsoleRun;
import org.junit.jupiter.api.Test;

// MultiMap sorts objects into groups by the value one of their getters returns.
class MultiMapTest {

    @Test
    void objectsAreGroupedByTheirPropertyInTheOrderGiven() throws Exception {
        MultiMap map = new MultiMap(5);
        // length gives 3, 5, 2, 2, 3, so there are three keys, and each group lists its words in
        // the vector's order.
        map.groupAllByGetter(new Vector<>(List.of("for", "while", "if", "do", "int")), "length");
        assertEquals(List.of("for", "int"), map.getGroup(3));
        assertEquals(List.of("if", "do"), map.getGroup(2));
        assertEquals(Set.of(2, 3, 5), new HashSet<>(map.keys()));
        assertEquals(3, map.values().size());

        // groupByGetter adds one object by its getter, while addToGroup places one object under a
        // key given directly.
        map.groupByGetter("else", "length");
        map.addToGroup("switch", 6);
        assertEquals(List.of("else"), map.getGroup(4));
        assertEquals(List.of("switch"), map.getGroup(6));
    }

    @Test
    void objectsWithoutTheGetterAreLeftOut() throws Exception {
        MultiMap map = new MultiMap(5);
        // the getter that is missing is reported on the console
        ConsoleRun.lines(args -> {
            // String has no size getter, so neither call adds anything, and an empty vector adds
            // no key either.
            map.groupByGetter("else", "size");
            map.groupAllByGetter(new Vector<>(List.of("for", "if")), "size");
            map.groupAllByGetter(new Vector<>(), "length");
        });
        assertTrue(map.keys().isEmpty());
        // A key with no group gives null, not an empty list.
        assertNull(map.getGroup(4));
    }

    @Test
    void objectsWhosePropertyIsNullMakeAGroupOfTheirOwn() throws Exception {
        MultiMap map = new MultiMap(5);
        File a = new File("a.txt"), b = new File("src", "b.txt"), c = new File("c.txt");
        // a.txt, c.txt and d.txt have no parent, so getParent returns null and they share the null
        // key; b.txt goes under src.
        map.groupAllByGetter(new Vector<>(List.of(a, b, c)), "getParent");
        map.groupByGetter(new File("d.txt"), "getParent");
        assertEquals(List.of(a, c, new File("d.txt")), map.getGroup(null));
        assertEquals(List.of(b), map.getGroup("src"));
        assertEquals(new HashSet<>(Arrays.asList(null, "src")), new HashSet<>(map.keys()));
        assertEquals(2, map.values().size());
    }
}
