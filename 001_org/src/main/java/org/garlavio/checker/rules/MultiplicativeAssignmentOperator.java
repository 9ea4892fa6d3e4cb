/*
 * Arithmetic compound assignment rule with precedence 17 and right-to-left order. Apart from its
 * label and name text, its behaviour comes from the inherited operator node.
 */
package org.garlavio.checker.rules;

import org.garlavio.browser.topics.ItemFactory;
import org.garlavio.timer.StageTimer;

/**
 * Rules for an arithmetic compound assignment operator.
 *
 */

public class MultiplicativeAssignmentOperator extends OperatorNode 
{
	private static final int PRECEDENCE = 17;
	public static final String EMPTY_TEXT = "";
	private static final String ASSOCIATIVITY = "Right to Left";
	private static final int DELTA = 2;
	
	public MultiplicativeAssignmentOperator()
	{	super(EMPTY_TEXT, PRECEDENCE, ASSOCIATIVITY, DELTA);
		label2 = "Arithmetic";
	}

    @Override
    public String getNameValue(){
        // The left operand's name comes first and last, with the right operand's name between
        // decoded separators.
        return StageTimer.decodeString("") + leftOperand.getNameValue() + ItemFactory.unscramble("") +
               rightOperand.getNameValue() + StageTimer.decodeString("") + leftOperand.getNameValue();
    }

}
