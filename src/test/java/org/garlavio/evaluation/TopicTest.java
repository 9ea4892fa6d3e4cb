package org.garlavio.evaluation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;

// A learner's topic keeps one concept per skill; each pair of successive attempts tells a concept whether the
// skill was learned (below 1, then at least 1) or lost (the other way round).
class TopicTest {

    private static Marker attempt(int skill, double theta) {
        return new Marker("step", Integer.toString(skill), Double.toString(theta), "1");
    }

    @Test
    void successiveAttemptsCountLearningAndLosingPerSkill() {
        Topic topic = new Topic("s1");
        topic.updateConcepts(new Vector<>(List.of(attempt(1, 0.5), attempt(2, 1.0), attempt(2, 0.0), attempt(3, 1.0))));

        // the first attempt only opens the sequence
        assertNull(topic.findConcept(1));
        Concept second = topic.findConcept(2);
        assertEquals(0.5, second.getWeightedRate(), 1e-9);
        assertEquals(0.5, second.getCorrectRate(), 1e-9);
        Concept third = topic.findConcept(3);
        assertEquals(1.0, third.getWeightedRate(), 1e-9);
        // rates never fall below the floor
        assertEquals(Constants.MIN_PROBABILITY, third.getCorrectRate(), 1e-9);
        assertEquals(Constants.MIN_PROBABILITY, new Concept(7).getWeightedRate(), 1e-9);
    }

    @Test
    void aNewConceptStartsFromTheAverageOfAtLeastThreeOthers() {
        Topic topic = new Topic("s1");
        Concept early = new Concept(9);
        topic.addConcept(early);
        assertEquals(Constants.MIN_PROBABILITY, early.getWeightedRate(), 1e-9);

        topic.updateConcepts(new Vector<>(List.of(attempt(1, 0.5), attempt(2, 1.0), attempt(3, 0.0), attempt(4, 1.0))));
        Concept late = new Concept(5);
        topic.addConcept(late);
        // skill 2 was learned, skill 3 lost and skill 4 learned; the early concept holds the floor
        assertEquals((0.01 + 1 + 0.01 + 1) / 4, late.getWeightedRate(), 1e-3);
        assertEquals((0.01 + 0.01 + 1 + 0.01) / 4, late.getCorrectRate(), 1e-3);
        assertEquals(late, topic.findConcept(5));
    }

    @Test
    void topicRatesCountTheAttemptsAtTheTop() {
        Topic topic = new Topic("s1");
        assertEquals(Constants.MIN_PROBABILITY, topic.getWeightedRate(), 1e-9);
        topic.tallyResponses(new Vector<>(List.of(attempt(1, 1.0), attempt(2, 0.4), attempt(3, 1.2), attempt(4, 0.9))));
        assertEquals(0.5, topic.getWeightedRate(), 1e-9);
        topic.addCorrectSample(0.25);
        topic.addCorrectSample(0.75);
        assertEquals(0.5, topic.getCorrectRate(), 1e-9);
    }
}
