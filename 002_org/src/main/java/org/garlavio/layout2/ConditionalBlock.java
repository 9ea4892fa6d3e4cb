package org.garlavio.layout2;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import org.garlavio.flowchart.ArrowDrawer;

/** A condition box whose left side leads to the child run when it holds; the other way goes round the right side. */
public class ConditionalBlock extends LabeledBox
{
  // Data Members

  private ArrowBox condition;
  private Box2 child;

  // Accessors

  public ArrowBox getConditionBox() {
    return condition;
  }

  @Override
  public boolean hasContent() {
    return child != null ? child.hasContent() : true;
  }

  // Methods

  @Override
  public void updateExtent(Bounds bnds) {
    Point pt = condition.getPoint(Box2.MODE_NONE);
    if ((pt.x != 0) || (pt.y != 0))
      condition.translate(-pt.x, -pt.y);

    bnds.minX = condition.getX();
    bnds.maxX = condition.getEndX() + 20;
    bnds.y = condition.getBottom() + 40;

    if (child == null) return;

    // Step #1: put the child left of the condition, below it
    pt = child.getPoint(Box2.MODE_NONE);
    int x = pt.x - child.getEndX() - 20;
    int xLeft = condition.getX() - 20;
    if (xLeft < x) x = xLeft;
    int y = condition.getBottom() + 20;

    if ((pt.x != x) || (pt.y != y))
      child.translate(x - pt.x, y - pt.y);

    // Step #2: adjust bnds
    if (child.getX() < bnds.minX) bnds.minX = child.getX();
    y = child.getBottom() + 40;
    if (y > bnds.y) bnds.y = y;
  }

  @Override
  public void layoutChildren() {
    condition.invalidate();
    if (child != null) child.invalidate();
  }

  @Override
  public void measure(FontMetrics fm) {
    condition.measure(fm);
    if (child != null) child.measure(fm);
  }

  @Override
  public void paintChildren(Graphics g, FontMetrics fm) {
    condition.paint(g, fm);
    if (child != null) child.paint(g, fm);
    this.paintBranch(g);
    this.paintStem(g);
  }

  // the way taken when the condition holds
  public void paintBranch(Graphics g) {
    int y = getMargin() - 20;

    if (child == null) {
      Point p1 = condition.getPoint(Box2.MODE_SINGLE);
      g.drawLine(p1.x, p1.y, p1.x, getMargin());
      return;
    }
    Point p1 = condition.getPoint(Box2.MODE_DOUBLE);
    Point p0 = child.getPoint(Box2.MODE_NONE);
    g.drawLine(p1.x, p1.y, p0.x, p1.y);
    ArrowDrawer.drawArrow(g, p0.x, p1.y, p0.x, p0.y);
    if (child.hasContent()) {
      Point p2 = child.getPoint(Box2.MODE_SINGLE);
      g.drawLine(p2.x, p2.y, p2.x, y);
      g.drawLine(p2.x, y, 0, y);
      g.drawLine(0, y, 0, y + 20);
    }
  }

  // the way taken when the condition fails
  public void paintStem(Graphics g) {
    Point p1 = condition.getPoint(Box2.MODE_TRIPLE);
    int x = getGap() - getOffset();
    int y = getMargin() - 20;

    g.drawLine(p1.x, p1.y, x, p1.y);
    g.drawLine(x, p1.y, x, y);
    g.drawLine(x, y, 0, y);
    g.drawLine(0, y, 0, y + 20);
  }

  // reads the condition and the child; returns the index of the child's last character
  @Override
  public int parse(String text, FontMetrics fm) {
    int open = TokenScanner.indexOfUnquoted(text, '(', 0);
    int close = TokenScanner.findClosing(text, '(', open);
    condition = new ArrowBox(0, 0, text.substring(open + 1, close).trim(), fm);

    int n = TokenScanner.skipSpaces(text, close + 1);
    char c = text.charAt(n);
    if (c == ';') {
      child = null;
      return n;
    }
    if (c == '{') {
      close = TokenScanner.findClosing(text, c, n);
      if (TokenScanner.skipSpaces(text, n + 1) == close)
        child = null;
      else
        child = initialize(text.substring(n + 1, close), fm);
      return close;
    }
    int end = TokenScanner.findBlockEnd(text, n);
    child = StatementFactory.create(TokenScanner.stripComments(text.substring(n, end + 1)), fm);
    return end;
  }

  // A single statement becomes one box, several statements become a group.
  private Box2 initialize(String source, FontMetrics fm) {
    try {
      int i = TokenScanner.findBlockEnd(source, 0) + 1;
      if (TokenScanner.findBlockEnd(source, i) < 0)
        return StatementFactory.create(source, fm);
      return new BoxGroup(0, 0, source, fm);
    } catch (Exception e) {
      return null;
    }
  }

  public static void main(String[] args) {
  }

  // Constructors

  public ConditionalBlock(int x, int y, String text, FontMetrics fm)
  {
    super(x, y, text, fm);
  }
}
