/*
 * Node that shows one or more lines of text, each centred in its box. Its size comes from font
 * metrics: the width of the widest line, and a height of line count times line height. Lines are
 * split at newlines found outside brackets, quotes and comments through Scanner2. Anchors sit at
 * the midpoints of the four edges.
 */
package org.garlavio.flowchart;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;

public class TextNode extends Node {
	// attributes

	private String text;

	// constructors

	public TextNode(int x, int y, String text, FontMetrics met) {
		super(x, y);
		this.text = text;
		// measure is overridable, so a subclass version such as ProcessNode's padded sizing runs
		// here, before the subclass constructor body.
		measure(met);
	}

	// operations

	public int lineCount() {
		int pos = 0, lc;
		// Counts top-level newlines plus one: a failed search gives -1, which makes pos 0 and ends
		// the loop. Example: "a\nb" gives 2.
		for (pos = 0, lc = 1; (pos = Scanner2.indexOfOutside(text, '\n', pos) + 1) > 0; lc++);
		return lc;
	}

	public String getText() { return text; }
	/**
	 * Writes the same points as anchorPoint into p; for an unknown selector it returns false and
	 * leaves p untouched. Example: left 10, width 50 and top 5 give TOP = (35, 5).
	 */
	public boolean fillAnchor(int n, Point p) {
		switch (n) {
			case Node.TOP:
				p.x = getLeft() + getWidth() / 2;
				p.y = getTop();
				return true;
			case Node.BOTTOM:
				p.x = getLeft() + getWidth() / 2;
				p.y = getBottom();
				return true;
			case Node.LEFT:
				p.x = getLeft();
				p.y = getTop() + getHeight() / 2;
				return true;
			case Node.RIGHT:
				p.x = getRight();
				p.y = getTop() + getHeight() / 2;
				return true;
			default:
				return false;
		}
	}

	public Point anchorPoint(int n) {
		switch (n) {
			case Node.TOP:
				return new Point(getLeft() + getWidth() / 2, getTop());
			case Node.BOTTOM:
				return new Point(getLeft() + getWidth() / 2, getBottom());
			case Node.LEFT:
				return new Point(getLeft(), getTop() + getHeight() / 2);
			case Node.RIGHT:
				return new Point(getRight(), getTop() + getHeight() / 2);
			default:
				return null;
		}
	}

	public void measure(FontMetrics met) {
		int lc, start, end, width;
		String val;

		lc = lineCount();
		if (lc == 1) {
			width = met.stringWidth(text);
			setWidth(width);
			setHeight(met.getHeight());
			return;
		}
		else {
			start = 0; end = 0; val = null; width = 0;
			while ((end = Scanner2.indexOfOutside(text, '\n', start)) > 0) {
				val = text.substring(start, end);
				int w = met.stringWidth(val);
				if (w > width) width = w;
				start = end + 1;
			}
			val = text.substring(start, text.length());
			end = met.stringWidth(val);
			if (end > width) width = end;
			setWidth(width);
			// Example: three lines with a line height of 15 give a height of 45.
			setHeight(lc * met.getHeight());
		}
	}

	public void paintText(Graphics g, FontMetrics met) {
		int lc, top, left, cnt, width;
		int sub, start, end, height;
		String val, txt;

		lc = lineCount();
		if (lc == 1) {
			height = met.getHeight();
			sub = met.stringWidth(text);
			left  = getLeft() + (getWidth()  - sub) / 2;
			// The baseline is the line height less the descent, plus half of the spare box height.
			// Example: top 0, box height 30, line height 15 and descent 3 give 12 + 7 = 19.
			top = getTop() + (height - met.getDescent()) + (getHeight() - height)/ 2;
			g.drawString(text, left, top);
			return;
		}
		else {
			height = met.getHeight();
			txt = getText();
			// The whole block of lc lines is centred vertically, and each following line is drawn
			// one line height lower.
			top = getTop() + (height - met.getDescent()) + (getHeight() - lc * height)/ 2;
			left  = getLeft();
			width = getWidth();
			cnt = left;
			start = 0; end = 0; val = null;
			while ((end = Scanner2.indexOfOutside(text, '\n', start)) > 0) {
				txt = getText();
				val = txt.substring(start, end);
				sub = met.stringWidth(val);
				// Each line is centred horizontally on its own within the box width.
				g.drawString(val, left + (width - sub) / 2, top);
				start = end + 1;
				top += height;
			}
			val = txt.substring(start, text.length());
			sub = met.stringWidth(val);
			g.drawString(val, left + (width - sub) / 2, top);
		}
	}
	public void paintNode(Graphics g, FontMetrics met) {
		paintText(g, met);
	}

	public static void main(String[] args)
	{
	}
}
