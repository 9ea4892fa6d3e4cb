/*
 * A survey that runs over several parts and collects the answers of every part in answers2. Each
 * valid submission is appended, and then the next part, named title plus partIndex, is loaded into
 * the scroll pane, until partIndex passes maxParts.
 */
package org.garlavio.forms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import org.garlavio.history.ui.ActivityRecorder;
import org.garlavio.net.client.ServerConnector;

public class QuestionSequence extends SurveyPanel {

	public QuestionSequence(ActionListener target, String formName, int parts, ServerConnector connector) {
		super(target, formName, connector);
		// partIndex starts at 2, so the first part to be loaded here is title + 2. With maxParts
		// 3, the third submission reaches 4 > 3 and finishes the survey.
		maxParts = parts;partIndex = 2;
		answers2 = new Vector(10, 2);
	}
	
	public QuestionSequence(ActionListener target, String formName, int parts, ActivityRecorder recorder) {
		super(target, formName, recorder);
		maxParts = parts;partIndex = 2;
		answers2 = new Vector(10, 2);
	}

	@Override
	public Vector copyAnswers() {
		// A clone is returned, so callers cannot change the collected answers.
		return (Vector) answers2.clone();
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		String action = e.getActionCommand();
		if (source == questionPanel && action.equals("ANSWER SUBMITTED")) {
			answers = questionPanel.getAnswers();
			// On invalid answers an error is shown and the current part stays on screen, with
			// nothing stored.
			if (!validate(answers)) { showError(answers); return; }
			answers2.addAll(answers);
			if (partIndex <= maxParts) {
				questions = SurveyLoader.loadSurvey(title + partIndex);
				// The new panel replaces questionPanel, so the source check above matches its next
				// submission.
				questionPanel = new QuestionPanel(this, questions);
				scrollPane.setViewportView(questionPanel);
				++partIndex;
			}
			else { notifyResult(answers2);submitListener.actionPerformed(event); }
		}
	}
	
	private Vector answers2;
	
	private int maxParts;
	private int partIndex;
}
