/*
 * Extends the shared animation control panel so that clicks on its four buttons also reach an
 * ActivityRecorder, and maps session commands onto the animation. A new problem resets it, a
 * submitted answer either opens step-by-step mode or jumps to the final frame, and an ended stage
 * disables the buttons.
 */
package org.garlavio.view.animation;

import org.demo.StringDecoder;
import java.awt.event.ActionEvent;

import javax.swing.JPanel;

import org.garlavio.gui.BasePanel;
import org.garlavio.history.ui.ActivityRecorder;
import org.garlavio.settings.TutorSettings;

public class AnimationControlPanel extends org.garlavio.animation.ui.AnimationControlPanel {

    private ActivityRecorder listener;

    public AnimationControlPanel(BasePanel content,	ActivityRecorder activityListener, JPanel parentPanel) {
        super(content, parentPanel, false);
        listener = activityListener;
        // Registering the recorder on every button lets each press be recorded alongside the
        // panel's own handling.
        startButton.addActionListener(listener);
        previousButton.addActionListener(listener);
        nextButton.addActionListener(listener);
        finishButton.addActionListener(listener);        
        // All four buttons start disabled; only an "ANSWER SUBMITTED" in stepping mode turns the
        // last two back on.
        setButtonsEnabled(false, false, false, false);
    }

    public AnimationControlPanel(BasePanel content, ActivityRecorder listener) {
        this(content, listener, null);
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        String command;

        if (TutorSettings.diagnosisFlag) {
            System.out.println(StringDecoder.decode("") + event.getActionCommand());
        }
        event.getSource();
        if ((command = event.getActionCommand()).equals("PROBLEM STARTED")) {
            super.actionPerformed(new ActionEvent(this,
                    0,
                    "Reset Animation"));
            return;
        }
        if (command.equals("ANSWER SUBMITTED")) {
            int sequenceIndex = TutorSettings.problemSequenceIndex; // get the index of the problem sequence
            int feedbackType = TutorSettings.feedbackTypeDefault; // get the type of feedback used

            // Stepping mode needs numbered code lines, sequence index 0 or 1, and a feedback type
            // other than 0 or 1. For example, index 1 with type 2 steps from the first frame,
            // while type 0 shows the last frame.
            if (TutorSettings.codeLineNumbered &&
                    ((sequenceIndex == 0) ||
                    (1 == sequenceIndex)) &&
                    ((feedbackType != 0) && (feedbackType != 1))) {
                setButtonsEnabled(false, false, true, true);
                sequencePanel.showFirst();
            } else {
                sequencePanel.showLast();
            }
            // Scrolls back to the top-left before the content panel is told to set up the
            // animation.
            scrollPane.getHorizontalScrollBar().setValue(0);
            scrollPane.getVerticalScrollBar().setValue(0);
            contentPanel.actionPerformed(new ActionEvent(this,
                    0,
                    "Set Animation"));
            return;
        }
        if (command.equals("STAGE ENDED")) {
            setButtonsEnabled(false, false, false, false);
            return;
        }
        super.actionPerformed(event);
    }
}
