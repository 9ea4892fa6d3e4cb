package org.garlavio.answers.ui;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Array;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.garlavio.player.Question;
import org.garlavio.view.Gauge;
import org.garlavio.cache2.Checkpoint;
import org.garlavio.practice.ui.SessionRecorder;
import org.garlavio.text.TextUtil;
import org.garlavio.view.BasePanel;
import org.garlavio.answers.AnswerStatus;
import org.garlavio.settings.Fonts;
import org.garlavio.parsons.support.TutorSettings;

/**
 * An answer editor represents a single answer: its text and its depth chosen
 * from a drop down list.
 */
public class AnswerEditor extends BasePanel implements DocumentListener {

	private final String spacing = "     ";

	/**
	 * number of depths offered in the pull down menu
	 */
	private int optionCount;

	public final static String DELETE_COMMAND = "Delete";

	/**
	 * component to store the multi-line text used to answer
	 */
	private JTextArea textArea;

	/**
	 * choice box: pull down list of the depths
	 */
	private JComboBox choiceBox;

	/**
	 * This is the status of the user interface for the current answer
	 */
	private AnswerStatus status;

	/**
	 * The label is the number of the element
	 */
	private JLabel label;

	private SessionRecorder tracker;

	/**
	 * action command sent when the answer is complete
	 */
	public final static String COMPLETED_COMMAND = "Completed";

	private ActionListener callback;

	private JButton deleteButton;

	private Gauge progressBar;

	/**
	 * Default width.
	 */
	public final static int DEFAULT_WIDTH = 30;

	/**
	 * Constructor.
	 * 
	 * @param activator
	 *            listener notified of completed and deleted answers
	 * @param shared
	 *            state of the edited answer
	 * @param depths
	 *            depths offered in the drop down list
	 * @param recorder
	 *            session recorder
	 * @param nb
	 *            number of this answer
	 * @param color
	 *            background color
	 */
	public AnswerEditor(ActionListener activator, AnswerStatus shared,
			int[] depths, SessionRecorder recorder, int nb, Color color) {
		super();
		this.callback = activator;
		this.status = shared;
		tracker = recorder;

		setBackground(color);

		label = new JLabel(TextUtil.ordinalSuffix(nb) + spacing);
		label.setFont(Fonts.LABEL_FONT);
		label.setBackground(color);

		this.add(label);

		textArea = new JTextArea(2, 13);
		String text = status.getText();
		if (!text.equals("")) {
			textArea.setText(text);
		}
		textArea.setLineWrap(false);
		textArea.setEditable(true);
		textArea.setFont(Fonts.TEXT_FONT);
		textArea.setFocusable(true);
		textArea.requestFocusInWindow();
		textArea.getDocument().addDocumentListener(this);
		this.add(new JScrollPane(textArea));

		// create the depth selector index
		choiceBox = new JComboBox();
		choiceBox.setBackground(java.awt.Color.white);
		choiceBox.setEditable(false);
		choiceBox.setFont(Fonts.TEXT_FONT);
		optionCount = Array.getLength(depths);

		choiceBox.addItem(Checkpoint.unscramble(""));
		for (int i = 0; i < optionCount; i++) {
			// add each depth
			choiceBox.addItem(new Integer(depths[i]));
		}
		// preselect the stored depth, if any
		int preset = status.getDepth();
		if (preset != -1) {
			choiceBox.setSelectedItem(new Integer(preset));
		}
		choiceBox.addActionListener(this);
		this.add(choiceBox);

		progressBar = new Gauge(0.4);

		if (TutorSettings.defaultFeedbackType == 1) {
			this.add(progressBar);
		}

		deleteButton = new JButton(DELETE_COMMAND);
		deleteButton.setActionCommand(Question.decodeText(""));
		deleteButton.addActionListener(this);
		deleteButton.addActionListener(tracker);
		// hide the delete button while there is no answer text
		if (status.getText().trim().equals("")) {
			deleteButton.setVisible(false);
		} else {
			deleteButton.setVisible(true);
		}
		this.add(deleteButton);

	}

	/**
	 * Handles the depth selection and the delete button.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {

		Object currentChoice;
		Object source = e.getSource();
		int depth;

		if (source == choiceBox) {
			// use the selected choice depth in tree
			currentChoice = choiceBox.getSelectedItem();
			depth = -1;
			if (currentChoice instanceof Integer) {
				depth = ((Integer) currentChoice).intValue();
			}
			status.setDepth(depth);
			if (isComplete()) {
				deleteButton.setVisible(true);
				tracker.addNote(Checkpoint.unscramble("") + status.toString());
				callback
						.actionPerformed(new ActionEvent(this, 0, COMPLETED_COMMAND));
			}
		} else if (source == deleteButton) {
			callback.actionPerformed(new ActionEvent(this, 0, DELETE_COMMAND));
		}
	}

	/**
	 * refresh the text area as well as refresh its label
	 * 
	 * @param nb
	 */
	public void refresh(int nb) {
		Color color=colorFor(status);
		setBackground(color);
		// progress bar refresh
		progressBar.setLevel(status.getState());
		label.setText(TextUtil.ordinalSuffix(nb) + spacing);
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		if (e.getDocument() == textArea.getDocument()) {
			status.setText(textArea.getText());
			if (isComplete()) {
				deleteButton.setVisible(true);
				tracker.addNote(Question.decodeText("") + status.toString());
				callback.actionPerformed(new ActionEvent(this, 0, COMPLETED_COMMAND));
			}
		}

	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		if (e.getDocument() == textArea.getDocument()) {
			status.setText(textArea.getText());
			if (isComplete()) {
				deleteButton.setVisible(true);
				tracker.addNote(Checkpoint.unscramble("") + status.toString());
				callback
						.actionPerformed(new ActionEvent(this, 0, COMPLETED_COMMAND));
			}
		}

	}

	public void focusField() {
		textArea.requestFocusInWindow();
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
	}

	public void updateLabel(int nb) {
		label.setText(TextUtil.ordinalSuffix(nb) + spacing);
	}

	public boolean isComplete() {
		if (status.getText().trim().equals(""))
			return false;

		int depth = status.getDepth();

		if (-1 == depth) {
			return false;
		}

		return true;
	}

	/**
	 * check if the answer has been specified even it it is not explicitely
	 * closed
	 */
	public boolean hasValidAnswer() {

		if (!status.getText().trim().equals(""))
			return true;

		// if there are several depths to choose from
		if (optionCount > 1) {
			if (status.getDepth() != -1)
				return true;
		}
		return false;
	}

	/**
	 * returns the background color for the state of the answer
	 * 
	 * @param status
	 */
	private Color colorFor(AnswerStatus status) {
		Color result = Color.LIGHT_GRAY;
		switch (TutorSettings.defaultFeedbackType) {
		case 1:
			switch (status.getState()) {
			case 0:
				result = Color.LIGHT_GRAY;
				break;
			case 1:
				result = Fonts.STARTED_COLOR;
				break;
			case 2:
				result = Fonts.FAILED_COLOR;
				break;
			case 3:
				result = Fonts.DONE_COLOR;

			}
			break;
		default:
			result = Color.LIGHT_GRAY;
		}
		return result;
	}

	@Override
	public void disable() {
		textArea.setEnabled(false);
		choiceBox.setEnabled(false);
		deleteButton.setEnabled(false);
	}
}
