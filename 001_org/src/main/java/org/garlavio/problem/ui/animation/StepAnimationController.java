package org.garlavio.problem.ui.animation;

import org.demo.StringDecoder;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import org.garlavio.model.Node;
import org.garlavio.parsons.support.TutorEvent;
import org.garlavio.parsons.support.TutorSettings;

/**
 * StepAnimationController is handling the java events.
 * 
 */
public class StepAnimationController extends AnimationController {
  @Override
  public void setItems(Vector newItems) {
    System.out.println(StringDecoder.decode(""));
  }

  @Override
  protected void reset() {
    System.out.println(StringDecoder.decode(""));
  }

  public StepAnimationController(Vector customItems, int familyRoot, ActionListener customListener) {
    super(customListener);
    items = customItems;
    firstFrame = familyRoot;
    currentFrame = 0;
    lastFrame = items.size();
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    if (TutorSettings.defaultOpenStudentModel) {
      System.out.println(StringDecoder.decode("") + event.getActionCommand());
    }
    Object obj = event.getSource();
    String aCommand = event.getActionCommand();
    if (aCommand.equals("PROBLEM STARTED")) {
      currentFrame = 0;
    } else if (aCommand.equals("ANSWER SUBMITTED")) {
      super.actionPerformed(new ActionEvent(this, 0, "Set Animation"));
    } else if (aCommand.equals("Previous Animation")) {
      // skip frames whose level is above the current feedback amount
      do {
        currentFrame--;
      } while (currentFrame >= firstFrame && ((Node) items.elementAt(currentFrame)).getLevel() > TutorSettings.defaultFeedbackAmount);
      if (currentFrame < firstFrame) {
        currentFrame = firstFrame;
      }
    } else if (aCommand.equals("Next Animation")) {
      do {
        currentFrame++;
      } while (currentFrame < lastFrame && ((Node) items.elementAt(currentFrame)).getLevel() > TutorSettings.defaultFeedbackAmount);
      if (currentFrame >= lastFrame) {
        currentFrame = lastFrame;
        listener.actionPerformed(new TutorEvent(this, "FEEDBACK COMPLETED"));
      }
    } else {
      super.actionPerformed(event);
    }
  }
}
