/*
 * Animation toolbar whose start, previous, next and finish buttons also report to a session
 * recorder, and which reacts to problem life-cycle commands. A started problem resets the
 * animation. A submitted answer either shows the first frame with next and finish enabled or jumps
 * to the last frame. It then scrolls to the top-left corner and sends Set Animation to the target.
 * An ended stage disables all four buttons.
 */
package org.garlavio.problem.ui.animation;

import org.demo.StringDecoder;
import java.awt.event.ActionEvent;

import javax.swing.JPanel;

import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.view.BasePanel;
import org.garlavio.practice.ui.SessionRecorder;
import org.garlavio.animation.AnimationPanel;

/**
 * ToolbarPanel is the panel of animation controller panel.
 * 
 * 
 */
public class ToolbarPanel extends AnimationPanel {
  private SessionRecorder listener;

  public ToolbarPanel(BasePanel target, SessionRecorder aListener, JPanel scrollPanel) {
    super(target, scrollPanel, false);
    this.listener = aListener;
    startButton.addActionListener(listener);
    previousButton.addActionListener(listener);
    nextButton.addActionListener(listener);
    finishButton.addActionListener(listener);
    // Buttons start disabled; within this class, only a submitted answer enables any of them.
    setButtonStates(false, false, false, false);
  }

  public ToolbarPanel(BasePanel target, SessionRecorder tListener)
  {
    // Same as the three-argument constructor, with no scroll panel.
    this(target, tListener, null);
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    int feedbackAmount, feedbackType;
    if (TutorSettings.defaultOpenStudentModel) {
      System.out.println(StringDecoder.decode("") + event.getActionCommand());
    }
    Object obj = event.getSource();
    String aCommand = event.getActionCommand();
    if (aCommand.equals("PROBLEM STARTED")) {
      super.actionPerformed(new ActionEvent(this, 0, "Reset Animation"));
    } else if (aCommand.equals("ANSWER SUBMITTED")) {
      feedbackType = TutorSettings.defaultFeedbackType;
      feedbackAmount = TutorSettings.defaultFeedbackAmount;
      // Stepping is offered only when animation is on, the feedback type is 0 or 1, and the amount
      // is neither 0 nor 1. For example, type 0 with amount 2 enables stepping, while amount 1
      // shows the last frame.
      if (TutorSettings.defaultFeedbackAnimation && (feedbackType == 0 || 1 == feedbackType) &&
          feedbackAmount != 0 && feedbackAmount != 1) {
        setButtonStates(false, false, true, true);
        controller.showFirst();
      } else {
        controller.showLast();
      }
      scrollPane.getHorizontalScrollBar().setValue(0);
      scrollPane.getVerticalScrollBar().setValue(0);
      // The target is told last, after the controller frame and the scroll position are set.
      target.actionPerformed(new ActionEvent(this, 0, "Set Animation"));
    } else if (aCommand.equals("STAGE ENDED")) {
      setButtonStates(false, false, false, false);
    } else {
      super.actionPerformed(event);
    }
  }
}
