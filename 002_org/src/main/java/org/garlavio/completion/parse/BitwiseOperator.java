package org.garlavio.completion.parse;

import org.demo.UnitConverter;
import org.garlavio.c.a.values.Value;
import org.garlavio.tree2.Fingerprint;

/**
 * 
 * BitwiseOperator class has all the operator defined in bitwise format
 */

public class BitwiseOperator extends OperatorFormat {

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
  public BitwiseOperator() {
    super(OPERATOR_TEXT, ARITY, ASSOCIATIVITY_NAME,
        PRECEDENCE);
    kindName = "Bitwise";
  }

  /**
   * Calulate the expression
   * 
   * @return Value
   */
  @Override
  public Value evaluate() {
    separator = new String(
        new StringBuilder().append(OPERATOR_TEXT.charAt(0))
            .toString());
    return super.evaluate();
  }

  /**
   * Build the snapshot statements
   * 
   * @return String
   */
  @Override
  public String describe() {
    String str = Fingerprint.xorReverse("") + leftOperand.describe()
        + UnitConverter.xorTransform("") + right.describe()
        + Fingerprint.xorReverse("") + leftOperand.describe();
    return str;
  }
}
