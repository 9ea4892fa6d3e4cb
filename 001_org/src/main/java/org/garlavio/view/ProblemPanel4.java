package org.garlavio.view;

import org.demo.StringDecoder;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.JPanel;

import org.garlavio.messages.ui.TextPanel;
import org.garlavio.parsons.support.EventCodes;
import org.garlavio.parsons.support.TutorEvent;
import org.garlavio.practice.ui.SessionRecorder;
import org.garlavio.progress.AttemptLog;
import org.garlavio.quiz3.QuizModel;
import org.garlavio.timer.TimerPanel;

/** This class is the entry for the drag and drop answer panels. It shows the
 * prompt and the answer panel on the left and the control panel with the
 * timer on the right
 * 
 */

public class ProblemPanel4 extends BasePanel{
	private TextPanel answerArea;
	
	//the following are static final strings used to display to user on the answer panel
	protected static final String DEBUG_PROMPT = "Debug the following code";
	private static final String INDENT_PROMPT = "Properly indent the following code";
	private static final String VARIABLES_PROMPT = "Indicate values of variables in the bottom right panel";
	private static final String FILL_PROMPT = "Fill in the missing code so that it prints " ;
	private AnswerPanel workPanel;
	private static final String SIMPLIFY_PROMPT = "Simplify the following code without altering its semantics";
	protected static final String IDENTIFY_PROMPT = 
		"If the following code has errors, debug it.\nIf it has no errors, identify its output.";
	private ProblemPanel2 commandHandler;
	private QuizModel controller;
	private static final String REORDER_PROMPT = "Reorder the following code to generate the specified output";
	private static final String COMPLETE_PROMPT = "Complete the following program";

	protected static final String OUTPUT_PROMPT = "Identify the output of the following code";
	
	
	/** when a button is pressed, depending upon the action command, the
	 * prompt is refreshed or the state of the current answer is undone or cleared
	 * @param e the command event from the button
	 */
	
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		String command = e.getActionCommand();
		if (command.equals("PROBLEM STARTED")) {
			answerArea.setText(buildPrompt());
		}
		else if (command.equals("Undo last answer")) {
			if (EventCodes.PROBLEM_START == EventCodes.currentEvent || EventCodes.ACTIVITY == EventCodes.currentEvent) {
				controller.clearState();
				TutorEvent newEvent = new TutorEvent(source, "");
				commandHandler.actionPerformed(newEvent);
				workPanel.actionPerformed(newEvent);
			}
		}
		else if (command.equals("Clear entire answer")) {
			if (EventCodes.PROBLEM_START == EventCodes.currentEvent || EventCodes.ACTIVITY == EventCodes.currentEvent) {
				controller.flushState();
				TutorEvent newEvent = new TutorEvent(source, "");
				commandHandler.actionPerformed(newEvent);
				workPanel.actionPerformed(newEvent);
			}
		}
		commandHandler.actionPerformed(e);
	} 

	
	/**
	 * constructor of this class
	 * @param subPanel dragging panel to be added to view
	 * @param receiver is the mediator of the entire view and all listeners register to this class
	 * @param helpDisplay controls handing of help related user input
	 * @param controller handles, parses, interprets & maintain internal data structures
	 * @param recorder user input is logged by this module
	 * @param timerPanel remaining time on timer
	 */
	
	public ProblemPanel4(AnswerPanel subPanel, BasePanel receiver, HelpPanel helpDisplay, 
			QuizModel controller, SessionRecorder recorder, TimerPanel timerPanel) {
		workPanel = subPanel;
		this.controller = controller;
		JPanel auxPanel = new JPanel();
		auxPanel.setBackground(Color.white);
		GridBagLayout layout = new GridBagLayout();
		auxPanel.setLayout(layout);
		GridBagConstraints gridConstraints = new GridBagConstraints();
		gridConstraints.gridx = 0;
		gridConstraints.gridy = 0;
		gridConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridConstraints.gridheight = GridBagConstraints.RELATIVE;
		gridConstraints.fill = GridBagConstraints.BOTH;
		gridConstraints.weightx = 1.0;
		gridConstraints.weighty = 1.0;
		answerArea = new TextPanel(buildPrompt(), 18);
		layout.setConstraints(answerArea, gridConstraints);
		auxPanel.add(answerArea);
		gridConstraints.gridx = 0;
		gridConstraints.gridy = GridBagConstraints.RELATIVE;
		gridConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridConstraints.gridheight = GridBagConstraints.REMAINDER;
		gridConstraints.fill = GridBagConstraints.BOTH;
		gridConstraints.weightx = 1.0;
		gridConstraints.weighty = 6.0;
		layout.setConstraints(workPanel, gridConstraints);
		auxPanel.add(workPanel);
		JPanel controlPanel = new JPanel();
		controlPanel.setLayout(new BorderLayout());
		commandHandler = new ProblemPanel2(workPanel, receiver, helpDisplay, this.controller, recorder);
		controlPanel.add(commandHandler, AttemptLog.unscramble(""));
		controlPanel.add(timerPanel, BorderLayout.SOUTH);
		setLayout(new GridLayout(1, 2));
		this.add(auxPanel);
		this.add(controlPanel);
	} 	
   
	
	/**
	 * assembles the initial prompt
	 * @return the appropriate string associated with a given parsons mode
	 */
	private String buildPrompt() {
		String questionText = "";
		String mode = workPanel.getAnswerType();
		if (mode.equalsIgnoreCase("debug"))
			questionText = DEBUG_PROMPT;
		else if (mode.equalsIgnoreCase(StringDecoder.decode("")))
			questionText = IDENTIFY_PROMPT;
		else if (mode.equalsIgnoreCase("output"))
			questionText = OUTPUT_PROMPT;
		else if (mode.equalsIgnoreCase(AttemptLog.unscramble("")))
			questionText = VARIABLES_PROMPT;
		else if (mode.equalsIgnoreCase(StringDecoder.decode("")))
			questionText = COMPLETE_PROMPT;
		else if (mode.equalsIgnoreCase(AttemptLog.unscramble("")))
			questionText = FILL_PROMPT + this.workPanel.getProblem().describeItems();
		else if (mode.equalsIgnoreCase(StringDecoder.decode("")))
			questionText = INDENT_PROMPT;
		else if (mode.equalsIgnoreCase(AttemptLog.unscramble("")))
			questionText = REORDER_PROMPT;
		else if (mode.equalsIgnoreCase(StringDecoder.decode("")))
			questionText = SIMPLIFY_PROMPT;
		if (this.workPanel.getProblem().hasPrimaryContent())
			questionText += AttemptLog.unscramble("");
		return questionText;
	}
	
	
	public static void main(String[] args) {
	}
}
