/*
 * Lays out two components in one column with a grid-bag layout: the first on top, the second
 * below, each stretched to the full width, with spare height shared by the two weights.
 */
package org.garlavio.gui.panels;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * A panel that stacks two components vertically.
 */
public class StackedPanel extends JPanel {

	/**
	 * @param args
	 *             ignored
	 */
	public static void main(String[] args) {

	}

	/**
	 * The heights are weights, not pixels; with 3 and 1, the top component gets three quarters of
	 * any extra height.
	 */
	public StackedPanel(JComponent c1, JComponent c2, int c1Height, int c2Height) {
		GridBagLayout layout;
		setLayout(layout = new GridBagLayout());
		GridBagConstraints constraints = null;

		constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		// RELATIVE makes c1 the next-to-last row, so c2's REMAINDER puts it in the last row.
		constraints.gridheight = GridBagConstraints.RELATIVE;
		constraints.fill = GridBagConstraints.BOTH;
		// fill in all available space
		constraints.weightx = 1.0;
		constraints.weighty = c1Height;
		layout.setConstraints(c1, constraints);

		add(c1);

		constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = GridBagConstraints.RELATIVE;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.gridheight = GridBagConstraints.REMAINDER;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.weightx = 1.0;
		constraints.weighty = c2Height;
		layout.setConstraints(c2, constraints);

		add(c2);

	}
}
