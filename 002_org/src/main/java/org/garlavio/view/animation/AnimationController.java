/*
 * Tracks the current frame of a feedback animation as a position between startPosition and length,
 * moving it in response to animation commands. The listener gets "FEEDBACK COMPLETED" whenever the
 * end is reached or forced.
 */
package org.garlavio.view.animation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.garlavio.parser.Record;
import org.garlavio.settings.SessionEvent;
import org.garlavio.settings.TutorSettings;

public class AnimationController extends org.garlavio.animation.ui.AnimationController {
    
    public AnimationController(ActionListener listener) {
        super(listener);
        
    }

    @Override
    public int getPosition() {
	int result;

        // Without numbered code lines the whole animation counts as shown, so length is reported
        // instead of the current position.
        if (TutorSettings.codeLineNumbered) {
            result = position;
        } else {
            result = length;
        }
        return result;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        String command;

        if (TutorSettings.diagnosisFlag) {
            System.out.println(Record.decrypt("") + event.getActionCommand());
        }
        event.getSource();
        if ((command = event.getActionCommand()).equals("Reset Animation")) {
            reset();
            return;
        }
        if (command.equals("Set Animation")) {
            // Feedback types 0 and 1 jump straight to the end; any other type starts at
            // startPosition for stepping.
            switch (TutorSettings.feedbackTypeDefault) {
                case 0:
                case 1:
                    position = length;
                    break;
                default:
                    position = startPosition;
                    break;
            }
            // Completion is signalled at once when the jump went to the end or when code lines are
            // unnumbered.
            if ((TutorSettings.feedbackTypeDefault == 0) ||
                    (1 == TutorSettings.feedbackTypeDefault) ||
                    (!TutorSettings.codeLineNumbered)) {
                listener.actionPerformed(new SessionEvent(this, "FEEDBACK COMPLETED"));
            }
            return;
        }
        // Places the position exactly as "Set Animation" does but sends no completion event.
        if (command.equals("Start Animation")) {
            switch (TutorSettings.feedbackTypeDefault) {
                case 0:
                case 1:
                    position = length;
                    break;
                default:
                    position = startPosition;
                    break;
            }
            return;
        }
        // Moves back one frame, clamped at startPosition; commands not matched anywhere here are
        // ignored.
        if (command.equals("Previous Animation")) {
            position--;
            if (position < startPosition) {
                position = startPosition;
            }
        } else if (command.equals("Next Animation")) {
            // With length 5 and position 4, Next gives 5, which is clamped to length and fires
            // completion. Pressing Next again at the end fires it again.
            position++;
            if (position >= length) {
                position = length;
                listener.actionPerformed(new SessionEvent(this, "FEEDBACK COMPLETED"));
            }
        } else if (command.equals("Finish Animation")) {
            position = length;
            listener.actionPerformed(new SessionEvent(this, "FEEDBACK COMPLETED"));
        }
    }

}
