package org.garlavio.completion.parse;

import org.garlavio.answer2.ResponseStack;
import org.garlavio.history.ui.ActivityRecorder;

/**
 * 
 * ArithmeticOperator2 class has all the information about the arithmatic
 * operators.
 */

public class ArithmeticOperator2 extends OperatorFormat {

  /** the operator text */
  public static final String OPERATOR_TEXT = "";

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
  public ArithmeticOperator2() {
    super(OPERATOR_TEXT, ARITY, ASSOCIATIVITY_NAME,
        PRECEDENCE);
    kindName = "Arithmetic";
  }

  /**
   * Build the snapshot statements
   * 
   * @return String
   */
  @Override
  public String describe() {
    String snapshotStatement = ActivityRecorder
        .xorString("") + leftOperand.describe() + ResponseStack.decodeText("")
        + right.describe() + ActivityRecorder.xorString("")
        + leftOperand.describe();
    return snapshotStatement;
  }
}
