package org.garlavio.gui;

import org.demo.StringDecoder;
import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.garlavio.history.ui.ActivityRecorder;
import org.garlavio.feedback.FeedbackMenu;
import org.garlavio.feedback.SessionDriver;
import org.garlavio.settings.EventCodes;
import org.garlavio.settings.TutorSettings;

public class AnimationPanel extends BasePanel
{
  public static final int UNIT_INCREMENT = 25;

  JPanel       buttonPanel;
  JScrollPane scrollPane;

  private JButton startButton,
                       nextButton,
                       previousButton,
                       finishButton;

  private BasePanel              viewer;

  private ActivityRecorder controller;

  public AnimationPanel(BasePanel viewer,
      ActivityRecorder controller) {
    // store the scrollable area
    this.viewer = viewer;
    // store the animation controller
    this.controller = controller;

    // create the scrolling view
    scrollPane = new JScrollPane(this.viewer);
    scrollPane.getVerticalScrollBar().setUnitIncrement(UNIT_INCREMENT);

    setLayout(new BorderLayout());
    add(scrollPane, SessionDriver.unscramble("")); //$NON-NLS-1$

    // create the button panel
    buttonPanel = new JPanel();
    buttonPanel.setLayout(new GridLayout(1, 4));

    // create the start button
    startButton = new JButton(StringDecoder.decode(""));  //$NON-NLS-1$
    startButton.setActionCommand("Start Animation"); //$NON-NLS-1$
    startButton.addActionListener(this);
    startButton.addActionListener(this.viewer);
    startButton.addActionListener(this.controller);
    startButton.setVisible(false);

    // create the previous button
    previousButton = new JButton("<"); //$NON-NLS-1$
    previousButton.setActionCommand("Previous Animation"); //$NON-NLS-1$
    previousButton.addActionListener(this);
    previousButton.addActionListener(this.viewer);
    previousButton.addActionListener(this.controller);
    previousButton.setVisible(false);

    // create the next button
    nextButton = new JButton(">"); //$NON-NLS-1$
    nextButton.setActionCommand("Next Animation"); //$NON-NLS-1$
    nextButton.addActionListener(this);
    nextButton.addActionListener(this.viewer);
    nextButton.addActionListener(this.controller);
    nextButton.setVisible(false);

    // create the finish button
    finishButton = new JButton(SessionDriver.unscramble("")); //$NON-NLS-1$
    finishButton.setActionCommand("Finish Animation"); //$NON-NLS-1$
    finishButton.addActionListener(this);
    finishButton.addActionListener(this.viewer);
    finishButton.addActionListener(this.controller);
    finishButton.setVisible(false);

    // add buttons
    buttonPanel.add(startButton);
    buttonPanel.add(previousButton);
    buttonPanel.add(nextButton);
    buttonPanel.add(finishButton);

    // put the button panel to north
    add(buttonPanel, BorderLayout.NORTH);
  }

  @Override
  public void actionPerformed(ActionEvent ae) {
    // if diagnosing, print the action
    if (TutorSettings.diagnosisFlag)
      System.out.println(
          new StringBuilder(StringDecoder.decode("")).append(ae.getActionCommand()).toString()); //$NON-NLS-1$

    // new problem, hide buttons, reset the scroll
    if (ae.getActionCommand().equals("PROBLEM STARTED")) { //$NON-NLS-1$
      this.setControlsVisible(false);

      scrollPane.getHorizontalScrollBar().setValue(0);
      scrollPane.getVerticalScrollBar().setValue(0);
    } // end if started
    else if (ae.getActionCommand().equals("ANSWER SUBMITTED")) { //$NON-NLS-1$
      int configuration = TutorSettings.problemSequenceIndex, feedbackType1 = TutorSettings.feedbackTypeDefault;

      // show the buttons only for feedback types other than 0 and 1
      if (TutorSettings.codeLineNumbered && 
          (configuration == 0 || 1 == configuration) && 
          feedbackType1 != 0 && feedbackType1 != 1)
        this.setControlsVisible(true);
    } // end if submitted
    else if (ae.getActionCommand().equals("SESSION ENDED")) { //$NON-NLS-1$
      // hide buttons after session is done
      this.setControlsVisible(false);
    } // end if ended
    // after changing the feedback type, check if should display the animation
    // controls
    else if (ae.getActionCommand().equals(FeedbackMenu.noFeedbackText)) {
      // no feedback, hide controls
      this.setControlsVisible(false);
    }
    else if (ae.getActionCommand().equals(FeedbackMenu.minimalFeedbackText)) {
      // minimal feedback also hides the buttons
      this.setControlsVisible(false);
    }
    else if (ae.getActionCommand().equals(FeedbackMenu.diagnosticFeedbackText)
        || ae.getActionCommand().equals(FeedbackMenu.explanatoryFeedbackText)
        || ae.getActionCommand().equals(FeedbackMenu.errorsFeedbackText)
        || ae.getActionCommand().equals(FeedbackMenu.outputFeedbackText)
        || ae.getActionCommand().equals(FeedbackMenu.topicFeedbackText)
        || ae.getActionCommand().equals(FeedbackMenu.controlflowFeedbackText)
        || ae.getActionCommand().equals(FeedbackMenu.dataflowFeedbackText)
        || ae.getActionCommand().equals(FeedbackMenu.lifetimeFeedbackText)) {
      // show the buttons only if code is numbered and the state is 3
      if (TutorSettings.codeLineNumbered
          && EventCodes.currentState == EventCodes.STATE_SUBMITTED)
        this.setControlsVisible(true);
    } // if changed feedback mode
    else if (ae.getActionCommand().equals(FeedbackMenu.animateFeedbackText)) {
      // if animation got turned on also show the buttons
      if (((JCheckBoxMenuItem) ae.getSource()).getState()) {
        if (EventCodes.currentState == EventCodes.STATE_SUBMITTED)
          this.setControlsVisible(true);
      } // end if on
      // completely turn off animation
      else {
        // hide all controls for animation
        this.setControlsVisible(false);
      } // end if went off
    }

    repaint();
  }

  private void setControlsVisible(boolean value) {
    startButton.setVisible(value);
    previousButton.setVisible(value);
    nextButton.setVisible(value);
    finishButton.setVisible(value);
  }
}
