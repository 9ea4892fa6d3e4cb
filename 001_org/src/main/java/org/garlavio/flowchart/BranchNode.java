/*
 * Parses a loop header of three semicolon-separated parts plus a body and draws it as a flowchart.
 * The first part goes above the box, the second part is the box, the body sits below the box and
 * the third part goes to its left, with a connector back to the box top. parseText must run before
 * measure, reset or paint, since those use box without a null check. fitBounds positions the
 * pieces in one LayoutState, and paint draws arrows between their anchors, so paint depends on
 * fitBounds having run.
 */
package org.garlavio.flowchart;

import org.demo.StringDecoder;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;


/**
 * A BranchNode represents a loop whose parenthesized header has three
 * parts separated by semicolons, followed by a body.
 */
public class BranchNode extends BaseElement {
    /**
     * parenChild holds the first header part, elseChild the third part and thenChild the body;
     * each is null when its part is empty.
     */
    private Node thenChild, elseChild, parenChild;
    private ArrowShape box;

    @Override
    public int parseText(String text, FontMetrics fm) {
	int limiter;

	// Each step scans from where the previous one stopped: the first part runs up to ';', the
	// second up to the next ';', the third up to ')', and the body follows.
	limiter = parseCondition(text, fm);
	limiter = parseBoxArg(text, fm, limiter);
	limiter = parseElse(text, fm, limiter);
	limiter = parseThen(text, fm, limiter);
	return limiter;
    }

    private void drawFirst(Graphics g) {
	try {
	    Point p;
	    p = parenChild.anchorPoint(0);
	    ArrowDrawer.drawArrow(g, 0, 0, p.x, p.y);
	} catch (Exception ex) {
	}
    }

    public BranchNode(int line, int column, String info, FontMetrics fm) {
	super(line, column, info, fm);
    }

    private void drawBranch(Graphics g) {
	try {
	    Point p, q;
	    int top;
	    p = elseChild.anchorPoint(1);
	    Node node;
	    if (thenChild != null)
		node = thenChild;
	    else
		node = box;
	    // A node that reports itself not valid, such as a LeafNode, gets no link to the third
	    // part.
	    if (!node.isValid())
		return;
	    q = node.anchorPoint(1);
	    // The link runs from the body bottom, or the box bottom when there is no body, down to 20
	    // below whichever bottom is lower, then across to the third part's x and up into its
	    // bottom.
	    top = (q.y > p.y) ? q.y : p.y;
	    top += 20;
	    g.drawLine(q.x, q.y, q.x, top);
	    g.drawLine(q.x, top, p.x, top);
	    ArrowDrawer.drawArrow(g, p.x, top, p.x, p.y);
	} catch (Exception ex) {
	}
    }

    public Node getElseChild() {
	return elseChild;
    }

    public Node getThenChild() {
	return thenChild;
    }

    private void drawBoxLink(Graphics g) {
	try {
	    Point p, q;
	    p = thenChild.anchorPoint(0);
	    q = box.anchorPoint(1);
	    ArrowDrawer.drawArrow(g, q.x, q.y, p.x, p.y);
	} catch (Exception ex) {
	}
    }

    private void adjustElse(LayoutState layout) {
	try {
	    int x, y;
	    layout.cursorX -= 20;
	    // Leaves a 20 gap left of everything placed so far and puts the third part's right edge
	    // there, with its top level with the box top; e.g. cursorX -50 and width 60 put its left
	    // edge at -130.
	    x = layout.cursorX - elseChild.getWidth();
	    y = box.getTop();
	    elseChild.setPosition(x, y);
	    // x is reused here for the bottom; cursorY only grows, so the taller column decides the
	    // height.
	    if ((x = elseChild.getBottom()) > layout.cursorY)
		layout.cursorY = x;
	    layout.cursorX = elseChild.getLeft();
	} catch (Exception ex) {
	}
    }

    private Node parseBranch(String text, FontMetrics fm) {
	try {
	    String branchText;
	    int limiter, start, pos;
	    start = 0;
	    // A negative second result means one statement, whose comments are stripped before one
	    // node is built; otherwise a ChainShape gets the whole text.
	    limiter = Scanner2.skipStatement(text, start) + 1;
	    pos = Scanner2.skipStatement(text, limiter);

	    // only one statement: build a single node from it
	    if (pos < 0) {
		branchText = Scanner2.stripComments(text.substring(start,
			limiter));
		return NodeFactory.createNode(branchText, fm);
	    }
	    return new ChainShape(0, 0, text, fm);
	} catch (Exception ex) {
	    return null;
	}
    }

    private void adjustThen(LayoutState layout) {
	try {
	    int y;
	    Point c;
	    c = box.anchorPoint(0);
	    // The box top goes 20 below cursorY, which layout() already set 20 past the first part's
	    // bottom, so the gap between them is 40.
	    layout.cursorY += 20;
	    if (c.x != 0 || c.y != layout.cursorY)
		box.translate(-c.x, layout.cursorY - c.y);
	    layout.cursorY = box.getBottom();
	    y = box.getRight();
	    if (y > layout.width)
		layout.width = y;
	    if ((y = box.getLeft()) < layout.cursorX)
		layout.cursorX = y;
	} catch (Exception ex) {
	}
    }

    private int parseBoxArg(String text, FontMetrics fm, int start) {
	int limiter;
	String condition;
	start = Scanner2.skipWhitespace(text, start);

	// An empty second part still makes a box, from the decoded literal, so paint always has a box
	// once this step returns normally.
	if (text.charAt(start) == ';') {
	    box = new ArrowShape(0, 0,
		    StringDecoder.decode(""), fm);
	    return start + 1;
	}
	limiter = Scanner2.indexOfOutside(text, ';', start);
	condition = text.substring(start, limiter);

	condition = Scanner2.stripComments(condition);
	box = new ArrowShape(0, 0, condition, fm);

	return limiter + 1;
    }

    private void drawConnectors(Graphics g) {
	try {
	    Point p1, p2;
	    int top, middleY, offsetX, offsetY;
	    Node node;
	    p2 = box.anchorPoint(0);
	    // When the third part exists and is valid, the return path runs from its top up to 20
	    // above the box and across into the box top; otherwise the loop runs from the body or box
	    // bottom around the left side at x = -getOffset().
	    if (elseChild != null && elseChild.isValid()) {
		p1 = elseChild.anchorPoint(0);
		top = p2.y - 20;
		g.drawLine(p1.x, p1.y, p1.x, top);
		ArrowDrawer.drawArrow(g, p1.x, top, p2.x, top);
		ArrowDrawer.drawArrow(g, p2.x, top, p2.x, p2.y);
		return;
	    }
	    if (thenChild != null)
		node = thenChild;
	    else
		node = box;
	    if (!node.isValid())
		return;
	    p1 = node.anchorPoint(1);

	    middleY = p1.y + 20;
	    offsetX = -getOffset();
	    offsetY = p2.y - 20;

	    g.drawLine(p1.x, p1.y, p1.x, middleY);
	    g.drawLine(p1.x, middleY, offsetX, middleY);
	    g.drawLine(offsetX, middleY, offsetX, offsetY);
	    ArrowDrawer.drawArrow(g, offsetX, offsetY, p2.x, offsetY);
	    ArrowDrawer.drawArrow(g, p2.x, offsetY, p2.x, p2.y);
	} catch (Exception ex) {
	}
    }

    private void adjustThenChild(LayoutState layout) {
	try {
	    int y;
	    Point c;
	    c = thenChild.anchorPoint(0);
	    layout.cursorY += 20;
	    if (c.x != 0 || c.y != layout.cursorY)
		thenChild.translate(-c.x, layout.cursorY - c.y);
	    layout.cursorY = thenChild.getBottom();
	    y = thenChild.getRight();
	    if (y > layout.width)
		layout.width = y;
	    if ((y = thenChild.getLeft()) < layout.cursorX)
		layout.cursorX = y;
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
	if (parenChild != null)
	    parenChild.measure(fm);
	if (elseChild != null)
	    elseChild.measure(fm);
	if (thenChild != null)
	    thenChild.measure(fm);
    }

    private void drawParenLink(Graphics g) {
	try {
	    Point p = box.anchorPoint(0);
	    if (parenChild != null) {
		Point q;
		q = parenChild.anchorPoint(1);
		ArrowDrawer.drawArrow(g, q.x, q.y, p.x, p.y);
	    } else
		ArrowDrawer.drawArrow(g, 0, 0, p.x, p.y);
	} catch (Exception ex) {
	}
    }

    private int parseThen(String text, FontMetrics fm, int start) {
	char ch;
	int limiter, end;
	String then;

	start = Scanner2.skipWhitespace(text, start);
	ch = text.charAt(start);
	if (ch == ';') {
	    thenChild = null;
	    return start + 1;
	}

	if (ch == '{') {
	    limiter = Scanner2.skipWhitespace(text, start + 1);
	    // A brace group holding only whitespace gives no body; otherwise its content goes to
	    // parseBranch.
	    if (text.charAt(limiter) == '}')
		thenChild = null;
	    else {
		limiter = Scanner2.findClosing(text, ch, start);
		then = text.substring(start + 1, limiter);
		// the text between braces is now the
		// statement sequence to parse.
		thenChild = parseBranch(then, fm);
	    }
	    return limiter + 1;
	}

	// A single unbraced statement runs to one past where Scanner2.skipStatement stops, and the
	// returned index skips one more character.
	limiter = Scanner2.skipStatement(text, start) + 1;
	then = text.substring(start, limiter);
	then = Scanner2.stripComments(then);
	end = limiter + 1;
	thenChild = NodeFactory.createNode(then, fm);
	return end;
    }

    public static void main(String argv[]) {

    }

    private int parseCondition(String text, FontMetrics fm) {
	int limiter, start;
	start = Scanner2.indexOfOutside(text, '(', 0);
	start = Scanner2.skipWhitespace(text, start + 1);
	if (text.charAt(start) == ';') {
	    parenChild = null;
	    return start + 1;
	}
	limiter = Scanner2.indexOfOutside(text, ';', start);
	String condition = text.substring(start, limiter);

	condition = Scanner2.stripComments(condition);
	parenChild = NodeFactory.createNode(condition, fm);

	return limiter + 1;
    }

    private void drawOutline(Graphics g) {
	try {
	    Point p1 = box.anchorPoint(3);
	    // Draws the same outline as BoxNode: right from the box side-3 anchor, down to 20 above
	    // the bottom, left to x = 0, then down to the bottom edge.
	    int offsetX = getWidth() - getOffset();
	    int offsetY = getHeight() - 20;
	    g.drawLine(p1.x, p1.y, offsetX, p1.y);
	    g.drawLine(offsetX, p1.y, offsetX, offsetY);
	    g.drawLine(offsetX, offsetY, 0, offsetY);
	    g.drawLine(0, offsetY, 0, offsetY + 20);
	} catch (Exception ex) {
	}
    }

    public Node getParenChild() {
	return parenChild;
    }

    private void layout(LayoutState layout) {

	try {
	    // With no first part this throws, which leaves cursorY at 20 and cursorX and width as the
	    // caller passed them.
	    Point c = parenChild.anchorPoint(0);
	    if (c.x != 0 || c.y != layout.cursorY)
		parenChild.translate(-c.x, layout.cursorY - c.y);
	    layout.cursorY = parenChild.getBottom() + 20;
	    layout.cursorX = parenChild.getLeft();
	    layout.width = parenChild.getRight();
	} catch (Exception ex) {
	}
    }

    private int parseElse(String text, FontMetrics fm, int start) {
	int limiter;
	String elseText;
	start = Scanner2.skipWhitespace(text, start);

	if (text.charAt(start) == ')') {
	    elseChild = null;
	    return start + 1;
	}

	limiter = Scanner2.indexOfOutside(text, ')', start);
	elseText = text.substring(start, limiter);
	elseText = Scanner2.stripComments(elseText);
	elseChild = NodeFactory.createNode(elseText, fm);

	return limiter + 1;
    }

    @Override
    public void reset() {
	box.refresh();
	if (parenChild != null)
	    parenChild.refresh();
	if (elseChild != null)
	    elseChild.refresh();
	if (thenChild != null)
	    thenChild.refresh();
    }

    @Override
    public ArrowShape getTextBox() {
	return box;
    }

    @Override
    public void fitBounds(LayoutState layout) {

	// Order matters because each adjust step reads the cursor the previous step left; only the
	// right side and the bottom get margins here, 20 and 60.
	layout.cursorY = 20;
	layout(layout);

	adjustThen(layout);
	adjustThenChild(layout);
	adjustElse(layout);

	layout.width += 20;
	layout.cursorY += 60;
    }

    /**
     * This method draws the flowchart node in the given graphics context.
     */
    @Override
    public void paint(Graphics g, FontMetrics fm) {
	if (parenChild != null) {
	    drawFirst(g);
	    parenChild.paintNode(g, fm);
	}
	// Drawn even without a first part, starting from the node origin in that case.
	drawParenLink(g);

	box.paintNode(g, fm);
	if (thenChild != null) {
	    drawBoxLink(g);
	    thenChild.paintNode(g, fm);
	}
	if (elseChild != null) {
	    drawBranch(g);
	    elseChild.paintNode(g, fm);
	}
	drawConnectors(g);
	drawOutline(g);
    }
}
