/*
 * A JPanel with a fixed background colour whose getHeight reports the protected height field
 * instead of the laid-out height.
 */
package org.garlavio.messages.ui;

import java.awt.Color;

import javax.swing.JPanel;

public class ColoredPanel extends JPanel {
	protected int height;

	@Override
	public int getHeight() {
		return height;
	}

	public void setText(String text) {

	}

	public ColoredPanel(Color background) {
		setBackground(background);
	}

}
