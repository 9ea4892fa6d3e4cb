/*
 * Pins down TextUtil's list, count and section helpers with fixed examples, each checking either a
 * returned value or a Vector changed in place. The section test relies on order: the line added by
 * insertInSection is then found by the index lookups, so the later asserts see the grown list.
 * Every test builds its own inputs, so the tests do not depend on each other.
 */
package org.garlavio.text;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;

// The list and count helpers: splitting, sets and multisets, sections of a settings file, counting pieces.
class TextUtilListsTest {

    @Test
    void splittingAndCounting() {
        // An empty piece between two adjacent separators is kept, so "a::b::::c" gives four
        // pieces, not three.
        assertEquals(List.of("a", "b", "", "c"), TextUtil.splitBy("a::b::::c", "::"));
        assertEquals(List.of("abc"), TextUtil.splitBy("abc", ","));
        // Occurrences do not overlap: "aa" fits into "aaaa" at 0 and at 2, which gives 2 rather
        // than 3.
        assertEquals(2, TextUtil.countOccurrences("aaaa", "aa"));
        // The trailing separator and the blanks around the text add no fourth piece, so " a;b;c; "
        // counts 3.
        assertEquals(3, TextUtil.countPieces(" a;b;c; ", ";"));
        assertEquals(2, TextUtil.countPieces("a;b", ";"));
        // The pieces of "ab;abcd;a" have lengths 2, 4 and 1, and the largest, 4, is returned.
        assertEquals(4, TextUtil.maxPieceLength("ab;abcd;a", ";"));
        assertEquals("abc", TextUtil.stripChar("a-b-c", '-'));
        // In both examples every copy of the character is dropped, including the copies at either
        // end of "--a--".
        assertEquals("a", TextUtil.removeChar("--a--", '-'));
        // The number is read after trimming, and text that does not parse gives back the fallback,
        // 7.
        assertEquals(42, TextUtil.parseIntOr(" 42 ", 7));
        assertEquals(7, TextUtil.parseIntOr("x", 7));
    }

    @Test
    void setsAndMultisets() {
        assertTrue(TextUtil.sameMultiset(new int[] { 1, 2, 2, 3 }, new int[] { 2, 3, 1, 2 }));
        assertFalse(TextUtil.sameMultiset(new int[] { 1, 2, 2 }, new int[] { 1, 1, 2 }));
        assertFalse(TextUtil.sameMultiset(new int[] { 1 }, new int[] { 1, 1 }));
        Vector<Integer> one = new Vector<>(List.of(1, 2, 2, 3));
        Vector<Integer> two = new Vector<>(List.of(2, 3, 4));
        // Without the flag every matching item of the first list is kept in order, repeats
        // included; with the flag each value appears once.
        assertEquals(List.of(2, 2, 3), TextUtil.intersection(one, two, false));
        assertEquals(List.of(2, 3), TextUtil.intersection(one, two, true));
        // the last copy of a repeated item is kept
        assertEquals(List.of("a", "c", "b"), TextUtil.removeDuplicates(new Vector<>(List.of("a", "b", "a", "c", "b"))));
        // Items are compared after trimming and without regard to case, so " X " matches "x".
        assertTrue(TextUtil.hasCommonElement(new Vector<>(List.of(" X ", "y")), new Vector<>(List.of("z", "x"))));
        assertTrue(TextUtil.covers(new boolean[] { true, false, true }, new boolean[] { true, false, false }));
        assertFalse(TextUtil.covers(new boolean[] { true, false }, new boolean[] { false, true }));
        assertTrue(TextUtil.anyBothTrue(new boolean[] { true, false }, new boolean[] { true, true }));
        // For sizes 2 and 3 the result is two lists, each holding three copies of the filler.
        assertEquals(List.of(List.of("x", "x", "x"), List.of("x", "x", "x")),
                TextUtil.combinations(new Vector<>(List.of(2, 3)), "x"));
    }

    @Test
    void sectionsRunFromTheirHeaderToTheNextStarLine() {
        Vector<String> lines = new Vector<>(List.of("*one", "a", "b", "*two", "c"));
        // The header is matched without regard to case ("*ONE" finds "*one"), and the new line
        // goes at the end of that section, just before the next line starting with '*'.
        TextUtil.insertInSection(lines, "*ONE", "z");
        assertEquals(List.of("*one", "a", "b", "z", "*two", "c"), lines);
        Vector<String> copied = new Vector<>();
        // Only the lines between the header and the next star line, or the end of the list, are
        // copied; the header itself is left out.
        TextUtil.copySection(copied, "*two", lines);
        assertEquals(List.of("c"), copied);
        assertEquals(3, TextUtil.lastIndexContaining(lines, "z"));
        assertEquals(3, TextUtil.indexOfTextIgnoreCase(lines, "Z"));

        // an entry past the end of a section is reached through filler lines (the filler is a blank hidden string)
        Vector<String> settings = new Vector<>(List.of("*one", "a", "*two"));
        // The index counts from the first line after the header: "a" is item 0, two fillers become
        // items 1 and 2, and "q" lands at 3, still before "*two".
        TextUtil.setItemInSection(settings, "*one", "q", 3);
        assertEquals(List.of("*one", "a", "", "", "q", "*two"), settings);
    }
}
