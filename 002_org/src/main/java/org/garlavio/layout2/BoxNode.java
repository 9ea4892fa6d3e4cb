/*
 * Lays out one simple statement as its text inside a rectangle. The constructor stores the text
 * and measures it: gap, the width, is the widest line plus PADDING, and margin, the height,
 * follows from the line count and font height. paintText and paint draw the centred lines and the
 * frame at the box's position. acceptsPoint gives the connection points that other boxes read
 * through getPoint to draw their lines.
 */
package org.garlavio.layout2;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;

/** A simple statement: its text in a rectangle. */
public class BoxNode extends Box2
{
  // Padding Constants

  public static final int PADDING = 20;

  // Data Members

  private String text;

  // Accessors

  public String getText() {
    return text;
  }

  public int getLineCount() {
    int count = 1;
    // Counts newlines plus one, so "" gives 1 and "a\nb" gives 2.
    for (int n = text.indexOf('\n'); n >= 0; n = text.indexOf('\n', n + 1)) count++;
    return count;
  }

  // width of the widest line of the text
  public int getTextWidth(FontMetrics fm) {
    int width = 0;
    int start = 0;
    int end;
    while ((end = text.indexOf('\n', start)) >= 0) {
      int w = fm.stringWidth(text.substring(start, end));
      if (w > width) width = w;
      start = end + 1;
    }
    // The text after the last newline is measured on its own, since the loop stops at the final
    // newline.
    int w = fm.stringWidth(text.substring(start));
    if (w > width) width = w;
    return width;
  }

  // Methods

  @Override
  public void measure(FontMetrics fm) {
    int lines = getLineCount();
    setGap(getTextWidth(fm) + PADDING);
    // With a font height of 15, one line gives a margin of 30 and three lines give 4 * 15 = 60.
    if (lines == 1)
      setMargin(2 * fm.getHeight());
    else
      setMargin((lines + 1) * fm.getHeight());
  }

  @Override
  public Point getPoint(int mode) {
    Point pt = new Point();
    // The result is a new Point, or null for a mode this box has no point for.
    return acceptsPoint(mode, pt) ? pt : null;
  }

  @Override
  public boolean acceptsPoint(int mode, Point outPt) {
    switch (mode) {
      // NONE is the top centre, SINGLE the bottom centre, DOUBLE the middle of the left side and
      // TRIPLE the middle of the right side.
      case Box2.MODE_NONE:
        outPt.x = getX() + getGap() / 2;
        outPt.y = getY();
        return true;
      case Box2.MODE_SINGLE:
        outPt.x = getX() + getGap() / 2;
        outPt.y = getBottom();
        return true;
      case Box2.MODE_DOUBLE:
        outPt.x = getX();
        outPt.y = getY() + getMargin() / 2;
        return true;
      case Box2.MODE_TRIPLE:
        outPt.x = getEndX();
        outPt.y = getY() + getMargin() / 2;
        return true;
      default:
        return false;
    }
  }

  // draws each line of the text centred in the box
  public void paintText(Graphics g, FontMetrics fm) {
    int lines = getLineCount();
    int height = fm.getHeight();
    // This is the baseline of the first line: with height 15, descent 3, margin 30 and one line, y
    // = Y + 12 + 7 = Y + 19.
    int y = getY() + (height - fm.getDescent()) + (getMargin() - lines * height) / 2;
    int start = 0;
    int end;
    while ((end = text.indexOf('\n', start)) >= 0) {
      String line = text.substring(start, end);
      g.drawString(line, getX() + (getGap() - fm.stringWidth(line)) / 2, y);
      start = end + 1;
      y += height;
    }
    String line = text.substring(start);
    g.drawString(line, getX() + (getGap() - fm.stringWidth(line)) / 2, y);
  }

  @Override
  public void paint(Graphics g, FontMetrics fm) {
    this.paintText(g, fm);
    g.drawRect(getX(), getY(), getGap(), getMargin());
  }

  public static void main(String[] args) {
  }

  // Constructors

  public BoxNode(int x, int y, String text, FontMetrics fm)
  {
    super(x, y);
    this.text = text;
    // measure is overridable, so a subclass such as ArrowBox sizes itself here by its own rule.
    this.measure(fm);
  }
}
