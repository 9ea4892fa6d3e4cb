/*
 * Parses statement text into an optional child node and a box built from the following
 * parenthesised text, stacks them vertically, and paints them with a line looping from the box
 * back to the top. parseText must run before reset, measure, fitBounds or paint, because those
 * dereference the box it creates. The index where the child ends is where the search for the box's
 * parentheses begins.
 */
package org.garlavio.flowchart;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;

/**
 * A BlockElement shows a child followed by a text box whose left side
 * links back to the top of the child.
 */
public class BlockElement extends BaseElement {
    private ArrowShape box;
    private Node child;

    public BlockElement(int line, int column, String info, FontMetrics fm) {
	super(line, column, info, fm);
    }

    public static void main(String argv[]) {

    }

    @Override
    public ArrowShape getTextBox() {
	return box;
    }

    public Node getChild() {
	return child;
    }

    @Override
    public void reset() {
	box.refresh();
	if (child != null)
	    child.refresh();
    }

    @Override
    public void measure(FontMetrics fm) {
	box.measure(fm);
	if (child != null)
	    child.measure(fm);
    }

    @Override
    public int parseText(String text, FontMetrics fm) {
	int limiter;
	limiter = parseChild(text, fm);
	limiter = parseBox(text, fm, limiter);
	return limiter;
    }

    // the child follows the two letter keyword
    private int parseChild(String text, FontMetrics fm) {
	int start, end;
	char ch;
	try {
	    // Skips leading blanks, the two keyword characters and the blanks after them, so start is
	    // the child's first character.
	    start = Scanner2.skipWhitespace(text, Scanner2.skipWhitespace(text, 0) + 2);
	    ch = text.charAt(start);

	    // A lone semicolon gives no child, and parsing resumes just after it.
	    if (ch == ';') {
		child = null;
		return start + 1;
	    }

	    if (ch != '{') {
		end = Scanner2.skipStatement(text, start);
		child = NodeFactory.createNode(Scanner2.stripComments(text
			.substring(start, end + 1)), fm);
		return end + 1;
	    }

	    end = Scanner2.findClosing(text, ch, start);
	    // Braces holding only whitespace also give no child.
	    if (Scanner2.skipWhitespace(text, start + 1) == end)
		child = null;
	    else
		child = parseSubtree(Scanner2.stripComments(text
			.substring(start + 1, end)), fm);
	    return end + 1;
	} catch (Exception ex) {
	    // Any failure while scanning leaves no child and returns -1 as the end position.
	    child = null;
	    return -1;
	}
    }

    private int parseBox(String text, FontMetrics fm, int start) {
	int pos, end;

	pos = Scanner2.indexOfOutside(text, '(', start);
	end = Scanner2.findClosing(text, '(', pos);
	box = new ArrowShape(0, 0, text.substring(pos + 1, end).trim(), fm);
	return end + 1;
    }

    private Node parseSubtree(String text, FontMetrics fm) {
	try {
	    int pos, limiter;

	    // Finds the end of the first statement, then looks for a second; a negative result means a
	    // single statement and a single node, otherwise the whole text becomes a chain.
	    limiter = Scanner2.skipStatement(text, 0) + 1;
	    pos = Scanner2.skipStatement(text, limiter);

	    if (pos < 0)
		return NodeFactory.createNode(text, fm);
	    return new ChainShape(0, 0, text, fm);
	} catch (Exception ex) {
	    return null;
	}
    }

    @Override
    public void fitBounds(LayoutState layout) {
	Point p;

	// The child's entry anchor goes to (0, 20), and the box's entry anchor to x 0, 20 below the
	// child's bottom, or y 20 when there is no child.
	layout.cursorY = 20;
	if (child != null) {
	    p = child.anchorPoint(0);
	    if (p.x != 0 || p.y != layout.cursorY)
		child.translate(-p.x, layout.cursorY - p.y);
	    layout.cursorX = child.getLeft();
	    layout.width = child.getRight();
	    layout.cursorY = child.getBottom() + 20;
	}
	p = box.anchorPoint(0);
	if (p.x != 0 || p.y != layout.cursorY)
	    box.translate(-p.x, layout.cursorY - p.y);
	// Without a child, the box alone sets the left and right extents.
	if (child == null || box.getLeft() < layout.cursorX)
	    layout.cursorX = box.getLeft();
	if (child == null || box.getRight() > layout.width)
	    layout.width = box.getRight();
	layout.cursorY = box.getBottom();

	layout.cursorX -= 20;
	layout.cursorY += 20;
    }

    @Override
    public void paint(Graphics g, FontMetrics fm) {
	Point p1, p2;

	if (child != null) {
	    p1 = child.anchorPoint(0);
	    ArrowDrawer.drawArrow(g, 0, 0, p1.x, p1.y);
	    child.paintNode(g, fm);
	    // The arrow from the child's exit to the box is drawn only when the child reports itself
	    // valid.
	    if (child.isValid()) {
		p1 = child.anchorPoint(1);
		p2 = box.anchorPoint(0);
		ArrowDrawer.drawArrow(g, p1.x, p1.y, p2.x, p2.y);
	    }
	} else {
	    p2 = box.anchorPoint(0);
	    ArrowDrawer.drawArrow(g, 0, 0, p2.x, p2.y);
	}
	box.paintNode(g, fm);
	drawLoop(g);
	p1 = box.anchorPoint(1);
	// Runs from the box's second anchor straight down to the element's full height.
	g.drawLine(p1.x, p1.y, p1.x, getHeight());
    }

    // draws a line from the left of the box back to the top
    private void drawLoop(Graphics g) {
	Point p = box.anchorPoint(2);
	// The loop runs left to the negated offset, up to y 10, then arrows back right to x 0.
	int offsetX = -getOffset();
	g.drawLine(p.x, p.y, offsetX, p.y);
	g.drawLine(offsetX, p.y, offsetX, 10);
	ArrowDrawer.drawArrow(g, offsetX, 10, 0, 10);
    }
}
