/*
 * Vertical stack of child boxes built by parse, which splits the text into tokens with
 * TokenScanner and turns each token into a box through StatementFactory. updateExtent moves each
 * child so its anchor sits at x 0 and 20 below the previous child's bottom, growing the shared
 * Bounds to cover each child. paintChildren then paints each child and an arrow from the previous
 * child's exit point to its entry point. When parse finds no tokens, boxes stays null, and the
 * accessors and loops fall back to their catch-block defaults.
 */
package org.garlavio.layout2;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.util.Vector;
import org.garlavio.flowchart.ArrowDrawer;

public class BoxGroup extends LabeledBox
{
  // Data Members
  
  private Box2[] boxes;
  
  // Accessors
  
  public int getChildCount() {
    return boxes.length;
  }
  
  public Box2 getChild(int n) {
    // A null array or an out-of-range n gives null instead of throwing.
    try  {
      return boxes[n];
    }catch(Exception e){return null;}
  }
  
  public Box2 getLast() {
    try  {
      return boxes[boxes.length - 1];
    }catch(Exception e){return null;}
  }
  
  @Override
  public boolean hasContent() {
    try {
      // The group's content state follows its last child; a null or empty array counts as having
      // content.
      return boxes[boxes.length -1].hasContent();
    }catch(Exception e) {return true;}
  }

  // Methods
  
  @Override
  public void updateExtent(Bounds bnds) {
    if (boxes == null) return;

    Point pt = new Point();

    // Starting at -20 lets the first pass's +20 place the first child at y 0; each later child
    // starts 20 below the previous bottom.
    bnds.y = - 20;
    
    for (int n = 0; n < boxes.length; n++) {
      bnds.y += 20;

      // Step #1: align x and y
    	
      boxes[n].acceptsPoint(Box2.MODE_NONE,pt);
      
      // acceptsPoint has filled pt with the child's anchor for MODE_NONE; the child is shifted so
      // that anchor lands at (0, bnds.y). For example, anchor (15, 5) with bnds.y 40 shifts it by
      // (-15, 35).
      if ((pt.x != 0) || (pt.y != bnds.y)) 
        boxes[n].translate(-pt.x, bnds.y - pt.y);
      
      // Step #2: adjust bnds

      bnds.y = boxes[n].getBottom();
      
      // minX and maxX only ever widen, so the bounds end up covering every child.
      int xMin = boxes[n].getX();
      if (xMin < bnds.minX) bnds.minX = xMin;
      
      int xMax = boxes[n].getEndX();
      if (xMax > bnds.maxX) bnds.maxX = xMax;
    }     
  } 
  
  @Override
  public void layoutChildren() {
    try {
      for (int n = 0; n < boxes.length;n++) boxes[n].invalidate();
    }catch(Exception e) {}
  }
  
  @Override
  public void paintChildren(Graphics g, FontMetrics fm) {
    try {
      for (int n = 0; n < boxes.length;n++) {
        boxes[n].paint(g,fm);
        // Drawn after child n is painted, linking child n-1 to child n; the first child gets no
        // incoming arrow.
        this.drawLinkBefore(g,n);
      }
    }catch(Exception e){}
        
  }
  
  public void drawLinkBefore(Graphics g,int n) {
    try {
      if (n <= 0) return;
      // A previous child without content gets no outgoing arrow.
      if (! boxes[n-1].hasContent()) return;
      
      // Entry point (mode 0) of child n and exit point (MODE_SINGLE) of child n-1.
      Point pIn = boxes[n].getPoint(0);
      Point pOut = boxes[n-1].getPoint(Box2.MODE_SINGLE);
      ArrowDrawer.drawArrow(g,pOut.x,pOut.y,pIn.x,pIn.y);
    }catch(Exception e){}      
  }


  public static void main(String[] args) {
  }
  
  @Override
  public int parse(String text,FontMetrics fm)
  {
    // Starts with capacity 2 and grows by 1 per extra statement.
    Vector vtr = new Vector(2,1);
    TokenScanner scr = new TokenScanner(text);
    Box2 box;
    
    // readToken returns null when no tokens remain; the text parameter is reused to hold each
    // token.
    while ((text = scr.readToken()) != null) {
      box = StatementFactory.create(text,fm);
      vtr.addElement(box);
    }
    
    int n = vtr.size();
    
    if (n > 0) {
      this.boxes = new Box2[n];
      vtr.copyInto(this.boxes);
    }else
      this.boxes = null;
   
    // Returns 0 however many statements were read.
    return 0;    
  }

  @Override
  public void measure(FontMetrics fm)
  {
    try {
      for (int n = 0; n < this.boxes.length;) this.boxes[n++].measure(fm);
    }catch(Exception e){}
  }
  
  // Constructors
  public BoxGroup(int x, int y, String text, FontMetrics fm)
  {
    super(x,y,text,fm);
  }

}
