/*
 * Shows a question prompt as a label in the title font, with no input widget; in verbose mode the
 * panel uses a single-cell grid.
 */
package org.garlavio.forms;

import java.awt.Color;
import java.awt.GridLayout;

public class LabelQuestion extends QuestionPanel2 {

	private static final long serialVersionUID = 1L;

	public LabelQuestion(final String prompt, Color bgColor) {
		super(prompt, bgColor);
		titleLabel.setFont(TITLE_FONT);
		if (Settings.verbose) {
			GridLayout layout = new GridLayout(1, 1);
			setLayout(layout);
		}
	}

} // end of class LabelQuestion
