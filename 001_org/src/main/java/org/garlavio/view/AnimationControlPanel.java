/*
 * Wraps an animation view in a scroll pane and puts a row of four animation buttons above it, kept
 * hidden until tutor events or feedback-menu choices call for them. Each button sends its event to
 * this panel, to the animation view and to the session recorder. The handler decides visibility
 * from the action command, the static TutorSettings flags and EventCodes.currentEvent. All four
 * buttons are always shown or hidden together through setControlsVisible.
 */
package org.garlavio.view;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.garlavio.practice.ui.SessionRecorder;
import org.garlavio.engine.FeedbackMenu;
import org.garlavio.page.PageCache;
import org.garlavio.regex.Section;
import org.garlavio.parsons.support.EventCodes;
import org.garlavio.parsons.support.TutorSettings;

/**
 * Panel containing animation control buttons and the scrolled animation view.
 */
public class AnimationControlPanel extends BasePanel {

    private JButton nextButton;

    private JButton finishButton;

    private BasePanel animationView;

    private JButton previousButton;
    /**
     * Step size the vertical scroll bar moves per unit scroll; applied once in the constructor.
     */
    public static final int SCROLL_UNIT_INCREMENT = 25;

    JScrollPane scrollPane;

    private JButton startButton;

    JPanel buttonPanel;
    
    /**
     * Recorder that gets every button event, as this panel and the animation view also do.
     */
    private SessionRecorder listener;

    /**
     * Creates a new instance of AnimationControlPanel
     * 
     * @param animationView view shown in the scroll pane
     * @param listener recorder that also receives the button events
     */
    public AnimationControlPanel(BasePanel animationView, SessionRecorder listener) {
        this.animationView = animationView;
        this.listener = listener;

        // The view sits inside the scroll pane, so an animation larger than the panel can be
        // scrolled rather than clipped.
        scrollPane = new JScrollPane(this.animationView);
        scrollPane.getVerticalScrollBar().setUnitIncrement(SCROLL_UNIT_INCREMENT);
        setLayout(new BorderLayout());
        add(scrollPane, PageCache.decodeString(""));

        buttonPanel = new JPanel();
        // One row of four equal cells, filled in start, previous, next, finish order below.
        buttonPanel.setLayout(new GridLayout(1, 4));
        startButton = new JButton(Section.decodeString(""));
        // This panel's own handler matches none of the four button commands, so a click here only
        // leads to the optional trace and a repaint; the view and the recorder act on the command.
        startButton.setActionCommand("Start Animation");
        startButton.addActionListener(this);
        startButton.addActionListener(this.animationView);
        startButton.addActionListener(listener);
        // Every button starts hidden; only actionPerformed can make them visible.
        startButton.setVisible(false);

        previousButton = new JButton("<");
        previousButton.setActionCommand("Previous Animation");
        previousButton.addActionListener(this);
        previousButton.addActionListener(this.animationView);
        previousButton.addActionListener(listener);
        previousButton.setVisible(false);

        nextButton = new JButton(">");
        nextButton.setActionCommand("Next Animation");
        nextButton.addActionListener(this);
        nextButton.addActionListener(this.animationView);
        nextButton.addActionListener(listener);
        nextButton.setVisible(false);

        finishButton = new JButton(PageCache.decodeString(""));
        finishButton.setActionCommand("Finish Animation");
        finishButton.addActionListener(this);
        finishButton.addActionListener(this.animationView);
        finishButton.addActionListener(listener);
        finishButton.setVisible(false);

        buttonPanel.add(startButton);
        buttonPanel.add(previousButton);
        buttonPanel.add(nextButton);
        buttonPanel.add(finishButton);
        add(buttonPanel, "North");
    }

    /**
     * Handle action events.
     * 
     * @param event
     */
    @Override
    public void actionPerformed(ActionEvent event) {
        // Trace of each incoming command, printed only when the student-model flag is set.
        if (TutorSettings.defaultOpenStudentModel)
            System.out.println(new StringBuilder(Section.decodeString("")).append(event.getActionCommand()).toString());
        Object source = event.getSource();
        String actionCommand = event.getActionCommand();
        // A new problem hides the controls and scrolls back to the top-left, so the previous
        // answer's animation position is not kept.
        if (actionCommand.equals("PROBLEM STARTED")) {
            setControlsVisible(false);
            scrollPane.getHorizontalScrollBar().setValue(0);
            scrollPane.getVerticalScrollBar().setValue(0);
        } else if (actionCommand.equals("ANSWER SUBMITTED")) {
            // Controls appear only with animation on, feedback type 0 or 1, and a feedback amount
            // other than 0 or 1; for example type 1 with amount 2 shows them, while amount 1
            // leaves them as they were.
            int menuSetting = TutorSettings.defaultFeedbackType;
            int feedbackAmount = TutorSettings.defaultFeedbackAmount;
            if (TutorSettings.defaultFeedbackAnimation
                && (menuSetting == 0 || menuSetting == 1)
                && feedbackAmount != 0 && feedbackAmount != 1)
                setControlsVisible(true);
        } else if (actionCommand.equals("SESSION ENDED"))
            setControlsVisible(false);
        else if (actionCommand.equals(FeedbackMenu.noneCommand))
            setControlsVisible(false);
        else if (actionCommand.equals(FeedbackMenu.minimalCommand))
            setControlsVisible(false);
        else if (actionCommand.equals(FeedbackMenu.diagnosticCommand)
            || actionCommand.equals(FeedbackMenu.explanatoryCommand)
            || actionCommand.equals(FeedbackMenu.errorsCommand)
            || actionCommand.equals(FeedbackMenu.outputCommand)
            || actionCommand.equals(FeedbackMenu.topicCommand)
            || actionCommand.equals(FeedbackMenu.controlflowCommand)
            || actionCommand.equals(FeedbackMenu.dataflowCommand)
            || actionCommand.equals(FeedbackMenu.lifetimeCommand)) {
            // Detailed feedback kinds show the controls only when animation is on and an answer
            // has been submitted; otherwise visibility is left unchanged.
            if (TutorSettings.defaultFeedbackAnimation
                && EventCodes.currentEvent == EventCodes.ANSWER_SUBMITTED)
                setControlsVisible(true);
        } else if (actionCommand.equals(FeedbackMenu.animateCommand)) {
            // The source is cast to a checkbox item, so the animate command must come from one;
            // unchecking hides at once, checking shows only after a submitted answer.
            if (((JCheckBoxMenuItem) source).getState()) {
                if (EventCodes.currentEvent == EventCodes.ANSWER_SUBMITTED)
                    setControlsVisible(true);
            } else
                setControlsVisible(false);
        }
        // Repaint so visibility changes appear at once.
        this.repaint();
    }

    /**
     * Switching all four buttons together keeps the row from ever showing partly.
     */
    private void setControlsVisible(boolean b) {
        startButton.setVisible(b);
        previousButton.setVisible(b);
        nextButton.setVisible(b);
        finishButton.setVisible(b);
    }
}
