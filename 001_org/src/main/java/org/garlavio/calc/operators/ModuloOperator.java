/*
 * Computes a remainder for the RemainderOperatorBase hooks and adds remainder explanation steps.
 * checkOperands sets status to an error for a zero divisor, or else to the remainder literal. In
 * that second case it also stores the integer form of the quotient in lastRemainderText.
 * applyRemainder then reads status and edits the last step, which must be a TextBuffer.
 * addErrorMessage adds no step.
 */
package org.garlavio.calc.operators;

import org.demo.StringDecoder;
import java.util.Vector;

import org.garlavio.flowchart.Scanner2;
import org.garlavio.charcodes.DoubleType;
import org.garlavio.charcodes.ErrorText;
import org.garlavio.charcodes.Literal;
import org.garlavio.charcodes.RoundingDemo;
import org.garlavio.view.items.TextBuffer;
import org.garlavio.model.Element;

public class ModuloOperator extends RemainderOperatorBase
{
 
    public ModuloOperator()
    {
        super();
    }

    protected void checkOperands(Literal left, Literal right)
    {
        if((right.toDouble() == 0))
        {
            status = new ErrorText("");
        }
        else
        {
            // Java's % on doubles keeps the sign of the left value, so 7 and 2 give "1.0" and -7
            // and 2 give "-1.0". For 7 and 2 the quotient 3.5 is wrapped in a DoubleType, and its
            // toInt value is kept as text.
            status = createResult(left, right, 
                              Double.toString(left.toDouble() % right.toDouble()));
                           
            DoubleType  intermediateValue 
                = new DoubleType(left.toDouble() / right.toDouble());
            
            lastRemainderText 
                = Integer.toString(intermediateValue.toInt());
        }        
    }

    protected ModuloOperator(String symbol,
                             int precedence,
                             String associativity,
                             int operandCount)
    {
        super(symbol, precedence, associativity, operandCount);
    }

    public String getNameValue()
    {
        String  nameValue = StringDecoder.decode("");
        
        nameValue += leftOperand.getNameValue();
        nameValue += Scanner2.decryptString("");
        nameValue += rightOperand.getNameValue();
    
        return nameValue;
    }

    protected void addErrorMessage(Vector steps)
    {
        
    }    

    protected void applyRemainder(Literal left,
                                    Literal right,
                                    Vector steps,
                                    Vector notes)
    {
        // A zero remainder, as with 6 and 3, leaves the last step as it is. Otherwise a segment of
        // that step is replaced and further text is appended.
        if(status.toDouble() == 0)
        {
        }
        else
        {
        
            ((TextBuffer)
             steps.lastElement()).replaceSegment(StringDecoder.decode(""),
                                            "",
                                            Scanner2.decryptString(""));
            
            String alloyText = StringDecoder.decode("");
    
            ((TextBuffer)steps.lastElement()).appendToTail(alloyText);
        }

        // The mixed IntValue and RoundingDemo detail is added whether or not the remainder was
        // zero.
        addOperandSteps(left, right, steps);

        // A RoundingDemo divisor equal to zero adds a message and an Element note after the
        // mixed-operand text.
        if(right instanceof RoundingDemo)
        {
            if(right.toDouble() == 0)            
            {
                String  decryptedText = Scanner2.decryptString("");
                
                ((TextBuffer)steps.lastElement()).appendToTail(decryptedText);
                
                notes.addElement(new Element(getName(),
                                                  getName(),
                                                  StringDecoder.decode(""),
                                                  0));
            }
        }
    }
}
