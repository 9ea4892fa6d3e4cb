/*
 * Makes one child box the single operand of a parenthesis node and checks whether that child's
 * status matches the node's. The five-argument constructor runs layout from inside the PageNode
 * constructor. The DrawableBox constructor runs no layout, so setLastChild must be called before
 * tryMerge.
 */
package org.garlavio.layout.pages;

import org.demo.StringDecoder;
import java.util.Vector;

import org.garlavio.charcodes.Literal;
import org.garlavio.layout.TemplateParser;
import org.garlavio.layout.node.LayoutBox;
import org.garlavio.c.a.c.a.a.layout.DrawableBox;
import org.garlavio.c.a.c.a.a.layout.ParenthesisNode;

public class PageSplitNode extends PageNode {
	/**
	 * @param box
	 *            the box whose node, position and size are copied
	 */
	public PageSplitNode(DrawableBox box) {
		super(box);
		lastChild = null;
	}

	public PageSplitNode(LayoutBox parent, Vector<LayoutBox> children, int x,
			int w, int descriptor) {
		super(parent, children, x, w, descriptor, true);
	}

	public static void main(String[] args) {
	}

	/**
	 * set the last child to the parent's enclosable child
	 * 
	 */
	@Override
	protected void layout() {

		int i = 0, j = children2.size();

		Vector<LayoutBox> list1 = new Vector<LayoutBox>(2, 1);
		Vector<LayoutBox> list2 = new Vector<LayoutBox>(2, 1);
		Vector<LayoutBox> list3 = new Vector<LayoutBox>(2, 1);
		// Sorts each child by the open span between splitPoint and rightEdge. With splitPoint 10
		// and rightEdge 50, a child spanning 20 to 40 goes to list1, one spanning 30 to 70 or 0 to
		// 30 goes to list2, and one spanning 0 to 60 goes to list3.
		for (; i < j; i++) {
			LayoutBox item = (LayoutBox) children2.elementAt(i);
			if ((splitPoint < item.getX())
					&& (item.getRight() < rightEdge)) {
				list1.addElement(item);
			} else if ((splitPoint < item.getX())
					&& (item.getX() < rightEdge)) {
				list2.addElement(item);
			} else if ((splitPoint < (item.getRight()))
					&& ((item.getRight()) < rightEdge)) {
				list2.addElement(item);
			} else {
				list3.addElement(item);
			}
		}

		// Prefers the last wholly enclosed child, then the last partly overlapping one. At least
		// one child is needed, as lastElement throws on an empty list.
		if (list1.size() > 0) {
			lastChild = (LayoutBox) list1.lastElement();
		} else if (list2.size() > 0) {
			lastChild = (LayoutBox) list2.lastElement();
		} else {
			lastChild = (LayoutBox) list3.lastElement();
		}

		((ParenthesisNode) node).setOperand(new TemplateParser(lastChild.getNode()));
		text = StringDecoder.decode("") + lastChild.getNode().getStatus()
				+ StringDecoder.decode("");
	}

	public void setLastChild(LayoutBox box) {
		lastChild = box;
	}

	@Override
	public boolean tryMerge() {
		Literal status = lastChild.getNode().getStatus();
		return status.sameAs(node.getStatus());
	}

	protected LayoutBox lastChild;
}
