package org.garlavio.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Vector;

import org.garlavio.model.Element;
import org.junit.jupiter.api.Test;

// A tutor stage pairs the learner's records with the expected ones and grades the attempt from the counts.
class ExclusionFilterTest {

    private final ExclusionFilter stage = new ExclusionFilter(null, null, null);

    @Test
    void recordsArePairedOnceIgnoringCaseAndTheRestIsSetApart() {
        Element loopExpected = new Element("for", "Loop", "body:1", 2);
        Element callExpected = new Element("call", "print", "body:2", 2);
        Element extraExpected = new Element("if", "branch", "body:3", 2);
        Element loopGiven = new Element("FOR", "loop", "Body:1", 2);
        Element callAtOtherDepth = new Element("call", "print", "body:2", 3);
        Element loopAgain = new Element("for", "loop", "body:1", 2);
        Vector<Element> expected = new Vector<>(List.of(loopExpected, callExpected, extraExpected));
        Vector<Element> given = new Vector<>(List.of(loopGiven, callAtOtherDepth, loopAgain));

        Vector matched = new Vector(), unmatchedGiven = new Vector(), unmatchedExpected = new Vector();
        stage.partition(expected, given, matched, unmatchedGiven, unmatchedExpected);

        assertEquals(List.of(loopGiven), matched);
        assertEquals(List.of(callAtOtherDepth, loopAgain), unmatchedGiven);
        assertEquals(List.of(callExpected, extraExpected), unmatchedExpected);
        // the lists handed in are left as they were
        assertEquals(3, expected.size());
        assertEquals(3, given.size());
    }

    @Test
    void attemptsAreGradedFromTheCounts() {
        // no input at all
        assertEquals(5, stage.computeStatus(3, 0, 0, 0, 0, 0));
        // an input the stage does not accept
        assertEquals(3, stage.computeStatus(3, 3, 3, 0, 0, 1));
        // every expected item given and matched
        assertEquals(1, stage.computeStatus(3, 3, 3, 0, 0, 0));
        // every input wrong
        assertEquals(3, stage.computeStatus(3, 2, 0, 2, 0, 0));
        // partly right
        assertEquals(2, stage.computeStatus(3, 3, 2, 1, 0, 0));
    }
}
