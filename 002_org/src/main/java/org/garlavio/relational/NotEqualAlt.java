package org.garlavio.relational;

import org.demo.StringDecoder;

/**
 * This class represents the not equals (<>) operator.
 * This operator is left associative.
 *
 *
 */
public class NotEqualAlt extends NotEqual
{
	
	/** the arity. Left and right operands */
	private static final int ARITY2 = 2;
	
	/** the symbol */
	public static final String SYMBOL = "<>";
	
	/** the associativity */
	private static final String ASSOCIATIVITY = "Left to Right";

	/** the precedence */
	private static final int PRECEDENCE = 9;

	/**
	 * Instantiates a new operator. 
	 */
	public NotEqualAlt()
	{
		super(SYMBOL,PRECEDENCE,ASSOCIATIVITY,ARITY2);
	}
	
	@Override
	public String describe()
	{
		return(leftOperand.describe() + StringDecoder.decode("") + right.describe());
	}
}
