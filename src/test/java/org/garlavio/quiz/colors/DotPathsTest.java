/*
 * Tests DotPaths on dotted concept paths. split breaks a path at its dots into a list of parts,
 * join puts them back together, and the remaining helpers test the last part or drop one part from
 * the list.
 */
package org.garlavio.quiz.colors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;

// DotPaths splits and joins dotted concept paths, whose parts may end in a '+'.
class DotPathsTest {

    @Test
    void splitKeepsAPlusOnlyAtTheEndOfAPart() {
        // A '+' is kept only as the last character of a part, so "a+b" loses its inner plus and
        // becomes "ab".
        assertEquals(List.of("loops", "while+", "body"), DotPaths.split("loops.while+.body"));
        assertEquals(List.of("ab", "c+"), DotPaths.split("a+b.c+"));
        // Leading and trailing dots give empty parts: two dots give three parts.
        assertEquals(List.of("", "x", ""), DotPaths.split(".x."));
        assertEquals("x.y.z", DotPaths.join(DotPaths.split("x.y.z")));
        // An empty list joins to the empty string.
        assertEquals("", DotPaths.join(new Vector<>()));
    }

    @Test
    void theLastPartDecidesWhetherAPathEndsInAPlus() {
        assertTrue(DotPaths.isPlusEnding("a.b+"));
        // Only the last part decides; a '+' at the end of an earlier part does not count.
        assertFalse(DotPaths.isPlusEnding("a+.b"));
        assertFalse(DotPaths.isPlusEnding("ab"));
    }

    @Test
    void withoutFirstAndWithoutLastDropOnePart() {
        Vector<String> parts = new Vector<>(List.of("x", "y", "z"));
        assertEquals(List.of("y", "z"), DotPaths.withoutFirst(parts));
        assertEquals(List.of("x", "y"), DotPaths.withoutLast(parts));
        // Both helpers return new lists and leave the one they are given unchanged.
        assertEquals(List.of("x", "y", "z"), parts);
    }
}
