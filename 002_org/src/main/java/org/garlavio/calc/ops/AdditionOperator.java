/*
 * Adds two operands once the shared PageModel evaluation yields a text value, producing a double
 * or int result string that createItem wraps and that is kept in result.
 */
package org.garlavio.calc.ops;

import org.demo.StringDecoder;
import org.garlavio.c.a.values.TextValue;
import org.garlavio.c.a.values.Value;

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
        StringBuffer buffer = new StringBuffer(StringDecoder.decode(""));
        buffer.append(leftOperand.getLabel());
        buffer.append(StringDecoder.decode(""));
        buffer.append(this.right.getLabel());
        return buffer.toString();
  }

  @Override
  public boolean isCommutative() { return true; }

  @Override
  public Value evaluate() {
    // Only a TextValue from the base evaluation is recomputed; any other value is returned as is.
    Value value = super.evaluate();
    if(value instanceof TextValue) {
      Value left = leftOperand.getValue();
      Value right = this.right.getValue();
      String addResult = "";
      // With 7 and 2 the numeric branch gives "9.0" and the int branch gives "9".
      if(bothNumeric(left,right)) {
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
