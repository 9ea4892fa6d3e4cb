/*
 * Steps through a fixed list of nodes given at construction, skipping nodes whose secondary depth
 * exceeds the current feedback amount. A started problem rewinds to 0, and a submitted answer is
 * handled by the parent as a Set command. Previous and Next are filtered forms of the parent's
 * stepping, and all other commands go to the parent. setItems and reset only print a line and
 * leave the list and the position unchanged.
 */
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

  /**
   * count is read from the list once here, so later size changes of customItems are not reflected.
   */
  public StepAnimationController(Vector customItems, int familyRoot, ActionListener customListener) {
    super(customListener);
    items = customItems;
    minPosition = familyRoot;
    position = 0;
    count = items.size();
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    if (TutorSettings.defaultOpenStudentModel) {
      System.out.println(StringDecoder.decode("") + event.getActionCommand());
    }
    Object obj = event.getSource();
    String aCommand = event.getActionCommand();
    if (aCommand.equals("PROBLEM STARTED")) {
      position = 0;
    } else if (aCommand.equals("ANSWER SUBMITTED")) {
      super.actionPerformed(new ActionEvent(this, 0, "Set Animation"));
    } else if (aCommand.equals("Previous Animation")) {
      // skip frames whose level is above the current feedback amount
      do {
        position--;
      } while (position >= minPosition && ((Node) items.elementAt(position)).getSecondaryDepth() > TutorSettings.defaultFeedbackAmount);
      // If no node qualifies, the loop stops below minPosition and the position is clamped back to
      // it.
      if (position < minPosition) {
        position = minPosition;
      }
    } else if (aCommand.equals("Next Animation")) {
      // The count bound is tested before elementAt, so the loop never reads past the list; if no
      // visible node remains, it ends at count and reports completion.
      do {
        position++;
      } while (position < count && ((Node) items.elementAt(position)).getSecondaryDepth() > TutorSettings.defaultFeedbackAmount);
      if (position >= count) {
        position = count;
        listener.actionPerformed(new TutorEvent(this, "FEEDBACK COMPLETED"));
      }
    } else {
      super.actionPerformed(event);
    }
  }
}
