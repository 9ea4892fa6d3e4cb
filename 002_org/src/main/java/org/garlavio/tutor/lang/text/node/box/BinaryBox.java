package org.garlavio.tutor.lang.text.node.box;

import java.util.Vector;

import org.garlavio.format.text.Expression;
import org.garlavio.layout.box.ActionText;
import org.garlavio.layout.box.ExpressionNode;
import org.garlavio.view.items.ExprNode;
import org.garlavio.view.items.ItemList;

/**
 * The layout box of an operator node: the boxes of its operands are laid
 * out before and after the text of the operator.
 */
public class BinaryBox extends ActionText
{
  /** positions taken from the left operand */
  protected int startX;
  protected int startY;
  /** positions taken from the right operand */
  protected int endX;
  protected int endY;
  /** width of the result label */
  protected int labelWidth;

  /**
   * @param node - the operator node to wrap
   */
  public BinaryBox(ExpressionNode node)
  {
    super(node);
    previous = ActionText.wrap(node.getLeftOperand());
    next = ActionText.wrap(node.getRight());
  }

  /**
   * @return the operator node that is wrapped
   */
  public ExpressionNode getOperator()
  {
    return node;
  }

  /**
   * @return the start x taken from the left operand
   */
  public int getStartX()
  {
    return startX;
  }

  /**
   * the steps of the operands, followed by the step of this operator
   * 
   * @param result - receives the list of steps
   */
  @Override
  public void collectDrawables(Vector result)
  {
    Vector steps = new Vector(3, 1);
    if (previous != null)
    {
      previous.collectDrawables(steps);
      if (previous instanceof BinaryBox)
      {
        Expression.sortByPriority(steps);
      }
    }
    Vector rightSteps = new Vector(3, 1);
    if (next != null)
    {
      next.collectDrawables(rightSteps);
      if (next instanceof BinaryBox)
      {
        Expression.sortByPriority(rightSteps);
      }
    }
    steps.addAll(rightSteps);
    steps.addElement(new ExprNode(this));
    result.addElement(new ItemList(node.getLabel(), node.getPosition(),
            node.getResult().getText(), steps));
  }
}
