/*
 * Runs a dialog that asks for a statement value and walks the user through the steps its
 * validation returns. show resets the buttons and the transcript, displays the dialog, and then
 * reports whether a non-empty, enabled result was reached. While the dialog is open,
 * actionPerformed validates each OK press. It then appends a prompt, records the value and closes,
 * or shows a disabled step whose choices the Next button steps through. All shown text goes
 * through one transcript buffer.
 */
package org.garlavio.editor.statement;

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

import org.garlavio.answer2.AttemptTracker;
import org.garlavio.gui.BasePanel;
import org.garlavio.grammar.TableSet;
import org.garlavio.grid.Cell;
import org.garlavio.history.ui.ActivityRecorder;
import org.garlavio.model2.Template;
import org.garlavio.navigation.WordAnalyzer;
import org.garlavio.settings.Fonts;

public class StatementDialog extends InputDialog {

	private final static String EMPTY = "";

	private final static int GRID_SIZE = 3;

	/**
	 * Empties both the buffer and the pane so a new showing starts with no earlier text.
	 */
	private void clearTranscript() {
		transcript.setLength(0);
		transcript.append(EMPTY);
		outputPane.setText(EMPTY);
	}

	private StatementDialog(AttemptTracker session, ActivityRecorder recorder) {
		super(session, recorder);
	}

	@Override
	public boolean show(InputSource statement, boolean isExchange, int x, int y) {
		this.statement = statement;
		promptLabel.setText(statement.getPrompt());
		nextButton.setVisible(false);
		clearTranscript();
		cancelHidden = isExchange;
		// In exchange mode the cancel button is hidden, and keyPressed also ignores Escape.
		if (cancelHidden) {
			cancelButton.setVisible(false);
		} else {
			cancelButton.setVisible(true);
		}
		endButton.setVisible(false);
		if (statement.hasValue()) {
			inputField.setText(statement.getValue());
		} else {
			inputField.setText(EMPTY);
		}
		setLocation(x, y);
		// result is cleared before display and read after setVisible returns; this class sets it
		// only on OK, to the input text, and on cancel, to null. dialogOpen is off while the
		// dialog is shown and set again afterwards.
		result = null;
		BasePanel.dialogOpen = false;
		setVisible(true);
		inputField.requestFocusInWindow();
		BasePanel.dialogOpen = true;
		if (result == null) {
			return false;
		}
		result = result.trim();
		if (result.equals(EMPTY)) {
			return false;
		}
		// The value is validated again here, so show succeeds only when the step for the entered
		// value is non-null and enabled.
		Template template = statement.validate();
		if (template == null || !template.isEnabled()) {
			return false;
		}
		return true;
	}

	@Override
	protected void buildLayout() {
		Container content = getContentPane();
		content.setLayout(new GridLayout(2, 1));
		content.setBackground(background);
		JPanel user = new JPanel();
		user.setLayout(new GridLayout(3, 1));
		user.setBackground(background);
		JPanel buttons = new JPanel();
		buttons.setLayout(new GridLayout(1, 4));
		nextButton = new JButton(Cell
				.unmaskText(""));
		nextButton.addActionListener(this);
		buttons.add(nextButton);
		buttons.add(okButton);
		endButton = new JButton(TableSet
				.unscramble(""));
		endButton.addActionListener(this);
		buttons.add(endButton);
		cancelButton = new JButton(Cell.unmaskText(""));
		cancelButton.addActionListener(this);
		buttons.add(cancelButton);
		user.add(promptLabel);
		user.add(inputField);
		user.add(buttons);
		transcript = new StringBuffer(EMPTY);
		outputPane = new JEditorPane();
		outputPane.setMargin(new Insets(5, 5, 5, 5));
		outputPane.setEditable(false);
		outputPane.setContentType(TableSet
				.unscramble(""));
		outputPane.setFont(Fonts.EDITOR_FONT);
		scrollPane = new JScrollPane(outputPane);
		scrollPane.setPreferredSize(new Dimension(3, 40));
		content.add(user);
		content.add(scrollPane);
		pack();
	}

	public static void main(String[] argv) {

	}

	private void appendAnswer(String answer) {
		answer = Cell.unmaskText("")
				+ answer + TableSet
				.unscramble("");
		appendText(answer);
		endButton.setVisible(false);
		// The caret moves to the last position so the newest text stays in view, but only once the
		// document holds more than one character.
		if (outputPane.getDocument().getLength() > 1) {
			outputPane.setCaretPosition(outputPane.getDocument().getLength() - 1);
		}
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		Object source = event.getSource();
		if (source == okButton) {
			result = inputField.getText();
			result = result.trim();
			if (result.equals(EMPTY)) {
				return;
			}
			statement.setValue(result);
			// A null step leaves the dialog open after printing a message. An enabled step with
			// rendered text adds a prompt, and an enabled step that renders empty records the
			// value and closes. A disabled step is shown with its choices.
			currentStep = statement.validate();
			if (currentStep == null) {
				System.out.println(Cell.unmaskText(""));
				return;
			}
			if (currentStep.isEnabled()) {
				String step = currentStep.render();
				if (!step.equals(EMPTY)) {
					appendPrompt(step);
				} else {
					statement.recordTo(callback);
					WordAnalyzer.flushPairs();
					setVisible(false);
				}
			} else {
				
				showStep(currentStep);
			}
		} else if (source == cancelButton) {
			result = null;
			setVisible(false);
		} else if (source == endButton) {
			WordAnalyzer.flushPairs();
			setVisible(false);
		} else if (source == nextButton) {
			String step = null;
			// showStep set choiceIndex to 0, and each Next press shows one choice and advances it;
			// with three choices the presses show 0, 1 and 2, and after the third the index
			// reaches 3 and the button is hidden.
			Vector choices = currentStep.renderAll();
			step = (String) choices.elementAt(choiceIndex);
			appendAnswer(step);
			choiceIndex++;
			if (choiceIndex >= choices.size()) {
				nextButton.setVisible(false);
			}
		}
	}

	private void appendPrompt(String prompt) {
		prompt = TableSet.unscramble("") + prompt
				+ Cell.unmaskText("");
		appendText(prompt);
		endButton.setVisible(true);
		if (outputPane.getDocument().getLength() > 1) {
			outputPane.setCaretPosition(outputPane.getDocument().getLength() - 1);
		}
	}

	@Override
	public void keyPressed(KeyEvent event) {
		int keyPressed = event.getKeyCode();
		if (keyPressed == KeyEvent.VK_ESCAPE && !cancelHidden) {
			ActionEvent ae = new ActionEvent(cancelButton,
					0,
					TableSet.unscramble(""));
			actionPerformed(ae);
			return;
		}
		if (keyPressed == KeyEvent.VK_E && event.isAltDown()) {
			ActionEvent ae = new ActionEvent(nextButton,
					ActionEvent.SHIFT_MASK, Cell.unmaskText(""));
			actionPerformed(ae);
			return;
		}
		if (keyPressed == KeyEvent.VK_I && event.isAltDown()
				&& endButton.isVisible()) {
			ActionEvent ae = new ActionEvent(endButton,
					ActionEvent.SHIFT_MASK, TableSet.unscramble(""));
			actionPerformed(ae);
			return;
		}
		super.keyPressed(event);

	}

	/**
	 * Each append replaces the pane's whole text with the full buffer, so every call re-renders
	 * everything shown so far.
	 */
	private void appendText(String text) {
		transcript.append(text);
		outputPane.setText(transcript.toString());
	}

	private void showStep(Template template) {
		String text = null;
		String renderedTemplate = template.render();
		text = Cell.unmaskText("")
				+ renderedTemplate + TableSet
				.unscramble("");
		appendText(text);
		if (template.hasFragments()) {
			nextButton.setVisible(true);
			choiceIndex = 0;

		} else {
			nextButton.setVisible(false);
		}
		endButton.setVisible(false);
		if (outputPane.getDocument().getLength() > 1) {
			outputPane.setCaretPosition(outputPane.getDocument().getLength() - 1);
		}
	}

	StringBuffer transcript;

	private JEditorPane outputPane;

	private JScrollPane scrollPane;

	private JButton endButton;

	private JButton nextButton;

	private Template currentStep;

	private int choiceIndex;
}
