package org.garlavio.relational;

import org.demo.StringDecoder;
import java.util.Vector;

import org.garlavio.format.text.PathText;
import org.garlavio.c.a.values.TextValue;
import org.garlavio.c.a.values.Value;
import org.garlavio.services.KnowledgeModel;

/**
 * This class represents the less than operator.
 * This operator is left associative.
 *
 *
 */
public class LessThan extends RelationalOperator
{	
	/** the prefix */
	public static final String PREFIX = "";
	
	/** the arity. Left and right operands. */
	private static final int ARITY = 2;

	/** the precedence */
	private static final int PRECEDENCE = 9;

	/** the associatitiy */
	private static final String LEFT_TO_RIGHT = "Left to Right";
	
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
		candidates.addElement(leftExpr + StringDecoder.decode("") + PathText.joinText(rightExpr, StringDecoder.decode("")));
		candidates.addElement("");
		candidates.addElement(rightExpr + StringDecoder.decode("") + leftExpr);	
		candidates.addElement("");
		candidates.addElement(rightExpr + StringDecoder.decode("") + PathText.joinText(leftExpr, StringDecoder.decode("")));	
		
		return candidates;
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
				mine = (result = new TextValue(leftVal.getNumericValue() < rightVal.getNumericValue()));
			}
			else
			{
				mine = (result = new TextValue(leftVal.getMissingValue() < rightVal.getMissingValue()));
			}
		}
		return mine;
	}

	/**
	 * Finds the operator in the phrase, skipping occurrences that are
	 * followed by '=' or '<'.
	 */
	@Override
	protected int locateOperator(String phrase, String theOperator, String assoc)
	{
		int location;
		
		if(assoc.equalsIgnoreCase(LEFT_TO_RIGHT))
			location = phrase.lastIndexOf(theOperator);
		else
			location = phrase.indexOf(theOperator);
		if(-1 == location)
			return location;
		if(location + 1 < phrase.length())
		{
			if((phrase.charAt(location+1) == '=') || (phrase.charAt(location+1) == '<'))
			{
				if(assoc.equalsIgnoreCase(LEFT_TO_RIGHT))
					return(locateOperator(phrase.substring(0,location), theOperator, assoc));
				else
					return(locateOperator(phrase.substring(location+1), theOperator, assoc));
			}
			else
				return location;
		}
		else
			return location;
	}

	/**
	 * Instantiates a new operator.
	 */
	public LessThan()
	{
		super (PREFIX,PRECEDENCE,LEFT_TO_RIGHT,ARITY);
	}

	@Override
	public String describe()
	{
		return(leftOperand.describe() + StringDecoder.decode("") + right.describe());
	}
}
