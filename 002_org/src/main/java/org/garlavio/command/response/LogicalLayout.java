/*
 * Builds the drawable items for a logical operator box. The previous and next child boxes draw
 * into separate lists, and their geometry is copied into this box's top, baseline, startY, endX,
 * right and endY fields. The next child's items are kept only when canShortCircuit(false) holds on
 * the node. The items, followed by an ExprNode for this box, are wrapped in one ItemList carrying
 * the node's label, position and result text.
 */
package org.garlavio.command.response;

import org.demo.StringDecoder;
import java.util.Vector;

import org.garlavio.layout.box.ExpressionNode;
import org.garlavio.tutor.lang.text.node.box.BinaryBox;
import org.garlavio.error.ProblemException;
import org.garlavio.format.text.Expression;
import org.garlavio.settings.TutorSettings;
import org.garlavio.view.items.ExprNode;
import org.garlavio.view.items.ItemList;

public class LogicalLayout extends BinaryBox
{

  @Override
  public void collectDrawables(Vector itemList)
  {
    Vector tmpList = new Vector(3,1), boolList = new Vector(3,1);
    if (previous != null) previous.collectDrawables(tmpList);
    if (previous != null){
      // A BinaryBox child supplies coordinates derived from its text extents, and its items are
      // sorted by priority; any other child supplies its edges directly.
      if ((previous instanceof BinaryBox) ) {
        top = previous.getTop();
        baseline = previous.getBaseline();
        startY = (previous.getTextX() + previous.getTextEnd() - previous.getTextWidth())/2;
          Expression.sortByPriority(tmpList);
      }
      else {
        top = previous.getTop();
        baseline = previous.getTextRight();
        startY = baseline;
      }
    }
    if (next != null) next.collectDrawables(boolList);
    if (next != null)
      if ((next instanceof BinaryBox) ) {
        endX = next.getTextRight();
        this.right = next.getBottom();
        // With bailout on, endY is the child's text end instead of the averaged value.
        if (TutorSettings.bailoutFlag) endY = next.getTextEnd();
    else {
          // For example, textX 10, textEnd 30 and textWidth 20 give (10 + 30 + 20) / 2 = 30.
          endY = (next.getTextX() + next.getTextEnd() + next.getTextWidth())/2;
        }
          Expression.sortByPriority(boolList);
    }
      else {
        endX = next.getBaseline();
        this.right = next.getBottom();
        endY = endX;
      }
    // node is cast to LogicalOperator, so this layout can only wrap logical operator nodes.
    if (((LogicalOperator)node).canShortCircuit(false))
      tmpList.addAll(boolList);
    labelWidth = fontMetrics.stringWidth( node.getResult().getText());
  if ( TutorSettings.diagnosisFlag ) {
      System.out.println(
          StringDecoder.decode("") +top +
          "" + baseline + "" + startY +
          ProblemException.unscramble("") + endX + "" + this.right +
          "" + endY + StringDecoder.decode("") +
          labelWidth + ProblemException.unscramble("") +
          this.node.getResult().getText());
    }
  tmpList.addElement(new ExprNode(this));

  ItemList list = new ItemList( node.getLabel(), node.getPosition(), node.getResult().getText(), tmpList);
  itemList.addElement(list);
  }

	public LogicalLayout(ExpressionNode op)
  {
		super(op);
	}

}
