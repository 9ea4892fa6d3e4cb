/*
 * Flowchart node for a labelled section: the text before the first top-level colon becomes a label
 * box, and the statements after the colon become an optional body. parseText builds both, using
 * one factory-made node for a single statement or a ChainShape for several. fitBounds moves the
 * label's top anchor to the origin, stacks the body at least GAP below it, and reports the
 * combined extent through LayoutState. paint draws the label, then an arrow and the body.
 */
package org.garlavio.flowchart;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import org.garlavio.groups.Chapter;

public class IfNode extends PositionedShape
{
	private TextNode condition;
	private Node     body;

	// ARRANGEMENT

	public void fitBounds(LayoutState state)
	{
		Point p1;

		// Moving the label so its top anchor sits at (0, 0) makes every later coordinate relative
		// to that point.
		p1 = condition.anchorPoint(Node.TOP);
		if (p1.x != 0 || p1.y != 0)
			condition.translate(-p1.x, -p1.y);

		// The label's own extent is recorded first: cursorX holds its left edge, width its right
		// edge, and cursorY its bottom.
		state.cursorX = condition.getLeft();
		state.width   = condition.getRight();
		state.cursorY = condition.getBottom();

		if (body == null) return;

		// p1 is reused to hold the body's top anchor. The body is shifted sideways so that anchor
		// lies at x 0, and it is moved down only when it starts above the label bottom plus GAP.
		// Example: a label bottom of 30 makes cursorY 50, so an anchor y of 10 leads to
		// setTop(50).
		body.fillAnchor(Node.TOP, p1);

		if (p1.x != 0) body.translate(-p1.x, 0);
		state.cursorY += Node.GAP;
		if (p1.y < state.cursorY) body.setTop(state.cursorY);

		state.cursorY = body.getBottom();

		// The extent is widened to cover the body, keeping the smaller left edge and the larger
		// right edge.
		int currPos = body.getLeft();

		if (currPos < state.cursorX) state.cursorX = currPos;
		currPos = body.getRight();
		if (currPos > state.width) state.width = currPos;
	}

	public TextNode getCondition() { return condition; }
	public Node getBranch() { return body; }
	public void drawBranchLink(Graphics g)
	{
		Point p1, p2;

		if (body == null) return;
		p1 = condition.anchorPoint(Node.BOTTOM);
		p2 = body.anchorPoint(Node.TOP);
		ArrowDrawer.drawArrow(g, p1.x, p1.y, p2.x, p2.y);
	}

	/* Return tail node of the branch */

	public Node recalc()
	{
		// With no body the label itself is the tail; for a chain it is the chain's last child.
		if (body == null) return condition;
		if (body instanceof ChainShape) {
			ChainShape elem;
			elem = (ChainShape)body;
			return elem.getLastChild();
		}
		return body;
	}

	// CONSTRUCTORS

	public IfNode(int x, int y, int h, String text, FontMetrics metrics)
	{
		super(x, y, text, metrics);
		// The body is moved down to h only when h lies below the label's bottom plus GAP.
		int n = condition.getBottom() + GAP;
		if (h > n) layoutAt(h);
	}

	// ACCESS

	public boolean endsWithJump()
	{
		// True when the body is a LeafShape, or is a chain whose last child is one.
		if (body == null) return false;
		if (body instanceof LeafShape) return true;
		if (body instanceof ChainShape) {
			ChainShape elem;
			elem = (ChainShape)body;
			return (elem.getLastChild() instanceof LeafShape);
		}
		return false;
	}

	public void layoutAt(int y)
	{
		// Puts the body's top at y and sets this node's height to the body's bottom; without a
		// body nothing changes.
		if (body != null) {
			body.setTop(y);
			setHeight(body.getBottom());
		}
	}

	public int parseText(String text, FontMetrics metrics)
	{
		int p = parseCondition(text, metrics);
		parseBranch(text, metrics, p);
		return 0;
	}

	public void measure(FontMetrics met)
	{
		condition.measure(met);
		if (body != null) body.measure(met);
	}

	public boolean isValid() {
		// Only the body can make this node invalid; the label is never checked.
		boolean valid = true;
		if (body != null) valid = body.isValid();
		return valid;
	}

	/* REPRESENTATION */

	public void paint(Graphics g, FontMetrics met)
	{
		condition.paintNode(g, met);

		if (body != null) {
			drawBranchLink(g);
			body.paintNode(g, met);
		}
	}

	// PRIVATE SERVICES

	private int parseCondition(String text, FontMetrics metrics)
	{
		// The first token decides the form. For the keyword form, the position moves four
		// characters past the first non-blank and past more blanks, and the label is the trimmed
		// text up to the first colon outside brackets, quotes and comments. Otherwise the label is
		// "default" and the colon is searched from the start. The colon's index is returned.
		String word = Scanner2.tokenAt(text, 0);
		int q       = Scanner2.skipWhitespace(text, 0) + 2;;
		int open    = 0;
		String cond;

		if (word.equals(Chapter.xorChars(""))) {
			q = Scanner2.skipWhitespace(text, q + 2);
			open  = Scanner2.indexOfOutside(text, ':', q);
			cond  = text.substring(q, open).trim();
		}
		else { // fabricate label
			open = Scanner2.indexOfOutside(text, ':', 0);
			cond = "default";
		}
		condition = new TextNode(0, 0, cond, metrics);
		return open;
	}

	private void parseBranch(String s, FontMetrics e, int loc)
	{
		String text;
		int q;

		// The body starts just after the colon. If no second statement follows the first, that
		// statement alone, including its terminator and with comments stripped, becomes the node;
		// otherwise all text to the end forms a chain.
		q = Scanner2.skipStatement(s, loc + 1) + 1;
		if (Scanner2.skipStatement(s, q) < 0) {
			text = s.substring(loc + 1, q);
			text = Scanner2.stripComments(text);
			body = NodeFactory.createNode(text, e);
		}
		else {
			text = s.substring(loc + 1, s.length());
			body = new ChainShape(0, 0, text, e);
		}
	}

	public void reset() {
		// Refreshes the label and, when present, the body.
		condition.refresh();
		if (body != null) body.refresh();
	}

	public static void main(String[] args)
	{
	}
}
