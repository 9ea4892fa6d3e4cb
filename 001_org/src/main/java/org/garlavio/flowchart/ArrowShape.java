/*
 * Draws a text node with a diamond outline around it, sized to twice the text's extent. measure
 * sets the box from the widest text line and the line count. paintNode lets the superclass paint
 * first and then draws the four diamond edges from the current bounds, so measure must run before
 * painting for the outline to fit.
 */
package org.garlavio.flowchart;

import java.awt.FontMetrics;
import java.awt.Graphics;

public class ArrowShape extends TextNode {

	@Override
	public void paintNode(Graphics paramGraphics, FontMetrics paramFontMetrics) {
		super.paintNode(paramGraphics, paramFontMetrics);
		drawArrow(paramGraphics);
	}

	/**
	 * Joins the midpoints of the left and right edges to the top and bottom centre points; for
	 * example, a 40x20 box at (0,0) gives lines from (0,10) and (40,10) to (20,0) and (20,20).
	 */
	public void drawArrow(Graphics paramGraphics) {
		int i = getLeft();
		int j = getTop();
		int k = getWidth();
		int m = getHeight();
		int n = i + k / 2;
		int i1 = j + m / 2;
		int i2 = j + m;
		paramGraphics.drawLine(i, i1, n, j);
		paramGraphics.drawLine(i, i1, n, i2);
		int i3 = i + k;
		paramGraphics.drawLine(i3, i1, n, j);
		paramGraphics.drawLine(i3, i1, n, i2);
	}

	@Override
	public void measure(FontMetrics paramFontMetrics) {
		int i = lineCount();
		String str = getText();
		if (i == 1) {
			setWidth(2 * paramFontMetrics.stringWidth(str));
			setHeight(2 * paramFontMetrics.getHeight());
			return;
		}
		int j = 0;
		int k = 0;
		int m = 0;
		int n = 0;
		int i1;
		// Only positive indexes continue the loop, so a newline at index 0 ends the split; m keeps
		// the widest segment seen.
		while ((i1 = Scanner2.indexOfOutside(str, '\n', j)) > 0) {
			int i2;
			if ((i2 = paramFontMetrics.stringWidth(str.substring(j, i1))) > m)
				m = i2;
			j = i1 + 1;
		}
		int i2;
		if ((i2 = paramFontMetrics.stringWidth(str.substring(j, str.length()))) > m)
			m = i2;
		setWidth(2 * m);
		setHeight(2 * i * paramFontMetrics.getHeight());
	}

	public ArrowShape(int paramInt1, int paramInt2, String paramString, FontMetrics paramFontMetrics) {
		super(paramInt1, paramInt2, paramString, paramFontMetrics);
	}

	public static void main(String[] paramArrayOfString) {
	}
}
