package org.garlavio.ui.animation;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

/** 
 * This class defines a base display object.
 * 
 */
public class Marker implements Drawable {

	public static final int NONE = -1;

	/** 
	 * This method returns the value stored by the layout.
	 */
	public int getValue() {

		return value;
	}

	/**
	 * This method stores the layout values and the font ascent.
	 */
	protected int layout(Graphics g, Font font, FontMetrics metrics, 
			             int x, int y, int value) {

		this.x = x;
		this.y = y;
		this.value = value;
		ascent = metrics.getAscent();
		return 0;
	}

	/**
	 * This method handles a click.
	 * 
	 * @param x is the click x-coordinate.
	 * @param y is the click y-coordinate.
	 */
	protected void onClick(int x, int y) {
		
		// empty
	}

	public int getX() {
		
		return x;
	}

	public int getWidth() {

		return value;
	}

	public void createTextComponent() {
		
		// empty
	}
	
	/** Left edge of the block. */
	protected int x;
	
	/** Top edge of the block. */
	protected int y;
	
	/** Value stored by the layout. */
	protected int value;
	
	/** Font ascent. */
	protected int ascent;
		
	protected int column;	
}
