package org.garlavio.calc.ops;

import org.garlavio.c.a.values.TextValue;
import org.garlavio.c.a.values.Value;
import org.garlavio.core.helpers.CoreHelperStrings;
import org.garlavio.shared.SharedStrings;

/**
 * Defines the behavior of addition.
 *
 *
 * @see PageModel
 */
public 
class AdditionOperator extends PageModel {
  private static final int ARITY = 2;
  private static final int PRECEDENCE = 7;
  private static final String ASSOCIATIVITY = "Left to Right";
  public static final String SYMBOL = "";

  public AdditionOperator() {
    super(SYMBOL,PRECEDENCE,ASSOCIATIVITY,ARITY);
  }

  @Override
  public String describe() {
        StringBuffer buffer = new StringBuffer(SharedStrings.decode(""));
        buffer.append(leftOperand.describe());
        buffer.append(CoreHelperStrings.decode(""));
        buffer.append(rightOperand.describe());
        return buffer.toString();
  }

  @Override
  public boolean isCommutative() { return true; }

  @Override
  public Value resolveValue() {
    Value value = super.resolveValue();
    if(value instanceof TextValue) {
      Value left = leftOperand.getValue();
      Value right = rightOperand.getValue();
      String addResult = "";
      if(usesDecimal(left,right)) {
        addResult = Double.toString(left.getNumericValue() + right.getNumericValue());
      } else { // int
        addResult = Integer.toString(left.getMissingValue() + right.getMissingValue());
      }
      value = createItem(left,right,addResult);
      result = value;
    }
    return value;
  }
}
