/*
 * Checks that an IntRingBuffer of capacity 2 drops its oldest value when a third value is pushed.
 */
package org.garlavio.compare;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class IntRingBufferTest {

    @Test
    void fullBufferReplacesItsOldestValue() {
        // After two pushes the second constructor argument, -1, is no longer contained, so both
        // slots hold pushed values.
        IntRingBuffer buffer = new IntRingBuffer(2, -1);
        buffer.push(4);
        buffer.push(7);
        assertFalse(buffer.contains(-1));
        buffer.push(9);
        assertFalse(buffer.contains(4));
        assertTrue(buffer.contains(7));
        assertTrue(buffer.contains(9));
    }
}
