/*
 * Builds a display tree that mirrors an outline model, with one node and one edge per model child.
 * The constructor recurses through the createChildNode and createEdge hooks. layoutSubtree must
 * run first to assign grid cells, and layout then turns those cells into pixel bounds. paint, hit
 * testing and mouse handling then read those bounds and recurse only into visible children.
 * setVisibleDepth controls which nodes are visible and which edges are drawn, and activatePath
 * highlights the edges on the route back to the root. The hover, expanded and active flags are
 * per-node state that the mouse handlers and paint share.
 */
package org.garlavio.tree;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.util.Vector;
import org.garlavio.evaluation.Topic;
import org.garlavio.diff.DiffCell;
import org.garlavio.outline.Link;
import org.garlavio.outline.Node;
import org.garlavio.theme.ColorScheme;

////////////////////////////////////////////////////////////////////////////////


public class
TreeNode
{
 /**
  * Hit-test result codes; MODE_ROOT is defined as MODE_BRANCH, so a hit on the root reports 2.
  */
 public static final int MODE_NONE = 0;
 public static final int MODE_LINK = 1;
 public static final int MODE_BRANCH = 2;

 public static final int MODE_PLAIN = 0;
 public static final int MODE_CHILD = 1;
 public static final int MODE_ROOT = MODE_BRANCH;

  protected Node
 model = null;

  protected TreeNode
 parent = null;

 protected boolean
 drawn;

 protected boolean
 expanded;

 protected boolean
 hovered;

  /**
   * Parallel lists: the edge at index i always leads to the child at index i, because the
   * constructor adds them in pairs.
   */
  protected  Vector
 children,
 edges;

  /**
   * Pixel bounds filled in by layout; all are -1 until then.
   */
  protected  int
 x,
 y,
 right,
 bottom;

  /**
   * Grid cell assigned by layoutSubtree and consumed by layout.
   */
  private int
 gridX,
 gridY;

  private boolean
 visible,
 active;

  private Font
 font;

////////////////////////////////////////////////////////////////////////////////


  protected  TreeEdge
 createEdge(TreeNode node,Link link)
 {
  return
   new TreeEdge(this,node,link);
 }

////////////////////////////////////////////////////////////////////////////////


  public
 TreeNode(TreeNode parent,Node model)
 {
  x = -1;
  y = -1;
  right  = -1;
  bottom = -1;

  gridX = 0;
  gridY = 0;

  font = null;

  this.parent = parent;
  this.model  = model;
  this.font =
   new Font(DiffCell.decodeString(""),Font.BOLD,16);

  children = new Vector(5,2);
  edges = new Vector(5,2);

  visible = false;
  active =  false;
  drawn =   true;
  hovered = false;
  expanded = false;

  TreeNode child;
  TreeEdge edge;
  // One child and one edge are created per model child, using the model's link at the same index,
  // so the whole subtree exists once the root constructor returns.
  for(int i=0, N=this.model.getChildCount(); i<N; i++)
  {
   // Add nodes recursively to represent the tree under this point.

   child = createChildNode(this,this.model.getChild(i));
   children.addElement(child);

   edge = createEdge(child,this.model.getLink(i));
   edges.addElement(edge);
  }
 }

////////////////////////////////////////////////////////////////////////////////


  protected  TreeNode
 createChildNode(TreeNode node,Node data)
 {
  return null;
 }

////////////////////////////////////////////////////////////////////////////////


  public  TreeNode
 getChild(int ndx)
 {
  return (TreeNode) children.elementAt(ndx);
 }

////////////////////////////////////////////////////////////////////////////////


  public  int
 getChildCount()
 {
  return children.size();
 }

////////////////////////////////////////////////////////////////////////////////


  public  TreeEdge
 getEdge(int ndx)
 {
  return (TreeEdge) edges.elementAt(ndx);
 }

////////////////////////////////////////////////////////////////////////////////


  public  TreeNode
 hitChild(int x,int y)
 {
  return null;
 }

////////////////////////////////////////////////////////////////////////////////
////////////////////////////////////////////////////////////////////////////////


  public void
 setEdgesDrawn(boolean state)
 {
  for(Object obj : edges)
  {
   TreeEdge edge = (TreeEdge) obj;
   edge.setDrawn(state);
  }
 }

////////////////////////////////////////////////////////////////////////////////


  public void
 setVisibleDepth(int depth)
 {
  // Any depth of 0 or more makes this node visible; each level below receives one less, so only
  // the nodes within depth levels of the start stay visible.
  if( depth>=0 )visible = true;
  else          visible = false;

  TreeNode child;
  TreeEdge edge;
  for(int i=0,N=children.size(); i<N; i++)
  {
   child = (TreeNode) children.elementAt(i);
   edge =  (TreeEdge) edges.elementAt(i);

   // An edge is drawn only when its child will also be visible; for example, depth 1 shows this
   // node and its children with their edges, and the grandchildren get -1 and are hidden.
   if( depth>0 )edge.setDrawn(true);
   else         edge.setDrawn(false);

   child.setVisibleDepth(depth-1);
  }
 }

////////////////////////////////////////////////////////////////////////////////


  public void
 setExpanded(boolean state)
 {
  expanded = state;
 }

  public void
 setActive(boolean state)
 {
  active = state;
 }

  public boolean
 isActive()
 {
  return active;
 }

  public void
 setHovered(boolean state)
 {
  hovered = state;
 }

////////////////////////////////////////////////////////////////////////////////


  public void
 setFont(Font font)
 {
  this.font = font;

  // Pushes the same font object to every descendant, recursively.
  for(int i=0,N=children.size(); i<N; i++)
  {
   ((TreeNode) children.elementAt(i)).setFont(this.font);
  }
 }

////////////////////////////////////////////////////////////////////////////////


  public void
 setDrawn(boolean state)
 {
  drawn = state;
 }

  public boolean
 getDrawn()
 {
  return drawn;
 }

////////////////////////////////////////////////////////////////////////////////


  public void
 activatePath(boolean state)
 {
  setActive(state);

  if( parent != null )
  {
   // Only the parent can highlight the edge into this node, so it is looked up by this node's
   // name.
   parent.setActiveByName(model.getName(),state);
  }
 }

////////////////////////////////////////////////////////////////////////////////


  private void
 setActiveByName(String name,boolean state)
 {
  setActive(state);

  int ndx = 0;
  for(int i=0,N=children.size(); i<N; i++)
  {
   // Only the first edge whose target has a matching name is highlighted; later children with the
   // same name are skipped.
   if( name.equals(((TreeEdge) edges.elementAt(ndx)).getTo().model.getName()) )
   {
    ((TreeEdge) edges.elementAt(ndx)).setHighlighted(state);
    break;
   }

   ndx++;
  }

  if( parent != null )
  {
   // Climbs one level at a time until the root, marking each ancestor active and highlighting the
   // edge it uses.
   parent.setActiveByName(model.getName(),state);
  }
 }

////////////////////////////////////////////////////////////////////////////////


  public Node
 getModel()
 {
  return model;
 }

////////////////////////////////////////////////////////////////////////////////


  public void
 setParent(TreeNode par)
 {
  parent = par;
 }

  public TreeNode
 getParent()
 {
  return parent;
 }

////////////////////////////////////////////////////////////////////////////////


  public int
 getX()
 {
  return x;
 }

  public int
 getTop()
 {
  return y;
 }

  public int
 getRight()
 {
  return right;
 }

  public int
 getBottom()
 {
  return bottom;
 }

////////////////////////////////////////////////////////////////////////////////


  public  TreeNode
 findNodeByPath(Vector nodes)
 {
  int from = 0;

  return findNodeByPathFrom(nodes,from);
 }

///////////////////////////////////////////////////////////////////////////////


  private TreeNode
 findNodeByPathFrom(Vector nodes,int from)
 {
  // An empty path, or a path shorter than this depth, yields null.
  if( from>=nodes.size() )return null;

  String name = (String) nodes.elementAt(from);
  // nodes holds names from this node downward; the first name must match this node's own name
  // before any child is tried.
  if( !model.getName().equals(name) )
  {
   return null;
  }
  else
  {
   from++;
  }

  if( from>=nodes.size() )return this;

  TreeNode rep;
  int nodeCount = children.size();
  // Depth-first in child order, so when names repeat the first matching branch wins.
  for(int i=0; i<nodeCount; i++)
  {
   rep = ((TreeNode) children.elementAt(i))
    .findNodeByPathFrom(nodes,from);

   if( rep != null )return rep;
  }

  return null;
 }

////////////////////////////////////////////////////////////////////////////////


  public TreeNode
 findExpanded()
 {
  // Pre-order search over visible nodes only; returns the first expanded node met or null.
  if( expanded )return this;

  for(int i=0,N=getChildCount(); i<N; i++)
  {
   TreeNode sub = (TreeNode) children.elementAt(i);
   if( !sub.isVisible() )continue;

   TreeNode found = sub.findExpanded();
   if( found != null )return found;
  }

  return null;
 }

////////////////////////////////////////////////////////////////////////////////
////////////////////////////////////////////////////////////////////////////////


  public int
 hitTest(int currX,int currY)
 {
  if( containsPoint(currX,currY) )
  {
   // A direct hit clears hover; a hit below this node reports MODE_CHILD whatever the depth.
   hovered = false;
   return
    parent==null ? MODE_ROOT : MODE_CHILD;
  }

  for(int i=0,N=children.size(); i<N; i++)
  {
   TreeNode sub = (TreeNode) children.elementAt(i);
   if( !sub.isVisible() )continue;

   if( sub.hitTest(currX,currY) != MODE_NONE )
    return MODE_CHILD;
  }

  return MODE_NONE;
 }

////////////////////////////////////////////////////////////////////////////////


  public ClickResult
 handleMouse(MouseEvent event)
 {
  ClickResult result;

  // A hit on the node itself sets hover and reports a handled=false result; the hitChild check
  // comes next and is never reached in that case.
  if( containsPoint(event.getX(),event.getY()) )
  {
   hovered = true;
   return
    new ClickResult
     (parent==null ? MODE_ROOT : MODE_CHILD,false);
  }

  if( hitChild(event.getX(),event.getY()) != null )
  {
   return new ClickResult(MODE_CHILD,true);
  }

  for(int i=0,N=getChildCount(); i<N; i++)
  {
   TreeNode sub = (TreeNode) children.elementAt(i);
   if( !sub.isVisible() )continue;

   result = sub.handleMouse(event);
   // Stops at the first visible child that reports a code or a handled flag; otherwise the loop
   // falls through to MODE_NONE.
   if( result.getCode()  != MODE_NONE ||
       result.getHandled() )return result;
  }

  return new ClickResult(MODE_NONE,false);
 }

////////////////////////////////////////////////////////////////////////////////


  public void
 layout(int sizeX,int sizeY,int x,int y)
 {
  // Scales the grid cell by the given size and adds a quarter of it as a margin; for example, with
  // x=100 and gridX=3 the left edge is 300+25=325.
  this.x = x*gridX+x/4;
  this.y = y*gridY+y/4;

  right  = this.x+sizeX;
  bottom = this.y+sizeY;

  for(int i=0,N=children.size(); i<N; i++)
  {
   ((TreeNode) children.elementAt(i))
    .layout(sizeX,sizeY,x,y);
  }
 }

////////////////////////////////////////////////////////////////////////////////


  public boolean
 handleMousePress(int currX,int currY)
 {
  // Pressing inside an unexpanded node expands it; pressing inside an expanded one changes nothing
  // and returns false.
  if( containsPoint(currX,currY) )
  {
   if( !expanded )
   {
    expanded = true; return true;
   }

   return false;
  }

  // A press outside an expanded node collapses it and consumes the event, so its children are not
  // visited.
  if( expanded )
  {
   hovered = false;
   expanded = false;

   return true;
  }

  for(int i=0,N=getChildCount(); i<N; i++)
  {
   TreeNode sub = (TreeNode) children.elementAt(i);
   if( !sub.isVisible() )continue;

   if( sub.handleMousePress(currX,currY) )
    return true;
  }

  return false;
 }

////////////////////////////////////////////////////////////////////////////////

  public boolean
 handleMouseRelease(int currX,int currY)
 {
  if( containsPoint(currX,currY) )
  {
   if( !expanded )
   {
    expanded = true;
    // Expanding on release also collapses every descendant, so no node below stays expanded.
    for(Object obj : children)((TreeNode)obj).setExpandedRecursive(false);
    return true;
   }

   return false;
  }

  if( expanded )
  {
   expanded = false;
   return true;
  }

  for(int i=0,N=children.size(); i<N; i++)
  {
   TreeNode sub = (TreeNode) children.elementAt(i);
   if( !sub.isVisible() )continue;

   if( sub.handleMouseRelease(currX,currY) )
    return true;
  }

  return false;
 }

////////////////////////////////////////////////////////////////////////////////


  public Outcome
 createHandle(int currX,int currY)
 {
  return new Outcome(false,null);
 }

////////////////////////////////////////////////////////////////////////////////


  public boolean
 isExpanded()
 {
  return expanded;
 }

////////////////////////////////////////////////////////////////////////////////


  public boolean
 isVisible()
 {
  return visible;
 }

////////////////////////////////////////////////////////////////////////////////


  public int
 getDepth()
 {
  int N = children.size();
  // A leaf counts as depth 1; each parent adds 1 to its deepest child.
  if( N==0 )return 1;

  int max = 0;
  for(int i=0; i<N; i++)
  {
   int value = ((TreeNode) children.elementAt(i)).getDepth();
   if( value>max )max=value;
  }

  return max+1;
 }

////////////////////////////////////////////////////////////////////////////////


  public int
 countLeaves()
 {
  int N,i,total;

  N = children.size();
  // A leaf counts as one, so the total is the number of leaf nodes, hidden ones included.
  if( N==0 )return 1;

  for(i=total=0; i<N; i++)
  {
   int value = ((TreeNode) children.elementAt(i)).countLeaves();

   total += value;
  }

  return total;
 }

////////////////////////////////////////////////////////////////////////////////
////////////////////////////////////////////////////////////////////////////////
////////////////////////////////////////////////////////////////////////////////


  private void
 drawArrow(Graphics page)
 {
  if( !model.isEnabled() )return;

  int n = model.getChildCount();
  // Needs more than one model child; the first and last entries of children give the fan's two
  // ends.
  if( n>1 )
  {
   int x1 = getRight();
   int y1 = (getTop()+getBottom())/2;
   TreeNode tn;
   tn = (TreeNode) children.elementAt(0);
   int x2 = tn.getX();
   int y2 = (tn.getTop()+tn.getBottom())/2;
   tn = (TreeNode) children.elementAt(children.size()-1);
   int x3 = tn.getX();
   int y3 = (tn.getTop()+tn.getBottom())/2;
   // Moves each corner halfway toward the child; for example, from (100,50) toward (200,20) the
   // corner becomes (150,35).
   x2 = x1+(x2-x1)/2;
   y2 = y1+(y2-y1)/2;
   x3 = x1+(x3-x1)/2;
   y3 = y1+(y3-y1)/2;

   page.fillPolygon(new int[]{x1,x2,x3},
                    new int[]{y1,y2,y3},3);
  }
 }

////////////////////////////////////////////////////////////////////////////////


  public void
 paint(Graphics page)
 {
  if( drawn )
  {
   int width  = right-x;
   int height = bottom-y;

   Color b = ColorScheme.panelColor;
   Color c = isActive() ? ColorScheme.borderColor :
                          ColorScheme.accentColor;

   String name = model.getName();
   FontMetrics fm = page.getFontMetrics();
   int sw=fm.stringWidth(name);
       int sh=fm.getHeight();
   // The original size is kept so the font can be restored after the label is fitted.
   int siz=page.getFont().getSize();
   // Shrink the font until the name fits inside the oval (or is one point).
   while( (width<sw||height<sh+2) && page.getFont().getSize()>1 )
   {
    page.setFont(
     new Font(Topic.xorDecode(""),
              Font.BOLD,page.getFont().getSize()-1));

    fm = page.getFontMetrics();
    sw=fm.stringWidth(name);
    sh=fm.getHeight();
   }

   int off=7;
   // The outer ring is drawn only for nodes with edges; its margin is 7 unless the node is shorter
   // than 21, e.g. height 15 gives 5.
   if( edges.size()!=0 )
   {
    if( height<21 )off=height/3;
    
    page.setColor(c);

    page.drawOval(x-off,y-off,width+2*off,height+2*off);
   }

   page.setColor(ColorScheme.foregroundColor);
   page.drawOval(x,y,width,height);

   page.setColor(c);
   page.fillOval(x,y,width,height);

   paintShape(page,this.x,this.y,width,height);

   // On hover the node shows a background-coloured inner oval, and the label takes the fill colour
   // c instead of the panel colour.
   if( hovered )
   {
    page.setColor(ColorScheme.backgroundColor);
    page.fillOval(x+3,y+3,width-6,height-6);

    b=c;
   }

   page.setColor(b);
   // Centres the label horizontally; sh/3 below the middle roughly centres the text baseline.
   page.drawString(name,x+width/2-sw/2,y+height/2+sh/3);

   page.setFont(new Font(DiffCell.decodeString(""),Font.BOLD,siz));

   if( expanded )paintExtras(page);

   drawArrow(page);
  }

  // Children are painted even if this node is not drawn; edges are painted last, so they lie on
  // top of the node ovals.
  for(int i=0,N=children.size(); i<N; i++)
  {
   TreeNode child = (TreeNode) children.elementAt(i);
   if( child.isVisible() ) child.paint(page);
  }

  for(Object obj : edges)
  {
   TreeEdge edge = (TreeEdge) obj;
   if( edge.isDrawn() ) edge.paint(page);
  }
 }

////////////////////////////////////////////////////////////////////////////////


  public void
 paintExtras(Graphics page)
 {}

////////////////////////////////////////////////////////////////////////////////
////////////////////////////////////////////////////////////////////////////////


  public int
 layoutSubtree(int gapX,int gapY,int depth,int leaf)
 {
  TreeNode child;
  int count = children.size();
  int last = leaf;
  boolean hidden = false;

  // last carries the next free row; each visible child's subtree returns its last row, and adding
  // 1 gives the next child its start row.
  for(int ndx=0; ndx<count; ndx++)
  {
   child = (TreeNode) children.elementAt(ndx);

   if( child.isVisible() )
   {
    last = child.layoutSubtree(gapX,gapY,depth+1,last)+1;
   }
   else
   {
    hidden = true;
   }
  }

  gridX = gapX+depth;
  // The node sits at the midpoint of the rows its children used; for a parent with two leaf
  // children from leaf 0, the children return 0 and 1, last reaches 2, and gridY = gapY+1.
  gridY = gapY+(leaf+last)/2;

  // A hidden child reserves one extra row, and the final decrement makes the return value the last
  // row used rather than the next free one; the parent above returns 1.
  if( hidden )last++;
  if( count>0 )last--;

  return last;
 }

////////////////////////////////////////////////////////////////////////////////
////////////////////////////////////////////////////////////////////////////////


  protected void
 setHoveredRecursive(boolean state)
 {
  hovered = state;

  for(Object obj : children)
  {
   ((TreeNode)obj).setHoveredRecursive(state);
  }
 }

  private void
 setExpandedRecursive(boolean state)
 {
  expanded = state;

  for(Object obj : children)
  {
   ((TreeNode)obj).setExpandedRecursive(state);
  }
 }

////////////////////////////////////////////////////////////////////////////////
////////////////////////////////////////////////////////////////////////////////


  protected void
 paintShape(Graphics page,int x,int y,int sizeX,int sizeY)
 {}

////////////////////////////////////////////////////////////////////////////////


  public int
 indexOfChild(String name)
 {
  for(int i=0,N=children.size(); i<N; i++)
  {
   if( ((TreeNode) children.elementAt(i)).model.getName().equals(name) )
    return i;
  }

  return -1;
 }

////////////////////////////////////////////////////////////////////////////////


  public boolean
 containsPoint(int curX,int curY)
 {
  // The bounds are inclusive on all four sides; before layout they are all -1, so only the point
  // (-1,-1) is inside.
  if( curX<x || curX>right  ||
      curY<y || curY>bottom  )return false;

  return true;
 }

////////////////////////////////////////////////////////////////////////////////
////////////////////////////////////////////////////////////////////////////////
////////////////////////////////////////////////////////////////////////////////


 public static String
 decodeText(String input)
 {
  // The mask values are fixed here; the loop pairs them with alternating characters.
  int mask1 = 4;
  int mask2 = ((2^5)<<3)^2;
  int count = input.length();
  char [] output = new char[count];
  int ndx;
  // Walks from the last character backwards, applying mask1 and then mask2 in turn, so the last
  // character always uses mask1; the output has the same length as the input.
  for(ndx=count-1; ndx>=0; )
  {
   output[ndx]=(char)(input.charAt(ndx--) ^ mask1);
   if( ndx<0 )break;
   output[ndx]=(char)(input.charAt(ndx--) ^ mask2);
  }

  return new String(output);
 }



  public static void
 main(String args[])
 {
 }
}
