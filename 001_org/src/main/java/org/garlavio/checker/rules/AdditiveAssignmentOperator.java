/*
 * Arithmetic compound assignment rule whose name text puts the left operand's name around the
 * right one's; evaluation and step recording come from the inherited node.
 */
package org.garlavio.checker.rules;

import org.demo.StringDecoder;
import org.garlavio.outline2.PagingSimulator;

public class AdditiveAssignmentOperator extends OperatorNode {

	private static final int PRECEDENCE = 17;
	private static final String ASSOCIATIVITY = "Right to Left";
	private static final int DELTA = 2;
	
	public static final String EMPTY_TEXT = "";
	
	@Override
	public String getNameValue()
	{
		// The left operand's name appears twice, first and last, with the right operand's name
		// between decoded separators.
		return PagingSimulator.decodeString("") + leftOperand.getNameValue() + StringDecoder.decode("") + 
			rightOperand.getNameValue() + PagingSimulator.decodeString("") + leftOperand.getNameValue();
	}
	
	public AdditiveAssignmentOperator() {
		
		super(EMPTY_TEXT, PRECEDENCE, ASSOCIATIVITY, DELTA);
		label2 = "Arithmetic";
	}
}
