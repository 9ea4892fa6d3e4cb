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

        if (TutorSettings.codeLineNumbered) {
            result = currentFrame;
        } else {
            result = frameCount;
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
            switch (TutorSettings.feedbackTypeDefault) {
                case 0:
                case 1:
                    currentFrame = frameCount;
                    break;
                default:
                    currentFrame = firstFrame;
                    break;
            }
            if ((TutorSettings.feedbackTypeDefault == 0) ||
                    (1 == TutorSettings.feedbackTypeDefault) ||
                    (!TutorSettings.codeLineNumbered)) {
                listener.actionPerformed(new SessionEvent(this, "FEEDBACK COMPLETED"));
            }
            return;
        }
        if (command.equals("Start Animation")) {
            switch (TutorSettings.feedbackTypeDefault) {
                case 0:
                case 1:
                    currentFrame = frameCount;
                    break;
                default:
                    currentFrame = firstFrame;
                    break;
            }
            return;
        }
        if (command.equals("Previous Animation")) {
            currentFrame--;
            if (currentFrame < firstFrame) {
                currentFrame = firstFrame;
            }
        } else if (command.equals("Next Animation")) {
            currentFrame++;
            if (currentFrame >= frameCount) {
                currentFrame = frameCount;
                listener.actionPerformed(new SessionEvent(this, "FEEDBACK COMPLETED"));
            }
        } else if (command.equals("Finish Animation")) {
            currentFrame = frameCount;
            listener.actionPerformed(new SessionEvent(this, "FEEDBACK COMPLETED"));
        }
    }

}
