/*
 * Connects a parent tree node to one child node and draws the link as a straight 4-pixel line. The
 * line runs from the middle of the parent's right edge to the middle of the child's left edge. It
 * is painted only after setDrawn(true), and its colour switches to the link colour while
 * highlighted.
 */
package org.garlavio.tree;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import org.garlavio.outline.Link;
import org.garlavio.theme.ColorScheme;

////////////////////////////////////////////////////////////////////////////////


public class
TreeEdge
{
  /**
   * Endpoints: from is the parent and to is the child, whose cached bounds paint reads; both must
   * be laid out before painting.
   */
  protected TreeNode
 from = null,
 to =   null;

  protected Link
 data = null;

  /**
   * Both flags start false, so a new edge is invisible until something such as the owning node's
   * setVisibleDepth marks it drawn.
   */
  private boolean
 drawn,
 highlighted;

////////////////////////////////////////////////////////////////////////////////


  public
 TreeEdge(TreeNode from,TreeNode to,Link data)
 {
  this.from = from;
  this.to   = to;
  this.data = data;

  highlighted = false;
  drawn = false;
 }

////////////////////////////////////////////////////////////////////////////////


  public void
 setDrawn(boolean state)
 {
  drawn = state;
 }

  public boolean
 isDrawn()
 {
  return drawn;
 }

  public void
 setHighlighted(boolean state)
 {
  highlighted = state;
 }

  public boolean
 isHighlighted()
 {
  return highlighted;
 }

////////////////////////////////////////////////////////////////////////////////


  protected void
 setEdgeColor(Graphics page)
 {
  if( highlighted )
  {
   page.setColor(ColorScheme.linkColor);
  }
  else
  {
   page.setColor(ColorScheme.foregroundColor);
  }
 }

////////////////////////////////////////////////////////////////////////////////


  public void
 paint(Graphics page)
 {
  // Hidden edges return before the stroke or colour of the shared Graphics is touched.
  if( !drawn )return;

  int x1 = from.getRight();
  int x2 = to.getX();
  // Each y is the vertical centre of its node, for example top 40 and bottom 60 give 50.
  int y1 = (from.getTop()+from.getBottom())/2;
  int y2 = (to.getTop()  +to.getBottom())/2;

  Graphics2D page2 = (Graphics2D) page;
  BasicStroke base = new BasicStroke(1f);
  BasicStroke curv = new BasicStroke(4f);
  page2.setStroke(curv);
  setEdgeColor(page2);
  page2.drawLine(x1,y1,x2,y2);
  // Resets to a 1-pixel stroke rather than the caller's previous stroke, so later drawing on this
  // Graphics gets a width of 1.
  page2.setStroke(base);
 }

////////////////////////////////////////////////////////////////////////////////


  public TreeNode
 getFrom()
 {
  return from;
 }

////////////////////////////////////////////////////////////////////////////////


  public TreeNode
 getTo()
 {
  return to;
 }

////////////////////////////////////////////////////////////////////////////////
////////////////////////////////////////////////////////////////////////////////
////////////////////////////////////////////////////////////////////////////////


  public static void
 main(String args[])
 {}
}
