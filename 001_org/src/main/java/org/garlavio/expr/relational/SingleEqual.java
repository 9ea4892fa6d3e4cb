/*
 * Equal variant with symbol "=" and precedence 9, one below Equal's 10, inheriting all evaluation.
 */
package org.garlavio.expr.relational;

public class SingleEqual extends Equal
{
	private static final int precedence2=9;
	private static final int arity2=2;
	public  static final String symbol="=";
	private static final String associativity2="Left to Right";

	public SingleEqual()
	{
		super(symbol,precedence2,associativity2,arity2);
	}
}
