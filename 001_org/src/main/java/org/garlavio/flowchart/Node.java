/*
 * Base flowchart shape that holds a bounding box given by left, top, width and height, with the
 * right and bottom edges derived from it. It also defines do-nothing hooks that subclasses
 * override for measuring, anchors, painting, validity and refresh. relayout calls measure before
 * refresh, so sizes are up to date before anything that depends on them.
 */
package org.garlavio.flowchart;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;

public class Node implements Cloneable {

	// Constants

	public static final int PADDING = 20;
	/**
	 * Selectors for the edge midpoints passed to anchorPoint and fillAnchor.
	 */
	public static final int TOP    = 0;
	public static final int BOTTOM = 1;
	public static final int LEFT   = 2;
	public static final int RIGHT  = 3;
	/**
	 * Vertical spacing that IfNode leaves between a label and its body.
	 */
	public static final int GAP    = 20;

	// Constructor

	public Node(int l, int t) {
		// A new node has zero size until measure sets one.
		left = l; top = t;
		height = 0; width = 0;
	}

	// Attributes

	private int left, top, width, height;

	// Operations

	public void setLeft (int x) { left = x; }
	public int  getLeft () { return left; }
	public int  getWidth() { return width;}
	public void setWidth (int w) { width = w; }

	public int  getTop  () {return top;}
	public void setTop  (int y) { top = y; }
	public int getHeight() { return height; }
	public void setHeight(int h) { height = h; }
	public int  getRight () { return left + width; }
	public int  getBottom() { return top + height; }
	public void relayout(FontMetrics e) {
		measure(e);
		refresh();
	}
	public void measure(FontMetrics metrics) {}
	public void translate(int dx, int dy) {
		left += dx; top += dy;
	}
	public void setPosition(int l, int t) {
		left = l; top = t;
	}
	/**
	 * The base has no anchors: anchorPoint gives null, and fillAnchor leaves p unchanged yet
	 * returns true.
	 */
	public Point anchorPoint(int n) { return null; }
	public void   paintNode(Graphics g, FontMetrics met) {}
	public boolean isValid() { return true; }
	public boolean isContainer() { return false; }
	public boolean fillAnchor(int n, Point p) { return true; }
	/**
	 * The node is painted in red, then the previous colour is restored so later drawing keeps its
	 * own colour.
	 */
	public void paintHighlighted(Graphics g, FontMetrics met) {
		Color saved = g.getColor();
		g.setColor(Color.RED);
		paintNode(g, met);
		g.setColor(saved);
	}
	public void refresh() {}

// TEST /////////////////////////
	public static void main(String s[]) {}
}
