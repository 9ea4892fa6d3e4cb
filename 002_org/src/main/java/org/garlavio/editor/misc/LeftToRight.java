/*
 * Defines a comma operator with priority 18 that evaluates its left and right operands and prints
 * them joined by a separator.
 */
package org.garlavio.editor.misc;

import org.garlavio.query.tree.BaseChecker;
import org.garlavio.c.a.values.Value;
import org.garlavio.search.Sequence;

public class LeftToRight extends BaseChecker {
  private static final int KIND = 2;
  private static final int PRIORITY = 18;
  public static final String SEPARATOR = ",";
  private static final String DIRECTION_NAME = "Left to Right";

  public LeftToRight() {
    super("Misc", LeftToRight.SEPARATOR,
      LeftToRight.PRIORITY, DIRECTION_NAME, LeftToRight.KIND);
  }

  @Override
  public String describe() {
    // The operands are joined in the same left-then-right order that evaluate uses.
    return leftOperand.describe() + Sequence.decrypt("")
     + right.describe();
  }

  // Both operands are evaluated; the result is the right one's
  @Override
  public Value evaluate() {
    leftOperand.evaluate();
    return right.evaluate();
  }
}
