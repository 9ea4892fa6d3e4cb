/*
 * Raises the left operand to the power of the right with Math.pow once the ExponentOperatorBase
 * checks return a BooleanType. A whole-number result becomes a Sample, and any other result
 * becomes a literal chosen by createResult from the operand kinds.
 */
package org.garlavio.calc.operators;

import org.garlavio.charcodes.BooleanType;
import org.garlavio.charcodes.Literal;
import org.garlavio.charcodes.Sample;

public class PowerOperator extends ExponentOperatorBase
{
    private static final String ASSOCIATIVITY = "Left to Right";
    private static final int OPERAND_COUNT = 2;
    public static final String SYMBOL = "^";
    private static final int PRECEDENCE = 5;
    
    
    public PowerOperator()
    {
        super(SYMBOL, PRECEDENCE, ASSOCIATIVITY, OPERAND_COUNT);
    }

    public Literal showAndRead()
    {
        Literal  returnValue = super.showAndRead();
        
        if(returnValue instanceof BooleanType)
        {
            Literal  left = leftOperand.getStatus();
            Literal  right = rightOperand.getStatus();
            double  doubleValue = Math.pow(left.toDouble(),right.toDouble());
            // Boxing lets the int form be compared with the double. So 2 and 3 give 8.0 and a
            // Sample of 8, while 2 and 0.5 go to createResult. A result beyond the int range, such
            // as 2 to the 40th, saturates the int form, fails the test and also goes to
            // createResult.
            Double  doubleHandle = new Double(doubleValue);
            
            // A whole-number power is reported as an integer value
            if(doubleHandle.intValue() == doubleHandle.doubleValue())
            {
                returnValue = status = new Sample(doubleHandle.intValue());
            }           
            else
            {
                returnValue = status = 
                    createResult(left, right, Double.toString(doubleValue));
            }    
        }
        
        return returnValue;                     
    }
}
