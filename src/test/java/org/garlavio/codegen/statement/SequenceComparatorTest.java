package org.garlavio.codegen.statement;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.time.Duration;
import java.util.Vector;

import org.garlavio.charcodes.DoubleType;
import org.garlavio.charcodes.Literal;
import org.junit.jupiter.api.Test;

// SequenceComparator steps the values two loop operands took on as they started and tells whether they meet
// exactly or pass each other; it returns no text when they meet. The words of the text are blank hidden strings.
class SequenceComparatorTest {

    private static Vector<Literal> values(double... ds) {
        Vector<Literal> v = new Vector<>();
        for (double d : ds) {
            v.add(new DoubleType(d));
        }
        return v;
    }

    private static String range(Vector<Literal> left, Vector<Literal> right) {
        return assertTimeoutPreemptively(Duration.ofSeconds(5),
                () -> SequenceComparator.buildRangeDescription(left, right, "i", "j"));
    }

    @Test
    void operandsThatNeverMeetGiveNoText() {
        // both go up, the lower one no faster than the other
        assertEquals("", range(values(0, 1, 2), values(5, 6, 7)));
        assertEquals("", range(values(0, 1, 2), values(5, 7, 9)));
        // both go down, the lower one no slower; the same with the higher one on the left
        assertEquals("", range(values(0, -2, -4), values(5, 4, 3)));
        assertEquals("", range(values(10, 9, 8), values(0, -2, -4)));
        assertEquals("", range(values(10, 11, 12), values(0, 1, 2)));
        // two values give no step, so neither moves
        assertEquals("", range(values(0, 1), values(5, 5)));
        assertEquals("", range(values(0, 1), values(5, 4)));
    }

    @Test
    void aStepThatGrowsStillCatchesUp() {
        // 0, 1, 3, 6, 10, 15, 21, 28 passes 10, 12, ..., 22, 24 after falling behind at first
        assertEquals("ij21.022.028.024.0", range(values(0, 1, 3), values(10, 12, 14)));
    }
}
