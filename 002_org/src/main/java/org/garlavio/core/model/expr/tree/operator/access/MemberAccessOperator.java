/*
 * Describes member access, left to right at precedence 1; describe joins the left and right
 * descriptions around a fixed text.
 */
package org.garlavio.core.model.expr.tree.operator.access;

import org.demo.StringDecoder;
import org.garlavio.c.a.values.Value;
import org.garlavio.query.tree.BaseChecker;

/** The member access operator: its value is the value of the member named on its right. */
public class MemberAccessOperator extends BaseChecker {

  private static final int KIND = 2;

  private static final int PRECEDENCE = 1;

  private static final String ASSOCIATIVITY_NAME = "Left to Right";

  public MemberAccessOperator() {
    super("Access", StringDecoder.decode(""), PRECEDENCE, ASSOCIATIVITY_NAME, KIND);
  }

  @Override
  public String describe() {
    return leftOperand.describe() + StringDecoder.decode("") + right.describe();
  }

  @Override
  public Value evaluate() {
    Value outcome = super.evaluate();
    // If the inherited evaluation returns the very object already cached in result, that object is
    // returned; otherwise the right operand's value is stored in result and returned.
    if (result != null && result == outcome) {
      return result;
    }
    return result = right.evaluate();
  }
}
