/*
 * The tests cover equality and prefix tests that ignore spaces, trimming and word search,
 * alternatives joined by &, letter-count similarity, and the formatting, splitting and hex checks.
 */
package org.garlavio.console;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

// The text helpers the tutor grades typed answers with: comparing code while ignoring spaces, finding names that
// are probably misspellings of each other, and rounding numbers for the reports.
class StringUtilsTest {

    @Test
    void answersAreComparedIgnoringSpaces() {
        // matchesIgnoringSpaces needs both whole texts to agree once spaces are gone: x=y+1 ;
        // equals x = y + 1; but x=y+1 without the semicolon does not.
        assertTrue(StringUtils.matchesIgnoringSpaces("x = y + 1;", "x=y+1 ;"));
        assertFalse(StringUtils.matchesIgnoringSpaces("x = y + 1;", "x=y+1"));
        assertFalse(StringUtils.matchesIgnoringSpaces("x=y", "x=y+1"));
        assertFalse(StringUtils.matchesIgnoringSpaces("x = y", "x = z"));
        // the second text only has to begin the first one
        assertTrue(StringUtils.equalsIgnoringSpaces("x = y + 1;", "x=y"));
        // The reverse fails: x = y + 1 is longer than x=y, so it cannot begin it.
        assertFalse(StringUtils.equalsIgnoringSpaces("x=y", "x = y + 1"));
        assertFalse(StringUtils.equalsIgnoringSpaces("x = y", "x = z"));
    }

    @Test
    void prefixesAndWordsAreFoundIgnoringSpaces() {
        // trimCommonPrefix returns what follows the shared beginning of the first text, skipping
        // spaces on either side: int  x matches int x and leaves = 5;.
        assertEquals("= 5;", StringUtils.trimCommonPrefix("int x = 5;", "int  x"));
        // int y and int x part at the y, so only int and its space are cut.
        assertEquals("y = 5;", StringUtils.trimCommonPrefix("int y = 5;", "int x"));
        assertEquals("", StringUtils.trimCommonPrefix("int x", "int x = 5"));
        // indexOfWord reports a position in the text as written: b+c matches b + c starting at
        // index 4.
        assertEquals(4, StringUtils.indexOfWord("a = b + c;", "b+c"));
        assertEquals(-1, StringUtils.indexOfWord("a = b + c;", "b-c"));
        // The match must begin at the given index: at 6 the + starts it, while from 4 the b stands
        // there and the result is -1.
        assertEquals(6, StringUtils.indexOfIgnoringSpaces("a = b + c;", "+c", 6));
        assertEquals(-1, StringUtils.indexOfIgnoringSpaces("a = b + c;", "+c", 4));
    }

    @Test
    void everyAlternativeMustStartAWordUpToItsLastLetter() {
        // Alternatives are split on &, trimmed, and each must begin some word: w begins while and
        // loop begins loop, but x, y and whx begin none.
        assertFalse(StringUtils.matchesAllAlternatives("while loop", "x & y"));
        assertFalse(StringUtils.matchesAllAlternatives("while loop", "whx & loo"));
        assertTrue(StringUtils.matchesAllAlternatives("while loop", " loop & w "));
    }

    @Test
    void namesWithAboutTheSameLettersAreSimilar() {
        // Swapped letters, changed case, an extra digit or a dropped underscore still count as
        // similar.
        assertTrue(StringUtils.isSimilar("count", "cuont"));
        assertTrue(StringUtils.isSimilar("count", "COUNT"));
        assertTrue(StringUtils.isSimilar("total", "total1"));
        assertTrue(StringUtils.isSimilar("x_max", "xmax"));
        assertFalse(StringUtils.isSimilar("count", "total"));
        // a letter outside a to z is left out of the letter counts
        assertTrue(StringUtils.isSimilar("gr\u00f6\u00dfe", "gr\u00f6sse"));
        // lengths that differ by more than 40% of the first
        assertFalse(StringUtils.isSimilar("ab", "abab"));
        // abcde to abcdexyz adds 3 letters, which is 60% of 5.
        assertFalse(StringUtils.isSimilar("abcde", "abcdexyz"));
    }

    @Test
    void numbersAndListsForReports() {
        // formatDouble rounds halves away from zero: 2.375 gives 2.38, 2.5 gives 3, -2.5 gives -3;
        // zeros are kept up to the digits asked for, as in 0.50.
        assertEquals("2.38", StringUtils.formatDouble(2.375, 2));
        assertEquals("3", StringUtils.formatDouble(2.5, 0));
        assertEquals("-3", StringUtils.formatDouble(-2.5, 0));
        assertEquals("0.50", StringUtils.formatDouble(0.5, 2));
        // splitOn keeps the empty piece between two separators but drops the one after a trailing
        // separator; separators may be longer than one character, and spaces inside a piece stay.
        assertEquals(List.of("a", "", "b"), StringUtils.splitOn("a,,b,", ","));
        assertEquals(List.of("a", "b c"), StringUtils.splitOn("a::b c", "::"));
        // isHexString wants at least one character, all of them hex digits in either case, so the
        // 0x prefix fails it.
        assertTrue(StringUtils.isHexString("1aF0"));
        assertFalse(StringUtils.isHexString("0x1"));
        assertFalse(StringUtils.isHexString(""));
    }
}
