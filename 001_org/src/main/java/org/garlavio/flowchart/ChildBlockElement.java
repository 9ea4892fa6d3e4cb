/*
 * Lays out and paints a flowchart element made of a condition box and an optional child node.
 * parseText must run first, because it creates the box and child that the layout, paint, measure
 * and reset methods use. layoutLeaf moves the box's top anchor to the origin and places the child
 * below and to the left of the box. It then reports the combined left edge, right edge and bottom
 * through the caller's LayoutState. paint draws both shapes, then a path from the box's left side
 * through the child and a path round the right side; both meet at x = 0 near the element's bottom.
 */
package org.garlavio.flowchart;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;

/**
 * A ChildBlockElement shows a condition box whose left side leads to the
 * child run when the condition holds; the other way goes round the right
 * side and both meet below.
 */
public class ChildBlockElement extends BaseElement
{
	/**
	 * Condition box built by parseText; it stays null until then, and layout and painting
	 * dereference it.
	 */
	private ArrowShape box;
	/**
	 * Node taken when the condition holds. It is null for a bare ';', for empty braces, or when
	 * parseChildElement fails.
	 */
	private Node child;

	public ChildBlockElement(int x, int y, String s, FontMetrics e)
	{
		super(x, y, s, e);
	}

	public ArrowShape getTextBox() { return box; }
	public Node getChild() { return child; }

	// ARRANGEMENT

	public void fitBounds(LayoutState state)
	{
		layoutLeaf(state);
	}

	public void layoutLeaf(LayoutState state)
	{
		Point p;
		int nx, ny, xs;

		// Shifts the box so its top anchor sits at (0,0); the translate is skipped when it is
		// already there.
		p = box.anchorPoint(Node.TOP);
		if (p.x != 0 || p.y != 0)
			box.translate(-p.x, -p.y);
		// Bounds start from the box alone: right edge one padding past it, bottom two paddings
		// below it.
		state.cursorX = box.getLeft();
		state.width   = box.getRight() + PADDING;
		state.cursorY = box.getBottom() + 2 * PADDING;

		if (child == null) return;

		// Places the child's top anchor so the child's right edge lands at -PADDING, but no
		// further right than one padding left of the box. With PADDING 10, box left -40, anchor x
		// 30 and right 60, nx is -40, xs is -50, so the anchor goes to -50.
		p = child.anchorPoint(Node.TOP);
		nx = p.x - child.getRight() - PADDING;
		xs = box.getLeft() - PADDING;
		if (xs < nx) nx = xs;
		ny = box.getBottom() + PADDING;

		if (p.x != nx || p.y != ny)
			child.translate(nx - p.x, ny - p.y);

		// Only the left edge and bottom can grow here, because the child ends left of x = 0.
		if (child.getLeft() < state.cursorX) state.cursorX = child.getLeft();
		ny = child.getBottom() + 2 * PADDING;
		if (ny > state.cursorY) state.cursorY = ny;
	}

	// REPRESENTATION

	public void paint(Graphics g, FontMetrics e)
	{
		box.paintNode(g, e);
		if (child != null) child.paintNode(g, e);
		drawChildLink(g);
		drawChildBranch(g);
	}

	/* Way taken when the condition holds */
	public void drawChildLink(Graphics g)
	{
		Point p1, p2;
		// t is one padding above the element's bottom; both paths join there before the last short
		// drop.
		int t = getHeight() - Node.PADDING;

		// Without a child, the true path is a straight line from the box's bottom to the element's
		// bottom.
		if (child == null) {
			p1 = box.anchorPoint(Node.BOTTOM);
			g.drawLine(p1.x, p1.y, p1.x, getHeight());
			return;
		}
		p1 = box.anchorPoint(Node.LEFT);
		p2 = child.anchorPoint(Node.TOP);
		// Goes across from the box's left side to the child's anchor column, then an arrow goes
		// down into the child.
		g.drawLine(p1.x, p1.y, p2.x, p1.y);
		ArrowDrawer.drawArrow(g, p2.x, p1.y, p2.x, p2.y);
		// The return path from the child is drawn only when the child reports itself valid.
		if (child.isValid()) {
			p1 = child.anchorPoint(Node.BOTTOM);
			g.drawLine(p1.x, p1.y, p1.x, t);
			g.drawLine(p1.x, t, 0, t);
			g.drawLine(0, t, 0, t + Node.PADDING);
		}
	}

	/* Way taken when the condition fails */
	public void drawChildBranch(Graphics g)
	{
		Point p1;
		int t, right;

		p1 = box.anchorPoint(Node.RIGHT);
		t = getHeight() - Node.PADDING;
		// The false path runs along the right side at this x, down to t, then back to x = 0.
		right = getWidth() - getOffset();
		g.drawLine(p1.x, p1.y, right, p1.y);
		g.drawLine(right, p1.y, right, t);
		g.drawLine(right, t, 0, t);
		g.drawLine(0, t, 0, t + Node.PADDING);
	}

	public void reset() {
		box.refresh();
		if (child != null) child.refresh();
	}

	public void measure(FontMetrics met) {
		box.measure(met);
		if (child != null) child.measure(met);
	}

	public boolean isValid() {
		if (child != null) return child.isValid();
		return true;
	}

	/* Reads the condition and the child; returns the index of the
	   child's last character */
	public int parseText(String text, FontMetrics metrics)
	{
		// Reads the first parenthesised part as the box text, trimmed; for "(a > b) x = 1;" the
		// box holds "a > b". The return value lets the caller continue after the child.
		int open, close, p, q;
		char c;

		open  = Scanner2.indexOfOutside(text, '(', 0);
		close = Scanner2.findClosing(text, '(', open);
		box   = new ArrowShape(0, 0, text.substring(open + 1, close).trim(), metrics);

		q = Scanner2.skipWhitespace(text, close + 1);
		c = text.charAt(q);
		// A ';' right after the condition means no child, and its index is returned.
		if (c == ';') {
			child = null;
			return q;
		}
		// For a brace block, braces holding only whitespace give no child, and the index of the
		// closing brace is returned.
		if (c == '{') {
			close = Scanner2.findClosing(text, c, q);
			p = Scanner2.skipWhitespace(text, q + 1);
			if (p == close) child = null;
			else child = parseChildElement(text.substring(q + 1, close), metrics);
			return close;
		}
		// Otherwise the child is one statement up to its end, with comments removed before the
		// node is built.
		p = Scanner2.skipStatement(text, q);
		child = NodeFactory.createNode(Scanner2.stripComments(text.substring(q, p + 1)), metrics);
		return p;
	}

	// PRIVATE SERVICES

	private Node parseChildElement(String s, FontMetrics e)
	{
		try {
			int p, q;

			// Looks for a second statement after the first; q < 0 means there is only one, so a
			// single node is built, and otherwise a ChainShape holds the whole text.
			p = Scanner2.skipStatement(s, 0) + 1;
			q = Scanner2.skipStatement(s, p);
			if (q < 0) return NodeFactory.createNode(s, e);
			else
				return new ChainShape(0, 0, s, e);
		}
		catch(Exception ex) { }
		// Reached when parsing threw, which leaves the child null.
		return null;
	}

	public static void main(String[] args)
	{
	}
}
