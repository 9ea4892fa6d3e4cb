package org.garlavio.completion.parse;

import java.util.Vector;

import org.garlavio.view.items.TextBuffer;
import org.garlavio.view.items.Token;
import org.garlavio.layout.box.ExpressionNode;
import org.garlavio.query.tree.BaseChecker;
import org.garlavio.markup.format.BaseScanner;
import org.garlavio.markup.format.DialogFactory;
import org.garlavio.c.a.session.Variable;
import org.garlavio.c.a.values.DecimalValue;
import org.garlavio.c.a.values.IntegerCastValue;
import org.garlavio.c.a.values.StringValueType;
import org.garlavio.c.a.values.TextValue;
import org.garlavio.c.a.values.Value;
import org.garlavio.bkt.Learner;
import org.garlavio.course.sequence.KeyedValues;

/**
 * 
 * This assignment operator class is the base class for all assignment operators
 * This class is used to store the information about different assignment
 * operators
 */

public class AssignmentOperator extends BaseChecker implements Cloneable {

  /** Assignment order */
  public static final int ASSIGNMENT_ORDER = 11;

  /** Name of the kind */
  private static final String KIND_NAME = "Assignment";

  /** Invalid operand message */
  public static final String INVALID_LEFT_OPERAND_MESSAGE = "Incorrect left operand for assignment operator";

  /** Vector of all the sub expression */
  protected Vector operands = new Vector(1, 1);

  /**
   * Copies all the operands
   * 
   * @return Vector
   */
  @Override
  public Vector copyOperands() {
    return (Vector) this.operands.clone();
  }

  /**
   * Joins all the operands
   * 
   * @param operands
   *          all the sub expressions
   * @return String
   */
  protected String joinOperands(Vector operands) {
    String summation = "";
    int size = operands.size();
    int i = 0;
    for (int j = i; j < size; j = ++i) {
      String istring = Learner
          .xorDecode("");

      summation = summation
          + ( (TextBuffer) operands.elementAt(i))
              .render() + istring;
    }
    return summation;
  }

  /**
   * Constructs an assignment operator with the specified arity, associativity
   * and precedence.
   * 
   * @param text
   * @param arity
   * @param kind
   * @param precedence
   * @return void
   */
  protected AssignmentOperator(String text, int arity,
      String kind, int precedence) {
    super(KIND_NAME, text, arity, kind, precedence);
  }

  /**
   * Evaluates the right operand and checks that the left operand is a
   * declared variable in scope. An error value is set if the left operand is
   * not an l-value or the right operand evaluates to an error.
   * 
   * @return Value
   */
  @Override
  public Value evaluate() {
    Value childValue, returnValue;
    boolean lvalue = false;

    returnValue = new TextValue(true);
    if ((leftOperand instanceof OperandRule)
        && ( ( (OperandRule) leftOperand).isActive())) {
      Variable variable = ( (OperandRule) leftOperand)
          .getRule();
      if (!variable.isDeclared()) {
        returnValue = result = new StringValueType(
            "Syntax Error: Accessing variable before declaring it");
      } else if (!variable.isUsed()) {
        returnValue = result = new StringValueType(
            "Syntax Error: Accessing variable out of its scope");
      } else {
        lvalue = true;
      }
    } else {
      returnValue = result = new StringValueType(INVALID_LEFT_OPERAND_MESSAGE);
    }
    childValue = right.evaluate();
    if (childValue instanceof StringValueType) {
      returnValue = result = (StringValueType) childValue.clone();
      if (lvalue) {
        ( (OperandRule) leftOperand)
            .setOperand(result);
      }
    }
    return returnValue;
  }

  /**
   * Used to add the steps
   * 
   * @param steps
   *          all the steps
   * @param oprndRule
   *          the operand rule
   * @param value
   *          the variable value
   * @param level
   *          store the level of expression
   * @return void
   */
  protected void addAssignmentSteps(Vector steps,
      OperandRule oprndRule, Value value, int level) {
    StringBuilder snapshot;
    Variable constRule;
    BaseScanner identifier = DialogFactory
        .getDefaultDialog();

    constRule = oprndRule.getRule();

    if (!identifier.isCompatible(constRule.getIndex(),
        value.getMode())) {
      return;
    }
    if (value.matchesText("")) {
      return;
    }
    snapshot = new StringBuilder(KeyedValues.xorDecode(""))
        .append(value.getText())
        .append(Learner.xorDecode(""))
        .append(constRule.getName())
        .append(KeyedValues.xorDecode(""))
        .append(constRule.getText());

    if (identifier.isValidName(constRule.getName())
        && value instanceof DecimalValue) {

      snapshot.append(Learner.xorDecode(""))
          .append(value.getText())
          .append(KeyedValues.xorDecode(""));
      steps.addElement(new TextBuffer(snapshot.toString(),
          level));
    } else if (identifier.isValid(constRule.getName())
        && value instanceof IntegerCastValue) {

      snapshot.append(Learner.xorDecode("")).append(
          value.getText()).append(
          KeyedValues.xorDecode(""));
      steps.addElement(new TextBuffer(snapshot.toString(),
          level));

    } else {
      steps.addElement(new TextBuffer(snapshot.toString(),
          level));
    }
  }

  /**
   * Adds all the operands to the vector
   * 
   * @param operands
   *          all the sub expressions
   * @return void
   */
  public void addOperands(Vector operands) {
    this.operands.addAll(operands);
  }

  /**
   * Copy a object
   * 
   * @return ExpressionNode
   */
  @Override
  public ExpressionNode copyDetached() {
    ExpressionNode template = super.copyDetached();

    ((AssignmentOperator) template).operands = new Vector(1, 1);
    return template;
  }

  /**
   * Clones a object
   * 
   * @return Object
   */
  @Override
  public Object clone() {
    AssignmentOperator cloned = (AssignmentOperator) super
        .clone();
    cloned.operands = new Vector(1, 1);
    return cloned;
  }

  /**
   * Returns a assignment operator
   * 
   * @param operand
   *          operand rule
   * @param cval
   *          the current value
   * @return Value
   */
  protected Value assignValue(OperandRule operand, Value cval) {
    BaseScanner parser;
    boolean fp;
    Value result;
    fp = this instanceof OperatorFormat;
    parser = DialogFactory.getDefaultDialog();
    result = parser.combine(operand, cval, fp);
    operand.setOperand(result);
    this.operands.addElement(new Token(
        (Variable) operand.getRule().clone(), true));
    return result;
  }
}
