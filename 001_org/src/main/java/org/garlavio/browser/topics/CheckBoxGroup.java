package org.garlavio.browser.topics;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.lang.reflect.Array;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * These consist of a set of check boxes that represent binary choices.
 * All selected check boxes together form the answer.
 */
public class CheckBoxGroup
		extends QuestionPanel2 {
	protected int count;

	private final int ITEM_LIMIT = 10;
	
	protected JCheckBox[] boxes;

	public static final String SEPARATOR2 = " & ";

	protected JCheckBox[] createBoxes(int count, String[] names, Color back) {
		JCheckBox[] result = new JCheckBox[count];
		for (int i = 0; i < count; i++) {
			result[i] = new JCheckBox(names[i], false);
			result[i].setBackground(back);
			result[i].setFont(normalFont);
		}
		return result;
	}
	private void applyFlowLayout(JPanel panel) {
		FlowLayout flow = new FlowLayout();
		flow.setHgap(10);
		panel.setLayout(flow);
		setLayout(new GridLayout(2, 1)); // the prompt and the row of check boxes each take one row,
		    							// the prompt first, followed by the row of checkboxes.
		add(titleLabel);
		
	}
	private void applyGridLayout(JPanel panel) {
		panel.setLayout(new GridLayout(count + 1, 1));
	}
	public CheckBoxGroup(String text, String[] names, Color back) {
		this(text, names, back, false);
	}

	public CheckBoxGroup(String text, String[] names, Color back,
			boolean showPrompt) {
		super(text, back, showPrompt);
		count = Array.getLength(names);
		JPanel panel = new JPanel();
		panel.setBackground(back);
		if (showPrompt) {  
			applyFlowLayout(panel);
	    } else {
	    	applyGridLayout(panel);
	    }
	    boxes = createBoxes(count, names, back);
		for (int i = 0; i < count; i++) {
			panel.add(boxes[i]);
		}
		add(panel);
	}

	/**
	 * Builds the answer from the translated text, the separator and the
	 * texts of all selected check boxes joined by SEPARATOR2 (or the
	 * not-answered marker if none is selected).
	 * 
	 * @return the answer
	 */
	@Override
	public String getAnswer() {
		String output = null;
		for (int i = 0; i < count; i++) {
			if (boxes[i].isSelected()) {
				if (output == null) {
					output = boxes[i].getText();
				} else {
					output+= SEPARATOR2 + boxes[i].getText();
				}
			} 
		}
		if (output == null) { 
			return translatedText + SEPARATOR + NOT_ANSWERED;
		}
		return translatedText + SEPARATOR + output;
	}

	public void clearSelection() {
		for (int i = 0; i < count; i++) {
			boxes[i].setSelected(false);
		}
	}
}
