/*
 * Panel with two buttons that edit a shared answer vector and the list view that mirrors it, then
 * report to a callback. A click on either button reaches actionPerformed, which removes the last
 * answer or all answers from both the vector and the view at the same indexes, so row positions
 * keep matching vector positions. It then passes a new event carrying the button's action command,
 * with this panel as source, to the callback. Each button also notifies the session recorder, and
 * setAnswers replaces the vector when the owner reloads its answers.
 */
package org.garlavio.answers.ui;

import org.demo.StringDecoder;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;

import org.garlavio.evaluation.Topic;
import org.garlavio.practice.ui.SessionRecorder;
import org.garlavio.view.BasePanel;

public class AnswerControls extends BasePanel {
	private OutputStreamView status;

	private Vector answers;

	private SessionRecorder tracker;

	private JButton removeLastButton;

	private JButton clearAllButton;

	private ActionListener callback;

	private static final long serialVersionUID = 1L;
	
	public static void main(String[] args){
		//do nothing
	}

	public void setAnswers(Vector answers) {
		this.answers = answers;
		this.repaint();
	}

	/**
	 * remove the last element or all elements in the answer list, then notify
	 * the callback
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// Same vector object as answers, not a copy, so removals change the caller's list.
		Vector scheduled = answers;
		Object source = e.getSource();
		int indexX, sz;
		String message = e.getActionCommand();
		if (source == removeLastButton) {
			// remove the last element
			sz = answers.size();
			indexX = sz - 1;
			// An empty list gives index -1 here and nothing is removed, but the callback below
			// still fires.
			if (indexX >= 0) {
				scheduled.remove(indexX);
				status.removeItem(indexX);
			}
		} else if (source == clearAllButton) {
			scheduled.removeAllElements();
			status.clear();
		}
		// Fires for any source, even when nothing was removed.
		callback.actionPerformed(new ActionEvent(this, 0, message));
	}

	public AnswerControls(ActionListener callback, Vector answers,
			OutputStreamView status, SessionRecorder tracker) {
		this.callback = callback;
		this.answers = answers;

		this.status = status;

		this.tracker = tracker;

		removeLastButton = new JButton(Topic.xorDecode(""));
		removeLastButton.setActionCommand(StringDecoder.decode(""));
		removeLastButton.addActionListener(this);
		removeLastButton.addActionListener(tracker);

		this.add(removeLastButton);

		clearAllButton = new JButton(Topic.xorDecode(""));
		clearAllButton.setActionCommand(StringDecoder.decode(""));
		clearAllButton.addActionListener(this);
		clearAllButton.addActionListener(tracker);

		this.add(clearAllButton);
	}

}
