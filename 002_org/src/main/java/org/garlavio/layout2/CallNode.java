/*
 * Builds a flowchart node for a call-like statement. parse reads a leading name token, jumps past
 * the parenthesis that closes the first unquoted '(', and turns what follows into one child box, a
 * group of boxes, or nothing. The child is measured, anchored below the node, and painted with an
 * arrow from the origin into it and an arrow from it down to the node's margin. Each method that
 * touches the child catches every exception, so a null child leaves the node with no child
 * drawing.
 */
package org.garlavio.layout2;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import org.garlavio.flowchart.ArrowDrawer;

public class CallNode extends PlainNode {
  /**
   * The single child built by parseArgs. It is null for ';', for an empty '{ }', or after a parse
   * failure, and then each use below throws inside its try and does nothing.
   */
  private Box2 element;
  private String text;

  private void drawReturnLine(Graphics g) {
    try {
      // The arrow runs from the child's point 1 to x = 0 at the node's margin.
      Point point = element.getPoint(1);
      ArrowDrawer.drawArrow(g, point.x, point.y, 0, getMargin());
    } catch (Exception ex) {
    }
  }

  public Box2 getElement() {
    return element;
  }

  @Override
  public void measure(FontMetrics fm) {
    try {
      element.measure(fm);
    } catch (Exception ex) {
    }
  }

  @Override
  public void updateExtent(Bounds bounds) {
    try {
      // Anchors the child so its point 0 sits at x = 0, y = 20, and skips translate when it
      // already does. For example, a point 0 at (35, 4) is shifted by (-35, 16).
      Point point = element.getPoint(0);
      Point point2 = point;
      bounds.y = 20;
      if (point2.x != 0 || point.y != bounds.y) {
        element.translate(-point.x, bounds.y - point.y);
      }
      // Reports the child's horizontal span and leaves 20 units below its bottom in bounds.y.
      bounds.minX = element.getX();
      bounds.maxX = element.getEndX();
      bounds.y = element.getBottom() + 20;
    } catch (Exception ex) {
    }
  }

  private int parseArgs(String source, FontMetrics fm,
                        int argsStart) {
    try {
      // A -1 from parseName makes skipSpaces return -1, so charAt throws, and the catch clears
      // element and returns -1.
      int i = TokenScanner.skipSpaces(source, argsStart);
      char startChar = source.charAt(i);
      // A bare ';' means no child, and the returned index is just past it.
      if (startChar == ';') {
        element = null;
        return i + 1;
      }
      // An empty '{ }' leaves no child and returns the index after '}'. Any other braced text
      // between the braces, with comments removed, becomes a BoxGroup.
      if (startChar == '{') {
        int j = TokenScanner.skipSpaces(source, i + 1);
        if (source.charAt(j) == '}') {
          i = j;
          element = null;
        } else {
          int endParen = TokenScanner.findClosing(source, startChar, i);
          String t = source.substring(i + 1, endParen);
          t = TokenScanner.stripComments(t);
          element = new BoxGroup(0, 0, t, fm);
          i = endParen;
        }
      } else {
        // Unbraced text runs to the end of the source and becomes one statement box, so the
        // returned index is source.length().
        int n;
        String t = source.substring(i, n = source.length());
        t = TokenScanner.stripComments(t);
        element = StatementFactory.create(t, fm);
        return n;
      }
      return i + 1;
    } catch (Exception ex) {
      element = null;
      return -1;
    }
  }

  @Override
  public void layoutChildren() {
    try {
      element.invalidate();
    } catch (Exception ex) {
    }
  }

  public CallNode(int cy, int mg, String s, FontMetrics fm) {
    super(cy, mg, s, fm);
  }

  private int parseName(String source) {
    try {
      // The first token made of letters, digits, '_' or '.' becomes text. The scan then jumps to
      // the parenthesis closing the first unquoted '(', and the return value is just past it.
      text = TokenScanner.tokenAt(source, 0);
      int i = 0;
      i = TokenScanner.findClosing(source, '(', i);
      return i + 1;
    } catch (Exception ex) {
      text = null;
      return -1;
    }
  }

  private void drawCallLine(Graphics g) {
    try {
      Point point = element.getPoint(0);
      ArrowDrawer.drawArrow(g, 0, 0, point.x, point.y);
    } catch (Exception ex) {
    }
  }

  public String getText() {
    return text;
  }

  @Override
  public void paintChildren(Graphics g, FontMetrics fm) {
    try {
      element.paint(g, fm);
      drawCallLine(g);
      drawReturnLine(g);
    } catch (Exception ex) {
    }
  }

  public static void main(String[] args) {
  }

  @Override
  public int parse(String source, FontMetrics fm) {
    // parseName must run first because its return value is the index where parseArgs starts.
    int i = parseName(source);
    return parseArgs(source, fm, i);
  }
}
