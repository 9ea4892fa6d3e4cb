/*
 * Tests the static text helpers on fixed strings, with every expected index counted from zero.
 * They cover bracket matching, reading a statement, parsing numbers, and a search that ignores
 * spaces and returns a start and end Pair.
 */
package org.garlavio.filter;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.garlavio.pair.Pair;
import org.junit.jupiter.api.Test;

// SourceScanner cuts program text into statements and bracketed parts; text between a pair of '#' marks is a
// comment that hides brackets and semicolons.
class SourceScannerTest {

    @Test
    void bracketsCloseAtTheirNestedMatch() {
        String code = "f(a(b), c[1]) { if (x) { y; } }";
        // From the '(' at 1, the nested '(' at 3 closes at 5, so the match is the ')' at 12; from
        // 9 the '[' closes at 11, and from 14 the '{' closes at the last character.
        assertEquals(12, SourceScanner.findClosingBraceIndex(code, 1));
        assertEquals(5, SourceScanner.findClosingBraceIndex(code, 3));
        assertEquals(11, SourceScanner.findClosingBraceIndex(code, 9));
        assertEquals(code.length() - 1, SourceScanner.findClosingBraceIndex(code, 14));
        // findClosingBraceIndex gives -1 for a bracket that is never closed, whereas
        // findMatchingClose gives the last index.
        assertEquals(-1, SourceScanner.findClosingBraceIndex("(a(b)", 0));
        assertEquals(12, SourceScanner.findMatchingClose(code, 1));
        assertEquals(code.length() - 1, SourceScanner.findMatchingClose(code, 14));
        // an unclosed bracket runs to the end of the text
        assertEquals(4, SourceScanner.findMatchingClose("(a(b)", 0));
        // a commented bracket does not count when comments are skipped
        assertEquals(6, SourceScanner.findClosingBracket_helper("(a#)#b)", 0, true));
        // With false, the ')' at 3 between the '#' marks closes the '(' at 0; with true it is
        // skipped and the ')' at 6 is used.
        assertEquals(3, SourceScanner.findClosingBracket_helper("(a#)#b)", 0, false));
    }

    @Test
    void statementsEndAtASemicolonOutsideComments() {
        // Leading spaces are skipped and the semicolon is kept; starting at 8 reads the second
        // statement.
        assertEquals("x = 1;", SourceScanner.readUntilSemicolon("  x = 1;  y = 2;", 0));
        assertEquals("y = 2;", SourceScanner.readUntilSemicolon("  x = 1;  y = 2;", 8));
        // The ';' between the '#' marks does not end the statement.
        assertEquals("s = \"#;#\";", SourceScanner.readUntilSemicolon("s = \"#;#\"; t;", 0));
        // Text without a semicolon is returned whole.
        assertEquals("no end", SourceScanner.readUntilSemicolon("no end", 0));
        // A start past the end gives an empty string rather than an exception.
        assertEquals("", SourceScanner.readUntilSemicolon("x;", 5));
    }

    @Test
    void numbersAreReadFromVersionLikeText() {
        // Digits are read after a non-digit prefix and stop at the first non-digit; with no digits
        // at all the result is -1.
        assertEquals(42, SourceScanner.parseLeadingInt("v42.7"));
        assertEquals(-1, SourceScanner.parseLeadingInt("none"));
        // Only the requested count of numbers is read, and any missing ones are filled with -1.
        assertArrayEquals(new int[] {1, 20, 3}, SourceScanner.parseIntegers("1.20.3.4", 3));
        assertArrayEquals(new int[] {7, -1, -1}, SourceScanner.parseIntegers("v7", 3));
    }

    @Test
    void textIsFoundInAPatternIgnoringSpaces() {
        // Spaces in the text are ignored, so 'a + b' matches from the 'a' at 4 to 9, which is one
        // past the 'b' at 8.
        Pair found = SourceScanner.matchIgnoringSpaces("a+b", "x = a + b;", 0);
        assertEquals(4, found.getFirst());
        assertEquals(9, found.getSecond());
        // a false start is retried further on
        Pair retried = SourceScanner.matchIgnoringSpaces("ab", "a c a b", 0);
        assertEquals(4, retried.getFirst());
        // When nothing matches, the first value is -1.
        assertEquals(-1, SourceScanner.matchIgnoringSpaces("ab", "a c", 0).getFirst());
    }
}
