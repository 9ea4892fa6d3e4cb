package org.garlavio.relational;

import org.demo.StringDecoder;
import org.garlavio.c.a.values.TextValue;
import org.garlavio.c.a.values.Value;

/**
 * This class represents the Greater than or equal (>=) operator.
 * This operator is left associative.
 *
 *
 */
public class GreaterOrEqual extends RelationalOperator
{	
	
	/** the precedence */
	private static final int PRECEDENCE = 9;

	/** the arity. Left and right operands */
	private static final int ARITY = 2;
	
	/** the associativity */
	private static final String ASSOCIATIVITY = "Left to Right";
	
	/** the symbol */
	public static final String SYMBOL = ">=";
	
	/**
	 * Instantiates a new operator.
	 */
	public GreaterOrEqual()
	{
		super(SYMBOL,PRECEDENCE,ASSOCIATIVITY,ARITY);
	}
	
	@Override
	public Value evaluate()
	{
		Value mine;
		
		if(((mine = super.evaluate()) instanceof TextValue))
		{
			Value leftVal;
			Value rightVal;
			leftVal = leftOperand.getValue();
			rightVal = right.getValue();
			
			if(bothNumeric(leftVal,rightVal))
			{
				mine = (result = new TextValue(leftVal.getNumericValue() >= rightVal.getNumericValue()));
			}
			else
			{
				mine = (result = new TextValue(leftVal.getMissingValue() >= rightVal.getMissingValue()));
			}
		}
		return mine;
	}

	@Override
	public String describe()
	{
		return(leftOperand.describe() + StringDecoder.decode("") + right.describe());
	}
}
