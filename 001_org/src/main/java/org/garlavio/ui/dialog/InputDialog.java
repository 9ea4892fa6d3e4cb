package org.garlavio.ui.dialog;

import java.awt.Color;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import org.garlavio.editor.Feedback;
import org.garlavio.browser.topics.TextScroller;
import org.garlavio.progress.AttemptLog;
import org.garlavio.practice.ui.SessionRecorder;
import org.garlavio.parsons.support.Fonts;
import org.garlavio.view.BasePanel;
import org.garlavio.tutor.view.ui.entry.Entry;

/**
 * An input dialog for a single line of student input.
 */
public class InputDialog extends JDialog implements ActionListener, KeyListener {
	protected String result;
	protected JTextComponent inputField;
	protected JButton okButton, cancelButton;
	protected TextScroller hintPanel;
	protected boolean hideCancel;
	protected Color background;
	protected Entry entry;
	protected final static int COLUMNS = 40;
	protected SessionRecorder parentContext;

	/**
	 * Builds the modal dialog.
	 * 
	 * @param parentContext
	 *            the context the submitted input is recorded to
	 */
	public InputDialog(SessionRecorder parentContext) {
		super(new Frame(), AttemptLog.unscramble(""), true);
		this.parentContext = parentContext;
		background = new Color(212, 218, 226, 128);
		hintPanel = new TextScroller("");
		inputField = createTextComponent();
		inputField.addKeyListener(this);
		inputField.setFont(Fonts.editorFont);
		okButton = new JButton("");
		okButton.addActionListener(this);
		result = null;
		count();
	}// end of InputDialog()

	protected JTextComponent createTextComponent() {
		return new JTextField("", COLUMNS);
	}

	protected void count() {
		Container c = getContentPane();
		c.setBackground(background);
		// sets the input area layout to a grid with three rows and one column
		c.setLayout(new GridLayout(3, 1));

		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new GridLayout(1, 2));
		buttonPanel.add(okButton);
		cancelButton = new JButton(Feedback
				.unscramble(""));
		cancelButton.addActionListener(this);
		buttonPanel.add(cancelButton);
		c.add(hintPanel);
		c.add(inputField);
		c.add(buttonPanel);

		pack();
	}// end of count()

	/**
	 * Open the dialog
	 * 
	 * @param entry
	 *            the entry to edit
	 * @param hideCancel
	 *            true to hide the cancel button
	 * @param sx
	 *            the x coordinate
	 * @param sy
	 *            the y coordinate
	 * @return true if a non-empty input was given
	 */
	public boolean showDialog(Entry entry, boolean hideCancel, int sx, int sy) {
		this.entry = entry;
		hintPanel.setContent(this.entry.getPrompt());

		this.hideCancel = hideCancel;
		if (this.hideCancel) {
			cancelButton.setVisible(false);
		} else {
			cancelButton.setVisible(true);
		}
		if (this.entry.hasText()) {
			inputField.setText(entry.getText());
		} else {
			inputField.setText("");
		}

		setLocation(sx, sy);
		result = null;
		BasePanel.dialogOpen = false;
		inputField.requestFocusInWindow();
		setVisible(true);
		BasePanel.dialogOpen = true;
		if (result == null) {
			return false;
		}

		result = result.trim();
		if (result.equals("")) {
			return false;
		}

		return true;
	}// end of showDialog()

	@Override
	public void actionPerformed(ActionEvent event) {
		Object source = event.getSource();
		if (source == okButton) {
			result = inputField.getText();
			result = result.trim();
			if (result.equals("")) {
				return;
			}
			entry.submit(result);
			entry.record(parentContext);
			setVisible(false);
		} else if (source == cancelButton) {
			result = null;
			setVisible(false);
		}
	}// end of actionPerformed()

	@Override
	public void keyReleased(KeyEvent e) {

	}

	@Override
	public void keyTyped(KeyEvent e) {

	}

	@Override
	public void keyPressed(KeyEvent e) {

		int keyCode = e.getKeyCode();
		if (keyCode == KeyEvent.VK_ESCAPE && !hideCancel) {
			actionPerformed(new ActionEvent(this.cancelButton,
					0, Feedback
							.unscramble("")));
		} else if (keyCode == KeyEvent.VK_ENTER) {
			actionPerformed(new ActionEvent(this.okButton,
					1, AttemptLog
							.unscramble("")));
		}
	}

	public static void main(String[] args) {
	}
}// end of InputDialog class
