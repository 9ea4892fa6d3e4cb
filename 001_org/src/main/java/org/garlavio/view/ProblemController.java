/*
 * Routes each action command to the panels that own that step of a problem. The feedback panel
 * sees every non-pulse event first, and then the command string picks which of the toolbar, answer
 * panel (exitAction), hint panel, history panel and current panel get it. setupProblem builds the
 * document session, the solver, the repair card panel, the answer panel, the hint view panel and
 * the solution panel in that order, because each later panel takes earlier ones as constructor
 * arguments. The handlers below use those fields, so setupProblem must have run before such events
 * arrive, and any command not matched here goes to MainFrame.
 */
package org.garlavio.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.garlavio.groups.PatternScorer;
import org.garlavio.net.client.DataTransport;
import org.garlavio.cache2.ItemRecord;
import org.garlavio.engine.Solver;
import org.garlavio.page.PageCache;
import org.garlavio.engine.problem.ProblemViewPanel;
import org.garlavio.quiz3.QuizModel;
import org.garlavio.text.TextUtil;
import org.garlavio.outline2.DocumentSession;
import org.garlavio.nav.NodeLocator;
import org.garlavio.parsons.support.EventCodes;
import org.garlavio.parsons.support.TutorEvent;
import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.editor.panel.TemplateCardPanel;

/**
 * Sets up basic GUI
 */
public class ProblemController extends MainFrame {

    /**
     * Handle events from various panels in the interface
       @param e - action event
     */    
    @Override
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        int initialState = TutorSettings.defaultFeedbackType;
        // The command string alone picks the branch; every test is an exact, case-sensitive match
        // except the single startsWith prefix test below.
        String commandName = e.getActionCommand();
        // don't process pulse events
        if (commandName.equals("Pulse"))
                return;

        // pass the event on to the feedback panel
        feedbackPanel.actionPerformed(e);

        if (commandName.equals("PROBLEM STARTED")) {
            int state = TutorSettings.defaultFeedbackType;
            // A finished model closes everything with closeAll(true) and returns before
            // nextProblem is called, so no further problem is loaded.
            if (currentModel.isFinished()) {
                closeAll(true);
                return;
            }
            // The new problem is handed to the shared DocumentSession, so the panels built on that
            // session in setupProblem show it without being rebuilt.
            knowledgeModel = currentModel.nextProblem();
            ((DocumentSession)sessionTimer).setDocument(knowledgeModel);
            toolbar.actionPerformed(e);
            // Resets both scroll bars to zero so a new problem opens at the top-left rather than
            // at the old scroll position.
            scrollPane.getHorizontalScrollBar().setValue(0);
            scrollPane.getVerticalScrollBar().setValue(0);
            // The answer panel is told before the solution panel, which was built around it in
            // setupProblem.
            exitAction.actionPerformed(e);
            currentPanel.actionPerformed(e);
            // The start time is marked only after the panels have been reset for the new problem.
            session.markStartTime();
        } else if (commandName.equals("ANSWER ATTEMPTED")) {
            exitAction.actionPerformed(e);
            currentPanel.actionPerformed(e);
        } else if (commandName.equals("ANSWER SUBMITTED")) {
            // The end time is recorded before the hint and solution panels react to the
            // submission.
            session.markEndTime();
            hintPanel.actionPerformed(e);
            currentPanel.actionPerformed(e);
        } else if (commandName.startsWith(PatternScorer.xorDecode(""))) {
            // Commands that begin with the prefix from PatternScorer.xorDecode go only to the
            // answer panel.
            exitAction.actionPerformed(e);
        } else if (commandName.equals("FEEDBACK COMPLETED")) {
            session.markEditTime();
            hintPanel.actionPerformed(e);
            historyPanel.actionPerformed(e);
            // The submitted answers are printed only when the student-model setting is on.
            if (TutorSettings.defaultOpenStudentModel)
                TextUtil.printBlock(PageCache.decodeString(""), 
                                       session.getSubmittedAnswers());
        } else if (commandName.equals("STAGE ENDED")) {
            // STAGE ENDED does nothing unless dialogOpen is true.
            if (dialogOpen) {
                exitAction.actionPerformed(e);
                hintPanel.actionPerformed(e);
                refresh();
                onTimeout(source);
                keyListener.actionPerformed(new TutorEvent(this, ""));
            }

        } else if (commandName.equals("Undo last answer")) {
            currentPanel.actionPerformed(e);
        } else if (commandName.equals("Clear entire answer")) {
            currentPanel.actionPerformed(e);
        } else {
            super.actionPerformed(e);
        }
    }

    /**
     * Test method
     */    
    public static void main(String[] args) {
    }

    /**
     * Set up model of problem and view 
     */
    @Override
    protected void setupProblem(ItemRecord document) {

        // sessionTimer is always a DocumentSession here, which the casts in this class rely on.
        sessionTimer = new DocumentSession(document);
        // create solver
        Solver solver = new Solver(session, modelRegistry);

        // set up repair panel
        resultPanel = new TemplateCardPanel((DocumentSession)sessionTimer,
                                            session, 
                                            solver,
                                            modelRegistry,
                                            this);

        // set up viewer for problems during problem solving
        EventCodes.currentEvent = EventCodes.PROBLEM_START;
        
        // The answer panel wraps the repair panel built just above.
        exitAction = new AnswerPanel(sessionTimer, resultPanel, 
                                     session,
                                     modelRegistry,
            this);
        
        // The hint panel shares the same solver and session timer as the repair panel.
        hintPanel = new ProblemViewPanel(stats, solver, 
                                         currentModel, 
                                         session, 
                                         modelRegistry, 
                                         (DocumentSession)sessionTimer, 
                                         helper, this);

        session.markStartTime();

        // set up student's solution panel
        currentPanel = new ProblemPanel4(exitAction, hintPanel, helper, session, 
                                         modelRegistry,
                                         sessionWriter);
    }

    /**
     * Main controller
     */
    public ProblemController(NodeLocator locator,
                             QuizModel quizPanel, DataTransport client,
                             ActionListener parent) {
        super(locator, quizPanel, client, parent);
    }
}
