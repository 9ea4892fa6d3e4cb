/*
 * Flowchart node for an if statement with an else part. The inherited block handles the first part
 * and its text box, and this class turns the text after that part into an optional second branch.
 * It places that branch to the right of the text box and below it, draws an arrow into it, and
 * draws a line back down to this node's bottom. Each later step (layout, painting, measuring,
 * reset) checks the branch for null, so a missing or empty else part leaves only the inherited
 * behaviour.
 */
package org.garlavio.flowchart;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;

public class ElseNode extends ChildBlockElement
{
	/**
	 * The else part: null for a bare ';', an empty brace block or a failed parse, a ChainShape
	 * when the braces hold several statements, and otherwise one factory-made node.
	 */
	private Node branch;

	public ElseNode(int x, int y, String s, FontMetrics e)
	{
		super(x, y, s, e);
	}

	/**
	 * Returns the else branch itself (null when there is none), not the last child of a chain as
	 * IfNode.recalc does.
	 */
	public Node recalc() {
		return branch;
	}
	public void layoutLeaf(LayoutState state) {
		super.layoutLeaf(state);
		if (branch == null) return;

		ArrowShape ts;
		int nx, ny, xn, xs, yn;
		Point p;

		ts = getTextBox();
		// The target x for the branch's top anchor is the anchor's offset inside the branch plus
		// PADDING, but never left of the text box's right edge plus PADDING. Example: anchor x 50
		// and branch left 10 give 60, and a text box right of 70 gives 90, so 90 is used.
		p = branch.anchorPoint(Node.TOP);
		nx = p.x - branch.getLeft() + PADDING;
		xs = ts.getRight() + PADDING;
		if (xs > nx) nx = xs;
		yn = ts.getBottom() + PADDING;
		ny = yn;

		// The whole branch is shifted so its top anchor lands on (nx, ny), and only when it is not
		// already there.
		if (p.x != nx || p.y != ny)
			branch.translate(nx - p.x, ny - p.y);

		xn = branch.getRight();
		// The layout width becomes the branch's right edge, while cursorY only grows, to at least
		// the branch bottom plus two paddings.
		state.width = xn;
		xn = branch.getBottom() + 2 * PADDING;
		if (xn > state.cursorY) state.cursorY = xn;
	}

	public void drawStem(Graphics g)
	{
		ArrowShape ts;
		Point p1, p2;

		if (branch == null) return;
		ts = getTextBox();
		p1 = ts.anchorPoint(Node.RIGHT);
		p2 = branch.anchorPoint(Node.TOP);
		// A horizontal line runs from the text box's right anchor to the branch's column, then an
		// arrow runs down that column into the branch top.
		g.drawLine(p1.x, p1.y, p2.x, p1.y);
		ArrowDrawer.drawArrow(g, p2.x, p1.y, p2.x, p2.y);
	}
	public void drawChildBranch(Graphics g)
	{
		Point p1, p2;
		int t;

		if (branch == null) {
			super.drawChildBranch(g);
			return;
		}
		// The return path goes from the branch bottom down to one PADDING above this node's
		// bottom, left to x 0, then down PADDING to meet the flow below.
		if (branch.isValid()) {
			p1 = branch.anchorPoint(Node.BOTTOM);
			t = getHeight() - Node.PADDING;
			g.drawLine(p1.x, p1.y, p1.x, t);
			g.drawLine(p1.x, t, 0, t);
			g.drawLine(0, t, 0, t + Node.PADDING);
		}
	}
	public void paint(Graphics g, FontMetrics e)
	{
		super.paint(g, e);
		if (branch != null) branch.paintNode(g, e);
		drawStem(g);
	}
	public void reset() {
		super.reset();
		if (branch != null) branch.refresh();
	}
	public int parseText(String text, FontMetrics metrics)
	{
		char c;
		int q, p;

		// The position after the inherited part is advanced past blanks and the four-letter else
		// keyword, then past blanks again, to the first character of the else part.
		q = super.parseText(text, metrics) + 1;
		q = Scanner2.skipWhitespace(text, q) + 4;
		q = Scanner2.skipWhitespace(text, q);
		c = text.charAt(q);
		if (c == ';') branch = null;
		else if (c == '{') {
			p = Scanner2.skipWhitespace(text, q + 1);
			// A brace block with only blanks or comments inside counts as no branch.
			if (text.charAt(p) == '}') branch = null;
			else {
				// Only the text between the braces, without the braces themselves, is parsed.
				text = text.substring(q + 1,
					Scanner2.findClosing(text, c, q));
				branch = parseChildElement(text, metrics);
			}
		}
		else { // single command without '{' and'}'
			// Without braces, everything from q to the end becomes one node.
			text = text.substring(q, text.length());
			branch = NodeFactory.createNode(text, metrics);
		}
		return 0;
	}
	public void measure(FontMetrics met) {
		super.measure(met);
		if (branch != null) branch.measure(met);
	}
	/**
	 * Returns true whenever the inherited check passes; otherwise the branch decides, and with no
	 * branch the result is still true.
	 */
	public boolean isValid() {
		if (!super.isValid() && branch != null)
			return branch.isValid();
		return true;
	}

	// PRIVATE SERVICES

	private Node parseChildElement(String s, FontMetrics e)
	{
		try {
			int p, q;
		
			// The end of the first statement is found, then a second one is looked for; a negative
			// q means only one statement, so a single node is built, otherwise a ChainShape takes
			// the whole text. Any exception while scanning gives null, which means no branch.
			p = Scanner2.skipStatement(s, 0) + 1;
			q = Scanner2.skipStatement(s, p);
			if (q < 0) return NodeFactory.createNode(s, e);
			else
				return new ChainShape(0, 0, s, e);
		}
		catch(Exception ex) { }
		return null;
	}

	public static void main(String[] args)
	{
	}
}
