package org.garlavio.relational;

import org.demo.StringDecoder;
import org.garlavio.core.interpreter.values.BooleanValue;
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
		
		if(((mine = super.evaluate()) instanceof BooleanValue))
		{
			Value leftVal;
			Value rightVal;
			leftVal = leftOperand.getValue();
			rightVal = rightOperand.getValue();
			
			if(bothNumeric(leftVal,rightVal))
			{
				mine = (value = new BooleanValue(leftVal.getNumericValue() > rightVal.getNumericValue()));
			}
			else
			{
				mine = (value = new BooleanValue(leftVal.getMissingValue() > rightVal.getMissingValue()));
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
	public String render()
	{
		return(leftOperand.render() + StringDecoder.decode("") + rightOperand.render());
	}
}
