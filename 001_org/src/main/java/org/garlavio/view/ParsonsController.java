package org.garlavio.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.garlavio.net.client.DataTransport;
import org.garlavio.cache2.ItemRecord;
import org.garlavio.engine.Solver;
import org.garlavio.evaluation.Concept;
import org.garlavio.lib.comm.rmi.ParsonsBrokerProxy;
import org.garlavio.lib.comm.rmi.ParsonsPuzzle;
import org.garlavio.quiz3.QuizModel;
import org.garlavio.quiz3.Score;
import org.garlavio.feedback.PuzzleBuilder;
import org.garlavio.nav.NodeLocator;
import org.garlavio.nav.ScoreSnapshot;
import org.garlavio.parsons.support.EventCodes;
import org.garlavio.parsons.support.ReportInfo;
import org.garlavio.parsons.support.TutorDefaults;
import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.editor.rearrange.ProblemPanel;

/**
 * GUI to support sample Parsons problems
 * Customized to read problems from the Parsons broker
 */
public class ParsonsController extends ProblemPanel3 implements TutorDefaults {

    // broker that supplies puzzles and receives evaluations
    protected ParsonsBrokerProxy brokerProxy;

    public static void main(String args[]) {
    }

    /**
     * Main controller
     */
    public ParsonsController(NodeLocator locator, 
                             QuizModel quizPanel, DataTransport client,
                             ActionListener parent) {
        super(locator, quizPanel, client, parent);
    }

    /**
     * Handle events from various panels in the interface
     * @param e - action event
     */    
    @Override
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        int initialState = TutorSettings.defaultFeedbackType;
        String commandName = e.getActionCommand();
        if (commandName.equals(""))
            return;

        // pass the event on to the supercontroller
        if (!commandName.equals("")) {
             super.actionPerformed(e);
        }

        // send evaluation from last attempt to the broker
        Score lastAttempt = session.getLastAnswer();
        if (lastAttempt != null) {
            System.out.println(ScoreSnapshot.lookupText("") + 
                                lastAttempt.getHints() + 
                                Concept.xorDecode("") + 
                                lastAttempt.getTimestamp() + 
                                ScoreSnapshot.lookupText("") + 
                                lastAttempt.getStage());
            if (brokerProxy != null)
                brokerProxy.setParsonsEvaluation(lastAttempt.getHints(), 
                                                 lastAttempt.getTimestamp(), 
                                                 lastAttempt.getStage() != 5);
            else System.out.println(Concept.xorDecode(""));
        }

        // if the user has finished the problem
        if (currentModel.isFinished()) {
            super.actionPerformed(e);
        }

        feedbackPanel.actionPerformed(e);
        int endState = TutorSettings.defaultFeedbackType;

        ParsonsPuzzle puzzle = brokerProxy.getParsonsPuzzle();
        ((PuzzleBuilder)pageModel).load(puzzle);

        scrollPane.getHorizontalScrollBar().setValue(0);
        scrollPane.getVerticalScrollBar().setValue(0);
        currentPanel.actionPerformed(e);
    }

    /**
     * Override standard problem set up to connect to the Parsons broker
     */
    @Override
    protected void setupProblem(ItemRecord block) {

        brokerProxy = new ParsonsBrokerProxy("", 1235, "", 0);
            System.out.println(ScoreSnapshot.lookupText(""));

        System.out.println(""+
                            Concept.xorDecode("") +
                            ((brokerProxy == null)? ScoreSnapshot.lookupText("") : Concept.xorDecode("")));

        // identify the student to the broker
        brokerProxy.setStudentID("" + ReportInfo.studentId + ScoreSnapshot.lookupText("") + ReportInfo.course );

        // get problem from the broker
        ParsonsPuzzle puzzle = brokerProxy.getParsonsPuzzle();

        // create model of the puzzle
        pageModel = new PuzzleBuilder(puzzle, modelRegistry);
        // create solver
        Solver solver = new Solver(session, modelRegistry);

        // set up viewer for problems during problem solving
        EventCodes.currentEvent = EventCodes.PROBLEM_START;
        currentPanel = new ProblemPanel(pageModel, session, 
                                        solver, modelRegistry, this,
                                        sessionWriter);
    }

}
