package org.garlavio.layout2;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;

/** A box made of child boxes, laid out from its text; children are placed around the entry point x = 0. */
public class LabeledBox extends Box2
{
  // Data Members

  private int offset;

  // Accessors

  public int getOffset() {
    return offset;
  }

  // For overriding only

  public int parse(String text, FontMetrics fm) {
    return -1;
  }

  public void updateExtent(Bounds bnds) {}
  public void layoutChildren() {}
  public void paintChildren(Graphics g, FontMetrics fm) {}

  // Methods

  @Override
  public void invalidate() {
    this.layoutChildren();
    this.updateSize();
  }

  @Override
  public Point getPoint(int mode) {
    switch (mode) {
      case Box2.MODE_NONE:
        return new Point(getX() + offset, getY());
      case Box2.MODE_SINGLE:
        return new Point(getX() + offset, getBottom());
      default:
        return null;
    }
  }

  @Override
  public boolean acceptsPoint(int mode, Point outPt) {
    switch (mode) {
      case Box2.MODE_NONE:
        outPt.x = getX() + offset;
        outPt.y = getY();
        return true;
      case Box2.MODE_SINGLE:
        outPt.x = getX() + offset;
        outPt.y = getBottom();
        return true;
      default:
        return false;
    }
  }

  @Override
  public void paint(Graphics g, FontMetrics fm) {
    int dx = getX() + offset;
    int dy = getY();
    g.translate(dx, dy);
    this.paintChildren(g, fm);
    g.translate(-dx, -dy);
  }

  // lays out the children and takes their extent as this box's size
  private void updateSize() {
    Bounds bnds = new Bounds(0, 0, 0);
    this.updateExtent(bnds);
    this.offset = -bnds.minX;
    setGap(bnds.maxX - bnds.minX);
    setMargin(bnds.y);
  }

  public static void main(String[] args) {
  }

  // Constructors

  public LabeledBox(int x, int y, String text, FontMetrics fm)
  {
    super(x, y);
    this.parse(text, fm);
    this.updateSize();
  }
}
