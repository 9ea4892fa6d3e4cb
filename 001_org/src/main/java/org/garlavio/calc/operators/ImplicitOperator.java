/*
 * Defines a remainder-style operator whose checkOperands marks every evaluation as an error,
 * whatever the operands are. Its hooks add one decoded step for the error. applyRemainder appends
 * decoded text to the last step, which must be a TextBuffer, and records an Element note under
 * this operator's name. getNameValue joins the operands' name values around a decoded separator.
 */
package org.garlavio.calc.operators;

import org.demo.StringDecoder;
import java.util.Vector;

import org.garlavio.flowchart.NodeFactory;
import org.garlavio.charcodes.ErrorText;
import org.garlavio.charcodes.Literal;
import org.garlavio.view.items.TextBuffer;
import org.garlavio.model.Element;

public class ImplicitOperator extends RemainderOperatorBase
{
    public static final String DESCRIPTION4 = "";
 
    public String getNameValue()
    {
        String  nameValue = StringDecoder.decode(DESCRIPTION4);
        
        nameValue += leftOperand.getNameValue();
        nameValue += NodeFactory.decryptString("");
        nameValue += rightOperand.getNameValue();
    
        return nameValue;
    }
    
    protected void checkOperands(Literal left, Literal right)
    {
        // Both operands are ignored, so the status is an ErrorText for any input.
        status = new ErrorText("");
    }

    protected void addErrorMessage(Vector steps)
    {
        steps.addElement(StringDecoder.decode(""));        
    }
    
    protected void applyRemainder(Literal left,
                                    Literal right,
                                    Vector steps,
                                    Vector notes)
    {
        String  decryptedText = NodeFactory.decryptString("");
        
        ((TextBuffer)steps.lastElement()).appendToTail(decryptedText);
        
        // The note carries this operator's name in both name slots and a decoded message.
        notes.addElement(new Element(getName(),
                                           getName(),
                                           StringDecoder.decode(""),
                                           0));
    }
}
