/*
 * Describes the &= operator, right to left at precedence 2, of Bitwise kind. Before each inherited
 * evaluation, separator is reset to its first character, &.
 */
package org.garlavio.core.model.expr.tree.operator.assign;

import org.demo.StringDecoder;
import org.garlavio.c.a.values.Value;
import org.garlavio.completion.parse.OperatorFormat;

/** The bitwise and assign operator. */
public class AndAssignment extends OperatorFormat {

  public static final String OPERATOR_TEXT = "&=";

  private static final int PRECEDENCE = 2;

  private static final int ARITY = 17;

  private static final String ASSOCIATIVITY_NAME = "Right to Left";

  public AndAssignment() {
    super(OPERATOR_TEXT, ARITY, ASSOCIATIVITY_NAME,
        PRECEDENCE);
    separator = OPERATOR_TEXT.substring(0, 1);
    kindName = "Bitwise";
  }

  @Override
  public Value evaluate() {
    separator = new String(OPERATOR_TEXT.substring(0, 1));
    return super.evaluate();
  }

  /**
   * Names the left operand twice, around the right: for operands described x and y, it reads x, a
   * fixed text, y, a fixed text, then x again.
   */
  @Override
  public String describe() {
    return leftOperand.describe() + StringDecoder.decode("") + right.describe()
        + StringDecoder.decode("") + leftOperand.describe();
  }
}
