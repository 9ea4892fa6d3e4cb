/*
 * Lays out a three-clause loop as a flowchart. parse reads, in order, the initializer up to the
 * first ';' after '(', the condition label up to the next ';', the step up to ')', and then the
 * body. updateExtent stacks initializer, label and body downward from y = 20 while widening
 * bounds, then puts the step box to the left of them at the label's height. Painting draws each
 * present part with its connector, a back edge from the body to the step, a loop-back arrow into
 * the label's top, and a frame from the label's point 3 round to the node's margin. The label is
 * measured, invalidated and painted without a null check.
 */
package org.garlavio.layout2;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import org.garlavio.c.a.c.a.a.input.dialog.NumberBase;
import org.garlavio.flowchart.ArrowDrawer;

public class LoopNode extends BlankNode {
  /**
   * initializer, body and step are each null when their clause is empty. label is instead built
   * from the condition text, or from a fixed text when the condition is empty.
   */
  private Box2 initializer;
  private Box2 body;
  private Box2 step;
  private ArrowBox label;

  public Box2 getBody() {
    return body;
  }

  @Override
  public void updateExtent(Bounds bounds) {
    // The place methods run in this order because each reads the bounds.y left by the previous
    // one, and placeNext needs the final minX and the label's y. The last two lines add 20 of
    // width and 60 of height.
    bounds.y = 20;
    placeInitializer(bounds);
    placeLabel(bounds);
    placeBody(bounds);
    placeNext(bounds);
    bounds.maxX += 20;
    bounds.y += 60;
  }

  private void drawBodyConnector(Graphics g) {
    try {
      Point p2 = body.getPoint(0);
      Point p1 = label.getPoint(1);
      // The arrow runs from the label's point 1 to the body's point 0.
      ArrowDrawer.drawArrow(g, p1.x, p1.y, p2.x, p2.y);
    } catch (Exception ex) {
    }
  }

  private void placeBody(Bounds bounds) {
    try {
      // Puts the body's point 0 at x = 0, 20 below the label's bottom, then sets bounds.y to the
      // body's bottom with no gap and widens minX and maxX. A null body throws at getPoint before
      // bounds is touched.
      Point point = body.getPoint(0);
      Point point2 = point;
      bounds.y += 20;
      if (point2.x != 0 || point.y != bounds.y) {
        body.translate(-point.x, bounds.y - point.y);
      }
      bounds.y = body.getBottom();
      int t = body.getEndX();
      if (t > bounds.maxX) {
        bounds.maxX = t;
      }
      t = body.getX();
      if (t < bounds.minX) {
        bounds.minX = t;
      }
    } catch (Exception ex) {
    }
  }

  private void drawLabelConnector(Graphics g) {
    try {
      Point p2 = label.getPoint(0);
      // The label is entered from the initializer's point 1, or from the origin when there is no
      // initializer.
      if (initializer != null) {
        Point p1 = initializer.getPoint(1);
        ArrowDrawer.drawArrow(g, p1.x, p1.y, p2.x, p2.y);
      } else {
        ArrowDrawer.drawArrow(g, 0, 0, p2.x, p2.y);
      }
    } catch (Exception ex) {
    }
  }

  @Override
  public int parse(String source, FontMetrics fm) {
    // Each parse step returns the index where the next one starts. For "for (i = 0; i < n; i++)
    // x();" the parts are "i = 0", "i < n", "i++" and "x();".
    int labelStart = parseInitializer(source, fm);
    int stepStart = parseLabel(source, fm, labelStart);
    return parseBody(source, fm, parseStep(source, fm, stepStart));
  }

  public static void main(String[] args) {
  }

  private void drawInitializerConnector(Graphics g) {
    try {
      Point point = initializer.getPoint(0);
      ArrowDrawer.drawArrow(g, 0, 0, point.x, point.y);
    } catch (Exception ex) {
    }
  }

  private void placeInitializer(Bounds bounds) {
    try {
      // Sets minX and maxX outright rather than widening, so it must run first. With no
      // initializer, the exception leaves bounds.y at 20 and minX and maxX as the caller passed
      // them.
      Point point = initializer.getPoint(0);
      if (point.x != 0 || point.y != bounds.y) {
        initializer.translate( -point.x, bounds.y - point.y);
      }
      bounds.y = initializer.getBottom() + 20;
      bounds.minX = initializer.getX();
      bounds.maxX = initializer.getEndX();
    } catch (Exception ex) {
    }
  }

  @Override
  public void paintChildren(Graphics g, FontMetrics fm) {
    if (initializer != null) {
      drawInitializerConnector(g);
      initializer.paint(g, fm);
    }
    drawLabelConnector(g);
    label.paint(g, fm);
    if (body != null) {
      drawBodyConnector(g);
      body.paint(g, fm);
    }
    if (step != null) {
      drawBackEdge(g);
      step.paint(g, fm);
    }
    drawLoopBack(g);
    drawFrame(g);
  }

  private int parseInitializer(String source, FontMetrics fm) {
    // Parsing starts after the first unquoted '(', and an immediate ';' means no initializer. In
    // the example above the initializer spans indexes 5 to 9, and 11 is returned.
    int i = TokenScanner.indexOfUnquoted(source,'(', 0);
    i = TokenScanner.skipSpaces(source, i + 1);
    if (source.charAt(i) == ';') {
      initializer = null;
      return i + 1;
    }
    int m = TokenScanner.indexOfUnquoted(source,';', i);
    String t = source.substring(i, m);
    t = TokenScanner.stripComments(t);
    initializer = StatementFactory.create(t, fm);
    return m + 1;
  }

  private void drawBackEdge(Graphics g) {
    try {
      // The edge drops from the body's point 1 (or the label's, with no body) to 20 below the
      // lower of that point and the step's point 1. It runs across and arrows into the step's
      // point 1, and is skipped when that box has no content.
      Point point = step.getPoint(1);
      Box2 box = body != null ? body : label;
      if (!box.hasContent()) {
        return;
      }
      Point point1 = box.getPoint(1);
      int y = point1.y > point.y ? point1.y : point.y;
      y = y + 20;
      g.drawLine(point1.x, point1.y, point1.x, y);
      g.drawLine(point1.x, y, point.x, y);
      ArrowDrawer.drawArrow(g, point.x, y, point.x, point.y);
    } catch (Exception ex) {
    }
  }

  private void drawFrame(Graphics g) {
    try {
      // The frame runs from the label's point 3 across to x = getGap() - getOffset(), down to 20
      // above the margin, back to x = 0, and down to the margin.
      Point point = label.getPoint(3);
      int x = getGap() - getOffset();
      int y = getMargin() - 20;
      g.drawLine(point.x, point.y, x, point.y);
      g.drawLine(x, point.y, x, y);
      g.drawLine(x, y, 0, y);
      g.drawLine(0, y, 0, y + 20);
    } catch (Exception ex) {
    }
  }

  @Override
  public void layoutChildren() {
    label.invalidate();
    if (initializer != null) {
      initializer.invalidate();
    }
    if (step != null) {
      step.invalidate();
    }
    if (body != null) {
      body.invalidate();
    }
  }

  private int parseBody(String source, FontMetrics fm, int bodyStart) {
    // A ';' gives no body. An empty '{ }' gives none and returns past '}', and other braced text
    // goes through initialize.
    bodyStart = TokenScanner.skipSpaces(source, bodyStart);
    char startChar = source.charAt(bodyStart);
    if (startChar == ';') {
      body = null;
      return bodyStart + 1;
    }
    if (startChar == '{') {
      int i = TokenScanner.skipSpaces(source, bodyStart + 1);
      int m;
      String t;
      if (source.charAt(i) == '}') {
        body = null;
        m = i;
      } else {
        int endParen = TokenScanner.findClosing(source, startChar, bodyStart);
        t = source.substring(bodyStart + 1, endParen);
        body = initialize(t, fm);
        m = endParen;
      }
      return m + 1;
    }
    // An unbraced body ends at the character findBlockEnd reports, and the method returns two past
    // it. In the example this is "x();" from index 24 to 27, and 29 is returned.
    int i = TokenScanner.findBlockEnd(source, bodyStart);
    i = i + 1;
    String t = source.substring(bodyStart, i);
    t = TokenScanner.stripComments(t);
    body = StatementFactory.create(t, fm);
    return i + 1;
  }

  private void placeLabel(Bounds bounds) {
    try {
      Point point = label.getPoint(0);
      Point point2 = point;
      // The label goes 20 below the initializer's bottom plus 20 (or 40 below the top when there
      // is no initializer), and bounds grows to include it.
      bounds.y += 20;
      if (point2.x != 0 || point.y != bounds.y) {
        label.translate( -point.x, bounds.y - point.y);
      }
      bounds.y = label.getBottom();
      int t = label.getEndX();
      if (t > bounds.maxX) {
        bounds.maxX = t;
      }
      t = label.getX();
      if (t < bounds.minX) {
        bounds.minX = t;
      }
    } catch (Exception ex) {
    }
  }

  public Box2 getStep() {
    return step;
  }

  @Override
  public ArrowBox getLabel() {
    return label;
  }

  private void placeNext(Bounds bounds) {
    try {
      // minX moves 20 further left even when step is null, because the exception only comes at
      // getGap. The step is set at x = minX - step.getGap() at the label's y; for example, minX 0
      // and a gap of 15 give x = -35. minX then becomes the step's left edge.
      bounds.minX -= 20;
      int x = bounds.minX - step.getGap();
      int y = label.getY();
      step.setPosition(x, y);
      int t = step.getBottom();
      if (t > bounds.y) {
        bounds.y = t;
      }
      bounds.minX = step.getX();
    } catch (Exception ex) {
    }
  }

  @Override
  public void measure(FontMetrics fm) {
    label.measure(fm);
    if (initializer != null) {
      initializer.measure(fm);
    }
    if (step != null) {
      step.measure(fm);
    }
    if (body != null) {
      body.measure(fm);
    }
  }

  private int parseLabel(String source, FontMetrics fm, int labelStart) {
    labelStart = TokenScanner.skipSpaces(source, labelStart);
    char startChar = source.charAt(labelStart);
    if (startChar == ';') {
      // An empty condition still yields an ArrowBox, so label is non-null after parseLabel
      // returns.
      label = new ArrowBox(0, 0, NumberBase.unscramble(""), fm);
      return labelStart + 1;
    }
    int i = TokenScanner.indexOfUnquoted(source, ';', labelStart);
    String t = source.substring(labelStart, i);
    t = TokenScanner.stripComments(t);
    label = new ArrowBox(0, 0, t, fm);
    return i + 1;
  }

  // A single statement becomes one box, several statements become a group.
  private Box2 initialize(String source,
                          FontMetrics fm) {
    try {
      // Unlike ElseNode's version, a single statement is cut at its last character and stripped of
      // comments before StatementFactory sees it.
      int i = TokenScanner.findBlockEnd(source, 0);
      i = i + 1;
      int m = TokenScanner.findBlockEnd(source, i);
      if (m < 0) {
        String t = source.substring(0, i);
        t = TokenScanner.stripComments(t);
        return StatementFactory.create(t, fm);
      }
      Box2 bg = new BoxGroup(0, 0, source, fm);
      return bg;
    } catch (Exception ex) {
      return null;
    }
  }

  private int parseStep(String source, FontMetrics fm, int stepStart) {
    stepStart = TokenScanner.skipSpaces(source, stepStart);
    char startChar = source.charAt(stepStart);
    // An immediate ')' means no step. Otherwise the text up to the next unquoted ')' is the step,
    // and the index after that ')' is where the body begins.
    if (startChar == ')') {
      step = null;
      return stepStart + 1;
    }
    int i = TokenScanner.indexOfUnquoted(source, ')', stepStart);
    String t = source.substring(stepStart, i);
    t = TokenScanner.stripComments(t);
    step = StatementFactory.create(t, fm);
    return i + 1;
  }

  public Box2 getInitializer() {
    return initializer;
  }

  private void drawLoopBack(Graphics g) {
    try {
      Point aboveLabel = label.getPoint(0);
      // With a step that has content, a line rises from the step's point 0 to 20 above the label's
      // point 0, then arrows go across and down into the label.
      if (step != null && step.hasContent()) {
        Point point = step.getPoint(0);
        int stepY = aboveLabel.y - 20;
        g.drawLine(point.x, point.y, point.x, stepY);
        ArrowDrawer.drawArrow(g, point.x, stepY, aboveLabel.x, stepY);
        ArrowDrawer.drawArrow(g, aboveLabel.x, stepY, aboveLabel.x, aboveLabel.y);
        return;
      }
      // Without a usable step the path leaves the body (or label) at point 1, drops 20, moves to x
      // = -getOffset(), climbs to 20 above the label and enters it from above. Nothing is drawn
      // when that box has no content.
      Box2 box = body != null ? body : label;
      if (!box.hasContent()) {
        return;
      }
      Point point = box.getPoint(1);
      int downY = point.y + 20;
      int offsetX = -getOffset();
      int stepY = aboveLabel.y - 20;
      g.drawLine(point.x, point.y, point.x, downY);
      g.drawLine(point.x, downY, offsetX, downY);
      g.drawLine(offsetX, downY, offsetX, stepY);
      ArrowDrawer.drawArrow(g, offsetX, stepY, aboveLabel.x, stepY);
      ArrowDrawer.drawArrow(g, aboveLabel.x, stepY, aboveLabel.x, aboveLabel.y);
    } catch (Exception ex) {
    }
  }

  public LoopNode(int cy, int mg, String s, FontMetrics fm) {
    super(cy, mg, s, fm);
  }
}
