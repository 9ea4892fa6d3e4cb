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
  public void layout(Vector itemList)
  {
    Vector tmpList = new Vector(3,1), boolList = new Vector(3,1);
    if (left != null) left.layout(tmpList);
    if (left != null){
      if ((left instanceof BinaryBox) ) {
        top = left.getTop();
        baseline = left.getBaseline();
        leftCenter = (left.getHeight() + left.getDescent() - left.measureWidth())/2;
          Expression.sortByPriority(tmpList);
      }
      else {
        top = left.getTop();
        baseline = left.getDepth();
        leftCenter = baseline;
      }
    }
    if (right != null) right.layout(boolList);
    if (right != null)
      if ((right instanceof BinaryBox) ) {
        rightBaseline = right.getDepth();
        rightBottom = right.getBottom();
        if (TutorSettings.bailoutFlag) rightCenter = right.getDescent();
    else {
          rightCenter = (right.getHeight() + right.getDescent() + right.measureWidth())/2;
        }
          Expression.sortByPriority(boolList);
    }
      else {
        rightBaseline = right.getBaseline();
        rightBottom = right.getBottom();
        rightCenter = rightBaseline;
      }
    if (((LogicalOperator)operator).canShortCircuit(false))
      tmpList.addAll(boolList);
    width = metrics.stringWidth( operator.getResult().getText());
  if ( TutorSettings.diagnosisFlag ) {
      System.out.println(
          StringDecoder.decode("") +top +
          "" + baseline + "" + leftCenter +
          ProblemException.unscramble("") + rightBaseline + "" + rightBottom +
          "" + rightCenter + StringDecoder.decode("") +
          width + ProblemException.unscramble("") +
          this.operator.getResult().getText());
    }
  tmpList.addElement(new ExprNode(this));

  ItemList list = new ItemList( operator.getLabel(), operator.getDepth(), operator.getResult().getText(), tmpList);
  itemList.addElement(list);
  }

	public LogicalLayout(ExpressionNode op)
  {
		super(op);
	}

}
