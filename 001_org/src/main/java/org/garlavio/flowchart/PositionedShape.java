/*
 * Base for composite shapes whose content is laid out in local coordinates. The constructor parses
 * the text and runs recalc, which has fitBounds report the content extents and turns the leftmost
 * extent into offset and the extents into size. paintNode translates the graphics so paint can
 * draw content relative to the anchor column. Subclasses override parseText, fitBounds, paint and
 * reset, and refresh reruns reset and layout.
 */
package org.garlavio.flowchart;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;

public class PositionedShape extends Node {

	/**
	 * Horizontal distance from the node's left edge to the content's x=0 line, where the top and
	 * bottom anchors sit.
	 */
	private int		offset;

	public void fitBounds(LayoutState paramLayoutState) {
	}

	private void init(String paramString, FontMetrics paramFontMetrics) {
		parseText(paramString, paramFontMetrics);
		recalc();
	}

	public void reset() {
	}

	@Override
	public boolean fillAnchor(int paramInt, Point paramPoint) {
		switch (paramInt) {
		case 0:
			paramPoint.x = (offset + getLeft());
			paramPoint.y = getTop();
			return true;
		case 1:
			paramPoint.x = (offset + getLeft());
			paramPoint.y = getBottom();
			return true;
		case 2:
			return false;
		}
		return false;
	}

	@Override
	public void refresh() {
		reset();
		recalc();
	}

	public int getOffset() {
		return offset;
	}

	public void paint(Graphics paramGraphics, FontMetrics paramFontMetrics) {
	}

	public int parseText(String paramString, FontMetrics paramFontMetrics) {
		return -1;
	}

	public PositionedShape(int paramInt1, int paramInt2, String paramString, FontMetrics paramFontMetrics) {
		super(paramInt1, paramInt2);
		// init runs from this constructor, so subclass overrides of parseText and fitBounds run
		// before any subclass field initializers, which would then overwrite what those overrides
		// set.
		init(paramString, paramFontMetrics);
	}

	@Override
	public Point anchorPoint(int paramInt) {
		Point localPoint = null;
		switch (paramInt) {
		case 0:
			localPoint = new Point(getLeft() + this.offset, getTop());
			break;
		case 1:
			localPoint = new Point(getLeft() + this.offset, getBottom());
			break;
		case 2:
			break;
		}
		return localPoint;
	}

	@Override
	public void paintNode(Graphics paramGraphics, FontMetrics paramFontMetrics) {
		int i = getLeft() + this.offset;
		int j = getTop();
		paramGraphics.translate(i, j);
		paint(paramGraphics, paramFontMetrics);
		paramGraphics.translate(-i, -j);
	}

	// lays out the content and takes its bounds as this node's size
	private void recalc() {
		LayoutState localLayoutState = new LayoutState(0, 0, 0);
		fitBounds(localLayoutState);
		// Content spanning x from -30 to 50 gives offset 30 and width 80; height is the final
		// cursorY, the last child's bottom.
		this.offset = (-localLayoutState.cursorX);
		setWidth(localLayoutState.width - localLayoutState.cursorX);
		setHeight(localLayoutState.cursorY);
	}

	public static void main(String[] paramArrayOfString) {
	}
}
