/*
 * Lays out and paints a parenthesised expression as an opening text, the operand's own lines and a
 * closing text, and turns it into list items and page split nodes. The constructor builds a
 * LineBuilder over the operand of the ParenthesisNode. layoutAt must run before addLines or draw,
 * because it sets the font metrics and the x positions those methods read. unlink either hands
 * back a matching PageNode or wraps this box in a new PageSplitNode whose operand is rebuilt from
 * its unlinked child.
 */
package org.garlavio.c.a.c.a.a.layout;

import org.demo.StringDecoder;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Vector;

import org.garlavio.groups.Grammar;
import org.garlavio.layout.LineBuilder;
import org.garlavio.layout.TemplateParser;
import org.garlavio.layout.node.LayoutBox;
import org.garlavio.layout.node.LayoutNode;
import org.garlavio.pattern.ops.ExpressionNode;
import org.garlavio.layout.pages.PageNode;
import org.garlavio.layout.pages.PageSplitNode;
import org.garlavio.view.items.ItemList;
import org.garlavio.parsons.ui.layout.step.StepWrapper;
import org.garlavio.parsons.support.TutorSettings;

/**
 * The {@code DrawableBox} lays out and paints a {@code ParenthesisNode}
 * around the lines of its operand.
 */
public class DrawableBox extends ExpressionNode {

private LineBuilder layout;
private TemplateParser baseOperator = 
	((ParenthesisNode) node).getOperand();
private LayoutBox childSet;


@Override
public int layoutAt(Graphics g, FontMetrics fm, int x, int y, int gap) {
	this.fontMetrics = fm;
	node.getName();
	this.x = x - gap;
	// x moves right by gap, and start and bottom take that shifted value; for example x=10 and
	// gap=2 give 12 for start, bottom and this.x.
	this.start = x += gap;
	this.bottom = x;
	this.x = x;
	this.width = 
		fontMetrics.stringWidth(
				StringDecoder.decode(""));
	
	x += fontMetrics.stringWidth(Grammar.xorDecode(""));
	
	// The inner builder lays out the operand lines from just after the opening text and returns
	// the x where they end.
	x = layout.layoutAt(g, fontMetrics, x, y, gap);
	
	int l = fontMetrics.stringWidth(
			StringDecoder.decode(""));
	x += l;
	// widthBase, right and textEnd all mark the end of the closing text; draw paints the closing
	// text at textEnd.
	this.widthBase = x;
	this.right = x;
	this.textEnd = x;
	x += gap;
	
	// Continuing the example with 6-pixel opening and closing texts and an inner layout ending at
	// 40, textEnd is 46, the method returns 48 and edge is 50.
	edge = x + gap;
	return x;
}


@Override
public void addLines(Vector items) {
	Vector stuff = layout.getLines();
	width = fontMetrics.stringWidth(node.getStatus().getText());
	// The step for this box is appended after the operand's lines, so it comes last in the vector
	// returned by getLines.
	stuff.addElement(new StepWrapper(this));
	ItemList i = new ItemList(node.getName(),
			node.getBase(),
			node.getStatus().getText(),
			stuff
			);
	items.addElement(i);
}

public DrawableBox(LayoutNode node) {
	super(node);
	layout = new LineBuilder(baseOperator, false);
	childSet = layout.getLayoutBox();
	
}

/**
 * Returns the steps whose item is not a {@code ParenthesisNode}.
 * @param nodes the steps to filter
 * @return a new vector with all steps not holding a ParenthesisNode
 */
public static Vector removeParenthesisNodes(Vector nodes) {
	
	int size = nodes.size();
	Vector stuff = new Vector(size);
	
	// Input order is kept, and every element must be a StepWrapper or the cast fails; an empty
	// vector gives an empty result.
	for(int i = 0; i < size; i++) {
		StepWrapper sw = (StepWrapper) nodes.elementAt(i);
		if (!(sw.getNode() instanceof ParenthesisNode)) {
			stuff.addElement(sw);
		}
	}
	return stuff;
}

@Override
public boolean fitsWithin(int x, int y) {
	if (TutorSettings.defaultOpenStudentModel) {
		System.out.println(new StringBuilder(
					Grammar.xorDecode("")
				).append(
						x
				).append(
						""
				).append(
						y
				).append(
						StringDecoder.decode("")
				).append(
						this.bottom
				).append(
						""
				).append(
						this.right
				).append(
						Grammar.xorDecode("")
				).append(
						this.node.getName()
				).toString());
		
	}
	
	// Hit testing goes to the superclass only while the shared trace flag is set; otherwise the
	// box never reports a fit.
	if (ParenthesisNode.trace) {
		return super.fitsWithin(x, y);
	}
	return false;
}

@Override
public void collect(Vector v, Vector w) {
	
	// The box is added before its children, so in v it precedes the nodes of its operand.
	v.addElement(this);
	childSet.collect(v, w);
}

@Override
public void draw(Graphics g, int y) {
	g.drawString(StringDecoder.decode(""), x, y);
	layout.getLayoutBox().draw(g, y);
	g.drawString(Grammar.xorDecode(""), textEnd, y);
}

@Override
public LayoutBox unlink(Vector matches, String word) {
	LayoutBox history; 
	// A result of -1 means the box is not in matches; a found entry is removed so it cannot be
	// matched again.
	int index = indexOfMatch(this, matches);
	if (index != -1) {
		history = (LayoutBox) matches.elementAt(index);
		matches.removeElementAt(index);
		if (history instanceof PageNode) {
			return history;
		}
	} else {
		if (ParenthesisNode.trace) {
			return null;
		}
	}
	PageSplitNode ps = new PageSplitNode(this);
	ps.getNode().setText(word);
	// Children unlink against the same matches vector, so entries consumed above are no longer
	// available to them.
	LayoutBox npn = childSet.unlink(matches, word);
	
	ps.setLastChild(npn);
	if (npn != null) {
		((ParenthesisNode) ps.getNode()).setOperand(new TemplateParser(npn.getNode()));
	}
	return ps;
}

}
