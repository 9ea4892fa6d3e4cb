package org.garlavio.query.tree;

import org.demo.StringDecoder;
import java.util.Vector;

import org.garlavio.c.a.values.DecimalValue;
import org.garlavio.c.a.values.StringValueType;
import org.garlavio.c.a.values.TextValue;
import org.garlavio.c.a.values.Value;
import org.garlavio.console.StringUtils;
import org.garlavio.editor.misc.FormulaElement;
import org.garlavio.element.HelpBlock;
import org.garlavio.format.text.Expression;
import org.garlavio.layout.box.ExpressionNode;
import org.garlavio.markup.format.DialogFactory;
import org.garlavio.model2.Template;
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
   * @return the associativity of the operator
   */
  public String getAssociativity()
  {
    return associativity;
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
    if (leftOperand != null)
    {
      count++;
      l = leftOperand.evaluate();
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
    ExpressionNode otherLeft = node.getLeftOperand();
    if (leftOperand == null)
    {
      if (otherLeft != null)
      {
        return false;
      }
    }
    else if (!leftOperand.canAttach(otherLeft, level - 1))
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
    if (leftOperand != null)
    {
      leftOperand.recordNote(note);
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
    if (leftOperand instanceof BaseChecker)
    {
      leftOperand.gather(steps, expressions);
    }
    if (right instanceof BaseChecker)
    {
      right.gather(steps, expressions);
    }
    if (leftOperand instanceof BaseResolver || leftOperand instanceof FunctionNode)
    {
      leftOperand.gather(steps, expressions);
      ((TextBuffer) steps.lastElement()).setLevel(position);
    }
    if (right instanceof FunctionNode)
    {
      right.gather(steps, expressions);
      ((TextBuffer) steps.lastElement()).setLevel(position);
    }
    else if (right instanceof BaseResolver
            && (!(leftOperand instanceof BaseResolver) || ((BaseResolver) leftOperand)
                    .getRule() != ((BaseResolver) right).getRule()))
    {
      right.gather(steps, expressions);
      ((TextBuffer) steps.lastElement()).setLevel(position);
    }

    Value l = null;
    if (leftOperand != null)
    {
      l = leftOperand.getResult();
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
      if (leftOperand == null)
      {
        stepText = text + separator + (r == null ? EMPTY : r.getText());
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

  /**
   * the pairs of texts an answer is split into before it is compared; none
   * unless an operator builds them
   * 
   * @param answer - the text of the answer
   * @param expected - the expected text
   * @return the pairs
   */
  protected Vector parseCommand(String answer, String expected)
  {
    return new Vector(2, 1);
  }

  /**
   * find the symbol of the operator outside pairs of '#' marks, searching
   * from the end when no associativity is set and from the start otherwise
   * 
   * @param text - the text to search
   * @return the index of the symbol, or -1
   */
  public int findOperatorIndex(String text)
  {
    text = text.trim();
    int marks = 0;
    int length = text.length();
    if (associativity.equalsIgnoreCase(EMPTY))
    {
      for (int i = length - 1; i >= 0; i--)
      {
        if (text.charAt(i) == '#')
        {
          marks++;
        }
        else if (text.substring(i).startsWith(REDECLARED_PARAM_ERROR)
                && marks % 2 == 0)
        {
          return i;
        }
      }
      return -1;
    }
    for (int i = 0; i < length; i++)
    {
      if (text.charAt(i) == '#')
      {
        marks++;
      }
      else if (text.substring(i).startsWith(REDECLARED_PARAM_ERROR)
              && marks % 2 == 0)
      {
        return i;
      }
    }
    return -1;
  }

  /**
   * find a word that stands on its own in the text, that is not joined to
   * the characters around it into another symbol
   * 
   * @param text - the text to search
   * @param word - the word to find
   * @param mode - empty to find the last occurrence, else the first
   * @return the index of the word, or -1
   */
  protected int locateOperator(String text, String word, String mode)
  {
    return findWord(text, word, mode, DialogFactory.getDefaultDialog()
            .asVector());
  }

  private int findWord(String text, String word, String mode,
          Vector symbols)
  {
    if (mode.equalsIgnoreCase(EMPTY))
    {
      int index = text.lastIndexOf(word);
      if (index == -1)
      {
        return -1;
      }
      if (isBoundaryBefore(text, index, word, symbols)
              && isBoundaryAfter(text, index, word, symbols))
      {
        return index;
      }
      if (index > 0)
      {
        return findWord(text.substring(0, index - 1), word, mode, symbols);
      }
      return -1;
    }
    int index = text.indexOf(word);
    if (index == -1)
    {
      return -1;
    }
    if (isBoundaryBefore(text, index, word, symbols)
            && isBoundaryAfter(text, index, word, symbols))
    {
      return index;
    }
    int next = index + word.length() + 1;
    if (next < text.length())
    {
      int found = findWord(text.substring(next), word, mode, symbols);
      if (found == -1)
      {
        return -1;
      }
      return next + found;
    }
    return -1;
  }

  private boolean isBoundaryBefore(String text, int index, String word,
          Vector symbols)
  {
    if (index == 0)
    {
      return true;
    }
    char before = text.charAt(index - 1);
    if (Character.isWhitespace(before)
            || Character.isJavaIdentifierPart(before))
    {
      return true;
    }
    return !symbols.contains("" + before + word);
  }

  private boolean isBoundaryAfter(String text, int index, String word,
          Vector symbols)
  {
    int end = index + word.length();
    if (end >= text.length())
    {
      return true;
    }
    char after = text.charAt(end);
    if (Character.isWhitespace(after)
            || Character.isJavaIdentifierPart(after))
    {
      return true;
    }
    return !symbols.contains(word + after);
  }

  /**
   * split a text at each operator symbol it holds
   * 
   * @param text - the text to split
   * @return for each symbol, the text before it, the symbol and the text
   *         after it
   */
  protected Vector splitTerms(String text)
  {
    Vector tokens = Expression.tokenize(text);
    Vector symbols = DialogFactory.getDefaultDialog().asVector();
    Vector terms = new Vector(3, 3);
    int count = tokens.size();
    for (int i = 0; i < count; i++)
    {
      String token = (String) tokens.elementAt(i);
      if (symbols.contains(token))
      {
        terms.addElement(StringUtils.joinRange(tokens, 0, i, StringDecoder
                .decode(EMPTY)));
        terms.addElement(token);
        terms.addElement(StringUtils.joinRange(tokens, i + 1, count,
                StringDecoder.decode(EMPTY)));
      }
    }
    return terms;
  }

  /**
   * whether the operands accept the two sides of an answer that uses
   * another symbol; the result then tells so
   * 
   * @param expected - the expected text of the left operand
   * @param expectedRight - the expected text of the right operand
   * @param leftText - the answer before the symbol
   * @param symbol - the symbol of the answer
   * @param rightText - the answer after the symbol
   * @param block - the help block to check in
   * @param result - receives the finding
   * @return whether the operands accept both sides
   */
  protected boolean matchTerms(String expected, String expectedRight,
          String leftText, String symbol, String rightText, HelpBlock block,
          Template result)
  {
    Template check;
    if (leftOperand == null)
    {
      if (leftText.trim().equals(EMPTY))
      {
        check = right.createEntry(expectedRight, rightText, block);
        if (check.isEnabled())
        {
          result.assign(602, StringDecoder.decode(EMPTY));
          result.addFragment(StringDecoder.decode(EMPTY) + symbol
                  + StringDecoder.decode(EMPTY));
          result.addFragment(StringDecoder.decode(EMPTY)
                  + REDECLARED_PARAM_ERROR + StringDecoder.decode(EMPTY)
                  + symbol + StringDecoder.decode(EMPTY) + rightText
                  + StringDecoder.decode(EMPTY));
          return true;
        }
      }
    }
    else if (right == null)
    {
      if (rightText.trim().equals(EMPTY))
      {
        check = leftOperand.createEntry(expected, leftText, block);
        if (check.isEnabled())
        {
          result.assign(602, StringDecoder.decode(EMPTY));
          result.addFragment(StringDecoder.decode(EMPTY) + symbol
                  + StringDecoder.decode(EMPTY));
          result.addFragment(StringDecoder.decode(EMPTY)
                  + REDECLARED_PARAM_ERROR + StringDecoder.decode(EMPTY)
                  + symbol + StringDecoder.decode(EMPTY) + leftText
                  + StringDecoder.decode(EMPTY));
          return true;
        }
      }
    }
    else
    {
      check = leftOperand.createEntry(expected, leftText, block);
      if (check.isEnabled())
      {
        Template rightCheck = right.createEntry(expectedRight, rightText,
                block);
        int mode = rightCheck.getMode();
        if (rightCheck.isEnabled() || mode == 601 || mode == 602
                || mode == 621 || mode == 106 || mode == 108 || mode == 109)
        {
          result.assign(602, StringDecoder.decode(EMPTY));
          result.addFragment(StringDecoder.decode(EMPTY) + symbol
                  + StringDecoder.decode(EMPTY));
          result.addFragment(StringDecoder.decode(EMPTY)
                  + REDECLARED_PARAM_ERROR + StringDecoder.decode(EMPTY)
                  + symbol + StringDecoder.decode(EMPTY) + leftText
                  + StringDecoder.decode(EMPTY));
          return true;
        }
      }
    }
    return false;
  }

  @Override
  public Object clone()
  {
    return (BaseChecker) super.clone();
  }
}
