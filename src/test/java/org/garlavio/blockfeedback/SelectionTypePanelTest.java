/*
 * Builds a SelectionTypePanel from a script step whose attributes mark the control as multiway. It
 * then checks that the options table holds three feedback entries for each of the One-way and
 * Two-way choices. Map.of gives an immutable map, so its entries are copied into a Hashtable for
 * the step.
 */
package org.garlavio.blockfeedback;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import org.garlavio.history.ui.ActivityRecorder;
import org.garlavio.script.ScriptStep;
import org.garlavio.spec.model.SpecNode;
import org.junit.jupiter.api.Test;

// The selection type panel keeps, for each wrong choice, the feedback lines for the exercise's statement type.
class SelectionTypePanelTest {

    @Test
    void aMultiWayExerciseHasFeedbackForTheOneAndTwoWayChoices() {
        ScriptStep step = new ScriptStep(new SpecNode(null),
                new Hashtable<>(Map.of("control", "multiway", "taggedText", "x")));
        SelectionTypePanel panel = new SelectionTypePanel(new ActivityRecorder(null), e -> { }, step);
        // The options table is read directly, and its values are cast to Vector to count the
        // feedback lines for each choice.
        assertEquals(3, ((Vector<?>) panel.options.get("One-way")).size());
        assertEquals(3, ((Vector<?>) panel.options.get("Two-way")).size());
    }
}
