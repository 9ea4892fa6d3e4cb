/*
 * Runs the problem sequence on top of MainFrame. setupProblem builds a TreeWalker, an
 * ExerciseEngine, a Solver and a ProblemWorkspace for the first problem. actionPerformed advances
 * to the next problem, handles stage ends, or defers to MainFrame. setupProblem must run before
 * any "PROBLEM STARTED" event, because that branch uses view and detailView.
 */
package org.garlavio.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.garlavio.cache2.ItemRecord;
import org.garlavio.engine.Solver;
import org.garlavio.batch.TreeWalker;
import org.garlavio.nav.NodeLocator;
import org.garlavio.parsons.support.EventCodes;
import org.garlavio.parsons.support.TutorEvent;
import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.engine.solver.eval.rules.ExerciseEngine;
import org.garlavio.session.view.ProblemWorkspace;
import org.garlavio.net.client.DataTransport;
import org.garlavio.quiz3.QuizModel;

public class ProblemMenuController extends MainFrame {

	protected TreeWalker view;

	protected ExerciseEngine detailView;

	@Override
	public void actionPerformed(ActionEvent e) {
		Object src = e.getSource();

		int feedbackType = TutorSettings.defaultFeedbackType;
		String s = e.getActionCommand();

		// Pulse events return before the feedback panel sees them; every other command goes to
		// feedbackPanel first and then to the branches below.
		if (s.equals("Pulse")) {
			return; // ignore

		}

		feedbackPanel.actionPerformed(e); // make feedback panel get events
		if (s.equals("PROBLEM STARTED")) {

			int feedbackMode = TutorSettings.defaultFeedbackType;

			// If the model is finished, closeAll(false) ends the run. Otherwise the current
			// session is finished before the next problem is fetched, both views are reloaded with
			// it, and the scroll pane is reset to its top-left corner before the panel is told.
			if (currentModel.isFinished()) {
				closeAll(false);
			} else {
				finishSession();
				knowledgeModel = currentModel.nextProblem();
				view.initialize(knowledgeModel);
				detailView.load(knowledgeModel);
				scrollPane.getHorizontalScrollBar().setValue(0);
				scrollPane.getVerticalScrollBar().setValue(0);
				currentPanel.actionPerformed(e);

			}

		} else if (s.equals("STAGE ENDED")) {

			// A stage end is handled only while a dialog is open; otherwise the event stops here
			// and never reaches MainFrame.
			if (BasePanel.dialogOpen) {
				refresh();
				onTimeout(src);
				keyListener.actionPerformed(new TutorEvent(this, ""));
			}

		} else {
			super.actionPerformed(e);
		}
	}

	public ProblemMenuController(NodeLocator n, QuizModel qz, DataTransport dt,
			ActionListener actionListener) {
		super(n, qz, dt, actionListener);
	}

	public static void main(String[] args) {

	}

	@Override
	protected void setupProblem(ItemRecord initialProblem) {
		view = new TreeWalker(initialProblem);
		detailView = new ExerciseEngine(initialProblem);

		Solver solver = new Solver(session, modelRegistry);

		EventCodes.currentEvent = EventCodes.PROBLEM_START;

		currentPanel = new ProblemWorkspace(view, detailView, session, solver, modelRegistry, this,
				sessionWriter);
	}

}
