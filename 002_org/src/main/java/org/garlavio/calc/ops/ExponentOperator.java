/*
 * Base class for the exponent operators: its protected constructor lets subclasses supply their
 * own symbol and settings, and describe joins the left label, a decoded separator and the right
 * label.
 */
package org.garlavio.calc.ops;

import org.demo.StringDecoder;

/**
 * Shared base for the exponentiation operators.
 */
public 
class ExponentOperator extends PageModel {

	private static final String ASSOCIATIVITY = "Left to Right";
	private static final int ARITY = 2;
	private static final int PRECEDENCE = 5;
	public static final String SYMBOL = "^";

	@Override
	public String describe() {
		StringBuffer buf = new StringBuffer(String.valueOf(leftOperand.getLabel()));
		buf.append(StringDecoder.decode(""));
		buf.append(this.right.getLabel());
		return buf.toString();           
	}
	protected ExponentOperator(String symbol, int precedence, String
			           associativity, int arity) {
		super(symbol,precedence,associativity,arity);
	}
}
