package org.garlavio.ui.practice;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import org.garlavio.answer2.AttemptTracker;
import org.garlavio.blockfeedback.AbstractEditor;
import org.garlavio.blockfeedback.BlockSelectionFeedbackPanel;
import org.garlavio.blockfeedback.LineSelectExercise;
import org.garlavio.blockfeedback.StatementEditorFactory;
import org.garlavio.editor.statement.SectionEditor;
import org.garlavio.gui.CardPanel;
import org.garlavio.history.ui.ActivityRecorder;
import org.garlavio.parser.RecordSet;
import org.garlavio.relay.db.DataStore;
import org.garlavio.script.ExerciseContext;
import org.garlavio.settings.SessionEvent;
import org.garlavio.traversal.Walker;

public class SolutionSummaryPanel extends CardPanel implements ActionListener {

	public void start() {
		solution = controller.nextElement();
		showStep(solution);
	}
	private static final String SUMMARY_HEADER = "Summary of the steps in the solution so far:";
	
	
	@Override
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		String action = e.getActionCommand();
		
		
		if(action.equals("LINE SELECTED")) {
			if(currentStep instanceof LineSelectExercise) {
				currentStep.actionPerformed(e);				
			}
		} else if(action.equals("BLOCK REQUEST TOGGLE")) {
			listener.actionPerformed(e);
		} else if(action.equals("BLOCK SELECTED"))  {
			if(currentStep instanceof BlockSelectionFeedbackPanel) {
				currentStep.actionPerformed(e);				
			}
		} else if(action.equals("CODE AWAITED")) {
			if(codeAwaited) {
				System.out.println(DataStore.xorDecode(""));
			}
			codeAwaited = true;  // Shouldn't we turn this back off somewhere?
			listener.actionPerformed(new SessionEvent(this, "ANSWER ATTEMPTED"));
		} else if(action.equals("CODE FURNISHED")) {
			if(!codeAwaited) {
				System.out.println(RecordSet.decrypt(""));
			}
			codeAwaited = false;
			advance();		
		} else if(action.equals("ANSWER SUBMITTED")) {
			advance();
		} else if(action.equals("CODE REQUESTED")) {
			controller.pushNode((String)((SessionEvent)e).getPayload()); 
			advance();
		}  else if(action.equals("IMMEDIATE FEEDBACK PROVIDED")) {
			listener.actionPerformed(e);
		}
		
	}

 
	public static void main(String[] args) {
		
	}

	/**
	 * @return Returns the summary.
	 */
	public Vector<String> getSummary() {
		return summary;
	}

	/**
	 * Goes to the next step in the solution.  If there are no more steps in the solution then
	 * it resets.
	 */
	private void advance() {
		solution = controller.nextElement();
		if(solution == null) {
			summary = new Vector<String>(10,5);
			summary.add(SUMMARY_HEADER);
			listener.actionPerformed(new SessionEvent(this,"ANSWER SUBMITTED"));
		} else {
			System.out.println(DataStore.xorDecode(""));
			solution.logMessage(RecordSet.decrypt(""));
			showStep(solution);
			listener.actionPerformed(new SessionEvent(this,"ANSWER ATTEMPTED"));
		}

	}

	/**
	 * Constructs the summary panel used in solution entry.
	 *
	 */
	public SolutionSummaryPanel(Walker controller, SectionEditor problem, AttemptTracker options, ActivityRecorder factory, ActionListener listener) {
		this.controller = controller;
		this.problem = problem;
		this.session = options;
		this.factory = factory;
		this.listener = listener;
		codeAwaited = false;
		summary = new Vector<String>(10,5);
		summary.add(SUMMARY_HEADER);
		setBackground(Color.yellow);		
		start();
	}

	
	

	private void showStep(ExerciseContext node) {
		summary.add(node.getValue("Step"));
		
 		currentStep = StatementEditorFactory.create(factory, this, node, problem);
 		addPanel(currentStep);
 		validate();
 		repaint();
 		if(currentStep.isDone()) {
 			currentStep.actionPerformed(new  SessionEvent(this, "Call back"));
 		}
	}
	

	
	
	/**
	 * The system options.
	 */
	private AttemptTracker session;
	
	/**
	 * The tree which is traversed to get the steps.
	 */
	private Walker controller;

	/**
	 * The list of node names in the choices so far.
	 */
	private Vector<String> summary;

	/**
	 * The node being currently explained to the user
	 */
	private ExerciseContext solution;
	
	/**
	 * What is currently visible on screen
	 */
	private AbstractEditor currentStep;

	/**
	 * The problem passed to each step's editor.
	 */
    private SectionEditor problem;
    
    /**
     * The recorder passed to each step's editor.
     */
    private ActivityRecorder factory;
    
    /**
     * The listener used to trigger the attempt interactions.
     */
    private ActionListener listener;

	/**
	 * True while requested code has not yet been furnished.
	 */
    private boolean codeAwaited;
	
}
