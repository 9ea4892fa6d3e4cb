/*
 * Tests how literal values compare with an entered text. DoubleType matches by numeric value after
 * trimming blanks. ErrorText and KeywordValue match by their words, ignoring case and surrounding
 * blanks. Literal.parse picks the literal class from the form of the text.
 */
package org.garlavio.charcodes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

// How the value types accept a learner's entry for the value they hold.
class LiteralMatchingTest {

    @Test
    void floatingValuesMatchByValueNotByWriting() {
        // 2.50, 2.5 and 2.500 are the same number, so all of them match; a text that is not a
        // number is simply no match.
        DoubleType value = new DoubleType("2.50");
        assertTrue(value.matches(" 2.5 "));
        assertTrue(value.matches("2.500"));
        assertFalse(value.matches("2.6"));
        assertFalse(value.matches("two"));
        assertTrue(new DoubleType(0.0).matches("0"));
        // isTrue follows the number: 0.0 is false and 0.5 is true.
        assertFalse(new FloatValue(0.0f).isTrue());
        assertTrue(new FloatValue(0.5f).isTrue());
    }

    @Test
    void parsingPicksTheTypeFromTheText() {
        Literal real = Literal.parse("2.5");
        assertInstanceOf(DoubleType.class, real);
        assertEquals(2.5, real.toDouble());
        // A text with no decimal point, such as 12, parses to Sample rather than DoubleType.
        assertInstanceOf(Sample.class, Literal.parse("12"));
    }

    @Test
    void errorsAndKeywordsMatchIgnoringCase() {
        assertTrue(new ErrorText(ErrorText.OUT_OF_BOUNDS, "index 9").matches("Out Of Bounds "));
        // Only the error's own words match; a phrase with a similar meaning does not.
        assertFalse(new ErrorText(ErrorText.OUT_OF_BOUNDS, "index 9").matches("out of range"));
        assertTrue(KeywordValue.isKeyword("short circuit"));
        assertTrue(KeywordValue.isKeyword("SKIP"));
        assertFalse(KeywordValue.isKeyword("loop"));
        KeywordValue shortCircuit = new KeywordValue(" Short Circuit ");
        assertTrue(shortCircuit.matches("short circuit"));
        assertFalse(shortCircuit.matches("skip"));
        // The short-circuit keyword is true and Skip is false.
        assertTrue(shortCircuit.isTrue());
        assertFalse(new KeywordValue("Skip").isTrue());
    }
}
