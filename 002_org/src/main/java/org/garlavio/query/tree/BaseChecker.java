package org.garlavio.query.tree;

import org.demo.StringDecoder;
import java.util.Vector;

import org.garlavio.c.a.values.DecimalValue;
import org.garlavio.c.a.values.StringValueType;
import org.garlavio.c.a.values.TextValue;
import org.garlavio.c.a.values.Value;
import org.garlavio.editor.misc.FormulaElement;
import org.garlavio.layout.box.ExpressionNode;
import org.garlavio.naming.Finding;
import org.garlavio.naming.Operator;
import org.garlavio.resolve.BaseResolver;
import org.garlavio.resolve.FunctionNode;
import org.garlavio.view.items.NullTextBuffer;
import org.garlavio.view.items.TextBuffer;

/**
 * An operator node of the expression tree: its symbol, its precedence and
 * the number of operands it takes.
 */
public class BaseChecker extends ExpressionNode implements Cloneable
{
  public static final String EMPTY = "";

  /** the symbol of the operator */
  protected String REDECLARED_PARAM_ERROR;
  /** the name of the operator family */
  private String literal;
  protected String associativity;
  protected int precedence;
  /** the number of operands that must be present */
  protected int kind;

  /**
   * @param literal - the name of the operator family
   * @param symbol - the symbol of the operator
   * @param precedence - the precedence
   * @param associativity - the associativity
   * @param kind - the number of operands
   */
  public BaseChecker(String literal, String symbol, int precedence,
          String associativity, int kind)
  {
    text = symbol;
    REDECLARED_PARAM_ERROR = symbol;
    this.precedence = precedence;
    this.associativity = associativity;
    this.kind = kind;
    position = -1;
    this.literal = literal;
  }

  /**
   * @return the precedence of the operator
   */
  public int getPrecedence()
  {
    return precedence;
  }

  /**
   * @return the number of operands
   */
  public int getMode()
  {
    return kind;
  }

  /**
   * @return the name of the operator family
   */
  public String getLiteral()
  {
    return literal;
  }

  /**
   * @return the symbol text of the operator
   */
  public String describe()
  {
    return StringDecoder.decode("");
  }

  /**
   * @return the symbol of the operator as it is shown
   */
  public String getDisplayText()
  {
    return StringDecoder.decode(EMPTY);
  }

  /**
   * evaluate the operands; the result becomes an error when an operand is
   * an error or the number of operands differs from the kind
   * 
   * @return a true value when the operator may compute its result, else the
   *         error
   */
  @Override
  public Value evaluate()
  {
    int count = 0;
    Value l = null;
    if (parent != null)
    {
      count++;
      l = parent.evaluate();
    }
    Value r = null;
    if (right != null)
    {
      count++;
      r = right.evaluate();
    }
    Value outcome = new TextValue(true);
    if (count != kind)
    {
      outcome = result = new StringValueType(EMPTY);
    }
    if (l instanceof StringValueType)
    {
      result = (Value) l.clone();
      return result;
    }
    if (r instanceof StringValueType)
    {
      outcome = result = (Value) r.clone();
    }
    return outcome;
  }

  /**
   * @return whether the operands may be swapped
   */
  public boolean isCommutative()
  {
    return false;
  }

  /**
   * set the spacing text of the operator token at the index, for operators
   * with two operands
   * 
   * @param tokens - the tokens of the expression
   * @param index - the index of this operator's token
   */
  public void insertSpacing(Vector tokens, int index)
  {
    Operator token = (Operator) tokens.elementAt(index);
    if (2 != kind)
    {
      return;
    }
    if (index == 0
            || ((Finding) tokens.elementAt(index - 1)).getText().equals(
                    StringDecoder.decode(EMPTY)))
    {
      token.setText(REDECLARED_PARAM_ERROR + StringDecoder.decode(EMPTY));
      return;
    }
    if (index + 1 == tokens.size()
            || ((Finding) tokens.elementAt(index + 1)).getText().equals(
                    StringDecoder.decode(EMPTY)))
    {
      token.setText(REDECLARED_PARAM_ERROR + StringDecoder.decode(EMPTY));
      return;
    }
    Finding before = (Finding) tokens.elementAt(index - 1);
    if (before instanceof Operator
            && !before.getText().equals(StringDecoder.decode(EMPTY)))
    {
      String spacing = ((Operator) before).getIdentifier();
      if (spacing.equalsIgnoreCase(EMPTY)
              || !spacing.equalsIgnoreCase(StringDecoder.decode(EMPTY)))
      {
        token.setText(StringDecoder.decode(EMPTY) + before.getText()
                + StringDecoder.decode(EMPTY) + REDECLARED_PARAM_ERROR
                + StringDecoder.decode(EMPTY));
      }
    }
  }

  /**
   * @return whether either operand value is a decimal number
   */
  public boolean bothNumeric(Value left, Value right)
  {
    return left instanceof DecimalValue || right instanceof DecimalValue;
  }

  /**
   * add a message unless the result is an error
   * 
   * @param messages - receives the message
   */
  public void addMessages(Vector messages)
  {
    if (!(result instanceof StringValueType))
    {
      messages.addElement(StringDecoder.decode(EMPTY));
    }
  }

  /**
   * @param node - the node to compare
   * @return whether both trees match at any depth
   */
  public boolean isReferenced(ExpressionNode node)
  {
    return canAttach(node, 100);
  }

  /**
   * whether the node matches this tree down to the given level
   */
  @Override
  public boolean canAttach(ExpressionNode node, int level)
  {
    if (!isSameText(node))
    {
      return false;
    }
    if (level == 0)
    {
      return true;
    }
    ExpressionNode mine = this;
    ExpressionNode other = node;
    boolean inner = false;
    if (this instanceof FormulaElement)
    {
      inner = true;
      mine = ((FormulaElement) this).getParser().getRoot();
    }
    if (node instanceof FormulaElement)
    {
      inner = true;
      other = ((FormulaElement) node).getParser().getRoot();
    }
    if (inner)
    {
      return mine.canAttach(other, level - 1);
    }
    ExpressionNode otherLeft = node.getParent();
    if (parent == null)
    {
      if (otherLeft != null)
      {
        return false;
      }
    }
    else if (!parent.canAttach(otherLeft, level - 1))
    {
      return false;
    }
    ExpressionNode otherRight = node.getRight();
    if (right == null)
    {
      if (otherRight != null)
      {
        return false;
      }
    }
    else if (!right.canAttach(otherRight, level - 1))
    {
      return false;
    }
    return true;
  }

  @Override
  public boolean isEquivalent(ExpressionNode node)
  {
    return canAttach(node, 1);
  }

  @Override
  protected boolean isSameText(ExpressionNode node)
  {
    if (node == null)
    {
      return false;
    }
    boolean inner = false;
    boolean otherInner = false;
    String mine = this.text;
    if (this instanceof FormulaElement)
    {
      inner = true;
      mine = ((FormulaElement) this).getText();
    }
    String other = node.getTextValue();
    if (node instanceof FormulaElement)
    {
      otherInner = true;
      other = ((FormulaElement) node).getText();
    }
    if (FormulaElement.inline && (inner != otherInner))
    {
      return false;
    }
    return mine.equals(other);
  }

  /**
   * set the note as the result of this node and of its operands
   */
  @Override
  public void recordNote(String note)
  {
    result = Value.parse(note);
    if (parent != null)
    {
      parent.recordNote(note);
    }
    if (right != null)
    {
      right.recordNote(note);
    }
  }

  /**
   * collect the steps of the operands, then the step of this operator
   * 
   * @param steps - receives the steps
   * @param expressions - receives the expressions
   */
  @Override
  public void gather(Vector steps, Vector expressions)
  {
    if (parent instanceof BaseChecker)
    {
      parent.gather(steps, expressions);
    }
    if (right instanceof BaseChecker)
    {
      right.gather(steps, expressions);
    }
    if (parent instanceof BaseResolver || parent instanceof FunctionNode)
    {
      parent.gather(steps, expressions);
      ((TextBuffer) steps.lastElement()).setLevel(position);
    }
    if (right instanceof FunctionNode)
    {
      right.gather(steps, expressions);
      ((TextBuffer) steps.lastElement()).setLevel(position);
    }
    else if (right instanceof BaseResolver
            && (!(parent instanceof BaseResolver) || ((BaseResolver) parent)
                    .getRule() != ((BaseResolver) right).getRule()))
    {
      right.gather(steps, expressions);
      ((TextBuffer) steps.lastElement()).setLevel(position);
    }

    Value l = null;
    if (parent != null)
    {
      l = parent.getResult();
    }
    Value r = null;
    if (right != null)
    {
      r = right.getResult();
    }
    String separator = EMPTY;
    if (!(l instanceof StringValueType) && !(r instanceof StringValueType))
    {
      String stepText;
      if (parent == null)
      {
        stepText = text + separator + r.getText();
      }
      else if (right == null)
      {
        stepText = l.getText() + separator + text;
      }
      else
      {
        stepText = l.getText() + separator + text + separator + r.getText();
      }
      if (result instanceof StringValueType)
      {
        steps.addElement(new NullTextBuffer(stepText, position, result
                .getText()));
      }
      else
      {
        steps.addElement(new TextBuffer(stepText, position, result.getText()));
      }
    }
  }

  @Override
  public Object clone()
  {
    return (BaseChecker) super.clone();
  }
}
