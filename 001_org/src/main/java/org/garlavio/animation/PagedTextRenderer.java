package org.garlavio.animation;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.util.Vector;

import org.garlavio.messages.ui.ViewModes;

/**
 * This renderer shows up to three lines at a time and allows the user to
 * traverse the list of lines.
 * 
 * @description Renders up to three lines of paged text.
 */
public class PagedTextRenderer extends TextRenderer implements ViewModes {

	private static final int arrowPad = 10;
	private static final int ARROW_HEIGHT = 20;
	private static final int ARROW_WIDTH = 20;
	private static final Color arrowColor = Color.red;
	private static final Color navColor = Color.yellow;
	private static final int visiblePages = 3;

	private int itemCount;
	private Vector items;
	private int page;
	private int pagingMode = 2;

	private int upArrowTop;
	private int upArrowBottom;
	private int downArrowTop;
	private int downArrowBottom;

	/**
	 * Checks to see if a click can be interpreted against one of the arrows.
	 * 
	 * @param x Current x position of a mouse click.
	 * @param y Current y position of a mouse click.
	 */
	public void handleClick(int x, int y) {

		if (upArrowTop <= y && y <= upArrowBottom) {
			page--;
			if (page < 0) page = 0;
		} else if (downArrowTop <= y && y <= downArrowBottom) {
			page++;
			if (page >= itemCount) {
				page = itemCount - 1;
			}
		}
	}

	/**
	 * Renders the lines and the arrows if necessary.
	 * 
	 * @param g Graphics context.
	 * @param x Current draw position in x.
	 * @param y Current draw position in y.
	 * @param width Width of target area.
	 * @param font Font to use for rendering.
	 * @return New y position for drawing.
	 */
	public int paintPage(Graphics g, int x, int y, int width, Font font) {
		downArrowBottom = -1;
		downArrowTop = -1;
		upArrowBottom = -1;
		upArrowTop = -1;

		if (itemCount <= 0) return y;

		// determine range of page items

		Vector pageItems = new Vector(visiblePages);
		int last = page + visiblePages;

		if (last >= itemCount) last = itemCount;

		for (int k = page; k < last; k++) { // add pages to sub-list
			pageItems.addElement(items.elementAt(k));
		}

		Color oldColor = g.getColor();
		int nextY = y;

		// paint upArrow if there are pages above
		if (page > 0) {
			g.setColor(navColor);

			g.fillRoundRect(x - arrowPad, y - fontSize - arrowPad, width
					+ 2 * arrowPad, ARROW_HEIGHT, arrowPad, arrowPad);

			g.setColor(arrowColor);

			int right = x + width;
			int xb[] = new int[] { right - ARROW_WIDTH, right, right - arrowPad };

			upArrowTop = y - fontSize - arrowPad;
			upArrowBottom = upArrowTop + ARROW_HEIGHT;

			int yb[] = new int[] { upArrowBottom, upArrowBottom, upArrowTop };

			g.fillPolygon(xb, yb, 3);
			nextY += ARROW_HEIGHT;
		}

		g.setColor(oldColor);
		nextY = super.drawLines(g, pageItems, x, nextY, width, font);

		// paint NAV if there are more pages
		if (page < (itemCount - visiblePages)) {
			
			g.setColor(navColor);
			g.fillRoundRect(x - arrowPad, nextY - fontSize + arrowPad, width
					+ 2 * arrowPad, ARROW_HEIGHT, arrowPad, arrowPad);

			g.setColor(arrowColor);

			int right = x + width;
			int xb[] = new int[] { right - ARROW_WIDTH, right - arrowPad, right };

			downArrowTop = nextY - fontSize + arrowPad;
			downArrowBottom = downArrowTop + ARROW_HEIGHT;

			int yb[] = new int[] { downArrowTop, downArrowBottom, downArrowTop };

			nextY += ARROW_HEIGHT;
			g.fillPolygon(xb, yb, 3);
		}

		// put a red border around the text
		g.setColor(arrowColor);
		g.drawRoundRect(x - arrowPad, y - fontSize - arrowPad, width
				+ 2 * arrowPad, nextY - y + ARROW_HEIGHT, arrowPad, arrowPad);

		g.setColor(oldColor);
		nextY += arrowPad;

		return nextY;
	}

	public void setPagingMode(int mode) {

		if (mode == 1 || mode == 2) {
			pagingMode = mode;
		}
	}

	public static void main(String[] args) {
	}

	/**
	 * Sets the items and adjusts the initial page.
	 * 
	 * @param items
	 *            Lines of text.
	 */
	public void setItems(Vector items) {
		this.items = items;

		if (items != null) itemCount = items.size();
		else itemCount = 0;

		if (pagingMode == 2) { // select last three items for page
			page = itemCount - visiblePages;
			if (page < 0)
				page = 0;
		} else
			page = 0;
	}

}
