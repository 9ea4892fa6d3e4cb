package org.garlavio.relational;

/**
 * This class represents the single equals (=) operator.
 * This operator is left associative.
 *
 *
 */
public class SingleEquals extends Equal
{
	
	/** the precedence */
	private static final int PRECEDENCE = 9;
	
	/** the arity. Left and right operands */
	private static final int ARITY = 2;

	/** the associativity */
	private static final String ASSOCIATIVITY2 = "Left to Right";
	
	/** the symbol */
	public static final String SYMBOL = "=";
	
	/**
	 * Instantiates a new operator.
	 */
	public SingleEquals()
	{
		super(SYMBOL,PRECEDENCE,ASSOCIATIVITY2,ARITY);
	}
}
