package org.garlavio.layout.box;

import org.demo.StringDecoder;
import java.util.Vector;

import org.garlavio.element.HelpBlock;
import org.garlavio.question.entry.RegexTester;
import org.garlavio.model2.Template;
import org.garlavio.cache.AbstractSession;
import org.garlavio.query.tree.BaseChecker;
import org.garlavio.c.a.values.StringValueType;
import org.garlavio.c.a.values.Value;

/**
 * A generic class for a node in the expression tree.
 */
public class ExpressionNode extends AbstractSession implements Cloneable
{
  protected int level;
  protected int position;
  protected String text;
  protected Value result = new StringValueType("unassigned",
          "Semantic Error: Referencing garbage value assigned to variable");
  protected ExpressionNode leftOperand;
  protected ExpressionNode right;

  /**
   * return whether or not a node can be attached to ourselves
   * 
   * @param node - the node that is passed in
   * @param level - the level to check for
   * @return true if it can be attached
   */
  public boolean canAttach(ExpressionNode node, int level)
  {
    if (node == null)
    {
      return false;
    }
    if (node.leftOperand != null)
    {
      return false;
    }
    if (node.right != null)
    {
      return false;
    }
    return isSameText(node);
  }

  /**
   * @return - the level of the node
   */
  public int getLevel()
  {
    return level;
  }

  /**
   * @return - the position
   */
  public int getPosition()
  {
    return position;
  }

  /**
   * @return Returns the text.
   */
  public String getTextValue()
  {
    return text;
  }

  /**
   * @param newText The text to set.
   */
  public void setText(String newText)
  {
    text = newText;
  }

  /**
   * @param node The left operand to set.
   */
  public void setLeftOperand(ExpressionNode node)
  {
    leftOperand = node;
  }

  /**
   * @return Returns the result.
   */
  public Value getValue()
  {
    return result;
  }

  /**
   * return whether or not two nodes have the same text
   *
   * @param node - the node that is passed in
   * @return true if it is the same
   */
  public boolean isEquivalent(ExpressionNode node)
  {
    return isSameText(node);
  }

  /**
   * @param traversalOrder
   * @param programOrder
   */
  public void gather(Vector traversalOrder, Vector programOrder)
  {
  }

  /**
   * @param newPosition The position to set.
   */
  public void setPosition(int newPosition)
  {
    position = newPosition;
    if (newPosition <= 0)
    {
      System.out.println(new StringBuilder(StringDecoder.decode(""))
              .append(text).toString());
    }
  }

  /**
   * @return Returns the children.
   */
  public Vector getChildren()
  {
    return null;
  }

  /**
   * a string representation of the node and its subtrees
   * 
   * @return the representation
   */
  public String toTreeString()
  {
    String myText = "";
    String spacer = RegexTester.unscramble("");
    if (leftOperand != null)
    {
      myText += leftOperand.toTreeString();
    }
    myText += (spacer + text + spacer);
    if (right != null)
    {
      myText += right.toTreeString();
    }
    return myText;
  }

  /**
   * get our text
   * 
   * @return the text
   */
  public String getLabel()
  {
    return text;
  }

  /**
   * @return the name of the expression
   */
  @Override
  public String getDisplayName()
  {
    return StringDecoder.decode("");
  }

  /**
   * @return Returns the left operand.
   */
  public ExpressionNode getLeftOperand()
  {
    return leftOperand;
  }

  /**
   * mark node as short circuited
   */
  public void markShortCircuit()
  {
    recordNote("Short Circuit");
  }

  /**
   * the result value
   * 
   * @param value
   */
  public void setResult(String value)
  {
    result = Value.parse(value);
  }

  /**
   * create a Template
   * 
   * @param text the initial text
   * @param context - the context to test in
   * @param catcher - the help block
   * @return the entry
   */
  @Override
  public Template createEntry(String text, String context,
          HelpBlock catcher)
  {
    return new Template(text, context);
  }

  /**
   * @param note
   */
  public void recordNote(String note)
  {
    ;
  }

  /**
   * the right child
   * 
   * @param node The right to set.
   */
  public void setRight(ExpressionNode node)
  {
    right = node;
  }

  /**
   * @return Returns the result.
   */
  public Value getResult()
  {
    return result;
  }

  /**
   * evaluate the node; a plain node's value is its own result
   * 
   * @return the value
   */
  public Value evaluate()
  {
    return getResult();
  }

  /**
   * describe the node in an explanation; a plain node is described by its
   * text
   * 
   * @return the description
   */
  public String describe()
  {
    return text;
  }

  /**
   * @return a copy of the steps the node recorded; a plain node has none
   */
  public Vector copyOperands()
  {
    return new Vector(1, 1);
  }

  public ExpressionNode()
  {
    leftOperand = (right = null);
  }

  /**
   * a shorter string of the node and its direct neighbours
   * 
   * @return the compressed string
   */
  public String toShortString()
  {
    String shortText = "";
    String spacer = RegexTester.unscramble("");
    if (leftOperand != null)
    {
      if (leftOperand instanceof BaseChecker)
      {
        shortText += leftOperand.result.getText();
      }
      else
      {
        shortText += leftOperand.text;
      }
    }
    shortText += (spacer + text + spacer);
    if (right != null)
    {
      if (right instanceof BaseChecker)
      {
        shortText += right.result.getText();
      }
      else
      {
        shortText += right.text;
      }
    }
    return shortText;
  }

  /**
   * attach the node below ourselves according to its level
   * 
   * @param node
   */
  public void attach(ExpressionNode node)
  {
    if (node.getLevel() < level)
    {
      if (leftOperand != null)
      {
        leftOperand.attach(node);
      }
      else
      {
        leftOperand = node;
      }
    }
    else if (node.getLevel() > level)
    {
      if (right != null)
      {
        right.attach(node);
      }
      else
      {
        right = node;
      }
    }
  }

  /**
   * @return Returns the right.
   */
  public ExpressionNode getRight()
  {
    return right;
  }

  /**
   * copy this node without its result, position and links
   * 
   * @return the copied node.
   */
  public ExpressionNode copyDetached()
  {
    ExpressionNode result = (ExpressionNode) this.clone();
    result.result = null;
    result.position = -1;
    result.leftOperand = null;
    result.right = null;
    return result;
  }

  /**
   * super classes clone
   * 
   * @see java.lang.Object#clone()
   */
  @Override
  public Object clone()
  {
    return (ExpressionNode) super.clone();
  }

  protected String getKindName()
  {
    return "Expression";
  }

  /**
   * for ease of tracing
   * 
   * @return - the formatted string
   */
  @Override
  public String toString()
  {
    String message = StringDecoder.decode("");
    return message + text + RegexTester.unscramble("")
            + (result == null ? StringDecoder.decode("") : result.getText())
            + RegexTester.unscramble("")
            + level + StringDecoder.decode("") + position;
  }

  /**
   * @return the text
   */
  @Override
  public String getText()
  {
    return this.getTextValue();
  }

  /**
   * @param level2 The level to set.
   */
  public void setLevel(int level2)
  {
    level = level2;
  }

  /**
   * @param node
   * @return whether both nodes have the same text
   */
  protected boolean isSameText(ExpressionNode node)
  {
    return text.equals(node.text);
  }

  /**
   * @param node - the node to compare
   * @return whether the values are semantically equivalent
   */
  public boolean sameValue(ExpressionNode node)
  {
    return result.isSameAs(node.result);
  }

  /**
   * @return the values
   */
  @Override
  public String[] getValues()
  {
    return null;
  }

  /**
   * @return the text of the node and its direct neighbours
   */
  public String toIndentedText()
  {
    String buff = "";
    if (leftOperand != null)
    {
      buff += leftOperand.text + "  ";
    }
    buff += text + "  ";
    if (right != null)
    {
      buff += right.text;
    }
    return buff;
  }

  /**
   * collect all nodes of the tree in order.
   * 
   * @param traversalOrder - receives the checker nodes
   * @param programOrder - receives the other nodes
   */
  public void collectNodes(Vector traversalOrder, Vector programOrder)
  {
    if (leftOperand != null)
    {
      leftOperand.collectNodes(traversalOrder, programOrder);
    }
    ExpressionNode node = this;
    if (node instanceof BaseChecker)
    {
      traversalOrder.addElement(this);
    }
    else
    {
      programOrder.addElement(this);
    }
    if (node.right != null)
    {
      right.collectNodes(traversalOrder, programOrder);
    }
  }

  /**
   * mark this node as skipped
   */
  public void markSkipped()
  {
    recordNote("Skip");
  }
}
