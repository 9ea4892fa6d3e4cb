/*
 * Runs problems through a PagingSimulator that setupProblem creates once and actionPerformed
 * reconfigures for each new problem. Only PROBLEM STARTED and STAGE ENDED are handled here; pulse
 * events are dropped and every other command goes to MainFrame.
 */
package org.garlavio.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.garlavio.net.client.DataTransport;
import org.garlavio.cache2.ItemRecord;
import org.garlavio.engine.Solver;
import org.garlavio.quiz3.QuizModel;
import org.garlavio.outline2.PagingSimulator;
import org.garlavio.nav.NodeLocator;
import org.garlavio.parsons.support.EventCodes;
import org.garlavio.parsons.support.TutorEvent;
import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.editor.ui.ProblemPanel;

/**
 * Sets up basic GUI
 */
public class SimpleProblemController extends MainFrame {

    /**
     * Null until setupProblem runs; after that the same instance is reused for every problem.
     */
    private PagingSimulator model;

    /**
     * Set up model of problem and view
     */
    @Override
    protected void setupProblem(ItemRecord document) {
        model = new PagingSimulator(document);

        // create solver
        Solver solver = new Solver(session, modelRegistry);

        // set up viewer for problems during problem solving
        EventCodes.currentEvent=EventCodes.PROBLEM_START;
        // The solution panel keeps this model reference, which is why new problems reconfigure the
        // model instead of replacing it.
        currentPanel = new ProblemPanel(model, 
                                        session, solver, modelRegistry, this,
                                        sessionWriter);
    }

    /**
     * Test method
     */    
    public static void main(String[] args) {
    }

    /**
     * Main controller
     */
    public SimpleProblemController(NodeLocator locator,
                                   QuizModel quizPanel, DataTransport client,
                                   ActionListener parent) {
        super(locator, quizPanel, client, parent);
    }

    /**
     * Handle events from various panels in the interface
       @param e - action event
     */    
    @Override
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        int initialState = TutorSettings.defaultFeedbackType;
        String commandName = e.getActionCommand();

        // don't process pulse events
        if (commandName.equals("Pulse"))
                return;

        // pass the event on to the feedback panel
        feedbackPanel.actionPerformed(e);

        // The feedback panel has already seen the event before this branch runs.
        if (commandName.equals("PROBLEM STARTED")) {
            int state = TutorSettings.defaultFeedbackType;
            if (currentModel.isFinished()) {
                // Unlike ProblemController, which passes true, a finished model here calls
                // closeAll(false).
                closeAll(false);
                return;
            }
            knowledgeModel = currentModel.nextProblem();
            // Loads the next problem into the existing simulator, so the panel built in
            // setupProblem sees the new problem.
            model.configure(knowledgeModel);
            // Scrolls back to the top-left corner before the panel shows the new problem.
            scrollPane.getHorizontalScrollBar().setValue(0);
            scrollPane.getVerticalScrollBar().setValue(0);
            currentPanel.actionPerformed(e);
        } else if (commandName.equals("STAGE ENDED")) {
            // The timeout handling runs only while a dialog is open; otherwise STAGE ENDED is
            // ignored.
            if (dialogOpen) {
                refresh();
                onTimeout(source);
                keyListener.actionPerformed(new TutorEvent(this, ""));
            }
        } else super.actionPerformed(e);
    }
}
