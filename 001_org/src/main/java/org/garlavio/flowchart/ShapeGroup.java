/*
 * Holds named nodes cut out of the text. parseText strips comments and, for each '(' that
 * Scanner2.indexOfOutside finds, steps back to the start of the name before it and slices up to
 * one past the index Scanner2.findClosing returns for '{', building one NamedNode per slice.
 * fitBounds stacks the nodes vertically with 20-pixel gaps, as ChainShape does, but paint draws no
 * connectors. findChild looks a node up by name, and an exception during parsing ends the scan
 * while keeping the nodes already found.
 */
package org.garlavio.flowchart;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.util.Vector;

public class ShapeGroup extends PlainNode {

	/**
	 * Null when no definitions were found; measure, paint and reset then do nothing, because of
	 * the caught exception.
	 */
	private NamedNode[]								children;

	@Override
	public int parseText(String paramString, FontMetrics paramFontMetrics) {
		paramString = Scanner2.stripComments(paramString);
		Vector localVector = new Vector(2, 1);
		int i = 0;
		try {
			// Only matches past index 0 continue, and each pass resumes just after the previous
			// slice.
			while ((i = Scanner2.indexOfOutside(paramString, '(', i)) > 0) {
				i = skipIdentifier(paramString, i - 1);
				int j = Scanner2.findClosing(paramString, '{', i) + 1;
				String str = paramString.substring(i, j);
				localVector.addElement(new NamedNode(0, 0, str, paramFontMetrics));
				i = j;
			}
		} catch (Exception localException) {
		}
		int k;
		if ((k = localVector.size()) > 0) {
			this.children = new NamedNode[k];
			localVector.copyInto(this.children);
		} else {
			this.children = null;
		}
		// After a normal exit this is the non-positive index that ended the loop.
		return i;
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
		paramLayoutState.cursorY = -20;
		while (j < this.children.length) {
			this.children[j].fillAnchor(0, localPoint);
			// The first node lands at y=0, and each later one starts 20 below the previous bottom,
			// with its top anchor moved to x=0.
			paramLayoutState.cursorY += 20;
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
			for (int i = 0; i < this.children.length; i++)
				this.children[i].paintNode(paramGraphics, paramFontMetrics);
		} catch (Exception localException) {
		}
	}

	/**
	 * Returns the first child whose name equals the argument exactly, or null when none matches or
	 * there are no children.
	 */
	public NamedNode findChild(String paramString) {
		try {
			String str = null;
			for (int i = 0; i < this.children.length; i++)
				if ((str = this.children[i].getName()).equals(paramString))
					return this.children[i];
		} catch (Exception localException) {
		}
		return null;
	}

	@Override
	public void reset() {
		try {
			for (int i = 0; i < this.children.length; i++)
				this.children[i].refresh();
		} catch (Exception localException) {
		}
	}

	// steps back over whitespace before the given index
	private int skipIdentifier(String paramString, int paramInt) {
		try {
			while ((paramInt >= 0) && (Character.isWhitespace(paramString.charAt(paramInt))))
				paramInt--;
			int i = 32;
			while (paramInt >= 0) {
				if (!Character.isLetter((char) i))
					if (!Character.isDigit((char) i))
						if (i != 46)
							if (i != 95)
								return paramInt + 1;
				i = paramInt;
			}
		} catch (Exception localException) {
			return -1;
		}
		return 0;
	}

	public ShapeGroup(int paramInt1, int paramInt2, String paramString, FontMetrics paramFontMetrics) {
		super(paramInt1, paramInt2, paramString, paramFontMetrics);
	}

	public static void main(String[] paramArrayOfString) {
	}
}
