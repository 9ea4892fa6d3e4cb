package org.garlavio.bkt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Vector;

import org.junit.jupiter.api.Test;

// A skill (Learner) counts right answers and, per topic, the steps from not mastered to mastered (learning) and
// back (slipping); BktModel.predict feeds those rates into the knowledge update. The attempt kinds are blank
// hidden strings: a blank kind is a pretest, any other kind an attempt that is traced.
class LearnerTopicTest {

    private static Vector<ConceptRecord> records(String... lines) {
        Vector<ConceptRecord> v = new Vector<>();
        for (String line : lines) {
            v.add(new ConceptRecord(line));
        }
        return v;
    }

    @Test
    void predictUsesTheTopicRatesCountedFromTheRecords() {
        // topic 7 sees 0 -> 1 (learnt), 1 -> 1, 1 -> 0 (slipped): guess and slip are both 1/3
        BktModel model = new BktModel("t", records("loops,,7,0,1,,7,1,1,,7,1,1,,7,0,1"));
        // the skill has no traced trials, so it learns at the floor rate 0.01
        assertEquals(2.0 / 3 + 1.0 / 3 * 0.01, model.predict("loops", 0.5, new Attempt("seen", "7", "1", "1")), 1e-9);
        assertEquals(1.0 / 3 + 2.0 / 3 * 0.01, model.predict("loops", 0.5, new Attempt("seen", "7", "0", "1")), 1e-9);
        // a pretest and an unknown skill leave the estimate as it is
        assertEquals(0.42, model.predict("loops", 0.42, new Attempt("", "7", "1", "1")), 1e-12);
        assertEquals(0.42, model.predict("arrays", 0.42, new Attempt("seen", "7", "1", "1")), 1e-12);
        // an unseen topic starts at the floor rates of 0.01 while the skill has fewer than three topics
        assertEquals(0.99 + 0.01 * 0.01, model.predict("loops", 0.5, new Attempt("seen", "9", "1", "1")), 1e-9);
    }

    @Test
    void skillCountsAnswersAndTopicTransitions() {
        Learner learner = new Learner("x");
        learner.recordAnswers(records("x,,1,1,1,,1,0.5,1,,1,1,1,,1,0,1").get(0).getEntries());
        // two of four answers reached full weight
        assertEquals(0.5, learner.successRate(), 1e-12);
        // nothing traced yet: rates stay at their floor
        assertEquals(0.01, learner.averageScore(), 1e-12);

        // pairs of attempts are counted on the topic of the later one
        learner.updateTopics(records("x,,1,0,1,,1,1,1,,2,0,1,,3,0,1").get(0).getEntries());
        assertEquals(1.0, learner.findTopic(1).successRate(), 1e-12);
        assertEquals(0.01, learner.findTopic(1).averageScore(), 1e-12);
        assertEquals(0.01, learner.findTopic(2).successRate(), 1e-12);
        assertEquals(1.0, learner.findTopic(2).averageScore(), 1e-12);
        assertEquals(0.01, learner.findTopic(3).successRate(), 1e-12);
        assertNull(learner.findTopic(4));

        // with three topics known, a new topic starts at their average rates
        Topic added = new Topic(4);
        learner.addTopic(added);
        assertEquals((1.0 + 0.01 + 0.01) / 3, added.successRate(), 2e-3);
        assertEquals((0.01 + 1.0 + 0.01) / 3, added.averageScore(), 2e-3);
        assertEquals(added, learner.findTopic(4));
    }

    @Test
    void predictionStatusFollowsOutcomesObservationsAndTheLastEstimate() {
        PredictionResult failed = new PredictionResult();
        failed.addOutcome(BktConstants.ERROR_VALUE);
        failed.recordObservation();
        assertEquals(PredictionResult.STATE_NEW, failed.status());

        PredictionResult observed = new PredictionResult();
        observed.recordObservation();
        observed.addProbability(0.1);
        assertEquals(PredictionResult.STATE_OBSERVED, observed.status());

        PredictionResult learning = new PredictionResult();
        assertEquals(PredictionResult.STATE_NEW, learning.status());
        learning.addProbability(0.99);
        learning.addProbability(0.5);
        assertEquals(PredictionResult.STATE_LEARNING, learning.status());
        learning.addProbability(BktConstants.MASTERY_THRESHOLD);
        assertEquals(PredictionResult.STATE_MASTERED, learning.status());
    }
}
