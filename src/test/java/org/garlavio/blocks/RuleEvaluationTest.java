package org.garlavio.blocks;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Vector;

import org.garlavio.answer.Choice;
import org.junit.jupiter.api.Test;

// A rule evaluation splits the program's choices and the learner's into runs by line before they are compared.
class RuleEvaluationTest {

    private static List<List<String>> texts(Vector groups) {
        return ((List<?>) groups).stream()
                .map(group -> ((List<?>) group).stream().map(c -> ((Choice) c).getText()).toList()).toList();
    }

    private static RuleEvaluation evaluation(List<Choice> keys) {
        return new RuleEvaluation(0, new Vector(), new Vector(keys), new Vector());
    }

    @Test
    void runsAreSplitWhenTheLearnerGaveNoChoices() {
        // the last key's line stands alone, and no values
        RuleEvaluation evaluation = evaluation(List.of(new Choice("x", 0), new Choice("y", 1), new Choice("z", 2)));
        Vector keys = new Vector(), values = new Vector();
        evaluation.trimEmptyPairs(evaluation, keys, values);
        assertEquals(List.of(List.of("x", "y")), texts(keys));
        assertEquals(List.of(List.of()), texts(values));
        // the first key's line stands alone, and no values
        evaluation = evaluation(List.of(new Choice("x", 0), new Choice("y", 1), new Choice("z", 1)));
        keys = new Vector();
        values = new Vector();
        evaluation.trimEmptyPairs(evaluation, keys, values);
        assertEquals(List.of(List.of("y"), List.of("z")), texts(keys));
        assertEquals(List.of(List.of(), List.of()), texts(values));
    }
}
