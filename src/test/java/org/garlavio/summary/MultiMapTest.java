package org.garlavio.summary;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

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
        map.addAllByKeyMethod(new Vector<>(List.of("for", "while", "do", "if", "goto")), "length");
        assertEquals(List.of("do", "if"), map.get(2));
        assertEquals(List.of("while"), map.get(5));
        map.addByKeyMethod("else", "length");
        assertEquals(List.of("goto", "else"), map.get(4));
        assertEquals(Set.of(2, 3, 4, 5), new HashSet<>(map.keys()));
        assertEquals(4, map.values().size());
        // a method the records lack adds nothing and is reported
        assertEquals(1, ConsoleRun.lines(args -> map.addByKeyMethod("x", "size")).size());
        ConsoleRun.lines(args -> map.addAllByKeyMethod(new Vector<>(List.of("y")), "size"));
        assertEquals(Set.of(2, 3, 4, 5), new HashSet<>(map.keys()));
        assertNull(map.get(1));
    }
}
