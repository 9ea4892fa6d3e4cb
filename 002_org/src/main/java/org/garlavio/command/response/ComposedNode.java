/*
 * Builds the drawable list for a binary operator box. collectDrawables gathers drawables from the
 * previous and next child boxes into separate vectors and takes this box's start and end
 * coordinates from those children. The right-hand drawables are merged only when the operator
 * reports that it can short-circuit. Everything is wrapped in one ItemList that ends with this
 * box's own ExprNode.
 */
package org.garlavio.command.response;

import java.util.Vector;

import org.garlavio.bkt.ConceptRecord;
import org.garlavio.format.text.Expression;
import org.garlavio.view.items.ExprNode;
import org.garlavio.view.items.ItemList;
import org.garlavio.layout.box.ExpressionNode;
import org.garlavio.tutor.lang.text.node.box.BinaryBox;
import org.garlavio.settings.TutorSettings;
import org.garlavio.tree2.Fingerprint;

public class ComposedNode extends BinaryBox
{

  public ComposedNode( ExpressionNode root )
  {
    super( root );
  }


  @Override
  public void collectDrawables( Vector listBuilder )
  {
    Vector list2 = new Vector( 3, 1 );

    if (previous != null) { previous.collectDrawables( list2 ); }
    if (previous != null)
    {
      if (previous instanceof BinaryBox)
      {
        this.left = previous.getTop();
        this.startX = previous.getBaseline();
        // Start height is half of textX plus textEnd minus textWidth, using integer division; for
        // example, textX 10, textEnd 50 and textWidth 20 give 20.
        int vPad = ( previous.getTextX()
          + previous.getTextEnd() - previous.getTextWidth() ) / 2;

        this.startY = vPad;

        Expression.sortByPriority( list2 );
      }
      else
      {
        this.left = previous.getTop();
        startX = previous.getTextRight();
        // For a child that is not a BinaryBox, both start coordinates take the child's right text
        // edge.
        startY = startX;
      }
    }

    Vector rightList = new Vector( 3, 1 );
    if (next != null) { next.collectDrawables( rightList ); }
    if (next != null)
    {
      if (next instanceof BinaryBox)
      {
        this.endX = next.getTextRight();
        this.right = next.getBottom();

        // With bailoutFlag set, the end height is the next child's text end; otherwise it is the
        // truncated half of textX plus textEnd plus textWidth.
        if (TutorSettings.bailoutFlag)
        {
          this.endY = next.getTextEnd();
        }
        else
          this.endY = ( next.getTextX()
            + next.getTextEnd() + next.getTextWidth() ) / 2;

        Expression.sortByPriority( rightList );
      }
      else
      {
        endX = next.getBaseline();
        this.right = next.getBottom();
        endY = endX;
      }
    }

    // Right-hand drawables are always collected, but they are kept only when canShortCircuit(true)
    // holds.
    boolean bigList = ((LogicalOperator) node).canShortCircuit(true);

    if (bigList) { list2.addAll( rightList ); }
    labelWidth = fontMetrics.stringWidth( node.getValue().getText() );

    if ( TutorSettings.diagnosisFlag )
    {
      System.out.println
      ( Fingerprint.xorReverse( "" ) + left + "" + startX + "" + startY + 
        ConceptRecord.decode( "" ) + endX + "" + 
        right + "" + endY + Fingerprint.xorReverse( "" ) + 
        labelWidth + ConceptRecord.decode( "" ) + node.getValue().getText() );
    }

    // The box's own node is appended after all child drawables, so it is the last element.
    list2.addElement( new ExprNode( this ) );

    ItemList vec = new ItemList
      ( node.getLabel(), node.getPosition(), node.getValue().getText(), list2 );

    listBuilder.addElement( vec );
  }
}
