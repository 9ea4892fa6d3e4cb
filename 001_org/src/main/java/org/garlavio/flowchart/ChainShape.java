/*
 * Lays out a vertical chain of statements. parseText splits the text into statements with Scanner2
 * and builds one child per statement through NodeFactory. fitBounds stacks the children top to
 * bottom with 20-pixel gaps, and paint draws each child followed by an arrow from the one before
 * it. The PositionedShape constructor runs parseText and then layout, so children exist before
 * sizing. measure and reset forward to each child, and isValid, getLastChild and getChild swallow
 * exceptions, giving true or null when there are no children.
 */
package org.garlavio.flowchart;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.util.Vector;

public class ChainShape extends PositionedShape {

	/**
	 * Null when the text held no statements; otherwise one node per statement, in text order.
	 */
	private Node[]		children;

	@Override
	public int parseText(String paramString, FontMetrics paramFontMetrics) {
		Vector localVector = new Vector(2, 1);
		Scanner2 localScanner2 = new Scanner2(paramString);
		String str = null;
		Node localNode = null;
		while ((str = localScanner2.nextStatement()) != null) {
			localNode = NodeFactory.createNode(str, paramFontMetrics);
			localVector.addElement(localNode);
		}
		int i;
		if ((i = localVector.size()) > 0) {
			this.children = new Node[i];
			localVector.copyInto(this.children);
		} else {
			this.children = null;
		}
		// Always returns 0, whereas the base version returns -1.
		return 0;
	}

	@Override
	public void measure(FontMetrics paramFontMetrics) {
		try {
			for (int i = 0; i < this.children.length; i++)
				this.children[i].measure(paramFontMetrics);
		} catch (Exception localException) {
		}
	}

	@Override
	public void fitBounds(LayoutState paramLayoutState) {
		if (this.children == null)
			return;
		Point localPoint = new Point();
		int i = 0;
		int j = 0;
		// Starting at -20 puts the first child at y=0 after the +20 step, and each later child
		// starts 20 below the previous bottom; a first child of height 30 puts the second at 50.
		paramLayoutState.cursorY = -20;
		while (j < this.children.length) {
			paramLayoutState.cursorY += 20;
			this.children[j].fillAnchor(0, localPoint);
			// Shifting by the top anchor lines every child's anchor up on x=0, and cursorX and
			// width then record the leftmost and rightmost extents that recalc turns into offset
			// and width.
			if ((localPoint.x != 0) || (localPoint.y != paramLayoutState.cursorY))
				this.children[j].translate(-localPoint.x, paramLayoutState.cursorY - localPoint.y);
			paramLayoutState.cursorY = this.children[j].getBottom();
			if ((i = this.children[j].getLeft()) < paramLayoutState.cursorX)
				paramLayoutState.cursorX = i;
			if ((i = this.children[j].getRight()) > paramLayoutState.width)
				paramLayoutState.width = i;
			j++;
		}
	}

	@Override
	public void paint(Graphics paramGraphics, FontMetrics paramFontMetrics) {
		try {
			for (int i = 0; i < this.children.length; i++) {
				this.children[i].paintNode(paramGraphics, paramFontMetrics);
				drawConnector(paramGraphics, i);
			}
		} catch (Exception localException) {
		}
	}

	@Override
	public boolean isValid() {
		try {
			// The chain's validity is that of its last child; with no children the caught
			// exception leads to true.
			return this.children[(this.children.length - 1)].isValid();
		} catch (Exception localException) {
		}
		return true;
	}

	public Node getLastChild() {
		try {
			return this.children[(this.children.length - 1)];
		} catch (Exception localException) {
		}
		return null;
	}

	public Node getChild(int paramInt) {
		try {
			return this.children[paramInt];
		} catch (Exception localException) {
		}
		return null;
	}

	public int childCount() {
		return this.children.length;
	}

	// arrow from the previous child's bottom anchor to this child's top anchor
	public void drawConnector(Graphics paramGraphics, int paramInt) {
		try {
			// The first child has no predecessor, and no arrow leaves a predecessor whose isValid
			// is false.
			if ((paramInt <= 0) || (!this.children[(paramInt - 1)].isValid()))
				return;
			Point localPoint1 = this.children[paramInt].anchorPoint(0);
			Point localPoint2 = this.children[(paramInt - 1)].anchorPoint(1);
			ArrowDrawer.drawArrow(paramGraphics, localPoint2.x, localPoint2.y, localPoint1.x, localPoint1.y);
		} catch (Exception localException) {
		}
	}

	@Override
	public void reset() {
		try {
			for (int i = 0; i < this.children.length; i++)
				this.children[i].refresh();
		} catch (Exception localException) {
		}
	}

	public ChainShape(int paramInt1, int paramInt2, String paramString, FontMetrics paramFontMetrics) {
		super(paramInt1, paramInt2, paramString, paramFontMetrics);
	}

	public static void main(String[] paramArrayOfString) {
	}
}
