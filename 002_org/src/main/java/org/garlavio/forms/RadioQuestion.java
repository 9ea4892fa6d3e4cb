package org.garlavio.forms;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class RadioQuestion extends QuestionPanel2 {

	private static final long serialVersionUID = 1L;

	protected JRadioButton radioButtons[];
	protected int optionCount;

	private int maxLength(String texts[]) {
		// return length of longest String:
		int i;
		int max = texts[0].length();
		for (i = 1; i < texts.length; ++i) {
			int next = texts[i].length();
			if (max < next)
				max = next;
		}
		return max;
	}

	@Override
	public String getAnswer() {
		int i;
		for (i = 0; i < optionCount; ++i) {
			// if one of the radio buttons is selected, return that:
			if (radioButtons[i].isSelected())
				return answer + SEPARATOR + radioButtons[i].getText();
		}
		return answer + SEPARATOR + NOT_ANSWERED;
	}

	private void addOptions(JPanel panel, String options[], Color bgColor) {
		panel.setBackground(bgColor);
		int optionCount = options.length;
		int i;
		JRadioButton button;
		// make sure exactly one can be selected:
		ButtonGroup group = new ButtonGroup();
		radioButtons = new JRadioButton[optionCount + 1];
		for (i = 0; i < optionCount; ++i) {
			radioButtons[i] = new JRadioButton(options[i], false);
			radioButtons[i].setBackground(bgColor);
			radioButtons[i].setFont(BASE_FONT);
			group.add(radioButtons[i]);
			panel.add(radioButtons[i]);
		}
		// hidden button that stays selected while no option is chosen:
		button = new JRadioButton(NOT_ANSWERED, true);
		radioButtons[optionCount] = button;
		group.add(button);
	}
	
	private static final int maxInlineWidth = 80;
	private static final int horizontalGap = 10;
	
	private int totalLength(String texts[]) {
		// return length of all Strings:
		int i;
		int total = 0;
		for (i = 0; i < texts.length; ++i)
			total += texts[i].length();
		return total;
	}

	public void initFonts() {
		radioButtons[optionCount].setSelected(true); // select the hidden not-answered button
	}
	
	public RadioQuestion(final String prompt, final String options[], Color bgColor,
			boolean boxed) {
		super(prompt, bgColor, boxed);

		optionCount = options.length;
		JPanel optionPanel = new JPanel();
		if (boxed) {
			if (totalLength(options) <= maxInlineWidth) {
				// use one row:
				FlowLayout flow = new FlowLayout();
				flow.setHgap(horizontalGap);
				optionPanel.setLayout(flow);
				addOptions(optionPanel, options, bgColor);
				GridLayout grid = new GridLayout(2, 1);
				setLayout(grid);
				add(titleLabel);
				add(optionPanel);
			} else { // use multiple rows:
				GridLayout grid = new GridLayout(optionCount + 1, 1);
				optionPanel.setLayout(grid);
				optionPanel.add(titleLabel);
				addOptions(optionPanel, options, bgColor);
				add(optionPanel);
			}
		} else {
			// one row per option, without the title:
			GridLayout grid = new GridLayout(optionCount, 1);
			optionPanel.setLayout(grid);
			addOptions(optionPanel, options, bgColor);
			add(optionPanel);
		}
	}

} // end of class RadioQuestion
