package org.garlavio.relational;

import org.demo.StringDecoder;
import org.garlavio.c.a.values.TextValue;
import org.garlavio.c.a.values.Value;

/**
 * This class represents the Greater than (>) operator.
 * This operator is left associative.
 *
 *
 */
public class GreaterThan extends RelationalOperator
{
	
	/** the symbol */
	public static final String SYMBOL = ">";
	
	/** the arity. Left and right operands */
	private static final int ARITY = 2;

	/** the precedence */
	private static final int PRECEDENCE = 9;

	/** the associativity */
	private static final String ASSOCIATIVITY = "Left to Right";
	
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
				mine = (result = new TextValue(leftVal.getNumericValue() > rightVal.getNumericValue()));
			}
			else
			{
				mine = (result = new TextValue(leftVal.getMissingValue() > rightVal.getMissingValue()));
			}
		}
		return mine;
	}

	/**
	 * Instantiates a new operator.
	 */
	public GreaterThan()
	{
		super(SYMBOL,PRECEDENCE,ASSOCIATIVITY,ARITY);
	}

	@Override
	public String describe()
	{
		return(leftOperand.describe() + StringDecoder.decode("") + right.describe());
	}
}
