package org.garlavio.problem.ui.animation;

import org.demo.StringDecoder;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.garlavio.parsons.support.TutorEvent;
import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.practice.view.panel.animation.BaseAnimationController;

/**
 * AnimationController moves between animation frames in response to the animation commands.
 * 
 */
public class AnimationController extends BaseAnimationController {

  @Override
  public void actionPerformed(ActionEvent event) {
    if (TutorSettings.defaultOpenStudentModel) {
      System.out.println(StringDecoder.decode("") + event.getActionCommand());
    }
    Object obj = event.getSource();
    String aCommand = event.getActionCommand();
    if (aCommand.equals("Reset Animation")) {
      reset();
    } else if (aCommand.equals("Set Animation")) {
      switch (TutorSettings.defaultFeedbackAmount) {
      case 0:
      case 1:
        currentFrame = lastFrame;
        break;
      default:
        currentFrame = firstFrame;
        break;
      }
      if (TutorSettings.defaultFeedbackAmount == 0
          || 1 == TutorSettings.defaultFeedbackAmount
          || TutorSettings.defaultFeedbackAnimation == false) {
        listener.actionPerformed(new TutorEvent(this, "FEEDBACK COMPLETED"));
      }
    } else if (aCommand.equals("Start Animation")) {
      switch (TutorSettings.defaultFeedbackAmount) {
      case 0:
      case 1:
        currentFrame = lastFrame;
        break;
      default:
        currentFrame = firstFrame;
        break;
      }
    } else if (aCommand.equals("Previous Animation")) {
      currentFrame--;
      if (currentFrame < firstFrame) {
        currentFrame = firstFrame;
      }
    } else if (aCommand.equals("Next Animation")) {
      currentFrame++;
      if (currentFrame >= lastFrame) {
        currentFrame = lastFrame;
        listener.actionPerformed(new TutorEvent(this, "FEEDBACK COMPLETED"));
      }
    } else if (aCommand.equals("Finish Animation")) {
      currentFrame = lastFrame;
      listener.actionPerformed(new TutorEvent(this, "FEEDBACK COMPLETED"));
    }
  }

  public AnimationController(ActionListener aListener) {
    super(aListener);
  }

  @Override
  public int getPosition() {
    int position;
    if (TutorSettings.defaultFeedbackAnimation == false) {
      position = lastFrame;
    } else {
      position = currentFrame;
    }
    return position;
  }
}
