/*
 * Checks that the feedback menu holds back a change from the animation command while an attempt is
 * under way. After two such clicks and a problem-started event, the global setting read here must
 * equal its earlier value. The setting and the state code are saved first and restored in the
 * finally block, so later tests see them unchanged.
 */
package org.garlavio.feedback;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.ActionEvent;

import org.garlavio.history.ui.ActivityRecorder;
import org.garlavio.settings.EventCodes;
import org.garlavio.settings.TutorSettings;
import org.junit.jupiter.api.Test;

class FeedbackMenuTest {

    @Test
    void twoAnimationClicksKeptForTheNextProblemLeaveTheSettingAsItWas() {
        // Saved so the finally block can put the shared static back for the tests that follow.
        boolean animation = TutorSettings.codeLineNumbered;
        int state = EventCodes.currentState;
        try {
            EventCodes.currentState = EventCodes.STATE_ATTEMPTED; // changes wait for the next problem
            FeedbackMenu menu = new FeedbackMenu("Feedback", new ActivityRecorder(null));
            menu.actionPerformed(new ActionEvent(menu, ActionEvent.ACTION_PERFORMED, FeedbackMenu.animateFeedbackText));
            menu.actionPerformed(new ActionEvent(menu, ActionEvent.ACTION_PERFORMED, FeedbackMenu.animateFeedbackText));
            // Deferred changes are applied at this event, so the comparison must come after it.
            menu.actionPerformed(new ActionEvent(menu, ActionEvent.ACTION_PERFORMED, "PROBLEM STARTED"));
            assertEquals(animation, TutorSettings.codeLineNumbered);
        } finally {
            TutorSettings.codeLineNumbered = animation;
            EventCodes.currentState = state;
        }
    }
}
