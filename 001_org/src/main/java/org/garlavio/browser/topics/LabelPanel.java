/*
 * Displays a question as a title-only panel in the heading font, using a one-cell grid when the
 * shared setting enables grid layouts.
 */
package org.garlavio.browser.topics;

import java.awt.Color;
import java.awt.GridLayout;

public class LabelPanel extends QuestionPanel2 {
	private static final long serialVersionUID = 1L;

	public LabelPanel(String question, Color color) {
		super(question, color);
		titleLabel.setFont(headingFont);
		if (Settings.useGridLayout) {
			setLayout(new GridLayout(1, 1));
		}
	}
}
