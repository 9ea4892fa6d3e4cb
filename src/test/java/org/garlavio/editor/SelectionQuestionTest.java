/*
 * Builds a selection question for a multiway exercise from a HistoryTracker whose settings give
 * control and taggedText, then checks the feedback it prepared.
 */
package org.garlavio.editor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import org.garlavio.practice.ui.SessionRecorder;
import org.garlavio.spec.model.SpecNode;
import org.garlavio.spec.script.HistoryTracker;
import org.junit.jupiter.api.Test;

// The selection question keeps, for each wrong choice, the feedback lines for the exercise's statement type.
class SelectionQuestionTest {

    @Test
    void aMultiWayExerciseHasFeedbackForTheOneAndTwoWayChoices() {
        HistoryTracker model = new HistoryTracker(new SpecNode(null),
                new Hashtable<>(Map.of("control", "multiway", "taggedText", "x")));
        SelectionQuestion question = new SelectionQuestion(new SessionRecorder(null), e -> { }, model);
        // options maps a choice name to a vector of feedback lines, and each of the two choices
        // checked here holds three.
        assertEquals(3, ((Vector<?>) question.options.get("One-way")).size());
        assertEquals(3, ((Vector<?>) question.options.get("Two-way")).size());
    }
}
