package org.garlavio.layout2;

import java.awt.FontMetrics;
import java.awt.Graphics;

/** A condition: its text in a diamond, entered at the top and left at the bottom or the sides. */
public class ArrowBox extends BoxNode
{
  // Methods

  @Override
  public void measure(FontMetrics fm) {
    setGap(2 * getTextWidth(fm));
    setMargin(2 * getLineCount() * fm.getHeight());
  }

  public void drawDiamond(Graphics g) {
    int left = getX();
    int top = getY();
    int right = getEndX();
    int bottom = getBottom();
    int midX = left + getGap() / 2;
    int midY = top + getMargin() / 2;
    g.drawLine(left, midY, midX, top);
    g.drawLine(left, midY, midX, bottom);
    g.drawLine(right, midY, midX, top);
    g.drawLine(right, midY, midX, bottom);
  }

  @Override
  public void paint(Graphics g, FontMetrics fm) {
    this.paintText(g, fm);
    this.drawDiamond(g);
  }

  public static void main(String[] args) {
  }

  // Constructors

  public ArrowBox(int x, int y, String text, FontMetrics fm)
  {
    super(x, y, text, fm);
  }
}
