/*
 * Shows a window of at most three items from a list inside a red rounded frame. A yellow bar with
 * a red up arrow appears above the items when earlier ones are hidden, and one with a down arrow
 * appears below when later ones are hidden. paintVisibleItems records each bar's vertical range,
 * and handleClick tests a click's y against those ranges to move the window by one item. setItems
 * must come before painting; the scroll mode decides whether the window opens on the first or the
 * last items.
 */
package org.garlavio.animation.ui;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.util.Vector;

import org.garlavio.gui.panels.Constants;

public class ScrollingListPainter extends ListPainter implements Constants {
  private static final int PADDING = 10;
  private static final int VISIBLE_ITEMS = 3;
  private static final int BAR_HEIGHT = 20;
  private static final int BAR_SPACING = 20;
  private static final Color BAR_COLOR = Color.yellow;
  private static final Color ARROW_COLOR = Color.red;

  private int itemCount;
  /**
   * Vertical bounds of each bar from the last paint, set to -1 when that bar was not drawn.
   */
  private int topArrowBottom;
  private int topArrowTop;
  private int bottomArrowBottom;
  private int bottomArrowTop;
  // 1 starts at the first items, 2 starts at the last items
  private int scrollMode = 2;
  private int firstVisible;
  private Vector items;

  /**
   * Only y is tested, against the bounds from the most recent paint. Each hit moves the window by
   * one item, clamped to the list.
   */
  public void handleClick(int x, int y) {
    if ((topArrowTop <= y) && (y <= topArrowBottom)) {
      firstVisible--;
      if (firstVisible < 0)
        firstVisible = 0;
    } else if ((bottomArrowTop <= y) && (y <= bottomArrowBottom)) {
      firstVisible++;
      if (firstVisible >= itemCount)
        firstVisible = itemCount - 1;
    }
  }

  /**
   * Values other than 1 and 2 are ignored. The mode takes effect at the next setItems.
   */
  public void setScrollMode(int mode) {
    if ((mode == 1) || (mode == 2))
      scrollMode = mode;
  }

  public void setItems(Vector t) {
    items = t;
    if (items != null)
      itemCount = items.size();
    else
      itemCount = 0;

    // With 5 items, mode 2 sets firstVisible to 2, showing items 2 to 4. Lists shorter than three
    // start at 0.
    if (scrollMode == 2) {
      firstVisible = itemCount - VISIBLE_ITEMS;
      if (firstVisible < 0)
        firstVisible = 0;
    } else
      firstVisible = 0;
  }


  public static void main(String[] args) {
  }

  /**
   * Returns the y just below the frame plus padding, ready for whatever is drawn next.
   */
  public int paintVisibleItems(Graphics g, int x, int y, int indent, Font f) {
    bottomArrowBottom = -1;
    bottomArrowTop = -1;
    topArrowBottom = -1;
    topArrowTop = -1;

    if (itemCount <= 0)
      return y;

    Vector visibleItems = new Vector(VISIBLE_ITEMS);
    // lastVisible is exclusive and capped at itemCount.
    int lastVisible = firstVisible + VISIBLE_ITEMS;
    if (lastVisible >= itemCount)
      lastVisible = itemCount;
    for (int j = firstVisible; j < lastVisible;)
      visibleItems.addElement(items.elementAt(j++));

    int start = y;
    int offset;
    Color oldColor = g.getColor();

    // The top bar starts a font height plus padding above y. y then moves down by the bar's height
    // so the items are drawn below it.
    if (firstVisible > 0) {
      // scroll-up bar
      g.setColor(BAR_COLOR);
      g.fillRoundRect(x - PADDING, y - fontSize - PADDING,
                      indent + (PADDING * 2), BAR_HEIGHT, PADDING, PADDING);
      g.setColor(ARROW_COLOR);
      offset = x + indent;
      int[] arrowX = new int[] {offset - BAR_HEIGHT, offset, offset - PADDING};
      topArrowTop = (y - fontSize) - PADDING;
      topArrowBottom = topArrowTop + BAR_HEIGHT;
      int[] arrowY = new int[] {topArrowBottom, topArrowBottom, topArrowTop};

      g.fillPolygon(arrowX, arrowY, 3);
      y += BAR_HEIGHT;
    }

    g.setColor(oldColor);

    y = super.drawItems(g, visibleItems, x, y, indent, f);

    // The down bar shows only while items remain past the window: with 5 items, firstVisible 1
    // qualifies because 1 < 2.
    if (firstVisible < (itemCount - VISIBLE_ITEMS)) {
      // scroll-down bar
      g.setColor(BAR_COLOR);
      g.fillRoundRect(x - PADDING, y - fontSize + PADDING,
                      indent + (PADDING * 2), BAR_HEIGHT, PADDING, PADDING);
      g.setColor(ARROW_COLOR);
      offset = x + indent;
      int[] arrowX = new int[] {offset - BAR_HEIGHT, offset - PADDING, offset};
      bottomArrowTop = (y - fontSize) + PADDING;
      bottomArrowBottom = bottomArrowTop + BAR_HEIGHT;
      int[] arrowY = new int[] {bottomArrowTop, bottomArrowBottom,
                                bottomArrowTop};
      y += BAR_HEIGHT;
      g.fillPolygon(arrowX, arrowY, 3);
    }

    g.setColor(ARROW_COLOR);
    // The frame runs from the starting y to the final y, padded on every side, so it encloses the
    // bars and the items.
    g.drawRoundRect(x - PADDING, start - fontSize - PADDING,
                    indent + (PADDING * 2), (y - start + (PADDING * 2)),
                    PADDING, PADDING);


    g.setColor(oldColor);
    y += PADDING;
    return y;
  }

}
