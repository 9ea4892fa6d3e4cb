/*
 * Text node drawn inside a rectangle. Its sizing leaves room for the frame by adding PADDING to
 * the width and one extra line height to the height. Painting draws the centred text first and
 * then the frame around the node's bounds.
 */
package org.garlavio.flowchart;

import java.awt.FontMetrics;
import java.awt.Graphics;

public class  ProcessNode extends TextNode {
	public static final int INDENT = 10;
	public ProcessNode(int x, int y, String s, FontMetrics e) {
		super(x, y, s, e);
	}
	public void measure(FontMetrics met) {
		///// copied from TextNode ///////////////
		int lc, start, end, width;
		String val, txt;

		lc = lineCount();
		txt = getText();
		if (lc == 1) {
			width = met.stringWidth(txt) + PADDING;
			setWidth(width);
			setHeight(2 * met.getHeight());
			return;
		}
		else {
			start = 0; end = 0; val = null; width = 0;
			txt = getText();
			// The widest line is kept while splitting at newlines outside brackets and quotes; the
			// text after the last newline is measured separately.
			while ((end = Scanner2.indexOfOutside(txt, '\n', start)) > 0) {
				val = txt.substring(start, end);
				int w = met.stringWidth(val);
				if (w > width) width = w;
				start = end + 1;
			}
			val = txt.substring(start, txt.length());
			end = met.stringWidth(val);
			if (end > width) width = end;
			width += PADDING;
			setWidth(width);
			setHeight((lc + 1) * met.getHeight());
		}
		///// end //////////////////////////////////
	}

	public void paintNode(Graphics g, FontMetrics met) {
		super.paintNode(g, met);
		drawRectangle(g);
	}
	public void drawRectangle(Graphics g) {
		g.drawRect(getLeft(), getTop(), getWidth(), getHeight());
	}

	public static void main(String[] args)
	{
	}
}
