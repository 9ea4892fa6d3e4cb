/*
 * Subtracts the right operand from the left and explains the step. showAndRead computes only when
 * the BinaryOperator check still returns a BooleanType. collectMatches adds to the last TextBuffer
 * step after the superclass has run. getNameValue joins the operand name values around a decoded
 * separator.
 */
package org.garlavio.calc.operators;

import java.util.Vector;

import org.garlavio.batch.EntryBatcher;
import org.garlavio.charcodes.BooleanType;
import org.garlavio.charcodes.ErrorText;
import org.garlavio.charcodes.Literal;
import org.garlavio.view.items.TextBuffer;
import org.garlavio.quiz2.Record;

public class SubtractionOperator extends BinaryOperator
{
    private static final String ASSOCIATIVITY = "Left to Right";
    public static final String DESCRIPTION3 = "";
    private static final int PRECEDENCE = 7;
    private static final int OPERAND_COUNT = 2;

    public Literal showAndRead()
    {   
        Literal returnValue = super.showAndRead();
        
        if(returnValue instanceof BooleanType)
        {
            Literal left = leftOperand.getStatus();
            Literal right = rightOperand.getStatus();
            String resultText = "";
            
            // hasTerminal selects double arithmetic, so 5 and 2 give "3.0"; otherwise ints give
            // "3". createResult then picks the literal class from the operand kinds.
            if(hasTerminal(left,right))
            {
               resultText = Double.toString(left.toDouble() - right.toDouble()); 
               
               returnValue =  status = createResult(left, right, resultText);
            }           
            else
            {
                resultText = Integer.toString(left.toInt() - right.toInt());
                returnValue =  status = createResult(left, right, resultText);
            }
        }
        
        return returnValue;
    }

    public void collectMatches(Vector steps, Vector notes)
    {
        super.collectMatches(steps,notes);

        if(status instanceof ErrorText)
        {            
        }
        else
        {
            // A negative right operand, as in 5 minus -2, adds an extra message, but only when the
            // status is not an ErrorText.
            if(rightOperand.getStatus().toDouble() < 0)
            {
                String   optionalMessage = Record.decode("");

                ((TextBuffer)steps.lastElement()).appendToTail(optionalMessage);
            }
        }
    }

    public SubtractionOperator()
    {
        super(DESCRIPTION3, PRECEDENCE, ASSOCIATIVITY, OPERAND_COUNT);
    }

    public String getNameValue()
    {
        // The prefix is decoded from BinaryOperator.DESCRIPTION rather than from DESCRIPTION3.
        String nameValue = EntryBatcher.decode(BinaryOperator.DESCRIPTION);
        
        nameValue += leftOperand.getNameValue();
        nameValue += Record.decode("");
        nameValue += rightOperand.getNameValue();
        
        return nameValue;
    }
}
