/*
 * Shows the feedback for a submitted answer as two equal rows: scrolling feedback text over
 * animation controls that wrap a 500 by 700 animation view. On "ANSWER SUBMITTED" the driver
 * refreshes and its listed items replace the text. Every event, of any command, then goes to the
 * controls, then to the animation, and the panel repaints.
 */
package org.garlavio.feedback.stage;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JScrollPane;

import org.garlavio.animation.ui.TextPanel;
import org.garlavio.answer2.AttemptTracker;
import org.garlavio.cache.Session;
import org.garlavio.feedback.SessionDriver;
import org.garlavio.gui.AnimationPanel;
import org.garlavio.gui.BasePanel;
import org.garlavio.gui.HelpPanel;
import org.garlavio.history.ui.ActivityRecorder;
import org.garlavio.quiz.sequence.Node;
import org.garlavio.tree2.PathResolver;

/** Feedback stage of a debugging or output problem: the analysis of the answer over the animated program. */
public class StageAction extends BasePanel {

    private static final long serialVersionUID = 1L;
    private static final int VIEW_WIDTH = 500;
    private static final int VIEW_HEIGHT = 700;

    private SessionDriver driver;
    private TextPanel feedbackText;
    /**
     * Two AnimationPanel types are in play: this fully qualified one draws the animation, while
     * the imported one wraps it together with the recorder.
     */
    private org.garlavio.ui.animation.AnimationPanel animation;
    private AnimationPanel controls;

    public StageAction(PathResolver context, SessionDriver driver, Node problems,
            AttemptTracker tracker, ActivityRecorder recorder, Session session,
            HelpPanel helpPanel, ActionListener listener) {
        this.driver = driver;
        feedbackText = new TextPanel();
        animation = new org.garlavio.ui.animation.AnimationPanel(session, listener, VIEW_WIDTH, VIEW_HEIGHT);
        controls = new AnimationPanel(animation, recorder);
        // A grid of two rows and one column gives each child half of the height.
        setLayout(new GridLayout(2, 1));
        add(new JScrollPane(feedbackText));
        add(controls);
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        String command = event.getActionCommand();
        if (command.equals("ANSWER SUBMITTED")) {
            // analyse the submitted answer and show what the analysis says
            driver.refresh();
            // refresh runs before listItems, so the text shows the driver's state after the new
            // answer.
            feedbackText.setItems(driver.listItems());
        }
        // The controls see each event before the animation does.
        controls.actionPerformed(event);
        animation.actionPerformed(event);
        repaint();
    }
}
