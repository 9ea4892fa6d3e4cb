/*
 * Checks DotPathUtils' path helpers on short dotted strings. joinPath and splitPath are tested as
 * a round trip, and tail and withoutLast are shown to leave their source vector unchanged.
 */
package org.garlavio.theme;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;

// Dotted topic paths: split at the dots, joined back, and trimmed at either end.
class DotPathUtilsTest {

    @Test
    void splitKeepsAPlusOnlyWhereItEndsASegment() {
        // A plus just before a dot, or at the end of the text, stays with its segment.
        assertEquals(List.of("loops", "while+", "body"), DotPathUtils.splitPath("loops.while+.body"));
        assertEquals(List.of("loops", "while+"), DotPathUtils.splitPath("loops.while+"));
        // a plus inside a segment is dropped
        assertEquals(List.of("ab", "c"), DotPathUtils.splitPath("a+b.c"));
        // Dots at either end give empty segments, so ".a." yields three of them.
        assertEquals(List.of("", "a", ""), DotPathUtils.splitPath(".a."));
        assertEquals(List.of("single"), DotPathUtils.splitPath("single"));
    }

    @Test
    void onlyAPlusInTheLastSegmentCounts() {
        assertTrue(DotPathUtils.lastSegmentHasPlus("a.b+"));
        // A plus anywhere in the last segment counts, even in the middle as in "b+c", a plus that
        // splitPath would drop.
        assertTrue(DotPathUtils.lastSegmentHasPlus("a.b+c"));
        assertFalse(DotPathUtils.lastSegmentHasPlus("a+.b"));
        assertFalse(DotPathUtils.lastSegmentHasPlus("a.b"));
    }

    @Test
    void joinIsTheInverseOfSplitAndTailAndWithoutLastDropOneEnd() {
        Vector<String> path = new Vector<>(Arrays.asList("course", "loops", "for+"));
        assertEquals("course.loops.for+", DotPathUtils.joinPath(path));
        // Joining and then splitting gives back the same three segments, because no plus sits
        // inside a segment.
        assertEquals(path, DotPathUtils.splitPath(DotPathUtils.joinPath(path)));
        assertEquals("", DotPathUtils.joinPath(new Vector<>()));

        // tail drops the first segment and withoutLast drops the last; a path of one segment gives
        // an empty list from both.
        assertEquals(List.of("loops", "for+"), DotPathUtils.tail(path));
        assertEquals(List.of("course", "loops"), DotPathUtils.withoutLast(path));
        assertEquals(List.of(), DotPathUtils.tail(new Vector<>(List.of("x"))));
        assertEquals(List.of(), DotPathUtils.withoutLast(new Vector<>(List.of("x"))));
        // the source path is left as it was
        assertEquals(3, path.size());
    }
}
