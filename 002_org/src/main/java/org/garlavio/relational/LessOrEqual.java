package org.garlavio.relational;

import org.demo.StringDecoder;
import java.util.Vector;

import org.garlavio.c.a.values.TextValue;
import org.garlavio.c.a.values.Value;

/**
 * This class represents the less than or equal operator.
 *
 *
 */
public class LessOrEqual extends RelationalOperator
{
	/** the precedence. Same as <,>,<=,>= */
	private static final int PRECEDENCE = 9;
	
	/** the symbol */
	private static final String SYMBOL = "";
	
	/** the arity. Left and right operands. */
	private static final int ARITY = 2;
	
	/** the prefix */
	public static final String PREFIX = "";
	
	/**
	 * Gets path candidates.
	 *
	 * @param leftExpr  the left expression
	 * @param rightExpr the right expression
	 * @return the path candidates
	 */
	@Override
	protected Vector parseCommand(String leftExpr, String rightExpr)
	{
		Vector candidates = new Vector (2,1);
		candidates.addElement("");
		candidates.addElement(leftExpr + StringDecoder.decode("") + rightExpr + StringDecoder.decode(""));
		candidates.addElement("");
		candidates.addElement(rightExpr + StringDecoder.decode("") + leftExpr);	
		candidates.addElement("");
		candidates.addElement(rightExpr + StringDecoder.decode("") + leftExpr + StringDecoder.decode(""));	
		
		return candidates;
	} 

	@Override
	public String describe()
	{
		return(leftOperand.describe() + StringDecoder.decode("") + right.describe());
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
				mine = (result = new TextValue(leftVal.getNumericValue() <= rightVal.getNumericValue()));
			}
			else
			{
				mine = (result = new TextValue(leftVal.getMissingValue() <= rightVal.getMissingValue()));
			}
		}
		return mine;
	}

	/**
	 * Instantiates a new less or equal x.
	 */
	public LessOrEqual() 
	{
		super (SYMBOL,PRECEDENCE,PREFIX,ARITY);
	}
}
