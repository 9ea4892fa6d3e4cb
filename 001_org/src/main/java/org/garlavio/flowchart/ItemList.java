/*
 * Splits case-style text into IfNode items, places them side by side, and draws links from a
 * shared centre line into each item and from each item onward. The constructor parses and places
 * the items at once. refresh lays out each item vertically again and then repeats the horizontal
 * placement. centerX is set during placement and is the x used by the anchors and the link lines,
 * so placement must run before painting.
 */
package org.garlavio.flowchart;

import org.demo.StringDecoder;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.util.Vector;


/**
 * An ItemList represents a statement list formatted like
 * a "case" statement.
 */
public class ItemList extends Node {
    /**
     * Null when parsing found no item; measure, count, getItem and layoutChildren handle that
     * case.
     */
    private IfNode[] items;
    private int centerX;

    public int parseItems(String text, FontMetrics fm) {
	Vector list = new Vector(2, 1);
	int start = 0, pos, end;
	String token;
	try {
	    pos = 0;
	    end = text.length();
	    int top = 0;
	    // an item ends after a ':' that is followed by no token,
	    // by "default" or by the marker token
	    findLabels:
	    while (true) {
		pos = Scanner2.indexOfOutside(text, ':', pos) + 1;
		if (pos <= 0)
		    break;
		do {
		    if (pos < 0 || pos > end)
			continue findLabels;
		    token = Scanner2.tokenAt(text, pos);
		    if (token == null ||
			token.equals(StringDecoder.decode("")) ||
			token.equals("default")) {
			String label = text.substring(start, pos).trim();
			IfNode node = new IfNode(0, 0, top, label, fm);
			list.addElement(node);
			start = pos;
			// The next item's top is this item's height plus 40, not a running total.
			top = node.getHeight() + 40;
			continue findLabels;
		    }
		    pos = Scanner2.skipStatement(text, pos) + 1;
		} while (true);
	    }
	} catch (Exception ex) {
	}
	// Any exception ends the scan early, but the items collected so far are still kept.
	int count;
	if ((count = list.size()) > 0) {
	    items = new IfNode[count];
	    list.copyInto(items);
	} else
	    items = null;
	// The result is always -1; parseAndLayout ignores it.
	return -1;
    }

    /**
     * Updates references to node dimensions.
     * @param fm FontMetrics object to use to compute sizes.
     */
    @Override
    public void measure(FontMetrics fm) {
	if (items != null)
	    for (int i = 0; i < items.length; i++)
		items[i].measure(fm);
    }

    public int count() {
	try {
	    return items.length;
	} catch (Exception ex) {
	    return 0;
	}
    }

    /**
     * This method recomputes an item list layout.
     */
    public void layoutItems() {

	int y, i;
	if (items == null)
	    return;
	// y is 0 for the first item and afterwards the previous item's height plus 40.
	for (y = 0, i = 0; i < items.length; y = items[i++].getHeight() +
		40) {
	    items[i].layoutAt(y);
	    items[i].refresh();
	}
    }

    private void parseAndLayout(String text, FontMetrics fm) {
	parseItems(text, fm);
	layoutChildren();
    }

    public void drawItemLink(Graphics g, int i) {
	try {
	    Point p1, p2;
	    p2 = items[i].anchorPoint(0);
	    p1 = p2;
	    // A horizontal line along y = 0 joins centerX to the item's top x, and an arrow then drops
	    // into the item.
	    g.drawLine(centerX, 0, p2.x, 0);
	    ArrowDrawer.drawArrow(g, p1.x, 0, p2.x, p2.y);
	} catch (Exception ex) {
	}
    }

    public ItemList(int line, int column, String info, FontMetrics fm) {
	super(line, column);
	parseAndLayout(info, fm);
    }

    @Override
    public void refresh() {
	layoutItems();
	layoutChildren();
    }

    private void layoutChildren() {

	if (items == null) {
	    centerX = 0;
	    return;
	}

	// Items sit 20 apart from x = 0 at y = 20; e.g. widths 100 and 80 give spans 0–100 and
	// 120–200, a width of 200 and centerX (100 + 120) / 2 = 110.
	int left = -20;
	for (int i = 0; i < items.length; ++i) {
	    left += 20;
	    items[i].setPosition(left, 20);
	    left = items[i].getRight();
	}
	if (items.length > 1)
	    centerX = (items[0].getRight() +
		    items[items.length - 1].getLeft()) / 2;
	else
	    centerX = items[0].anchorPoint(0).x;
	setWidth(left);
	// The height comes from the last item's bottom only.
	setHeight(items[items.length - 1].getBottom() + 20);
    }

    public static void main(String argv[]) {

    }

    @Override
    public void paintNode(Graphics g, FontMetrics fm) {
	int ox, oy;
	ox = getLeft();
	oy = getTop();
	// Translating to the node's corner lets the items and links use local coordinates; the reverse
	// translate restores the caller's context.
	g.translate(ox, oy);
	paintItems(g, fm);
	g.translate(-ox, -oy);
    }

    public void paintItems(Graphics g, FontMetrics fm) {
	int i;
	for (i = 0; i < items.length; i++) {
	    items[i].paintNode(g, fm);
	    drawItemLink(g, i);
	    drawItemConnector(g, i);
	}
    }

    public IfNode getItem(int i) {
	try {
	    return items[i];
	} catch (Exception ex) {
	}
	return null;
    }

    /**
     * Gets the location where connectors will
     * link to the indicated side of the node.
     */
    @Override
    public Point anchorPoint(int side) {
	// Sides 0 and 1 are the top and bottom at centerX in the parent's coordinates; any other side
	// has no anchor and gives null.
	switch (side) {
	  case 0:
	    return new Point(getLeft() + centerX, getTop());
	  case 1:
	    return new Point(getLeft() + centerX, getBottom());
	  default:
	    break;
	}
	return null;
    }

    public void drawItemConnector(Graphics g, int i) {
	try {
	    Point p1, p2;
	    int start;
	    // The last item and any item ending in a jump run straight down to the bottom edge and
	    // across to centerX; other valid items drop 20, cross to the next item's x and arrow down
	    // to 40 below their own bottom.
	    if (i == items.length - 1 || items[i].endsWithJump()) {
		p1 = items[i].anchorPoint(1);
		start = getHeight();
		g.drawLine(p1.x, p1.y, p1.x, start);
		g.drawLine(p1.x, start, centerX, start);
		return;
	    }
	    if (!items[i].isValid())
		return;
	    p1 = items[i].anchorPoint(1);
	    p2 = items[i + 1].anchorPoint(0);
	    p2.y = p1.y + 40;
	    start = p1.y + 20;
	    g.drawLine(p1.x, p1.y, p1.x, start);
	    g.drawLine(p1.x, start, p2.x, start);
	    ArrowDrawer.drawArrow(g, p2.x, start, p2.x, p2.y);
	} catch (Exception ex) {
	}
    }

    /**
     * Fills in the anchor point for the indicated side; returns false
     * for sides without one.
     */
    @Override
    public boolean fillAnchor(int side, Point p) {
	switch (side) {
	  case 0:
	    p.x = getLeft() + centerX;
	    p.y = getTop();
	    return true;
	  case 1:
	    p.x = getLeft() + centerX;
	    p.y = getBottom();
	    return true;
	  default:
	    break;
	}
	return false;
    }
}
