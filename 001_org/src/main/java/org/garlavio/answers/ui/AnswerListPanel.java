/*
 * Panel that shows the session's answers in a scrolling list, with remove controls below it and a
 * heading label above it. The panel is the listener of both the list view and the AnswerControls,
 * so their edits come back through actionPerformed and are raised to the outer listener as "ANSWER
 * ATTEMPTED". "PROBLEM STARTED" and "ANSWER ATTEMPTED" events from other sources instead reload
 * the vector from the session and push it into both children. A double left click on the selected
 * row opens an edit dialog, and a right click deletes the row after confirmation; both then
 * restore the session's answers from the result labels and notify the listener.
 */
package org.garlavio.answers.ui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

import org.garlavio.player.Question;
import org.garlavio.quiz3.QuizModel;
import org.garlavio.quiz2.Converter;
import org.garlavio.practice.ui.SessionRecorder;
import org.garlavio.view.BasePanel;
import org.garlavio.outline2.DocumentSession;
import org.garlavio.answers.Answer;
import org.garlavio.editor.dialog.IndexedEntryDialog;
import org.garlavio.parsons.support.TutorSettings;

/**
 * Panel showing the list of answers together with the controls to remove
 * them.
 */
public class AnswerListPanel extends BasePanel implements MouseListener {

	private static final long serialVersionUID = 1L;
	
	private DocumentSession source;

	private ActionListener listener;

	private QuizModel session;

	private SessionRecorder tracker;

	private Vector answers;

	private OutputStreamView list;

	private AnswerControls controls;
	
	
	public static void main(String[] args){
		//do nothing
	}
	
	
	public AnswerListPanel(ActionListener activator, QuizModel session,
			SessionRecorder tracker, DocumentSession source) {
		this.listener = activator;
		this.session = session;
		this.tracker = tracker;
		this.source = source;

		// load the current answers
		answers = session.getAnswers();

		this.setLayout(new java.awt.BorderLayout());

		// big list
		list = new OutputStreamView(this, answers);
		list.addMouseListener(this);

		this.add(new JScrollPane(list), Question.decodeText(""));

		// small controls

		controls = new AnswerControls(this, answers, list, tracker);
		this.add(controls, BorderLayout.SOUTH);

		String msg = Converter.decode("");
		if (1 == TutorSettings.defaultFeedbackType) {
			msg += Question.decodeText("");
		}
		msg += ":";
		this.add(new JLabel(msg), BorderLayout.NORTH);

	}

	/*
	 * Reloads the answers when a problem starts or an answer is attempted, and
	 * forwards changes made in the list or the controls.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		AnswerListPanel listPanel;
		Object source = e.getSource();
		String message = e.getActionCommand();
		// Events from the panel's own children are only forwarded upward; testing the source first
		// keeps them from taking the reload branches.
		if (source == list || source == controls) {

			if (message
					.equals("OutputStreamView modified output")) {
				// Only a change reported by the list view restores the session's answers; events
				// from the controls skip this step.
				this.session.restoreAnswers(this.source.getResultState().getLabels());
			}
			listener.actionPerformed(new ActionEvent(this, 0,
					"ANSWER ATTEMPTED"));
		} else if (message.equals("PROBLEM STARTED")) {

			listPanel = this;

			// recreate the panel
			listPanel.answers = listPanel.session.getAnswers();

			list.setItems(listPanel.answers);
			controls.setAnswers(answers);

		} else if (message.equals("ANSWER ATTEMPTED")) {
			this.answers = this.session.getAnswers();

			list.setItems(answers);
			controls.setAnswers(answers);
		}

		this.repaint();

	}

	@Override
	public void mouseClicked(MouseEvent e) {
		int index = list.getSelectedIndex();
		// Clicks with no selected row are ignored.
		if (index < 0) {
			return;
		}

		int button = e.getButton();
		if (button == MouseEvent.BUTTON1) {

			if (e.getClickCount() >= 2) {
				this.activate(index);

				// send the feedback here
				this.session.restoreAnswers(this.source.getResultState().getLabels());
				this.listener.actionPerformed(new ActionEvent(this, 0,
						"ANSWER ATTEMPTED"));
			}
		} else if (button == MouseEvent.BUTTON3) {
			dialogOpen = false;
			int choice = JOptionPane.showConfirmDialog(this, Question
							.decodeText(""), Converter
							.decode(""), JOptionPane.YES_NO_OPTION);
			dialogOpen = true;
			if (choice == JOptionPane.YES_OPTION) {
				// Removed from the vector and the view at the same index, so the two stay aligned.
				answers.remove(index);
				list.removeItem(index);

				// send the feedback here
				this.session.restoreAnswers(this.source.getResultState().getLabels());
				this.listener.actionPerformed(new ActionEvent(this, 0,
						"ANSWER ATTEMPTED"));
			}
		}

	}

	/**
	 * The dialog is given the vector and index; the row is then rebuilt from whatever answer the
	 * vector now holds at that index. It stays removed if the vector no longer reaches that index,
	 * for example index 3 with size 3.
	 */
	protected void activate(int index) {

		// obtain user selection in the dialog
		new IndexedEntryDialog(answers, index);
		list.removeItem(index);
		if (index < answers.size()) {
			Answer a = (Answer) answers.elementAt(index);
			list.insertItem(a, index);
		}

	}

	/**
	 * The remaining mouse events have no effect; only clicks act.
	 */
	@Override
	public void mousePressed(MouseEvent e) {
	}

	@Override
	public void mouseReleased(MouseEvent arg0) {
	}

	@Override
	public void mouseEntered(MouseEvent arg0) {
	}

	@Override
	public void mouseExited(MouseEvent arg0) {
	}

}
