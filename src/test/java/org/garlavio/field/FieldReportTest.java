package org.garlavio.field;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;

import java.util.Collections;
import java.util.Vector;

import org.junit.jupiter.api.Test;

// The learning-style report sums the answers over four scales in turn, or over one scale for 11 answers.
class FieldReportTest {

    @Test
    void answersEndingInAPartTurnStillGiveASummary() {
        Vector<String> lines = new Vector<>(Collections.nCopies(22, "question - a"));
        assertDoesNotThrow(() -> FieldReport.format(lines));
    }
}
