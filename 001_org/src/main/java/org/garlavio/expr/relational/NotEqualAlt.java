package org.garlavio.expr.relational;

import org.garlavio.cache.Tracker;

public class NotEqualAlt extends NotEqual
{
	private static final int precedence=9;
	private static final String associativity="Left to Right";
	private static final int arity=2;
	public static final String symbol="<>";

	public NotEqualAlt()
	{
		super(symbol,precedence,associativity,arity);
	}

	/**
	 *  Get a string representation of this node. That is an expression of some
	 *  sort. 
	 */
	@Override
	public String getNameValue()
	{
		return leftOperand.getNameValue()+Tracker.decodeString("")+rightOperand.getNameValue();
	}
}
