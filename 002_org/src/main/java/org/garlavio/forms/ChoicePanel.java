/*
 * A combo box question that adds a lone option directly and leaves every other option count to
 * ComboBoxPanel.
 */
package org.garlavio.forms;

import java.awt.Color;

public class ChoicePanel extends ComboBoxPanel {
    
	public ChoicePanel(String question, Object[] optionData, Color bgc) {
		super(question, optionData, bgc);
	}
	
	@Override
	protected void fillOptions(Object[] optionData) {
		// With exactly one option, only optionData[0] is added and the superclass filling is
		// skipped.
		if (1 == optionCount) {
			optionBox.addItem(optionData[0]);
		}

		else
			super.fillOptions(optionData);
	}
}
