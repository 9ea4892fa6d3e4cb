/*
 * Lays out and draws a node made of an optional argument box above a label arrow box, with
 * connector lines and a frame around them. parse first reads the argument part after a
 * two-character keyword (nothing, a single statement or a braced block), then reads the
 * parenthesised label text that follows it. updateExtent places the argument at y 40 and the label
 * below it, and widens the Bounds. paintChildren draws the label, the argument and its arrows, the
 * connectors and the frame, in that order. measure and layoutChildren forward to the label and,
 * when present, to the argument.
 */
package org.garlavio.layout2;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;

import org.garlavio.course.sequence.LessonBase;
import org.garlavio.services.Session;
import org.garlavio.flowchart.ArrowDrawer;

public class CallNode2 extends BlankNode
{
  // Data Members
  
  private ArrowBox label;
  private Box2 argument;
  
  // Accessors
  
  @Override
  public ArrowBox getLabel() {
    return label;
  }
  
  
  public Box2 getArgument() {
    return argument;
  }
  
  // Methods
  
  private void alignWithChild(Bounds bnds) 
  {
    // Moves the label's entry point to (0, bnds.y), then sets bnds.y to the label's bottom and
    // leaves 20 extra on the right of its end x.
    Point pt = label.getPoint(0);

    // Step #1: translate 
    if ( (pt.x != 0) || (pt.y != bnds.y) ) 
      this.label.translate(-pt.x, bnds.y - pt.y);

    // Step #2: adjust bnds;

    bnds.y = this.label.getBottom();

    int xMax = label.getEndX() + 20;
    if (xMax > bnds.maxX) bnds.maxX = xMax;
    int xMin = label.getX();
    if (xMin < bnds.minX) bnds.minX = xMin;   
  }
  
  private void updateFromArgument(Bounds bnds) {
    try {
      // Anchors the argument's entry point at (0, bnds.y); bnds.y then becomes 20 below its
      // bottom, so the label starts there. minX and maxX are replaced by the argument's extent,
      // not merged. With no argument, the exception is caught and bnds is left unchanged.
      Point pt = argument.getPoint(0);

      // Step #1: translate 
      if ( (pt.x != 0) || (pt.y != bnds.y) ) 
        this.argument.translate(-pt.x, bnds.y - pt.y);

      // Step #2: adjust bnds
      
      bnds.y = this.argument.getBottom() + 20;
  
      bnds.minX = this.argument.getX();
      bnds.maxX = this.argument.getEndX();

    }catch(Exception e) {}
  }

  @Override
  public void updateExtent(Bounds bnds) {
    // The argument starts at y 40, below the stem drawStem draws from 0 to 40. For example, an
    // argument bottom of 100 puts the label at 120; a label bottom of 150 then gives a final
    // bnds.y of 190.
    bnds.y = 40;
    this.updateFromArgument(bnds);

    this.alignWithChild(bnds);
    
    // Step #1: extend minX to the left
    int xShift = 20;

    // Widens the left side by 20, beyond the extents of the argument and the label.
    bnds.minX -= xShift;
  
    // Step #2: adjust bnds 

    bnds.y += 40;
  }
  
  @Override
  public void layoutChildren() {
    this.label.invalidate();
    if (this.argument != null) this.argument.invalidate();
  }
  
  @Override
  public void paintChildren(Graphics g,FontMetrics fm) {
    this.label.paint(g,fm);
    // With no argument this draws the top stem; otherwise it draws the arrow from the argument's
    // exit to the label's entry, and the stem follows after the argument is painted.
    this.drawArgument(g);
    if (this.argument != null) {
      this.argument.paint(g,fm);
      this.drawStem(g);
    }
    this.drawConnectors(g);
    this.drawFrame(g);
  }
  
  public static void main(String[] args) {
  }
  
  @Override
  public int parse(String text, FontMetrics fm)
  {
    // parseChildren runs first and returns the cursor past the argument part; parseLabel searches
    // for '(' from there and its cursor is returned.
    return parseLabel(text,fm,parseChildren(text,fm));
  }
  
  @Override
  public void measure(FontMetrics fm)
  {
    this.label.measure(fm);
    if (this.argument != null) this.argument.measure(fm);
  }

  private void drawConnectors(Graphics g) {
    // The back connector targets the argument's entry point, or the label's entry point when there
    // is no argument.
    Point pIn = argument == null? label.getPoint(0):argument.getPoint(0);
    Point pOut = label.getPoint(Box2.MODE_DOUBLE);
    
    // Route: from the label's MODE_DOUBLE point across to x = -getOffset(), up to 20 above the
    // entry point, then arrows to x 0 and into the entry point.
    int xStem = - getOffset();
    int yStem = pIn.y - 20;
    
    g.drawLine(pOut.x, pOut.y, xStem, pOut.y);
    g.drawLine(xStem,pOut.y,xStem,yStem);
    ArrowDrawer.drawArrow(g,xStem,yStem,0,yStem);
    ArrowDrawer.drawArrow(g,0,yStem,pIn.x,pIn.y);
  }
  private void drawFrame(Graphics g) {
    // Frame: from the label's MODE_TRIPLE point right by 20, up to 20 above y = margin, left to x
    // 0, then down to y = margin.
    Point pIn = label.getPoint(Box2.MODE_TRIPLE);
    
    int dx = 20;
    int xFrame = pIn.x + dx;
    int yStem = getMargin();
    int yFrame = yStem - 20;

    g.drawLine(pIn.x, pIn.y, xFrame,pIn.y);
    g.drawLine(xFrame, pIn.y, xFrame,yFrame);
    g.drawLine(xFrame, yFrame,0, yFrame);
    g.drawLine(0, yFrame, 0, yStem);
  }

  private void drawArgument(Graphics g) {
    if (this.argument == null) {
      this.drawStem(g);
    }else if (this.argument.hasContent()) {
      Point pArg = this.argument.getPoint(Box2.MODE_SINGLE);
      Point pMain = this.label.getPoint(0);
      ArrowDrawer.drawArrow(g,pArg.x,pArg.y,pMain.x,pMain.y);
    }
  }
  
  private Box2 initialize(String text,FontMetrics fm) {
    try {
      // findBlockEnd from 0 gives the end of the first statement. If no further block end follows,
      // the text is one statement: it is cut there, stripped of comments and built by
      // StatementFactory; otherwise the whole text becomes a BoxGroup.
      int cursor = TokenScanner.findBlockEnd(text,0) + 1;

      if (TokenScanner.findBlockEnd(text,cursor) < 0) {
        text = text.substring(0,cursor);
        text = TokenScanner.stripComments(text);

        return StatementFactory.create(text,fm);
      }
      else{
        return new BoxGroup(0,0,text,fm);
      }

    }catch(Exception e) {return null;}
  }

  private int parseLabel(String text,FontMetrics fm,int cursor) {
    try
    {
      // Finds the first unquoted '(' after the cursor and the first non-space character after it.
      cursor = TokenScanner.indexOfUnquoted(text,'(',cursor);    
      int n = TokenScanner.skipSpaces(text,cursor + 1);

      // Empty parentheses: the label is built from LessonBase.xorDecode's result, and the cursor
      // stays on ')'.
      if (text.charAt(n) == ')') {
        cursor = n;
        this.label = new ArrowBox(0,0,LessonBase.xorDecode(""),fm);
      }
      else {
        // Otherwise the label text is the trimmed content between '(' and its matching ')' found
        // by findClosing.
        int nParen = TokenScanner.findClosing(text,'(',cursor);
        text = text.substring(cursor + 1,nParen);
        cursor = nParen;
        text = text.trim();
        this.label = new ArrowBox(0,0,text,fm);
      }
    }catch(Exception e) {
      // On any failure a label is still created, so later calls on label have an object to use; -1
      // is returned.
      this.label = new ArrowBox(0,0,Session.unscramble(""),fm);
      return -1;
    }

    // Points one past the closing ')'.
    return cursor + 1;    
  }

  private int parseChildren(String text,FontMetrics fm) {
    int cursor;
    try
    {
      // Skips leading spaces and then the two keyword characters.
      cursor = TokenScanner.skipSpaces(text,0);

      // step over the two-character keyword
      cursor += 2;

      cursor = TokenScanner.skipSpaces(text,cursor);

      char c = text.charAt(cursor);
    
      // A ';' straight after the keyword means no argument; the cursor moves past it.
      if (c == ';') {
        this.argument = null;
        return cursor + 1;
      }


      // Without a brace, the argument is one statement up to findBlockEnd, trimmed and stripped of
      // comments; parsing resumes one past its end.
      if (c != '{') {
        int end = TokenScanner.findBlockEnd(text,cursor);
        text = text.substring(cursor,end);
        text = text.trim();
        text = TokenScanner.stripComments(text);
        this.argument = StatementFactory.create(text,fm);
        return end + 1;
      }

      int n = TokenScanner.skipSpaces(text,cursor + 1);

      // Empty braces give no argument; otherwise the trimmed text between the braces goes to
      // initialize.
      if (text.charAt(n) == '}') {
        cursor = n;
        this.argument = null;
      }
      else {
        int nBrace = TokenScanner.findClosing(text,c,cursor);
        text = text.substring(cursor + 1,nBrace);
        cursor = nBrace;
        text = text.trim();
        this.argument = initialize(text,fm);
      }    
    }catch(Exception e){ this.argument = null; return -1;}

    return cursor + 1;

  }

  private void drawStem(Graphics g) {
    // Stem from (0, 0) to (0, 40), matching the 40 left above the argument in updateExtent.
    ArrowDrawer.drawArrow(g,0,0,0,40);   
  }
  
  // Constructors
  
  public CallNode2(int x, int y, String text, FontMetrics fm)
  {
    super(x,y,text,fm);
  }


}
