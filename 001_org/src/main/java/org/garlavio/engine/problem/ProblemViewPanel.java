/*
 * Shows the feedback of a debugging or output problem in a text panel wrapped in animation
 * controls that fill the panel. When an answer is submitted, the solver runs and its outputs
 * become the text. Every event is then passed on to the controls, and the panel repaints.
 */
package org.garlavio.engine.problem;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.garlavio.animation.TextPanel;
import org.garlavio.engine.Solver;
import org.garlavio.nav.NodeLocator;
import org.garlavio.outline2.DocumentSession;
import org.garlavio.player.Question;
import org.garlavio.practice.ui.SessionRecorder;
import org.garlavio.quiz3.QuizModel;
import org.garlavio.view.AnimationControlPanel;
import org.garlavio.view.BasePanel;
import org.garlavio.view.HelpPanel;

/** Feedback stage of a debugging or output problem: what the analysis of the answer says, under the animation controls. */
public class ProblemViewPanel extends BasePanel {

    private static final long serialVersionUID = 1L;

    private Solver solver;
    private TextPanel feedbackText;
    private AnimationControlPanel controls;

    public ProblemViewPanel(NodeLocator context, Solver solver, Question problems,
            QuizModel model, SessionRecorder recorder, DocumentSession session,
            HelpPanel helpPanel, ActionListener listener) {
        this.solver = solver;
        feedbackText = new TextPanel();
        // The controls wrap feedbackText, so items set on it appear inside them.
        controls = new AnimationControlPanel(feedbackText, recorder);
        setLayout(new BorderLayout());
        add(controls, BorderLayout.CENTER);
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        String command = event.getActionCommand();
        if (command.equals("ANSWER SUBMITTED")) {
            // analyse the submitted answer and show what the analysis says
            solver.execute();
            // Runs before the controls see the event, so they act on the new outputs.
            feedbackText.setItems(solver.getOutputs());
        }
        controls.actionPerformed(event);
        repaint();
    }
}
