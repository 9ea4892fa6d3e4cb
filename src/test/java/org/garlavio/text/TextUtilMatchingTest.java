/*
 * Checks TextUtil's answer-matching helpers with fixed examples, each assert standing alone. The
 * tests are grouped by what they check: comparisons that ignore blanks, where a pattern matches,
 * how close two spellings are, and whether terms begin words of a text.
 */
package org.garlavio.text;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

// The text checks used to compare a typed answer with the expected one: matching that ignores blanks, prefix and
// search forms of it, similar spellings and key terms.
class TextUtilMatchingTest {

    @Test
    void blanksDoNotCountWhenComparing() {
        assertTrue(TextUtil.matchIgnoringSpaces("x = y + 1", "x=y+1"));
        // A missing tail on either side fails, so both texts must be used up; one being a prefix
        // of the other is not enough.
        assertFalse(TextUtil.matchIgnoringSpaces("x = y + 1", "x=y+"));
        assertFalse(TextUtil.matchIgnoringSpaces("x=y+", "x = y + 1"));
        assertFalse(TextUtil.matchIgnoringSpaces("x = y", "x = z"));

        assertTrue(TextUtil.startsWithIgnoringSpaces("for (i = 0; i < n; i++)", "for(i=0"));
        // Blanks inside the text are skipped too, so "fo r (" still starts with "for(".
        assertTrue(TextUtil.startsWithIgnoringSpaces("fo r (", "for("));
        assertFalse(TextUtil.startsWithIgnoringSpaces("for", "for(i"));

        assertEquals("= 5;", TextUtil.remainderAfter("int x = 5;", "int  x"));
        assertEquals("x", TextUtil.remainderAfter("int x", "int y"));
    }

    @Test
    void aPatternIsFoundWhereItMatchesIgnoringBlanks() {
        // The pattern is tried from index 4, the 'x'; a different digit, or text that ends too
        // soon, gives -1.
        assertEquals(4, TextUtil.matchAt("int x = 5;", "x=5", 4));
        assertEquals(-1, TextUtil.matchAt("int x = 5;", "x=6", 4));
        assertEquals(-1, TextUtil.matchAt("int x", "x=6", 4));
        // The first assignment fails because of its 5, so the search goes on to the second 'x' at
        // index 11.
        assertEquals(11, TextUtil.findIgnoringSpaces("int x = 5; x = 6;", "x=6"));
        assertEquals(-1, TextUtil.findIgnoringSpaces("abc", "zz"));

        // n counts from 1, so the second comma of "a,b,c,d" is at index 3; asking for more commas
        // than the text holds gives -1.
        assertEquals(3, TextUtil.indexOfNth("a,b,c,d", ",", 2));
        assertEquals(1, TextUtil.indexOfNth("a,b", ",", 1));
        assertEquals(-1, TextUtil.indexOfNth("a,b", ",", 3));
    }

    @Test
    void similarSpellingsShareMostLettersAndLength() {
        // Swapped letters and a short added ending both count as similar; a different word, or a
        // much shorter one, does not, and case is ignored.
        assertTrue(TextUtil.isSimilar("count", "conut"));
        assertTrue(TextUtil.isSimilar("index", "indexes"));
        assertFalse(TextUtil.isSimilar("count", "total"));
        assertFalse(TextUtil.isSimilar("i", "index"));
        assertTrue(TextUtil.isSimilar("Max_1", "max_1"));
        // a letter outside a-z is left out of the letter counts
        assertTrue(TextUtil.isSimilar("gr\u00f6\u00dfe", "gr\u00f6sse"));
    }

    @Test
    void everyTermMustStartAWordOfTheText() {
        // The term must start a word, case aside: "Lo" starts "loop", but "oop" lies inside it.
        assertTrue(TextUtil.containsWord("Lo", "while loop"));
        assertFalse(TextUtil.containsWord("oop", "while loop"));
        // The terms are split at '&' and trimmed, and each one must start some word; a single
        // missing term such as "for" fails the whole check.
        assertTrue(TextUtil.matchesAllTerms("while loop body", "whi & loo"));
        assertFalse(TextUtil.matchesAllTerms("while loop", "for & whi"));
        assertTrue(TextUtil.matchesAllTerms("abc", "ABC"));
        // A term that only starts a word is not enough here, so "whi" alone does not match.
        assertFalse(TextUtil.isExactMatch("while loop", "whi"));
    }

    @Test
    void aTermCountsUpToItsLastLetter() {
        assertFalse(TextUtil.matchesAllTerms("while loop", "x & y"));
        assertFalse(TextUtil.matchesAllTerms("while loop", "whx & loo"));
        assertTrue(TextUtil.matchesAllTerms("while loop", " loop & w "));
    }
}
