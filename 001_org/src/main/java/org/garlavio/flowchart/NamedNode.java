/*
 * Reads a name token and a parenthesized header, then builds one child from the text that follows.
 * It lays out and paints that child with an entry arrow from the origin and an exit arrow to the
 * node's bottom edge. parseText must run before fitBounds and paint. Every method that touches the
 * child catches the exception a null child raises.
 */
package org.garlavio.flowchart;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;

/**
 * A NamedNode has a name read from the start of its text and a single
 * child built from the text after the parenthesized header.
 */
public class NamedNode extends PlainNode {
    private String name;

    private Node child;

    @Override
    public void reset() {
	try {
	    child.refresh();
	} catch (Exception ex) {
	}
    }

    public NamedNode(int line, int column, String info, FontMetrics fm) {
	super(line, column, info, fm);
    }

    public static void main(String argv[]) {

    }

    @Override
    public int parseText(String text, FontMetrics fm) {
	int limiter;
	limiter = parseHeader(text);
	limiter = parseValue(text, fm, limiter);
	return limiter;
    }

    @Override
    public void paint(Graphics g, FontMetrics fm) {
	try {
	    child.paintNode(g, fm);
	    drawLeft(g);
	    drawRight(g);
	} catch (Exception ex) {
	}
    }

    public String getName() {
	return name;
    }

    /**
     * Updates references to node dimensions.
     * 
     * @param fm
     *            FontMetrics object to use to compute sizes.
     */
    @Override
    public void measure(FontMetrics fm) {
	try {
	    child.measure(fm);
	} catch (Exception ex) {
	}
    }

    private int parseValue(String text, FontMetrics fm, int start) {
	int limiter, pos, end;
	char ch;

	try {
	    start = Scanner2.skipWhitespace(text, start);
	    ch = text.charAt(start);

	    if (ch == ';') {
		child = null;
		return start + 1;
	    }

	    // Any other text has its comments stripped, becomes a single child and uses up the rest of
	    // the input.
	    if (ch != '{') {
		end = text.length();
		child = NodeFactory.createNode(Scanner2.stripComments(text
			.substring(start, end)), fm);
		return end;
	    }

	    pos = Scanner2.skipWhitespace(text, start + 1);
	    if (text.charAt(pos) == '}') {
		end = pos;
		child = null;
	    } else {
		limiter = Scanner2.findClosing(text, ch, start);
		text = Scanner2.stripComments(text
			.substring(start + 1, limiter));
		end = limiter;
		// Unlike BoxNode, a braced body always becomes a ChainShape, even when it holds one
		// statement.
		child = new ChainShape(0, 0, text, fm);
	    }
	} catch (Exception ex) {
	    child = null;
	    return -1;
	}
	return end + 1;
    }

    private void drawLeft(Graphics g) {
	try {
	    Point c;
	    c = child.anchorPoint(0);
	    ArrowDrawer.drawArrow(g, 0, 0, c.x, c.y);
	} catch (Exception ex) {
	}
    }

    private void drawRight(Graphics g) {
	try {
	    Point c;
	    c = child.anchorPoint(1);
	    // The exit arrow ends at x = 0 on the node's bottom edge.
	    ArrowDrawer.drawArrow(g, c.x, c.y, 0, getHeight());
	} catch (Exception ex) {
	}
    }

    private int parseHeader(String text) {

	try {
	    name = Scanner2.tokenAt(text, 0);
	    // Returns one past the closing parenthesis that Scanner2.findClosing reports for the
	    // header; on failure name becomes null and -1 is returned.
	    return Scanner2.findClosing(text, '(', 0) + 1;
	} catch (Exception ex) {
	    name = null;
	}
	return -1;
    }

    public Node getChild() {
	return child;
    }

    @Override
    public void fitBounds(LayoutState layout) {

	try {
	    Point c;
	    c = child.anchorPoint(0);
	    // The child top goes to (0, 20) and 20 is left below its bottom; e.g. a bottom of 100
	    // gives cursorY 120.
	    layout.cursorY = 20;
	    if (c.x != 0 || c.y != layout.cursorY)
		child.translate(-c.x, layout.cursorY - c.y);
	    layout.cursorX = child.getLeft();
	    layout.width = child.getRight();
	    layout.cursorY = child.getBottom() + 20;
	} catch (Exception ex) {
	}
    }
}
