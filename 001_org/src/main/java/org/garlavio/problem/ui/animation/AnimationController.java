/*
 * Moves an animation position between minPosition and count in response to named commands, and
 * tells its listener when feedback is complete. The feedback amount setting decides where Set and
 * Start place the position: amounts 0 and 1 jump to count, and any other amount starts at
 * minPosition. Stepping to count, or finishing, sends FEEDBACK COMPLETED. When feedback animation
 * is off, getPosition reports count whatever position holds.
 */
package org.garlavio.problem.ui.animation;

import org.demo.StringDecoder;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.garlavio.parsons.support.TutorEvent;
import org.garlavio.parsons.support.TutorSettings;

/**
 * AnimationController moves between animation frames in response to the animation commands.
 * 
 */
public class AnimationController extends org.garlavio.animation.AnimationController {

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
      // Example: with amount 1 the position becomes count; with amount 3 it becomes minPosition.
      switch (TutorSettings.defaultFeedbackAmount) {
      case 0:
      case 1:
        position = count;
        break;
      default:
        position = minPosition;
        break;
      }
      // Completion is reported at once when there is nothing to step through: amount 0 or 1, or
      // animation turned off.
      if (TutorSettings.defaultFeedbackAmount == 0
          || 1 == TutorSettings.defaultFeedbackAmount
          || TutorSettings.defaultFeedbackAnimation == false) {
        listener.actionPerformed(new TutorEvent(this, "FEEDBACK COMPLETED"));
      }
    } else if (aCommand.equals("Start Animation")) {
      switch (TutorSettings.defaultFeedbackAmount) {
      case 0:
      case 1:
        position = count;
        break;
      default:
        position = minPosition;
        break;
      }
    } else if (aCommand.equals("Previous Animation")) {
      position--;
      // Clamped so that stepping back never goes below minPosition.
      if (position < minPosition) {
        position = minPosition;
      }
    } else if (aCommand.equals("Next Animation")) {
      position++;
      // The position never passes count. The step that reaches count reports completion, and each
      // further Next reports it again.
      if (position >= count) {
        position = count;
        listener.actionPerformed(new TutorEvent(this, "FEEDBACK COMPLETED"));
      }
    } else if (aCommand.equals("Finish Animation")) {
      position = count;
      listener.actionPerformed(new TutorEvent(this, "FEEDBACK COMPLETED"));
    }
  }

  public AnimationController(ActionListener aListener) {
    super(aListener);
  }

  @Override
  public int getPosition() {
    int position;
    // With animation off, the last frame is shown regardless of the stored position.
    if (TutorSettings.defaultFeedbackAnimation == false) {
      position = count;
    } else {
      position = this.position;
    }
    return position;
  }
}
