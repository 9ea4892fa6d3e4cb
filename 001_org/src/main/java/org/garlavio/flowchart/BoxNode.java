/*
 * Parses, lays out and paints a node made of a text box and an optional child drawn below it, with
 * a connector looping from the bottom back up to the box top. parseText reads the box text from
 * the first parenthesized group, then reads the child from the text that follows. fitBounds stacks
 * the box and the child at x = 0 while widening a shared LayoutState. paint uses the positions
 * fitBounds set, so the calls must run in the order parseText, fitBounds, paint.
 */
package org.garlavio.flowchart;

import org.demo.StringDecoder;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;


/**
 * A BoxNode shows a text box followed by an optional child whose
 * bottom links back to the top of the box.
 */
public class BoxNode extends BaseElement {
    /**
     * Built by parseBox during parseText; measure, reset and paint use it without a null check, so
     * parseText must run first.
     */
    private ArrowShape box;
    /**
     * Null when the body is ';', an empty brace pair, or fails to parse; every use either checks
     * for null or sits inside a try.
     */
    private Node child;

    private void drawBorder(Graphics g) {
	ArrowDrawer.drawArrow(g, 0, 0, 0, box.getTop());
    }

    public static void main(String argv[]) {

    }

    @Override
    public void reset() {
	box.refresh();
	if (child != null)
	    child.refresh();
    }

    @Override
    public ArrowShape getTextBox() {
	return box;
    }

    private void adjustBounds(LayoutState layout) {
	try {
	    // With no child this throws before any field changes, so the catch leaves the layout as
	    // layout() set it.
	    Point p = child.anchorPoint(0);
	    // The child top goes 20 below the box bottom and at x = 0, e.g. a box bottom of 70 puts
	    // the child top at 90.
	    layout.cursorY += 20;
	    if (p.x != 0 || p.y != layout.cursorY)
		child.translate(-p.x, layout.cursorY - p.y);
	    layout.cursorY = child.getBottom();
	    int left, right;
	    if ((left = child.getLeft()) < layout.cursorX)
		layout.cursorX = left;
	    if ((right = child.getRight()) > layout.width)
		layout.width = right;
	} catch (Exception ex) {
	}
    }

    public BoxNode(int line, int column, String info, FontMetrics fm) {
	super(line, column, info, fm);
    }

    private void drawChild(Graphics g) {
	try {
	    Point p1, p2;
	    p1 = child.anchorPoint(0);
	    p2 = box.anchorPoint(1);
	    ArrowDrawer.drawArrow(g, p2.x, p2.y, p1.x, p1.y);
	} catch (Exception ex) {
	}
    }

    private void drawBounds(Graphics g) {
	try {
	    Point p1, p2;
	    int bottom, right;
	    p1 = box.anchorPoint(3);
	    bottom = getHeight();
	    p2 = new Point(p1.x, bottom - 20);
	    right = getWidth() - getOffset();
	    g.drawLine(p1.x, p1.y, right, p1.y);
	    g.drawLine(right, p1.y, right, p2.y);
	    g.drawLine(right, p2.y, 0, p2.y);
	    g.drawLine(0, p2.y, 0, bottom);
	} catch (Exception ex) {
	}
    }

    private void drawLinks(Graphics g) {

	try {
	    Point p1, p2;

	    if (child == null) {
		p1 = box.anchorPoint(1);
		p2 = box.anchorPoint(0);
		drawConnector(g, p1, p2);
		return;
	    }
	    if (!child.isValid())
		return;
	    p1 = child.anchorPoint(1);
	    p2 = box.anchorPoint(0);
	    drawConnector(g, p1, p2);
	} catch (Exception ex) {
	}

    }

    /**
     * Updates references to node dimensions.
     * 
     * @param fm
     *            FontMetrics object to use to compute sizes.
     */
    @Override
    public void measure(FontMetrics fm) {
	box.measure(fm);
	if (child != null)
	    child.measure(fm);
    }

    private void layout(LayoutState layout) {
	Point p;
	// Shifts the box so its top anchor lands at x = 0, y = cursorY; the translate is skipped when
	// the box already sits there.
	if ((p = box.anchorPoint(0)).x != 0 || p.y != layout.cursorY)
	    box.translate(-p.x, layout.cursorY - p.y);
	layout.cursorX = box.getLeft();
	layout.width = box.getRight();
	layout.cursorY = box.getBottom();
    }

    /**
     * This method draws the flowchart node in the given graphics context.
     */
    @Override
    public void paint(Graphics g, FontMetrics fm) {
	box.paintNode(g, fm);
	drawBorder(g);
	if (child != null) {
	    child.paintNode(g, fm);
	    drawChild(g);
	}
	drawLinks(g);
	drawBounds(g);
    }

    // draws a line from p1 down, around the left side and back to p2
    private void drawConnector(Graphics g, Point p1, Point p2) {
	int midY = p1.y + 20;
	int offsetY = p2.y - 20;
	// The vertical return runs at x = -getOffset(), left of the stacked shapes, and two arrows
	// finish it: one back to x = 0 and one into p2.
	int offsetX = -getOffset();
	g.drawLine(p1.x, p1.y, p1.x, midY);
	g.drawLine(p1.x, midY, offsetX, midY);
	g.drawLine(offsetX, midY, offsetX, offsetY);
	ArrowDrawer.drawArrow(g, offsetX, offsetY, 0, offsetY);
	ArrowDrawer.drawArrow(g, 0, offsetY, p2.x, p2.y);
    }

    private int parseChild(String text, FontMetrics fm, int start) {

	int limiter, end;
	char ch;
	try {

	    // A ';' means no child, and '{' followed only by whitespace before '}' also means no
	    // child; any other brace group is parsed as a subtree, and any other text makes the rest
	    // of the input one child node.
	    start = Scanner2.skipWhitespace(text, start);

	    ch = text.charAt(start);

	    if (ch == ';') {
		child = null;
		return start + 1;
	    }

	    if (ch != '{') {
		end = text.length();
		child = NodeFactory.createNode(text.substring(start, end).trim(), fm);
		return end;
	    }

	    limiter = Scanner2.skipWhitespace(text, start + 1);

	    if (text.charAt(limiter) == '}') {
		end = limiter;
		child = null;
	    } else {
		end = Scanner2.findClosing(text, ch, start);
		text = text.substring(start + 1, end).trim();
		// the text between braces is now the
		// statement sequence to parse.
		child = parseSubtree(text, fm);
	    }
	} catch (Exception ex) {
	    child = null;
	    return -1;
	}
	return end + 1;
    }

    @Override
    public int parseText(String text, FontMetrics fm) {
	int limiter;
	limiter = parseBox(text, fm);
	limiter = parseChild(text, fm, limiter);
	return limiter;
    }

    public Node getChild() {
	return child;
    }

    private int parseBox(String text, FontMetrics fm) {

	int pos, limiter, End;

	// An empty parenthesis pair still creates a box, from the decoded literal; otherwise the box
	// text is the trimmed content up to the matching ')'.
	pos = Scanner2.indexOfOutside(text, '(', 0);
	limiter = Scanner2.skipWhitespace(text, pos + 1);

	if (text.charAt(limiter) == ')') {
	    End = limiter;
	    box = new ArrowShape(0, 0, StringDecoder.decode(""), fm);
	} else {
	    End = Scanner2.findClosing(text, '(', pos);
	    text = text.substring(pos + 1, End).trim();
	    box = new ArrowShape(0, 0, text, fm);
	}
	return End + 1;
    }

    private Node parseSubtree(String text, FontMetrics fm) {
	try {
	    int pos, limiter;

	    // Finds where the first statement ends and looks for a second; a negative result means
	    // there is only one statement, so a single node is made, otherwise a ChainShape holds the
	    // whole sequence.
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

	// The box starts at y = 40; after the box and child are placed, 20 is added on each side and
	// 60 below, e.g. a child bottom of 150 gives cursorY 210.
	layout.cursorY = 40;
	layout(layout);
	adjustBounds(layout);

	layout.cursorX -= 20;
	layout.width += 20;
	layout.cursorY += 60;

    }
}
