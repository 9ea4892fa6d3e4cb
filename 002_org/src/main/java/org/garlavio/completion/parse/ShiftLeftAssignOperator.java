package org.garlavio.completion.parse;

import org.garlavio.editor.statement.StatementFactory;
import org.garlavio.c.a.values.Value;
import org.garlavio.template.Match;

/**
 * 
 * ShiftLeftAssignOperator class used for storing information about shift left
 * assign operator
 */

public class ShiftLeftAssignOperator extends OperatorFormat {

  /** the operator text */
  public static final String OPERATOR_TEXT = "<<=";

  /** precedence */
  private static final int PRECEDENCE = 2;

  /** arity of the operator */
  private static final int ARITY = 17;

  /** Name of the associativity */
  private static final String ASSOCIATIVITY_NAME = "Right to Left";

  /**
   * Store all the details about the operator like arity, precedence,
   * associativity and operator;
   * 
   * @return void
   */
  public ShiftLeftAssignOperator() {
    super(OPERATOR_TEXT, ARITY, ASSOCIATIVITY_NAME,
        PRECEDENCE);
    separator = "<<";
    kindName = "Bitwise";
  }

  /**
   * Calculate the expression
   * 
   * @return Value
   */
  @Override
  public Value evaluate() {
    separator = new String(OPERATOR_TEXT.substring(0, 2));
    return super.evaluate();
  }

  /**
   * Build the snapshot statements
   * 
   * @return String
   */
  @Override
  public String describe() {
    String snapshotStatement = leftOperand.describe()
        + Match.unscramble("") + right.describe()
        + StatementFactory.decode("") + leftOperand.describe();
    return snapshotStatement;
  }

  /**
   * main method
   * 
   * @return void
   */
  public static void main(String[] args) {
    String str = "<<=";
    System.out.println(str.substring(0, 2));
  }
}
