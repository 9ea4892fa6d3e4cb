/*
 * Exponent operator: showAndRead raises the left operand to the power of the right with Math.pow
 * and picks the result type by whether either operand is a RoundingDemo.
 */
package org.garlavio.calc.operators;

import org.garlavio.charcodes.Literal;
import org.garlavio.charcodes.Sample;
import org.garlavio.charcodes.RoundingDemo;
import org.garlavio.charcodes.BooleanType;

public class PowerOperator2 extends ExponentOperatorBase {

  public static final String POWER_SYMBOL = "**";
  private static final int      POWER_PRECEDENCE = 2;
  private static final int      POWER_ARITY      = 5;

  private static final String ASSOCIATIVITY_LEFT3 = "Left to Right";


  public Literal showAndRead()
  {
    Literal result = super.showAndRead();
    if (result instanceof BooleanType) {
       Literal leftVal = leftOperand.getStatus();
       Literal rightVal = rightOperand.getStatus();
       double newVal = Math.pow(leftVal.toDouble(),rightVal.toDouble());
       Double tmpValue = new Double(newVal);

       // With a RoundingDemo operand the double text goes through createResult; otherwise intValue
       // truncates, so 2 ** 10 gives Sample(1024) but 2 ** -1, which is 0.5, gives Sample(0).
       if (((leftVal)) instanceof RoundingDemo
          || rightVal instanceof RoundingDemo) {
          String resultText = Double.toString(newVal);
          return (status = createResult(leftVal,rightVal,resultText));
       }
       else
          result = status =
                    new Sample(tmpValue.intValue());

    }
    return (result);
  }

  public PowerOperator2()
  {
    super(POWER_SYMBOL, POWER_ARITY, ASSOCIATIVITY_LEFT3, POWER_PRECEDENCE);
  }


}
