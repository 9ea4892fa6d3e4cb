/*
 * Builds typed values from text or ints and checks their shown text, their whole and numeric
 * values, how they match answer strings, and the bit strings of integer types at full and minimal
 * width.
 */
package org.garlavio.c.a.values;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

// Typed values of the tutor: decimals are rounded half away from zero to their type's places and match answers
// by numeric value; integers show their bit pattern in as few bytes as their type needs.
class NumericValuesTest {

    @Test
    void decimalsRoundHalfAwayFromZeroToTheirPlaces() {
        // Places differ by type: FloatValue keeps one, NumberValue two and RealNumber three, so
        // 2.25 shows as 2.3 and 0.0625 as 0.063.
        assertEquals("2.3", new FloatValue("2.25").getText());
        assertEquals("2.2", new FloatValue("2.24").getText());
        assertEquals("-2.3", new FloatValue("-2.25").getText());
        assertEquals("1.13", new NumberValue("1.125").getText());
        assertEquals("0.063", new RealNumber("0.0625").getText());
        assertEquals("0", new RealNumber("0").getText());
        assertEquals("17.0", Value.create("17", 17).getText());
        // The whole value drops the fraction toward zero, -2.7 giving -2, while the numeric value
        // keeps -2.7.
        assertEquals(-2, new FloatValue("-2.7").getMissingValue());
        assertEquals(-2.7, new FloatValue("-2.7").getNumericValue(), 1e-12);
    }

    @Test
    void decimalsMatchAnswersByValue() {
        FloatValue v = new FloatValue("2.5");
        // Answers are trimmed and compared as numbers, so "2.50" and "-0.0" match, and text that
        // is no number does not.
        assertTrue(v.matchesText(" 2.5 "));
        assertTrue(v.matchesText("2.50"));
        assertFalse(v.matchesText("2.4"));
        assertFalse(v.matchesText("two"));
        assertTrue(new FloatValue("0").matchesText("-0.0"));
    }

    @Test
    void integersShowTheirBitsInTheFewestBytes() {
        SignedRangeType signed = new SignedRangeType(0);
        signed.setInt(-2);
        // toBits shows all 32 bits as four bytes, each followed by a space.
        assertEquals("11111111 11111111 11111111 11111110 ", signed.toBits());
        assertEquals("11111110", signed.formatMinimal(true));
        assertEquals("11111111 11111110", signed.formatByWidth(2));
        assertEquals("11111111 11111111 11111110", signed.formatByWidth(3));
        signed.setInt(200);
        // 200 needs two signed bytes, as one signed byte ends at 127; -40000 needs three, lying
        // below -32768.
        assertEquals("00000000 11001000", signed.formatMinimal(true));
        signed.setInt(-40000);
        assertEquals("11111111 01100011 11000000", signed.formatMinimal(true));
        signed.setInt(1 << 24);
        // 1 << 24 is past what three signed bytes hold, so all four are used and the text equals
        // toBits().
        assertEquals(signed.toBits(), signed.formatMinimal(true));

        // an unsigned type fills a whole byte before it takes the next one
        SmallUnsignedType unsigned = new SmallUnsignedType(0);
        unsigned.setInt(200);
        assertEquals("11001000", unsigned.formatMinimal(true));
        unsigned.setInt(300);
        assertEquals("00000001 00101100", unsigned.formatMinimal(true));
    }

    @Test
    void integersMatchAnswersByValue() {
        IntegerValue v = new IntegerValue(0);
        v.setInt(7);
        assertEquals(7, v.getMissingValue());
        assertTrue(v.matchesText(" 007 "));
        assertFalse(v.matchesText("8"));
        // Integers accept leading zeros but no decimal point.
        assertFalse(v.matchesText("7.0"));
        assertTrue(v.isLiteral());
        v.setInt(0);
        assertFalse(v.isLiteral());
    }
}
