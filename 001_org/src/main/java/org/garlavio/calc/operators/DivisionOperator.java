/*
 * Divides two evaluated operands, reports division by zero as an ErrorText, and adds
 * division-specific explanation steps and notes. showAndRead sets the status field, which
 * collectMatches and appendIfNotLiteral later read, so those depend on evaluation having run.
 * collectMatches appends to the TextBuffer at the end of steps after the BinaryOperator version
 * has finished. getNameValue joins the operand name values around a decoded separator.
 */
package org.garlavio.calc.operators;

import java.util.Vector;

import org.garlavio.outline2.PagingSimulator;
import org.garlavio.charcodes.BooleanType;
import org.garlavio.charcodes.ErrorText;
import org.garlavio.charcodes.IntValue;
import org.garlavio.charcodes.Literal;
import org.garlavio.charcodes.RoundingDemo;
import org.garlavio.view.items.TextBuffer;
import org.garlavio.model.Element;
import org.garlavio.progress.AttemptLog;

public class DivisionOperator extends BinaryOperator
{
    private static final int OPERAND_COUNT = 2;
    private static final String ASSOCIATIVITY = "Left to Right";
    public static final String ZERO_DIVISION_MESSAGE = "Dividing By Zero";
    public static final String DESCRIPTION5 = "";
    private static final int PRECEDENCE = 6;
    
    public Literal showAndRead()
    {
        Literal returnValue = super.showAndRead();
        
        if(returnValue instanceof BooleanType)
        {
            Literal left = leftOperand.getStatus();
            Literal right = rightOperand.getStatus();
            String resultText = "";
    
            if(right.toDouble() == 0)
            {
               status = new ErrorText(ZERO_DIVISION_MESSAGE);
               
               returnValue = status;            
            }
            else if(hasTerminal(left,right))   
            {
               // In the double branch the quotient is floored, so 7 and 2 give "3.0". The int
               // branch uses Java integer division, which truncates toward zero: 7 and 2 give "3",
               // and -7 and 2 give "-3", where floor would give "-4.0".
               resultText = Double.toString(Math.floor(left.toDouble() / right.toDouble()));        
               returnValue = status = createResult(left, right, resultText);        
            }
            else
            {
                resultText = Integer.toString(left.toInt() / right.toInt());
                returnValue = status = createResult(left, right, resultText);
            }
        }
        
        return returnValue;
    }

    public String getNameValue()
    {
        String  nameValue = AttemptLog.unscramble(DESCRIPTION5);
        
        nameValue += leftOperand.getNameValue();
        nameValue += PagingSimulator.decodeString("");
        nameValue += rightOperand.getNameValue();
    
        return nameValue;
    }

    public DivisionOperator()
    {
        super(DESCRIPTION5, PRECEDENCE, ASSOCIATIVITY, OPERAND_COUNT);
    }

    public void collectMatches(Vector steps, Vector notes)
    {
        super.collectMatches(steps,notes);

        if(status instanceof ErrorText)
        {            
        }
        else
        {            
            // A non-zero left value that leaves a remainder gets an extra message. For example, 7
            // and 2 leave 1 and add the message, while 6 and 3 leave 0 and add nothing.
            if(leftOperand.getStatus().toDouble() != 0)
            {
                double  leftValue = leftOperand.getStatus().toDouble();
                double  rightValue = rightOperand.getStatus().toDouble();

                if((leftValue % rightValue) != 0)                
                {
                    String   optionalMessage = AttemptLog.unscramble("");

                    ((TextBuffer)steps.lastElement()).appendToTail(optionalMessage);
                }
            }
        }

        // This check sits outside the status test, so a zero divisor adds its message and an
        // Element note whatever the status is.
        if(rightOperand.getStatus().toDouble() == 0)
        {
            String  optionalMessage = PagingSimulator.decodeString("");
            
            ((TextBuffer)steps.lastElement()).appendToTail(optionalMessage);

            notes.addElement(new Element(getName(),
                                               getName(),
                                               AttemptLog.unscramble(""),
                                               0));
        }
    }

    public void appendIfNotLiteral(Vector steps)
    {
        Literal left = leftOperand.getStatus();
        Literal right = rightOperand.getStatus();

        if(status instanceof ErrorText)
        {
            // An error that came from an operand adds nothing. Only an error with a zero divisor
            // adds the plain, undecoded ZERO_DIVISION_MESSAGE step.
            if((left instanceof ErrorText) ||
                (right instanceof ErrorText))
            {
            }
            else if(right.toDouble() == 0)
            {
                steps.addElement(ZERO_DIVISION_MESSAGE); 
            }
        }
        else
        {
            // Without an error one step is added, plus another for a mixed IntValue and
            // RoundingDemo pair.
            steps.addElement(PagingSimulator.decodeString(""));            

            if((left instanceof IntValue && right instanceof RoundingDemo) ||
               (left instanceof RoundingDemo && right instanceof IntValue))
            {
                steps.addElement(AttemptLog.unscramble(""));
            }
        }    
    }
}
