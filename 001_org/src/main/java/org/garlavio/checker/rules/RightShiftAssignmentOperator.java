/*
 * Right shift compound assignment rule. The constructor passes ">>=" with precedence 17 and
 * right-to-left order, then narrows symbol to ">>".
 */
package org.garlavio.checker.rules;

import org.garlavio.charcodes.Literal;
import org.garlavio.progress.AttemptLog;
import org.garlavio.timer.StageTimer;

/**
 * Rules for right shift assignment operator.
 *
 */

public class RightShiftAssignmentOperator extends OperatorNode
{
	private static final int PRECEDENCE = 17;
	private static final String ASSOCIATIVITY = "Right to Left";
	private static final int DELTA = 2;
	public static final String SYMBOL = ">>=";
	
	public RightShiftAssignmentOperator()
	{	super(SYMBOL, PRECEDENCE, ASSOCIATIVITY, DELTA);
		symbol = ">>";
		label2 = "Bitwise";
	}

    @Override
    public String getNameValue(){
        // The left operand's name comes first and last, with the right operand's name between
        // decoded separators.
        return leftOperand.getNameValue() + AttemptLog.unscramble("") +
               rightOperand.getNameValue() + StageTimer.decodeString("") + leftOperand.getNameValue();
    }
    
    @Override
    public Literal showAndRead()
    {
    	// Removing the last character of ">>=" gives ">>", which matches the constructor's value
    	// before the inherited evaluation runs.
    	symbol = new String(SYMBOL.substring(0, SYMBOL.length()-1));
    	return super.showAndRead();
    }
    
}
