/*
 * Drives the calc NumberBase through 4-bit binary rows, octal and hex cases: conversion both ways,
 * powers of the base, and grading of a digit row against an answer.
 */
package org.garlavio.calc.operator.ui;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

// NumberBase turns values into digit rows of the number-base exercises and back, and grades a row of digits.
class NumberBaseTest {

    private final NumberBase binary = new NumberBase(2);

    @Test
    void valuesBecomeDigitRowsWithNegativesInTwosComplement() {
        assertArrayEquals(new int[] { 0, 1, 0, 1 }, binary.toDigits(5, 4));
        // -3 in four digits is stored as 16 - 3 = 13, giving 1101.
        assertArrayEquals(new int[] { 1, 1, 0, 1 }, binary.toDigits(-3, 4));
        assertArrayEquals(new int[] { 1, 0, 0, 0 }, binary.toDigits(-8, 4));
        assertArrayEquals(new int[] { 0, 15, 15 }, new NumberBase(16).toDigits(255, 3));
        assertEquals(1000, new NumberBase(10).power(3));
        assertEquals(1, binary.power(0));
    }

    @Test
    void digitRowsReadBackSignedOnlyWhenBalanced() {
        // Read signed, the leading 1 takes 16 off 13, giving -3.
        assertEquals(-3, binary.toValue(new int[] { 1, 1, 0, 1 }, true));
        assertEquals(13, binary.toValue(new int[] { 1, 1, 0, 1 }, false));
        assertEquals(5, binary.toValue(new int[] { 0, 1, 0, 1 }, true));
        // Octal 253 reads 2*64 + 5*8 + 3 = 171.
        assertEquals(171, new NumberBase(8).toValue(new int[] { 2, 5, 3 }, false));
        for (int value = -8; value < 8; value++)
            assertEquals(value, binary.toValue(binary.toDigits(value, 4), true));
    }

    @Test
    void rowsAreGradedAllRightSomeWrongOrAllWrong() {
        int[] answer = { 1, 0, 1, 1 };
        // 1 when every digit matches, 2 when some differ, 3 when every digit differs.
        assertEquals(1, binary.countDifferences(new int[] { 1, 0, 1, 1 }, answer));
        assertEquals(2, binary.countDifferences(new int[] { 1, 1, 1, 1 }, answer));
        assertEquals(3, binary.countDifferences(new int[] { 0, 1, 0, 0 }, answer));
        // complement flips each bit, turning 1011 into 0100.
        assertArrayEquals(new int[] { 0, 1, 0, 0 }, binary.complement(answer));
    }
}
