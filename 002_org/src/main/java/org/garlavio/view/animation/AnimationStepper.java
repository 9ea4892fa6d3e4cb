/*
 * Steps through a fixed Vector of Element steps and skips any step whose depth exceeds
 * feedbackTypeDefault, so the feedback type acts as a depth limit. Its reset and setSteps
 * overrides only print a message, so the inherited "Reset Animation" handling leaves the position
 * unchanged.
 */
package org.garlavio.view.animation;

import org.demo.StringDecoder;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import org.garlavio.model2.Element;
import org.garlavio.settings.SessionEvent;
import org.garlavio.settings.TutorSettings;
import org.garlavio.summary.FileSuffixFilter;

public class AnimationStepper extends AnimationController {
    @Override
    protected void reset() {

        System.out.println(FileSuffixFilter.decode(""));
    }

    @Override
    public void setSteps(Vector steps) {
         System.out.println(StringDecoder.decode(""));
    }

    public AnimationStepper(Vector elements, int start, ActionListener listener) {
        super(listener);
        steps = elements;
        startPosition = start;
        position = 0;
        // length is fixed at construction from the step count.
        length = steps.size();
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        String command;

        if (TutorSettings.diagnosisFlag) {
            System.out.println(FileSuffixFilter.decode("") + event.getActionCommand());
        }
        event.getSource();
        if ((command = event.getActionCommand()).equals("PROBLEM STARTED")) {
            // A new problem rewinds to 0, not to startPosition.
            position = 0;
            return;
        }
        if (command.equals("ANSWER SUBMITTED")) {
            super.actionPerformed(new ActionEvent(this,
                    0,
                    "Set Animation"));
            return;
        }
        if (command.equals("Previous Animation")) {
            position--;
            // Example with type 1, depths [0, 2, 1], start 0 and position 2: Previous moves to 1,
            // skips it because depth 2 exceeds 1, and stops at 0. The bound check comes first, so
            // elementAt is never called below startPosition.
            while ((position >= startPosition) &&
                    (((Element) steps.elementAt(position)).getDepth() >
                    TutorSettings.feedbackTypeDefault)) {
                position--;
            }
            if (position < startPosition) {
                position = startPosition;
            }
        } else if (command.equals("Next Animation")) {
            position++;
            while ((position < length) &&
                    (((Element) steps.elementAt(position)).getDepth() >
                    TutorSettings.feedbackTypeDefault)) {
                position++;
            }
            if (position >= length) {
                position = length;
                listener.actionPerformed(new SessionEvent(this, "FEEDBACK COMPLETED"));
            }
        } else {
            // "Set Animation", "Start Animation", "Finish Animation" and any other command fall
            // through to AnimationController.
            super.actionPerformed(event);
        }
    }
}
