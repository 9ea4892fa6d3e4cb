/*
 * Describes the >>= operator, right to left at precedence 2, of Bitwise kind. Its separator is >>,
 * the operator text without its trailing =, set in the constructor and again before each inherited
 * evaluation.
 */
package org.garlavio.completion.parse;

import org.garlavio.c.a.values.Value;

/** The shift right assign operator. */
public class SignedShiftAssign extends OperatorFormat {

  public static final String OPERATOR_TEXT = ">>=";

  private static final int PRECEDENCE = 2;

  private static final int ARITY = 17;

  private static final String ASSOCIATIVITY_NAME = "Right to Left";

  public SignedShiftAssign() {
    super(OPERATOR_TEXT, ARITY, ASSOCIATIVITY_NAME,
        PRECEDENCE);
    separator = ">>";
    kindName = "Bitwise";
  }

  @Override
  public Value evaluate() {
    separator = new String(OPERATOR_TEXT.substring(0, 2));
    return super.evaluate();
  }
}
