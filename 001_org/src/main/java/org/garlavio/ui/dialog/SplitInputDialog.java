/*
 * Edits the merged value of two sections of a FormulaLine, with one editable area on each side of
 * a read-only middle area that shows the text between the sections. showDialog gets a section from
 * findSectionAt(sx) and its partner from nextSection, takes the separator from textBetween and the
 * merged value from mergeSections, loads that value into the side areas, and waits for the dialog
 * to close. On OK, getInput joins the side areas around the separator. actionPerformed then checks
 * the merged template and sets it on both sections before recording the merged value. The fields
 * entry, history, responses and separator are set by showDialog and read by later button clicks.
 */
package org.garlavio.ui.dialog;

import org.demo.StringDecoder;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;
import javax.swing.text.JTextComponent;

import org.garlavio.practice.ui.SessionRecorder;
import org.garlavio.flowchart.Scanner2;
import org.garlavio.model.Template;
import org.garlavio.settings.Fonts;
import org.garlavio.cache.SpellChecker;
import org.garlavio.view.BasePanel;
import org.garlavio.editor.statement.InputSource;
import org.garlavio.dowhile.FormulaLine;

public class SplitInputDialog extends HintDialog {
	private String separator;
	protected JTextComponent beforeCaretArea, afterCaretArea;
	protected static final int SINGLE_ROW = 1;
	/**
	 * history is the section paired with entry, and responses is their merged value; both are
	 * replaced on each showDialog call.
	 */
	private InputSource responses, history;
	private JScrollPane displayScroll;
	/**
	 * This is the length of the trimmed left text from the last getInput call, used as the split
	 * point when the dialog reopens, and it is zero until then.
	 */
	private int caretOffset;

	public SplitInputDialog(SessionRecorder parentContext) {
		super(parentContext);
	}

	@Override
	protected void buildLayout() {
		Container c = getContentPane();
		c.setLayout(new GridLayout(2, 1));
		c.setBackground(backgroundColor);
		JPanel displayPanel = new JPanel();
		GridBagLayout gbl;

		displayPanel.setLayout(new GridLayout(2, 1));
		displayPanel.setBackground(backgroundColor);

		// Entry at left side
		JScrollPane beforeScrollPane;
		beforeCaretArea = createInputField();
		beforeCaretArea.addKeyListener(this);

		beforeCaretArea.setFont(Fonts.editorFont);
		beforeScrollPane = new JScrollPane(beforeCaretArea);
		beforeScrollPane.setPreferredSize(new Dimension(SINGLE_ROW, 40));

		// setting up the display area between
		displayScroll = new JScrollPane(inputField,
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		displayScroll.setPreferredSize(new Dimension(SINGLE_ROW, 40));
		// inputField serves as the read-only middle display; typing goes only to the side areas,
		// both of which report keys to this dialog.
		inputField.setEditable(false);
		inputField.setBackground(Color.white);
		inputField.setForeground(Color.gray);

		// Entry at right side
		JScrollPane afterScrollPane;
		afterCaretArea = createInputField();
		afterCaretArea.addKeyListener(this);
		afterCaretArea.setFont(Fonts.editorFont);
		afterScrollPane = new JScrollPane(afterCaretArea);
		afterScrollPane.setPreferredSize(new Dimension(SINGLE_ROW, 40));

		// split entry area into three parts
		JPanel detail = new JPanel();
		detail.setBackground(backgroundColor);
		gbl = new GridBagLayout();
		detail.setLayout(gbl);
		// entry area on the left
		GridBagConstraints c1 = new GridBagConstraints();
		// The three panes sit side by side in one row, sharing spare width 0.25, 0.5 and 0.25. A
		// gridwidth or gridheight of 0 equals GridBagConstraints.REMAINDER, so the right pane ends
		// the row after the middle pane marked RELATIVE.
		c1.gridx = 0;
		c1.gridy = 0;
		c1.gridwidth = 1;
		c1.gridheight = 0;
		c1.fill = GridBagConstraints.BOTH;
		c1.weightx = 0.25;
		c1.weighty = 1;
		gbl.setConstraints(beforeScrollPane, c1);
		detail.add(beforeScrollPane);

		// display area in the middle
		GridBagConstraints c2 = new GridBagConstraints();
		c2.gridx = GridBagConstraints.RELATIVE;
		c2.gridy = SINGLE_ROW - 1;
		c2.gridwidth = GridBagConstraints.RELATIVE;
		c2.gridheight = 0;
		c2.fill = GridBagConstraints.BOTH;
		c2.weightx = 0.5;
		c2.weighty = SINGLE_ROW;
		gbl.setConstraints(displayScroll, c2);
		detail.add(displayScroll);

		// entry area on the right
		GridBagConstraints c3 = new GridBagConstraints();
		c3.gridx = GridBagConstraints.RELATIVE;
		c3.gridy = SINGLE_ROW - 1;
		c3.gridwidth = 0;
		c3.gridheight = 0;
		c3.fill = GridBagConstraints.BOTH;
		c3.weightx = 0.25;
		c3.weighty = 1;
		gbl.setConstraints(afterScrollPane, c3);
		detail.add(afterScrollPane);

		displayPanel.add(promptLabel);
		displayPanel.add(detail);

		JPanel buttonPanel = new JPanel();

		buttonPanel.setLayout(new BorderLayout());
		buttonPanel.setBackground(backgroundColor);

		JPanel buttonLine = new JPanel();
		buttonLine.setLayout(new GridLayout(1, 4));
		moreButton = new JButton(Scanner2.decryptString(""));
		moreButton.addActionListener(this);
		buttonLine.add(moreButton);
		buttonLine.add(okButton);
		submitButton = new JButton(StringDecoder.decode(""));
		submitButton.addActionListener(this);
		buttonLine.add(submitButton);
		cancelButton = new JButton(Scanner2.decryptString(""));
		cancelButton.addActionListener(this);
		buttonLine.add(cancelButton);

		buffer = new StringBuffer("");

		editor = new JEditorPane();
		editor.setMargin(new Insets(5, 5, 5, 5));
		editor.setEditable(false);
		editor.setContentType(StringDecoder.decode(""));
		editor.setFont(Fonts.editorFont);
		scrollPane = new JScrollPane(editor);
		scrollPane.setPreferredSize(new Dimension(SINGLE_ROW, 40));

		buttonPanel.add(buttonLine, "");
		buttonPanel.add(scrollPane, Scanner2.decryptString(""));

		c.add(displayPanel);
		c.add(buttonPanel);

		pack();
		this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
	}// end of count()

	@Override
	protected JTextComponent createInputField() {
		return new JTextArea("", SINGLE_ROW, DEFAULT_COLUMNS);
	}

	/**
	 * When both trimmed sides are empty this returns an empty string, so OK is ignored; otherwise
	 * it returns left text, separator and right text. For example, "a", separator "+" and "b" give
	 * "a+b" and set caretOffset to 1.
	 */
	@Override
	protected String getInput() {
		String leadString = beforeCaretArea.getText().trim();
		String trailString = afterCaretArea.getText().trim();
		caretOffset = leadString.length();
		if (leadString.equals("") && trailString.equals("")) {
			return trailString;
		}
		return leadString + separator + trailString;
	}

	public boolean showDialog(FormulaLine formulaLine, boolean hideCancel, int sx, int sy) {

		entry = formulaLine.findSectionAt(sx);
		history = formulaLine.nextSection(entry);
		separator = formulaLine.textBetween(entry, history);
		responses = formulaLine.mergeSections(entry, history);
		promptLabel.setText(entry.getPrompt());
		this.hideCancel = hideCancel;
		if (this.hideCancel) {
			cancelButton.setVisible(false);
		} else {
			cancelButton.setVisible(true);
		}
		moreButton.setVisible(false);
		clearText();
		submitButton.setVisible(false);
		if (responses.hasValue()) {
			String storedResponses = responses.getValue();
			// caretOffset from the previous getInput call chooses the split. A value of 0 puts the
			// whole stored value on the right, a value at or past its length puts it all on the
			// left, and any other value splits the string there.
			if (caretOffset == 0) {
				afterCaretArea.setText(storedResponses);
			} else if (caretOffset >= storedResponses.length()) {
				beforeCaretArea.setText(storedResponses);
			} else {
				beforeCaretArea.setText(storedResponses.substring(0,
						caretOffset));
				afterCaretArea.setText(storedResponses.substring(caretOffset));
			}
		} else {
			beforeCaretArea.setText("");
			afterCaretArea.setText("");
		}
		displayScroll.getVerticalScrollBar().setValue(0);
		displayScroll.getHorizontalScrollBar().setValue(0);
		inputField.setText(separator);

		setLocation(sx, sy);
		result = null;
		// BasePanel.dialogOpen is false while the dialog is shown and true after setVisible
		// returns. Reading result afterwards depends on setVisible blocking until the dialog is
		// hidden, as it does for a modal dialog.
		BasePanel.dialogOpen = false;
		setVisible(true);
		beforeCaretArea.requestFocusInWindow();
		BasePanel.dialogOpen = true;

		if (result == null) {
			return false;
		}

		result = result.trim();
		if (result.equals("")) {
			return false;
		}

		Template template;
		// Returns true only if OK accepted a non-empty value and the merged template is non-null
		// and enabled.
		if ((template = responses.getTemplate()) != null && template.isEnabled()) {
			return true;
		}
		return false;
	}// end of showDialog

	@Override
	public Dimension getPreferredSize() {
		return new Dimension(new Dimension(476, 200));
	}

	public static void main(String[] args) {
	}

	/**
	 * Event handler for button press
	 * 
	 * @param event
	 *            Button press event
	 */
	@Override
	public void actionPerformed(ActionEvent event) {
		if (event.getSource() == okButton) {
			// The first button : ok button
			result = getInput();
			result = result.trim();
			if (result.equals("")) {
				return;
			}

			// The merged value is stored before any template check, so it is kept even when a hint
			// or an answer keeps the dialog open.
			responses.setValue(result);
			hint = responses.getTemplate();
			if (hint == null) {
				System.out
						.println(StringDecoder.decode(""));
				return;
			}
			if (!hint.isEnabled()) {
				showHint(hint);
				return;
			}
			// Once the template is found enabled, it is set on both sections before the answer
			// check, so they hold it even if an answer is shown.
			entry.setTemplate(hint);
			history.setTemplate(hint);
			String answer = "";
			if (!(answer = hint.render()).equals("")) {
				showAnswer(answer);
				return;
			}
			// This is reached only when the template is enabled and renders empty. The merged
			// value is recorded to the inherited context, pending spell checker entries are
			// flushed, and the dialog is hidden.
			responses.recordTo(context);
			SpellChecker.flushPendingEntries();
			setVisible(false);
		} else { // the remaining buttons are handled by HintDialog
			super.actionPerformed(event);
		}
	}

	@Override
	public void keyPressed(KeyEvent key) {
		// Only Tab is handled; other keys reach the text areas unchanged.
		if (key.getKeyCode() != KeyEvent.VK_TAB) {
			return;
		}

		// TAB key pressed
		if (key.getModifiersEx() > 0) {
			// Holding any extended modifier, such as Shift, moves focus backward. Focus always
			// moves relative to beforeCaretArea, whichever area had the key, and consuming the
			// event keeps key bindings from acting on it.
			beforeCaretArea.transferFocusBackward();
		} else {
			beforeCaretArea.transferFocus();
		}
		key.consume();
	}
}
