/*
 * Base layout box holding a position (x, y) plus a margin and a gap, which set its bottom edge and
 * its end x; subclasses override measure, invalidate, paint and the point queries. prepare runs
 * measure before invalidate, so sizes come from the font metrics before any layout step that uses
 * them. drawHighlighted paints the box in red and then puts back the caller's colour.
 */
package org.garlavio.layout2;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;

public class Box2 implements Cloneable
{
  // Mode Constants
  
  public static final int MODE_NONE = 0;
  public static final int MODE_SINGLE = 1;
  public static final int MODE_DOUBLE = 2;
  public static final int MODE_TRIPLE = 3;
  
  // Gap Constants
  
  public static final int DEFAULT_GAP = 20;
  
  // Margin Constants
  
  public static final int DEFAULT_MARGIN = 20;
  
  // Data Members
  
  private int margin;
  /**
   * The constructor sets both gap and margin to 0; getEndX adds gap to x and getBottom adds margin
   * to y.
   */
  private int gap;
  
  private int x;
  private int y;
  
  // Accessors
  
  public boolean isContainer() {
    return false;
  }
  
  public int getX() {
    return x;
  }
  
  public void setX(int val) {
    this.x = val;
  }
  
  public int getY() {
    return y;
  }
  
  public void setY(int val) {
    this.y = val;
  }
  
  public int getMargin() {
    return margin;
  }
  
  public void setMargin(int val) {
    this.margin = val;
  }
  
  public boolean hasContent(){
    return true;
  }
   
  public int getEndX() {
    // Right edge is x + gap; for example, x 10 and gap 30 give 40, which containers use to widen
    // their bounds.
    return this.x + this.gap;
  }
  
  public int getBottom() {
    // Bottom edge is y + margin; containers place the next child relative to this value.
    return this.y + this.margin;
  }
  
  public int getGap() {
    return gap;
  }
  
  public void setGap(int val) {
    this.gap = val;
  }
  
  // Methods
  
  public void setPosition(int x, int y) {
    this.x = x;
    this.y = y;
  }
  
  public void translate(int dx, int dy) {
    this.x += dx;
    this.y += dy;
  }


  public void prepare(FontMetrics fm) {
    this.measure(fm);
    this.invalidate();
  }
  
   // For overriding only
  
  public void invalidate() {}  
  public void measure(FontMetrics fm) {}
  public void paint(Graphics g, FontMetrics fm) {}
  
  /**
   * The mode picks which anchor point is returned; callers in this package use 0 as the entry
   * point and MODE_SINGLE as the exit point.
   */
  public Point getPoint(int mode) {return null;}
  
  public static void main(String[] args) {
  }
  
  /**
   * The base version accepts every mode and leaves outPt unchanged; BoxGroup reads outPt straight
   * after this call.
   */
  public boolean acceptsPoint(int mode, Point outPt) {return true;}
  
  public Box2(int x, int y) {
    this.x = x;
    this.y = y;
    this.margin= 0;
    this.gap = 0;
  }

  public void drawHighlighted(Graphics g,FontMetrics fm) {
    // Saves the current colour so the red highlight does not carry over into later painting.
    Color clr = g.getColor();
    g.setColor(Color.RED);
    this.paint(g,fm);
    g.setColor(clr);
  }

}
