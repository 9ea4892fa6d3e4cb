/*
 * Shows a row of ValueCell widgets, one per digit, each followed by a small spacer label in a
 * FlowLayout. The constructors store the digits and optional bit positions and build the cells.
 * setValues later updates those same cells in place without rebuilding them.
 */
package org.garlavio.calc.operator.ui;

import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.garlavio.settings.Fonts;

public class BitRowPanel extends JPanel {
	private int count;
	private ValueCell[] buttons;
	private int[] values;
	private int[] bitPositions;

	public BitRowPanel(int[] values, int negBits) {
		this(values, null, negBits);
	}
	
	public BitRowPanel(NumberBase calcBase, int value, int negBits) {
		this(calcBase.toDigits(value, negBits), null, negBits);
	}
	
	public void build() {
		int i;

		setBackground(Fonts.backgroundColor);
		// count comes from negBits, so values, and bitPositions when given, need at least count
		// entries; a null bitPositions gives each cell -1.
		buttons = new ValueCell[count];
		i = 0;
		while (i < count) {
			buttons[i] = new ValueCell(values[i], bitPositions == null ? -1 : bitPositions[i]);
			i++;
		}
		setLayout(new FlowLayout());
		i = 0;
		while (i < count) {
			JLabel label = new JLabel();
			label.setPreferredSize(new Dimension(6, 5));
			add(buttons[i]);
			add(label);
			i++;
		}
	}
	
	public BitRowPanel(int[] values, int[] bitPositions, int negBits) {
		this.values = values;
		this.bitPositions = bitPositions;
		count = negBits;
		build();
	}
	
	public void setValues(int[] newValues, int[] newBitPositions) {
		int i;

		// The new values are cloned but newBitPositions is kept by reference; the number of cells
		// stays as built.
		values = newValues.clone();
		bitPositions = newBitPositions;
		i = 0;
		while (i < count) {
			buttons[i].update(values[i], bitPositions == null ? -1 : bitPositions[i]);
			i++;
		}
	}
}
