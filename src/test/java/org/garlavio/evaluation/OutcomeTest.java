package org.garlavio.evaluation;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

// An outcome of scoring one learner is counted as unscored (0), already mastered (1), judged knowing (2) or
// judged not knowing (3), by the last estimate against the mastery rate.
class OutcomeTest {

    @Test
    void theStatusFollowsMissingSkillsStepsAndTheLastEstimate() {
        Outcome outcome = new Outcome();
        assertEquals(0, outcome.getStatus());
        outcome.addValue(0.99);
        assertEquals(2, outcome.getStatus());
        outcome.addValue(Constants.DEFAULT_RATE - 0.01);
        assertEquals(3, outcome.getStatus());
        outcome.addValue(Constants.DEFAULT_RATE);
        assertEquals(2, outcome.getStatus());
        outcome.incrementSteps();
        assertEquals(1, outcome.getStatus());
        // a skill the model does not know leaves the outcome unscored
        outcome.addLocus(12);
        assertEquals(0, outcome.getStatus());
    }
}
