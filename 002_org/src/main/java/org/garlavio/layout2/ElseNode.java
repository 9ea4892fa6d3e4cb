/*
 * Adds a second branch to a conditional block. parse lets the superclass read the condition, moves
 * four characters on from the next non-blank position, and builds the branch from a ';', a braced
 * block or the remaining text. The branch is measured and invalidated after the superclass's
 * parts. It is placed below the condition box and to the right of it, and it is reached by a line
 * from the condition box's point 3 and an arrow down. paintStem routes the branch's point 1 back
 * to x = 0 at the node's margin.
 */
package org.garlavio.layout2;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import org.garlavio.flowchart.ArrowDrawer;

public class ElseNode extends ConditionalBlock {
  /**
   * The branch is null when it is ';', an empty '{ }', or when initialize throws.
   */
  private Box2 child;

  public Box2 getElseBranch() {
    return child;
  }

  @Override
  public void paintStem(Graphics g) {
    // With no branch the superclass stem is drawn; with a branch that has no content nothing is
    // drawn.
    if (child == null) {
      super.paintStem(g);
      return;
    }
    if (child.hasContent()) {
      Point point = child.getPoint(1);
      int x = point.x;
      // The stem goes from the branch's point 1 down to 20 above the margin, across to x = 0, then
      // down 20 to the margin.
      int y = getMargin() - 20;

      g.drawLine(x, point.y, x, y);
      g.drawLine(x, y, 0, y);
      g.drawLine(0, y, 0, y + 20);
    }
  }

  @Override
  public int parse(String source, FontMetrics fm) {
    int condEnd = super.parse(source, fm);
    int braceStart = TokenScanner.skipSpaces(source, condEnd + 1);
    int elifStart = TokenScanner.skipSpaces(source, braceStart + 4);
    char startChar = source.charAt(elifStart);
    if (startChar == ';') {
      child = null;
    } else if (startChar == '{') {
      int i = TokenScanner.skipSpaces(source, elifStart + 1);
      if (source.charAt(i) == '}') {
        child = null;
      } else {
        // findClosing locates the '{' at elifStart and returns its matching '}'.
        int endParen = TokenScanner.findClosing(source, startChar, elifStart);
        String t = source.substring(elifStart + 1, endParen);
        child = initialize(t, fm);
      }
    } else {
      String t = source.substring(elifStart, source.length());
      child = StatementFactory.create(t, fm);
    }
   
    return 0;
  }

  // A single statement becomes one box, several statements become a group.
  private Box2 initialize(String source,
                          FontMetrics fm) {
    try {
      // The second findBlockEnd starts one past the first statement's last character. A negative
      // result means no further statement was found there.
      int i = 0;
      i = TokenScanner.findBlockEnd(source, i);
      i = i + 1;
      int m;
      m = TokenScanner.findBlockEnd(source, i);
      if (m < 0) {
        return StatementFactory.create(source, fm);
      }
      Box2 bg = new BoxGroup(0, 0, source, fm);
      return bg;
    } catch (Exception ex) {
      return null;
    }
  }

  @Override
  public void measure(FontMetrics fm) {
    super.measure(fm);
    if (child != null) {
      child.measure(fm);
    }
  }

  public void drawStem(Graphics g) {
    if (child != null) {
      // A horizontal line runs from the condition box's point 3 to the branch's x, then an arrow
      // drops into the branch's point 0.
      Point p1 = getConditionBox().getPoint(3);
      Point p0 = child.getPoint(0);
      g.drawLine(p1.x, p1.y, p0.x, p1.y);
      ArrowDrawer.drawArrow(g, p0.x, p1.y, p0.x, p0.y);
    }
  }

  @Override
  public void paintChildren(Graphics g, FontMetrics fm) {
    super.paintChildren(g, fm);
    if (child != null) {
      child.paint(g, fm);
    }
    drawStem(g);
  }

  @Override
  public void layoutChildren() {
    super.layoutChildren();
    if (child != null) {
      child.invalidate();
    }
  }

  @Override
  public void updateExtent(Bounds bounds) {
    super.updateExtent(bounds);
    if (child == null) {
      return;
    }
    ArrowBox lb = getConditionBox();
    Point point = child.getPoint(0);

    // x keeps the entry's offset from the branch's left edge plus 20, and is raised so the entry
    // clears the condition box by 20. For example, an entry offset of 30 and a condition end of 50
    // give x = max(50, 70) = 70, so the left edge lands at 40.
    int x = point.x - child.getX() + 20;
    int tmp = lb.getEndX() + 20;

    if (tmp > x) {
      x = tmp;
    }
    // The branch starts 20 below the condition box.
    int y = lb.getBottom() + 20;

    if (point.x != x || point.y != y) {
      child.translate(x - point.x, y - point.y);
    }
    // Only maxX and y are changed here, and bounds.y keeps the larger of the superclass height and
    // the branch bottom plus 40.
    bounds.maxX = child.getEndX();
    tmp = child.getBottom() + 40;
    if (tmp > bounds.y) {
      bounds.y = tmp;
    }
  }

  @Override
  public boolean hasContent() {
    // Content is true when the superclass has content; otherwise the branch decides, and a missing
    // branch also counts as content.
    return super.hasContent() ? true : child != null ? child.hasContent() : true;
  }

  public static void main(String[] args) {
  }

  public ElseNode(int cy, int mg, String s, FontMetrics fm) {
    super(cy, mg, s, fm);
  }
}
