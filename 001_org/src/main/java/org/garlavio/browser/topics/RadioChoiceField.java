/*
 * Presents a question as a set of radio buttons and reports the text of the chosen option. The
 * constructor picks a layout from the format flag and the total option length. It calls
 * addButtons, which builds the button array that initFonts and getAnswer later read.
 */
package org.garlavio.browser.topics;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class RadioChoiceField extends QuestionPanel2 {
	protected int optionCount;

	private static final long serialVersionUID = 1L;
	private static final int MAX_INLINE_WIDTH = 80;
	private static final int GAP = 10;

	protected JRadioButton[] buttons;

	public void initFonts() {
		// Selects the hidden extra button at index optionCount, which clears any visible choice in
		// the group, so getAnswer then reports not answered.
		buttons[this.optionCount].setSelected(true);
	}

	private int maxLength(String[] options) {
		int max = options[0].length();
		for (int j = 1; j < options.length; j++) {
			int length = options[j].length();
			if (max < length)
				max = length;
		}
		return max;
	}

	@Override
	public String getAnswer() {
		// Stops before index optionCount, so the hidden button never produces an answer; with
		// "Yes" picked the result is the question text, SEPARATOR, then "Yes".
		for (int i = 0; i < optionCount; i++) {
			if (this.buttons[i].isSelected())
				return this.translatedText + SEPARATOR + buttons[i].getText();
		}
		return translatedText + SEPARATOR + NOT_ANSWERED;
	}

	public RadioChoiceField(String question, String[] options, Color color,
			boolean format) {
		super(question, color, format);
		this.optionCount = options.length;
		JPanel panel = new JPanel();
		if (format) {
			// Options whose lengths add up to at most 80 characters sit in one row beneath the
			// title, e.g. "Yes", "No" and "Unsure" total 11; longer sets stack one per row, with
			// the title as the first grid row.
			if (totalLength(options) <= MAX_INLINE_WIDTH) {
				FlowLayout layout = new FlowLayout();
				layout.setHgap(GAP);
				panel.setLayout(layout);
				addButtons(panel, options, color);
				setLayout(new GridLayout(2, 1));
				add(this.titleLabel);
				add(panel);
			} else {
				panel.setLayout(new GridLayout(optionCount + 1, 1));
				panel.add(this.titleLabel);
				addButtons(panel, options, color);
				add(panel);
			}
		} else {
			// Without the format flag this panel adds no title and gives each option its own row.
			panel.setLayout(new GridLayout(optionCount, 1));
			addButtons(panel, options, color);
			add(panel);
		}
	}

	private int totalLength(String[] options) {
		int total = 0;
		for (int j = 0; j < options.length; j++) {
			String str = options[j];
			total += str.length();
		}
		return total;
	}

	private void addButtons(JPanel panel,
			String[] options, Color color) {
		panel.setBackground(color);
		int count = options.length;
		ButtonGroup group = new ButtonGroup();
		// Holds one slot more than there are options: the last button is preselected and in the
		// group but never added to a panel, so no visible choice shows until the user picks one.
		this.buttons = new JRadioButton[count + 1];
		for (int j = 0; j < count; j++) {
			this.buttons[j] = new JRadioButton(options[j], false);
			this.buttons[j].setBackground(color);
			this.buttons[j].setFont(normalFont);
			group.add(this.buttons[j]);
			panel.add(this.buttons[j]);
		}
		this.buttons[count] = new JRadioButton(NOT_ANSWERED, true);
		group.add(this.buttons[count]);
	}
}
