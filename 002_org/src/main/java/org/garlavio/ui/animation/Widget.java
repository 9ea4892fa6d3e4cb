/*
 * Base drawable that keeps a position, a width and a font ascent. draw records where the widget is
 * placed and the width it gets, then returns 0; subclasses call it first and then compute their
 * own height.
 */
package org.garlavio.ui.animation;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

public class Widget implements Drawable {
	public static final int NONE = -1;

	protected int width;
	protected int height;
	protected int ascent;
	protected int x;
	protected int y;

	public void refresh() {
	}

	public int getWidth() {
		return width;
	}

	public int getX() {
		return x;
	}

	protected int draw(Graphics g, Font font, FontMetrics fontmetrics, int left, int top, int availableWidth) {
		x = left;
		y = top;
		width = availableWidth;
		ascent = fontmetrics.getAscent();
		return 0;
	}

	protected void handleClick(int clickX, int clickY) {
	}
}
