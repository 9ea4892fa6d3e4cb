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
        frames = elements;
        firstFrame = start;
        currentFrame = 0;
        frameCount = frames.size();
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        String command;

        if (TutorSettings.diagnosisFlag) {
            System.out.println(FileSuffixFilter.decode("") + event.getActionCommand());
        }
        event.getSource();
        if ((command = event.getActionCommand()).equals("PROBLEM STARTED")) {
            currentFrame = 0;
            return;
        }
        if (command.equals("ANSWER SUBMITTED")) {
            super.actionPerformed(new ActionEvent(this,
                    0,
                    "Set Animation"));
            return;
        }
        if (command.equals("Previous Animation")) {
            currentFrame--;
            while ((currentFrame >= firstFrame) &&
                    (((Element) frames.elementAt(currentFrame)).getDepth() >
                    TutorSettings.feedbackTypeDefault)) {
                currentFrame--;
            }
            if (currentFrame < firstFrame) {
                currentFrame = firstFrame;
            }
        } else if (command.equals("Next Animation")) {
            currentFrame++;
            while ((currentFrame < frameCount) &&
                    (((Element) frames.elementAt(currentFrame)).getDepth() >
                    TutorSettings.feedbackTypeDefault)) {
                currentFrame++;
            }
            if (currentFrame >= frameCount) {
                currentFrame = frameCount;
                listener.actionPerformed(new SessionEvent(this, "FEEDBACK COMPLETED"));
            }
        } else {
            super.actionPerformed(event);
        }
    }
}
