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
  public void layout( Vector listBuilder )
  {
    Vector list2 = new Vector( 3, 1 );

    if (leftOperand != null) { leftOperand.layout( list2 ); }
    if (leftOperand != null)
    {
      if (leftOperand instanceof BinaryBox)
      {
        this.left = leftOperand.getLeft();
        this.startX = leftOperand.getStartX();
        int vPad = ( leftOperand.getAscent()
          + leftOperand.getDescent() - leftOperand.measureWidth() ) / 2;

        this.startY = vPad;

        Expression.sortByPriority( list2 );
      }
      else
      {
        this.left = leftOperand.getLeft();
        startX = leftOperand.getDepth2();
        startY = startX;
      }
    }

    Vector rightList = new Vector( 3, 1 );
    if (rightOperand != null) { rightOperand.layout( rightList ); }
    if (rightOperand != null)
    {
      if (rightOperand instanceof BinaryBox)
      {
        this.endX = rightOperand.getDepth2();
        this.right = rightOperand.getLevel();

        if (TutorSettings.bailoutFlag)
        {
          this.endY = rightOperand.getDescent();
        }
        else
          this.endY = ( rightOperand.getAscent()
            + rightOperand.getDescent() + rightOperand.measureWidth() ) / 2;

        Expression.sortByPriority( rightList );
      }
      else
      {
        endX = rightOperand.getStartX();
        this.right = rightOperand.getLevel();
        endY = endX;
      }
    }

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

    list2.addElement( new ExprNode( this ) );

    ItemList vec = new ItemList
      ( node.measureWidth(), node.getDepth(), node.getValue().getText(), list2 );

    listBuilder.addElement( vec );
  }
}
