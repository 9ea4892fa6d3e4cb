/*
 * Fills a MultiMap by calling a named method on each record and checks the resulting groups, their
 * order and the keys.
 */
package org.garlavio.summary;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.garlavio.ConsoleRun;
import org.junit.jupiter.api.Test;

// MultiMap groups records under the key that a named method of theirs returns.
class MultiMapTest {

    @Test
    void recordsAreGroupedByTheKeyMethodInTheirOrder() throws Exception {
        MultiMap map = new MultiMap(5);
        // Grouped by length: for goes under 3, while under 5, do and if under 2, and goto under 4.
        map.addAllByKeyMethod(new Vector<>(List.of("for", "while", "do", "if", "goto")), "length");
        assertEquals(List.of("do", "if"), map.get(2));
        assertEquals(List.of("while"), map.get(5));
        map.addByKeyMethod("else", "length");
        assertEquals(List.of("goto", "else"), map.get(4));
        assertEquals(Set.of(2, 3, 4, 5), new HashSet<>(map.keys()));
        // Four keys give four values, so values returns one group per key, not one entry per
        // record.
        assertEquals(4, map.values().size());
        // a method the records lack adds nothing and is reported
        assertEquals(1, ConsoleRun.lines(args -> map.addByKeyMethod("x", "size")).size());
        ConsoleRun.lines(args -> map.addAllByKeyMethod(new Vector<>(List.of("y")), "size"));
        assertEquals(Set.of(2, 3, 4, 5), new HashSet<>(map.keys()));
        assertNull(map.get(1));
    }

    @Test
    void recordsWhoseKeyIsNullAreGroupedUnderNull() throws Exception {
        MultiMap map = new MultiMap(5);
        File a = new File("a.txt"), b = new File("src", "b.txt"), c = new File("c.txt");
        // For a File built from a bare name, getParent returns null, so a, c and d share the null
        // key in the order they were added.
        map.addAllByKeyMethod(new Vector<>(List.of(a, b, c)), "getParent");
        map.addByKeyMethod(new File("d.txt"), "getParent");
        assertEquals(List.of(a, c, new File("d.txt")), map.get(null));
        assertEquals(List.of(b), map.get("src"));
        assertEquals(new HashSet<>(Arrays.asList(null, "src")), new HashSet<>(map.keys()));
        assertEquals(2, map.values().size());
    }
}
