/*
 * Defines the "/=" operator node: the constructor hands OperatorNode its symbol, precedence 17,
 * right-to-left associativity and a delta of 2, and labels it "Arithmetic". getNameValue reads out
 * the left operand, then the right operand, then the left operand once more.
 */
package org.garlavio.core.engine.expr.tree.ops.assign;

import org.demo.StringDecoder;
import org.garlavio.checker.rules.OperatorNode;

/** Rules for the division compound assignment operator. */
public class LogicalNotOperator extends OperatorNode {

	private static final int PRECEDENCE = 17;
	private static final String ASSOCIATIVITY = "Right to Left";
	private static final int DELTA = 2;
	public static final String SYMBOL = "/=";

	public LogicalNotOperator() {
		super(SYMBOL, PRECEDENCE, ASSOCIATIVITY, DELTA);
		label2 = "Arithmetic";
	}

	@Override
	public String getNameValue() {
		return StringDecoder.decode("") + leftOperand.getNameValue() + StringDecoder.decode("")
				+ rightOperand.getNameValue() + StringDecoder.decode("") + leftOperand.getNameValue();
	}
}
