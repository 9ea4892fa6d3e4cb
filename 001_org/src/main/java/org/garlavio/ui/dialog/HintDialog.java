/*
 * Runs a hint dialog that reads an answer from the input field, stores it in the entry and then
 * shows a hint, shows an answer or records the entry and closes. buildLayout creates the buttons,
 * the editor pane and the buffer, so it must run before showDialog, keyPressed or the display
 * methods use them. All shown text builds up in buffer and is copied whole into the read-only
 * editor. hint and hintIndex carry the current template from the OK action to later More clicks.
 */
package org.garlavio.ui.dialog;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.garlavio.cache.SpellChecker;
import org.garlavio.data.Record;
import org.garlavio.editor.statement.InputSource;
import org.garlavio.editor.Setting;
import org.garlavio.model.Template;
import org.garlavio.settings.Fonts;
import org.garlavio.practice.ui.SessionRecorder;
import org.garlavio.view.BasePanel;

/**
 * This dialog asks for an answer and displays the resulting hints.
 * 
 */
public class HintDialog extends InputDialog {

	protected StringBuffer buffer;
	protected JEditorPane editor;
	protected JScrollPane scrollPane;
	protected JButton moreButton;
	protected JButton submitButton;
	protected Template hint;
	protected int hintIndex;

	@Override
	public void keyPressed(KeyEvent event) {

		int code = event.getKeyCode();
		// Escape cancels only while the cancel button is shown; when it is hidden, the key falls
		// through to the superclass handler.
		if (code == KeyEvent.VK_ESCAPE && !hideCancel) {
			actionPerformed(new ActionEvent(cancelButton, 0,
					Setting.decodeText("")));
		} else if (code == KeyEvent.VK_E && event.isAltDown()) {
			actionPerformed(new ActionEvent(moreButton, 1,
					Record.decodeText("")));
		} else if (code == KeyEvent.VK_I && event.isAltDown()
				&& submitButton.isVisible()) {
			actionPerformed(new ActionEvent(submitButton, 1,
					Setting.decodeText("")));
		} else {
			super.keyPressed(event);
		}
	}

	protected String getInput() {

		return inputField.getText();
	}

	public HintDialog(SessionRecorder frame) {

		super(frame);
	}

	protected void showHint(Template hint) {

		String text = Record.decodeText("") + hint.render()
				+ Setting.decodeText("");
		appendText(text);
		if (hint.hasItems()) {
			moreButton.setVisible(true);
			// Resetting to 0 makes the next More click show the template's first rendered item.
			hintIndex = 0;
		} else {
			moreButton.setVisible(false);
		}
		submitButton.setVisible(false);
		// Moving the caret to the last character scrolls to the new text; the length check keeps
		// the position from going negative on an empty document.
		if (editor.getDocument().getLength() > 1) {
			editor.setCaretPosition(editor.getDocument().getLength() - 1);
		}
	}

	private void appendText(String text) {

		buffer.append(text);
		// The whole buffer is set again each time, so the editor shows everything appended since
		// the last clearText.
		editor.setText(buffer.toString());
	}

	@Override
	protected void buildLayout() {

		// upper/lower panels
		Container container = getContentPane();
		// Two equal rows: the prompt, field and buttons on top, the scrolling text below.
		container.setLayout(new GridLayout(2, 1));
		container.setBackground(backgroundColor);

		// upper panel
		JPanel upperPanel = new JPanel();
		upperPanel.setLayout(new GridLayout(3, 1));
		upperPanel.setBackground(backgroundColor);
		JPanel lowerPanel = new JPanel();
		lowerPanel.setLayout(new GridLayout(1, 4));
		moreButton = new JButton(Record.decodeText(""));
		moreButton.addActionListener(this);
		lowerPanel.add(moreButton);
		lowerPanel.add(okButton);
		submitButton = new JButton(Setting.decodeText(""));
		submitButton.addActionListener(this);
		lowerPanel.add(submitButton);
		cancelButton = new JButton(Record.decodeText(""));
		cancelButton.addActionListener(this);
		lowerPanel.add(cancelButton);
		upperPanel.add(promptLabel);
		upperPanel.add(inputField);
		upperPanel.add(lowerPanel);

		// editor pane
		buffer = new StringBuffer("");
		editor = new JEditorPane();
		editor.setMargin(new Insets(5, 5, 5, 5));
		editor.setEditable(false);
		editor.setContentType(Setting.decodeText(""));
		editor.setFont(Fonts.defaultFont);

		// scrollable version of editor pane
		scrollPane = new JScrollPane(editor);
		scrollPane.setPreferredSize(new Dimension(3, 8 * 5));

		// assemble everything
		container.add(upperPanel);

		container.add(scrollPane);

		pack();
		inputField.requestFocusInWindow();

	}

	@Override
	public void actionPerformed(ActionEvent event) {

		Object source = event.getSource();
		if (source == okButton) {
			result = getInput();
			result = result.trim();
			// A blank trimmed input does nothing and leaves the dialog open.
			if (result.equals("")) {
				return;
			} else {
				entry.setValue(result);
				hint = entry.getTemplate();
				if (hint == null) {
					System.out.println(Record.decodeText(""));
					return;
				} else if (hint.isEnabled()) {
					String answer = hint.render();
					if (!answer.equals("")) {
						showAnswer(answer);
						return;
					} else {
						entry.recordTo(context);
						SpellChecker.flushPendingEntries();
						setVisible(false);
						return;
					}
				} else {
					showHint(hint);
					return;
				}
			}

		} else if (source == cancelButton) {
			// A null result makes showDialog return false.
			result = null;
			setVisible(false);
			return;

		} else if (source == submitButton) {
			SpellChecker.flushPendingEntries();
			setVisible(false);
			return;

		} else if (source == moreButton) {
			// Each click shows one item and steps the index on; with two items, the first click
			// shows item 0, the second shows item 1 and hides the button. This needs hint to have
			// been set by an earlier OK.
			Vector hints = hint.getRenderedItems();
			showMessage((String) hints.elementAt(hintIndex));
			hintIndex++;
			if (hintIndex >= hints.size()) {
				moreButton.setVisible(false);
			}
		}
	}

	protected void showAnswer(String hint) {

		String text = Setting.decodeText("") + hint
				+ Record.decodeText("");
		appendText(text);
		submitButton.setVisible(true);
		if (editor.getDocument().getLength() > 1) {
			editor.setCaretPosition(editor.getDocument().getLength() - 1);
		}
	}

	protected void clearText() {

		buffer.setLength(0);
		buffer.append("");
		editor.setText("");
	}

	protected void showMessage(String hint) {

		String text = Setting.decodeText("") + hint
				+ Record.decodeText("");
		appendText(text);
		submitButton.setVisible(false);
		if (editor.getDocument().getLength() > 1) {
			editor.setCaretPosition(editor.getDocument().getLength() - 1);
		}
	}

	@Override
	public boolean showDialog(InputSource entry, boolean hideCancel, int x, int y) {

		this.entry = entry;

		String message = this.entry.getPrompt();
		// With an empty prompt the header goes into the label; otherwise the header becomes the
		// title and the prompt goes into the label.
		if (message.equals(EMPTY)) {
			promptLabel.setText(entry.getHeader());
		} else {
			setTitle(this.entry.getHeader());
			promptLabel.setText(message);
		}
		this.hideCancel = hideCancel;
		if (this.hideCancel) {
			cancelButton.setVisible(false);
		} else {
			cancelButton.setVisible(true);
		}
		// Per-showing state is reset here, so text and buttons from an earlier showing do not
		// carry over.
		moreButton.setVisible(false);
		clearText();
		submitButton.setVisible(false);
		if (entry.hasValue()) {
			inputField.setText(this.entry.getValue());
		} else {
			inputField.setText(EMPTY);
		}

		setLocation(x, y);
		// Clearing result first means a dialog closed without OK or Cancel still returns false.
		result = null;
		BasePanel.dialogOpen = false;
		setVisible(true);
		inputField.requestFocusInWindow();
		BasePanel.dialogOpen = true;
		// True only for a non-blank result whose entry template exists and is enabled.
		if (result == null) {
			return false;
		} else {
			result = result.trim();
			if (result.equals("")) {
				return false;
			} else {
				Template hint = entry.getTemplate();
				if (hint != null && hint.isEnabled()) {
					return true;
				} else {
					return false;
				}
			}
		}
	}

	public static void main(String args[]) {

		// empty
	}

	private static final int MAX_LINES = 3;

	/** Empty string. */
	protected static final String EMPTY = "";
}
