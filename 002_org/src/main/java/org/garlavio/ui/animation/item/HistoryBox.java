/*
 * Rounded box that keeps the values a variable has taken and shows one of them. addHistory appends
 * a value only when it differs, ignoring case, from the last one, and marks the change so the next
 * draw fills the box with the highlight colour. While the box is selected, arrows at the left and
 * right ends let clicks move index through older and newer values. draw decides which arrows are
 * live and handleClick reads that, so a click acts on the state from the last paint.
 */
package org.garlavio.ui.animation.item;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Vector;

import org.garlavio.ui.animation.Widget;

public class HistoryBox extends Widget {
	/**
	 * Starts with the constructor's value, so lastElement always has an element to compare
	 * against.
	 */
	private Vector history;
	/**
	 * Position in history of the value shown; addHistory moves it forward by one for each new
	 * value.
	 */
	protected int index;
	private boolean selected;
	private boolean changed;
	protected boolean hasNext;
	protected boolean hasPrevious;

	private static final int ARROW_SIZE = 25;
	private static final int ARROW_INSET = 6;
	private static final int BOX_HEIGHT = 25;
	private static final Color DISABLED_COLOR = Color.lightGray;
	private static final Color ENABLED_COLOR = Color.black;

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * The left triangle has its tip 6 pixels in from the edge at y+13 and its base at 16 pixels,
	 * from y+7 to y+19; the right triangle mirrors it from the right edge. Each is black when its
	 * move is possible and light grey otherwise.
	 */
	private void drawArrows(Graphics g) {
		int xpoints[] = new int[3];
		int ypoints[] = new int[3];
		xpoints[0] = x + 6;
		ypoints[0] = 1 + y + 12;
		xpoints[1] = x + 16;
		ypoints[1] = 1 + y + 6;
		xpoints[2] = x + 16;
		ypoints[2] = 1 + y + 18;
		if (hasPrevious)
			g.setColor(ENABLED_COLOR);
		else
			g.setColor(DISABLED_COLOR);
		g.fillPolygon(xpoints, ypoints, 3);
		xpoints[0] = x + width - 6;
		xpoints[1] = x + width - 16;
		xpoints[2] = x + width - 16;
		if (hasNext)
			g.setColor(ENABLED_COLOR);
		else
			g.setColor(DISABLED_COLOR);
		g.fillPolygon(xpoints, ypoints, 3);
	}

	@Override
	public void handleClick(int clickX, int clickY) {
		// The hit areas are the 25-pixel squares at each end, matching the divider lines, and the
		// bounds are exclusive.
		if (hasPrevious && clickX > x && clickX < x + 25 && clickY > y && clickY < y + 25)
			index--;
		if (hasNext && clickX > x + width - 25 && clickX < x + width && clickY > y
				&& clickY < y + 25)
			index++;
	}

	public void addHistory(String s) {
		// Because the comparison ignores case, a change in letter case alone adds no entry and
		// clears the highlight.
		if (!s.equalsIgnoreCase((String) history.lastElement())) {
			history.addElement(s);
			index++;
			changed = true;
		} else {
			changed = false;
		}
	}

	@Override
	protected int draw(Graphics g, Font font, FontMetrics fontmetrics, int left,
			int top, int availableWidth) {
		super.draw(g, font, fontmetrics, left, top, availableWidth);
		int textWidth = fontmetrics.stringWidth((String) history.elementAt(index));
		hasPrevious = false;
		hasNext = false;
		boolean fits;
		boolean showArrows;
		String s;
		HistoryBox box;
		// a value too wide for the box is replaced by a row of dots
		if (width - 50 - 12 < textWidth) {
			fits = false;
			showArrows = true;
			s = ".";
			if (width < 62) {
				showArrows = false;
				box = this;
			} else {
				box = this;
			}
		} else {
			fits = true;
			showArrows = true;
			s = (String) history.elementAt(index);
			box = this;
		}
		if (box.selected)
			g.setColor(foreground);
		else
			g.setColor(mutedColor);
		// The highlight fill is painted before the border, so the border stays on top.
		if (changed) {
			g.setColor(highlightColor);
			g.fillRoundRect(x, y, width, 25, 10, 10);
		}
		if (selected)
			g.setColor(foreground);
		else
			g.setColor(mutedColor);
		g.drawRoundRect(x, y, width, 25, 10, 10);
		// An arrow becomes live only when the box is selected and a value exists on that side, so
		// an unselected box ignores clicks.
		if (showArrows) {
			if (index < history.size() - 1)
				if (selected)
					hasNext = true;
				else
					hasNext = false;
			if (index > 0) {
				if (selected)
					hasPrevious = true;
				else
					hasPrevious = false;
			}
			g.drawLine(x + 25, y, x + 25, y + 25);
			g.drawLine(x + width - 25, y, x + width - 25, y + 25);
			drawArrows(g);
		}
		HistoryBox result;
		if (fits) {
			if (selected) {
				if (index == history.size() - 1) {
					result = this;
					g.setColor(foreground);
					// The baseline is y + 12 plus about half the ascent, which centres the text
					// vertically in the 25-pixel box.
					g.drawString(s, x + width / 2 - textWidth / 2, y + 12
							+ (int) ((double) ascent * 0.47999999999999998D));
				} else {
					// an older value is drawn underlined
					g.setColor(mutedColor);
					g.drawString(s, x + width / 2 - textWidth / 2, y + 12
							+ (int) ((double) ascent * 0.47999999999999998D));
					g.setColor(dividerColor);
					g.fillRect(x + width / 2 - textWidth / 2, y + 12, textWidth, 1);
					g.setColor(foreground);
					result = this;
				}
			} else {
				// when not selected the latest value is shown
				String lastValue = (String) history.elementAt(history.size() - 1);
				result = this;
				g.setColor(mutedColor);
				g.drawString(lastValue, x + width / 2 - textWidth / 2, y + 12
						+ (int) ((double) ascent * 0.47999999999999998D));
			}
		} else {
			// The dot is repeated outward from the centre in both directions, spaced by its own
			// width plus 6. It stops at the right divider less 6, or at the right edge when no
			// arrows are drawn; the left side uses the same offsets.
			g.setColor(foreground);
			int offset = 0;
			int centerX = x + width / 2;
			int dotWidth = fontmetrics.stringWidth(s);
			int limit;
			if (showArrows)
				limit = (x + width - 25) - 6;
			else
				limit = x + width;
			for (; centerX + offset < limit; offset += dotWidth + 6) {
				g.drawString(s, centerX + offset, y + 12
						+ (int) ((double) ascent * 0.47999999999999998D));
				g.drawString(s, centerX - offset, y + 12
						+ (int) ((double) ascent * 0.47999999999999998D));
			}
			result = this;
		}
		// The height is fixed at 25 pixels whatever was drawn.
		result.height = 25;
		return height;
	}

	public static void main(String[] args) {
	}

	public HistoryBox(String s) {
		// Starts with room for 2 values and grows by one slot at a time.
		history = new Vector(2, 1);
		history.addElement(s);
		index = 0;
		selected = false;
		changed = false;
		hasPrevious = false;
		hasNext = false;
	}
}
