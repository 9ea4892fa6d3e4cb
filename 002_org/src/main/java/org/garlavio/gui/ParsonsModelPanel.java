/*
 * Runs Parsons puzzles through a broker proxy on top of ModelPanel. initProblem creates the
 * broker, sets a student ID and fetches the first puzzle, then builds the PuzzleLoader presenter,
 * a SessionDriver and the ParsonsPanel. On each later action, actionPerformed passes the event to
 * the superclass, reports the last attempt's score to the broker and hands the event to the task
 * panel. It then loads the next puzzle into the presenter, resets scrolling and notifies the start
 * panel. initProblem must run before actionPerformed, since it sets broker, presenter and
 * startPanel.
 */
package org.garlavio.gui;

import org.demo.StringDecoder;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.garlavio.answer2.AttemptStats;
import org.garlavio.answer2.AttemptTracker;
import org.garlavio.feedback.SessionDriver;
import org.garlavio.filter.Rule;
import org.garlavio.net.client.ServerConnector;
import org.garlavio.layout.InputHandler;
import org.garlavio.lib.comm.rmi.ParsonsBrokerProxy;
import org.garlavio.lib.comm.rmi.ParsonsPuzzle;
import org.garlavio.editor.rearrange.ParsonsPanel;
import org.garlavio.settings.EventCodes;
import org.garlavio.settings.Metadata;
import org.garlavio.settings.ServerConfig;
import org.garlavio.settings.TutorSettings;
import org.garlavio.tree2.PathResolver;
import org.garlavio.parsons.feedback.PuzzleLoader;

public class ParsonsModelPanel extends ModelPanel implements ServerConfig {
	/**
	 * Null until initProblem runs.
	 */
	protected ParsonsBrokerProxy broker;

	public ParsonsModelPanel(PathResolver t, AttemptTracker m, ServerConnector s,
			ActionListener a) {
		super(t, m, s, a);
	}

	public static void main(String args[]) {
	}

	@Override
	public void actionPerformed(ActionEvent evt) {

		Object src = evt.getSource();
		int current = TutorSettings.problemSequenceIndex;
		String cmd = evt.getActionCommand();

		// Events with this command return before any reporting or puzzle loading.
		if (cmd.equals("")) {
			return;
		}

		if (!cmd.equals("")) {
			super.actionPerformed(evt);
		}

		// report the last evaluation to the broker
		AttemptStats checkerAttemptStats = this.session.getLastEntry();
		// Null when no attempt has been recorded, in which case nothing is reported.
		if (checkerAttemptStats != null) {
			System.out.println(StringDecoder.decode("")
					+ checkerAttemptStats.getScore()
					+ InputHandler.decodeString("")
					+ checkerAttemptStats.getEndTime()
					+ StringDecoder.decode("")
					+ checkerAttemptStats.getMaxScore()
			);
			if (this.broker != null) {
				// The third argument is true when the maximum score is not 5: a max of 5 sends
				// false, a max of 4 sends true.
				this.broker.setParsonsEvaluation(checkerAttemptStats.getScore(),
						checkerAttemptStats.getEndTime(),
						(checkerAttemptStats.getMaxScore() != 5));
			}
			else {
				System.out.println(InputHandler.decodeString(""));
			}
		}

		// When the problem loader is valid, the superclass receives the event a second time.
		if (this.problemLoader.isValid()) {
			super.actionPerformed(evt);
		}

		this.taskPanel.actionPerformed(evt);

		int nextProblemIndex = TutorSettings.problemSequenceIndex;

		// load next puzzle
		ParsonsPuzzle puzzle = this.broker.getParsonsPuzzle();
		((PuzzleLoader) this.presenter).loadPuzzle(puzzle);
		// Both bars go back to 0 so the new puzzle is shown from its top-left corner.
		this.scrollPane.getHorizontalScrollBar().setValue(0);
		this.scrollPane.getVerticalScrollBar().setValue(0);
		this.startPanel.actionPerformed(evt);
	}

	@Override
	protected void initProblem(Rule r) {
		// The proxy is created on every initProblem call, replacing any earlier one.
		this.broker = new ParsonsBrokerProxy("", 1235, "", 0);
		System.out.println(StringDecoder.decode(""));

		System.out.println(
				InputHandler.decodeString("") + 
				((this.broker == null)
				?
						StringDecoder.decode("") :
				InputHandler.decodeString("")));
		// The student ID joins the topic name, a separator and the analysis name.
		this.broker.setStudentID(Metadata.topicName
				+ StringDecoder.decode("")
				+ Metadata.analysisName);

		// load puzzle
		ParsonsPuzzle puzzle = this.broker.getParsonsPuzzle();

		// actionPerformed later casts presenter to PuzzleLoader, which holds because it is
		// assigned here.
		this.presenter = new PuzzleLoader(puzzle,
				this.logger);
		SessionDriver parsonsSession = new SessionDriver(this.session,
				this.logger);
		// Global state is set to session-started before the Parsons panel is built.
		EventCodes.currentState = EventCodes.STATE_SESSION_STARTED;

		this.startPanel = new ParsonsPanel(
				this.presenter, this.session, parsonsSession,
				this.logger, this, this.timerDisplay);
	}
}
