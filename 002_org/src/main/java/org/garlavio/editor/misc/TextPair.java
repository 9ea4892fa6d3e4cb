/*
 * Lays out, draws and edits a formula box that embeds a nested expression table between an opening
 * and a closing text. The constructor builds the table from the node's parser. layout must run
 * before collectDrawables, because layout stores the font metrics that collectDrawables uses.
 * collect and takeFrom forward to the table's layout so that edits reach the nested expression,
 * and takeFrom rebuilds the node's parser from the edited text.
 */
package org.garlavio.editor.misc;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Vector;

import org.garlavio.layout.InputHandler;
import org.garlavio.console.StringUtils;
import org.garlavio.format.text.Expression;
import org.garlavio.format.text.ExpressionTable;
import org.garlavio.view.items.ExprNode;
import org.garlavio.view.items.ItemList;
import org.garlavio.layout.box.ActionText;
import org.garlavio.layout.box.ExpressionNode;
import org.garlavio.tutor.lang.text.node.box.BinaryBox;
import org.garlavio.tutor.model.expr.eval.walk.Connection2;
import org.garlavio.tutor.model.expr.eval.walk.SinglePageWalker;
import org.garlavio.settings.TutorSettings;

public class TextPair extends BinaryBox
{
  private Expression model;
  private ExpressionTable renderer;
  private ActionText child;

  @Override
  public int layout( Graphics g, FontMetrics fm, int xOrg, int yOrg, int xSep )
  {
    fontMetrics = fm;
    node.getLabel();
    left = xOrg - xSep;

    // Worked example: xOrg 100 and xSep 5 give left 95 and start 105. An opening width of 8 moves
    // x to 113, the table call returns the next x, say 150, and a closing width of 8 ends the text
    // at 158, so the method returns 163 and right is 168.
    int x = xOrg + xSep;
    startX = startY = x;
    this.textX = startX;

    labelWidth = fontMetrics.stringWidth( StringUtils.xorCharPairs( "" ) );
    x = x + fontMetrics.stringWidth( InputHandler.decodeString( "" ) );
    x = renderer.computeWidth( g, fontMetrics, x, yOrg, xSep );
    x += fontMetrics.stringWidth( StringUtils.xorCharPairs( "" ) );
    endX = endY = textRight = x;
    x += xSep;
    right = x + xSep;

    return x;
  }


  @Override
  public void collectDrawables( Vector listBuilder )
  {
    // The table's node vector is reused as the list, and this box's ExprNode is added last.
    Vector header = renderer.collectNodes();
    labelWidth = fontMetrics.stringWidth( node.getValue().getText() );
    header.addElement( new ExprNode( this ) );
    ItemList list = new ItemList
      ( node.getLabel(), node.getPosition(), node.getValue().getText(), header );
    listBuilder.addElement( list );
  }


  public TextPair( ExpressionNode root )
  {
    super( root );
    model = ((FormulaElement)node).getParser();
    renderer = new ExpressionTable( model, false );
    child = renderer.getLayout();
  }


  @Override
  public void collect( Vector nodeStack, Vector offsetStack )
  {
    // This box is pushed before the nested layout's nodes.
    nodeStack.addElement( this );
    child.collect( nodeStack, offsetStack );
  }


  @Override
  public ActionText takeFrom( Vector offsetStack, String expr )
  {
    ActionText dest = null;
    int i;

    // A matching entry is removed from the stack, and a Connection2 entry is returned as is. When
    // no entry matches and the inline flag is set, null is returned.
    if (( i = indexOf( this, offsetStack ) ) != -1)
    {
      dest = (ActionText)offsetStack.elementAt( i );
      offsetStack.removeElementAt( i );
      if (dest instanceof Connection2) { return dest; }
    }
    else
    {
      if ( FormulaElement.inline )
        return null;
    }
    ActionText src;
    SinglePageWalker update;
    update = new SinglePageWalker( this );
    update.getNode().setText( expr );

    // The walker is returned even when the nested layout yields nothing; the parser is replaced
    // only when it yields a result.
    update.setCurrentPage( src = child.takeFrom( offsetStack, expr ) );

    if (src != null)
      ((FormulaElement)update.getNode()).setParser
        ( new Expression( src.getText() ) );
    return update;
  }


  /**
   * Returns a new vector, in the original order, without the items whose state is a
   * FormulaElement; every element must be an ExprNode.
   */
  public static Vector removeTextItems( Vector listBuilder )
  {
    int k = listBuilder.size();
    Vector v = new Vector( k );
    ExprNode n;
    int i = 0;

    while (i < k)
    {
      n = (ExprNode)listBuilder.elementAt( i++ );
      if ( !(n.getState() instanceof FormulaElement) ) { v.addElement( n ); }
    }
    return v;
  }


  @Override
  public boolean containsPoint( int xClick, int yClick )
  {
    if ( TutorSettings.diagnosisFlag )
    {
      System.out.println
      ( InputHandler.decodeString( "" ) + xClick + "" + 
        yClick + StringUtils.xorCharPairs( "" ) + 
        startY + "" + endY + 
        InputHandler.decodeString( "" ) + node.getLabel() );
    }

    // The box can be hit only while the inline flag is set.
    if ( FormulaElement.inline ) { return super.containsPoint( xClick, yClick ); }
    return false;
  }


  @Override
  public void draw( Graphics g, int height )
  {
    // Both delimiters and the nested layout are drawn on the same baseline height.
    g.drawString( StringUtils.xorCharPairs( "" ), textX, height );
    renderer.getLayout().draw( g, height );
    g.drawString( InputHandler.decodeString( "" ), textRight, height );
  }
}
