package org.garlavio.completion.parse;

import org.garlavio.timer.ui.StageTimer;
import org.garlavio.question.entry.QuestionEntry;

/**
 * 
 * ModulusOperator class used for storing information about modulus operator
 */

public class ModulusOperator extends OperatorFormat {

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
  public ModulusOperator() {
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
    String str = QuestionEntry.xorTransform("")
        + leftOperand.describe() + StageTimer.decrypt("")
        + right.describe() + QuestionEntry.xorTransform("")
        + leftOperand.describe();
    return str;
  }
}
