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
			             int width, int rowHeight, int value) {

		this.width = width;
		this.rowHeight = rowHeight;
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

	public int count() {
		
		return width;
	}

	public void createTextComponent() {
		
		// empty
	}
	
	/** Width of text block. */
	protected int width;
	
	/** Row height of text. */
	protected int rowHeight;
	
	/** Value stored by the layout. */
	protected int value;
	
	/** Font ascent. */
	protected int ascent;
		
	protected int column;	
}
