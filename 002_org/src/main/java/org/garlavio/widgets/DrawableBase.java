package org.garlavio.widgets;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;

/* 
 * This base class sets up the basic primitives needed for rendering any drawable. 
 * Each drawable's constructor sets the specific parameters like 
 * size(height and width), color, and other specific attributes that are necessary for the drawable's rendering.
 * A common prepare method sets up the drawables with basic drawing settings like color, and
 * font metrics are initialized here as well.
 * 
 */
public class DrawableBase {

	protected boolean finished;
	protected Color color;
	protected int height;
	protected int width;
	protected FontMetrics fontMetrics;
	protected Graphics2D graphics;

	// Initialize font metrics once, and the text's height and width from them
	protected void initMetrics(Graphics gObj, Font font, String text) {
		if (fontMetrics == null) {
			fontMetrics = gObj.getFontMetrics(font);
			height = fontMetrics.getHeight();
			width = fontMetrics.stringWidth(text);
		}
	}

	protected void prepare(Graphics gObj) {
		graphics = (Graphics2D) gObj;
		graphics.setColor(this.color);
	}
	public DrawableBase(Color color) {
		this.color = color;
		this.finished = false;
		this.graphics = null;
		this.fontMetrics = null;
	}
	public int getWidth(Graphics gObj) {

		System.out.println(this.width + "");
		return this.width;
	}
	public int getHeight(Graphics gObj) {
		return this.height;
	}	
	public void draw(Graphics gObj, int posX, int posY) {}
	public void animate(Graphics gObj, int posX, int posY) {}
}
