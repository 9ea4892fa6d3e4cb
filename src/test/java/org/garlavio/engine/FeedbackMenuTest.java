/*
 * Checks that the feedback menu holds back a setting change while an activity is under way. After
 * two clicks on the animation command and a problem-started event, the global animation setting
 * must equal its value from before. The setting and the event code are static and shared, so both
 * are saved first and put back in the finally block.
 */
package org.garlavio.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.ActionEvent;

import org.garlavio.parsons.support.EventCodes;
import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.practice.ui.SessionRecorder;
import org.junit.jupiter.api.Test;

class FeedbackMenuTest {

    @Test
    void twoAnimationClicksKeptForTheNextProblemLeaveTheSettingAsItWas() {
        // Saved so the finally block can restore the global setting for the tests that run after
        // this one.
        boolean animation = TutorSettings.defaultFeedbackAnimation;
        int event = EventCodes.currentEvent;
        try {
            EventCodes.currentEvent = EventCodes.ACTIVITY; // changes wait for the next problem
            FeedbackMenu menu = new FeedbackMenu("Feedback", new SessionRecorder(null));
            menu.actionPerformed(new ActionEvent(menu, ActionEvent.ACTION_PERFORMED, FeedbackMenu.animateCommand));
            menu.actionPerformed(new ActionEvent(menu, ActionEvent.ACTION_PERFORMED, FeedbackMenu.animateCommand));
            // This is the event that applies any change the menu has held back, so the comparison
            // comes after it.
            menu.actionPerformed(new ActionEvent(menu, ActionEvent.ACTION_PERFORMED, "PROBLEM STARTED"));
            assertEquals(animation, TutorSettings.defaultFeedbackAnimation);
        } finally {
            TutorSettings.defaultFeedbackAnimation = animation;
            EventCodes.currentEvent = event;
        }
    }
}
