/*
 * Shows a value as a row of cell panels, one per digit, each paired with an expected digit or -1
 * when none is given. The constructors build the cells once; setDigits later updates those same
 * cells in place. Both arrays must hold at least size entries.
 */
package org.garlavio.c.a.c.a.a.input.dialog;

import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.garlavio.settings.Fonts;

public class DigitPanel extends JPanel {
	private CellPanel[] cells;
	private int[] digits;
	private int[] expected;
	private int size;
	
	
	/**
	 * The digits are cloned but expected is kept by reference, and the cells from buildCells must
	 * already exist.
	 */
	public void setDigits( int[] digits, int[] expected ) {
		this.digits = digits.clone();
		this.expected = expected;
		
		for( int i=0; i < size; i++ ) {
			cells[i].update( this.digits[i], (this.expected == null) ? -1 : this.expected[i] );
		}
	}
	 
	public DigitPanel( int[] digits, int size ) {
		this( digits, null, size );
	}
	
	public DigitPanel ( int[] digits, int[] expected, int size ) {
		this.digits = digits;
		this.expected = expected;
		this.size = size;
		buildCells();
	}
	
	public void buildCells() {
		this.setBackground(Fonts.BACKGROUND_COLOR);
		cells = new CellPanel[size];
		int i = 0;

		while( i < size ) {
			cells[i] = new CellPanel( digits[i], (expected == null) ? -1 : expected[i] );
			i++;
		}
		
		i = 0;
		this.setLayout(new FlowLayout());
		// Each cell is followed by a 6x5 empty label that acts as a gap between digits in the flow
		// layout.
		while( i < size ) {
			JLabel label = new JLabel();
			label.setPreferredSize( new Dimension( 6, 5 ) );
			this.add(cells[i]);
			i++;
			this.add(label);
		}
	}

	public DigitPanel ( NumberBase base, int digit, int size ) {
		this( base.toDigits( digit, size ),size);
	}
}
