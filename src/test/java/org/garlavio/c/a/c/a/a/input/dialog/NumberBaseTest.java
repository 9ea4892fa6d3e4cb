/*
 * Drives NumberBase mostly in base 2 at widths of 8 and 4, with base 10 and 16 cases, checking
 * conversion both ways, grading of digit answers and powers of the base.
 */
package org.garlavio.c.a.c.a.a.input.dialog;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

// NumberBase turns numbers into fixed-width digit arrays (two's complement for negative binary numbers) and back,
// and grades a digit answer against the right one.
class NumberBaseTest {

    private final NumberBase binary = new NumberBase(2);

    @Test
    void numbersBecomeDigitsOfTheGivenWidth() {
        assertArrayEquals(new int[] {0, 0, 0, 0, 0, 1, 0, 1}, binary.toDigits(5, 8));
        // -5 in eight digits is stored as 256 - 5 = 251, giving 11111011.
        assertArrayEquals(new int[] {1, 1, 1, 1, 1, 0, 1, 1}, binary.toDigits(-5, 8));
        // -8 in four digits is 16 - 8 = 8, the lowest value that width holds.
        assertArrayEquals(new int[] {1, 0, 0, 0}, binary.toDigits(-8, 4));
        assertArrayEquals(new int[] {1, 1, 1, 1}, binary.toDigits(-1, 4));
        assertArrayEquals(new int[] {0, 15, 15}, new NumberBase(16).toDigits(255, 3));
        // Only the lowest three digits of 1123 are kept; the leading 1 is dropped.
        assertArrayEquals(new int[] {1, 2, 3}, new NumberBase(10).toDigits(1123, 3));
    }

    @Test
    void digitsReadBackSignedOrUnsigned() {
        // Read signed, a leading 1 takes 2 to the width off: 251 - 256 = -5; unsigned, the same
        // digits read 251.
        assertEquals(-5, binary.digitsToValue(new int[] {1, 1, 1, 1, 1, 0, 1, 1}, true));
        assertEquals(251, binary.digitsToValue(new int[] {1, 1, 1, 1, 1, 0, 1, 1}, false));
        assertEquals(-8, binary.digitsToValue(new int[] {1, 0, 0, 0}, true));
        assertEquals(5, binary.digitsToValue(new int[] {0, 1, 0, 1}, true));
        assertEquals(255, new NumberBase(16).digitsToValue(new int[] {0, 15, 15}, false));
        // Every 8-bit value from -128 to 127 survives the round trip.
        for (int n = -128; n < 128; n++) {
            assertEquals(n, binary.digitsToValue(binary.toDigits(n, 8), true));
        }
        // the digits handed in stay as they are
        int[] digits = {1, 0, 1, 0};
        binary.digitsToValue(digits, true);
        assertArrayEquals(new int[] {1, 0, 1, 0}, digits);
    }

    @Test
    void answersAreAllRightPartlyRightOrAllWrong() {
        assertEquals(1, binary.compareDigits(new int[] {1, 0, 1}, new int[] {1, 0, 1}));
        // 1 means all digits equal, 2 some differ, 3 every digit differs.
        assertEquals(2, binary.compareDigits(new int[] {1, 0, 1}, new int[] {1, 1, 1}));
        assertEquals(3, binary.compareDigits(new int[] {1, 0, 1}, new int[] {0, 1, 0}));
        assertArrayEquals(new int[] {0, 1, 0}, binary.invertBits(new int[] {1, 0, 1}));
    }

    @Test
    void powersOfTheBase() {
        assertEquals(1, binary.powerOfBase(0));
        assertEquals(256, binary.powerOfBase(8));
        assertEquals(1000, new NumberBase(10).powerOfBase(3));
    }
}
