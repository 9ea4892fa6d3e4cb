/*
 * Adds two evaluated operands into a typed literal and builds a worded form of the sum.
 * showAndRead lets the BinaryOperator checks run first and only computes when their result is
 * still a BooleanType. The sum text then goes to createResult, which picks the literal class from
 * the operand kinds. getNameValue joins the operands' own name values around a decoded separator.
 */
package org.garlavio.calc.operators;

import org.demo.StringDecoder;
import org.garlavio.charcodes.BooleanType;
import org.garlavio.charcodes.Literal;
import org.garlavio.tree.TreeNode;

public class AdditionOperator extends BinaryOperator
{
    public static final String DESCRIPTION2 = "";
    private static final int PRECEDENCE = 7;
    private static final int OPERAND_COUNT = 2;
    private static final String ASSOCIATIVITY = "Left to Right";
    
    public boolean isSymmetric()
    {
        return true;
    }

    public String getNameValue()
    {
        String  nameValue = StringDecoder.decode(DESCRIPTION2);
        
        nameValue += leftOperand.getNameValue();
        nameValue += TreeNode.decodeText("");
        nameValue += rightOperand.getNameValue();
    
        return nameValue;    
    }

    public AdditionOperator()
    {
        super(DESCRIPTION2, PRECEDENCE, ASSOCIATIVITY, OPERAND_COUNT);
    }

    public Literal showAndRead()
    {
        // A BooleanType from the superclass means evaluation may go ahead; an ErrorText or any
        // other result is returned untouched. When hasTerminal is true the sum is done in doubles,
        // so 2 and 3 give "5.0"; otherwise it is done in ints and gives "5".
        Literal  returnValue = super.showAndRead();
        
        if(returnValue instanceof BooleanType)
        {  
            Literal  left = leftOperand.getStatus();
            Literal  right = rightOperand.getStatus();
            String  resultText = "";
    
            if(hasTerminal(left,right))
            {
                resultText = Double.toString(left.toDouble() + right.toDouble());        
                returnValue = status = createResult(left, right, resultText);        
            }
            else
            {
                resultText = Integer.toString(left.toInt() + right.toInt());
                returnValue = status = createResult(left, right, resultText);
            }
        }
        
        return returnValue;
    }
}
