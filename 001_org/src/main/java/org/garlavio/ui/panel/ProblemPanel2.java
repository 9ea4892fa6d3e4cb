/*
 * Extends the problem panel with stepwise feedback that appears once an answer is submitted.
 * actionPerformed forwards every event to the parent class and then reacts to the start and submit
 * commands. Starting a problem clears the feedback state and records elapsed time. Submitting
 * builds presentation and solution lines, chooses the animated steps according to the feedback
 * amount, and creates two StepAnimationControllers. These receive every later event, and their
 * positions drive stepCount and the answer items drawn by paintComponent.
 */
package org.garlavio.ui.panel;

import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.Vector;

import org.demo.XorTransform;
import org.garlavio.animation.StepState;
import org.garlavio.c.a.c.a.a.layout.DrawableBox;
import org.garlavio.c.a.c.a.a.layout.ParenthesisNode;
import org.garlavio.cache2.Checkpoint;
import org.garlavio.core.problem.layout.FeedbackGenerator;
import org.garlavio.layout.LineBuilder;
import org.garlavio.messages.ui.MarkupRenderer;
import org.garlavio.model.TextItem;
import org.garlavio.parsons.support.EventCodes;
import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.practice.ui.SessionRecorder;
import org.garlavio.problem.ui.animation.StepAnimationController;
import org.garlavio.quiz3.QuizModel;

public class ProblemPanel2 extends ProblemPanel implements StepState {
	private StepAnimationController feedbackPanel;
	/**
	 * Steps through answerItems; its position limits how many items paintComponent draws.
	 */
	private StepAnimationController resultPanel;
	private StepAnimationController extraPanel = null;
	private FeedbackGenerator ess;
	private MarkupRenderer renderer;
	private long startTime;
	private QuizModel problemSession;
	/**
	 * Answer items shared with the problem state, which appends them as lines, and with
	 * resultPanel; replaced by resetState at each new problem.
	 */
	private Vector answerItems;
	private ActionListener listener;
	
	/**
	 * The current step is the feedback controller's position, or zero before any answer has been
	 * submitted.
	 */
	@Override
	protected int stepCount() {
		if (this.feedbackPanel != null)
			return this.feedbackPanel.getPosition();
		return 0;
	}

	@Override
	public boolean isAtStart() {
		return this.stepCount() == 0;
	}
	@Override
	public boolean isAtEnd() {
		return this.steps.size() == this.stepCount();
	}
	@Override
	public void actionPerformed(ActionEvent event) {
		if (TutorSettings.defaultOpenStudentModel)
			System.out.println(XorTransform.xorChars("") + event.getActionCommand());
		
		super.actionPerformed(event);
		Object source= event.getSource();
		String command=event.getActionCommand();
		
		if (command.equals("PROBLEM STARTED")) {
			this.resetState();
			long currentTime = this.currentTime();
			// Times are in milliseconds and are divided down to whole seconds, truncating: a start
			// of 10000 and a current time of 25500 record 15.
			this.problemSession.getLastAnswer().setElapsedTime((currentTime - this.startTime) / 1000);
			this.startTime = currentTime;
		} else if (command.equals("ANSWER SUBMITTED")) {
			this.showExtras = true;
			
			Vector mathProblemPresentation = this.problemState.getLines();
			Vector problemPresentation = new Vector(2, 1);
			// Fills problemPresentation from the current lines, which are read before the
			// parenthesis nodes are removed.
			this.ess.generate(mathProblemPresentation, problemPresentation);
			if (!ParenthesisNode.trace)
				mathProblemPresentation = DrawableBox
						.removeParenthesisNodes(mathProblemPresentation);
			
			long currentTime = this.currentTime();
			this.problemSession.getLastAnswer().setTimestamp((currentTime - this.startTime) / 1000);
			this.startTime = currentTime;
			Vector mathSolutionSteps = new Vector(2, 1);
			this.ess.describe(this.problemState.getRoot(), mathSolutionSteps);

			this.problemState.appendLines(this.answerItems);
			
			// Both inserts go to index 0, so the problem presentation, inserted second, ends up
			// ahead of the solution steps.
			if (TutorSettings.defaultFeedbackAmount >= 2)
				this.lines.addAll(0, mathSolutionSteps);
			
			if (TutorSettings.defaultFeedbackAmount >= 1)
				this.lines.addAll(0, problemPresentation);

			
			// Below amount 2 the step list is empty, so isAtEnd holds at once with a position of
			// zero.
			if (TutorSettings.defaultFeedbackAmount >= 2)
				this.steps = mathProblemPresentation;
			else this.steps = new Vector(2, 1);

			this.feedbackPanel = new StepAnimationController(this.steps, 0,
					this.listener);
			this.resultPanel = new StepAnimationController(this.answerItems, 0,
					this.listener);
		}
		// Every event, the submit event included, is passed on to both controllers once they
		// exist.
		if (this.feedbackPanel != null) {
			this.feedbackPanel.actionPerformed(event);
		}
		if (this.resultPanel != null) {
			this.resultPanel.actionPerformed(event);
		}
		this.repaint();
	}

	public ProblemPanel2(LineBuilder layout, QuizModel session, SessionRecorder listener1, ActionListener listener2) {
		super(layout, 800);
		this.problemSession = session;
        this.ess = new FeedbackGenerator(this.problemSession, listener1);
		this.listener = listener2;
        // Called after the session and feedback generator are set, so answerItems exists before
        // any event arrives.
        this.resetState();
		this.renderer = new MarkupRenderer();
		this.startTime = this.currentTime();
		gridVisible= false;

	}

	private long currentTime() {
		return new Date().getTime();
	}

	private void resetState() {
		this.answerItems = new  Vector(2, 1);
		this.feedbackPanel = null;
		this.resultPanel = null;
		this.showExtras = false;
	}
	@Override
	public void paintComponent(Graphics g) {
		if (TutorSettings.defaultOpenStudentModel)
			System.out.println(XorTransform.xorChars("") + new Date().toString());
		if (TutorSettings.defaultFeedbackFormatted)
			this.renderer.setTextEnabled(true);
		else this.renderer.setTextEnabled(false);
		
		// Amounts 0 and 1 never show extras. Amount 3 shows them only when debug bit 4 is set, and
		// any other amount keeps the current value.
		switch (TutorSettings.defaultFeedbackAmount) {
		case 0:
		case 1:
			showExtras= false;
			break;
		case 3:
			if ((TutorSettings.defaultDebug & 4) <= 0)
				showExtras= false;
		default:
			break;
		}
		super.paintComponent(g);
		
		// Draws a fixed message at (20, 30) only with no feedback and once the current event code
		// is 3 or higher.
		if (TutorSettings.defaultFeedbackAmount == 0 && (3 <= EventCodes.currentEvent) )
			g.drawString(Checkpoint.unscramble(""),
				 20, 30);
		if (3 == TutorSettings.defaultFeedbackAmount) {

			if ((TutorSettings.defaultDebug & 1) > 0) {
				int position = this.resultPanel != null ? this.resultPanel.getPosition() : 0 ;
				for (int i=0; i < position; i++) {
					// Each drawMarkup call returns the next y position, so items stack downward
					// from currentY.
					this.currentY= this.renderer.drawMarkup(g, 20, this.currentY, 1200, ((TextItem)this.answerItems.elementAt(i)).toString());
				}
			}
		} 
	}
}
