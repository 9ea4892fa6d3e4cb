package org.garlavio.relational;

import org.demo.StringDecoder;
import java.util.Vector;

import org.garlavio.settings.TutorSettings;
import org.garlavio.view.items.TextBuffer;
import org.garlavio.c.a.values.TextValue;
import org.garlavio.c.a.values.DecimalValue;
import org.garlavio.c.a.values.Value;

/**
 * This class represents the not equals operator.
 * This operator is left associative.
 *
 *
 */
public class NotEqual extends RelationalOperator
{	
	
	/** the associativity */
	private static final String ASSOCIATIVITY = "Left to Right";

	/** the precedence */
	private static final int PRECEDENCE = 10;
	
	/** the arity. Left and right operands */
	private static final int ARITY = 2;
	
	/** the symbol */
	public static final String PREFIX = "";
	
	/**
	 * Instantiates a new operator.
	 */
	public NotEqual()
	{
		super(PREFIX,PRECEDENCE,ASSOCIATIVITY,ARITY);
	}
	
	/**
	 * Instantiates a new operator.
	 *
	 * @param mySymbol   the symbol
	 * @param myPrec     the precedence
	 * @param myAssoc    the associativity
	 * @param myChildren the arity
	 */
	protected NotEqual(String mySymbol, int myPrec, String myAssoc, int myChildren)
	{
		super(mySymbol,myPrec,myAssoc,myChildren);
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
				mine = (result = new TextValue(leftVal.getNumericValue() != rightVal.getNumericValue()));
			}
			else
			{
				mine = (result = new TextValue(leftVal.getMissingValue() != rightVal.getMissingValue()));
			}
		}
		return mine;
	}

	@Override
	public void gather(Vector thePanel, Vector thePanelItems)
	{
		super.gather(thePanel, thePanelItems);
		if(leftOperand.getValue() instanceof DecimalValue)
		{
			if(right.getValue() instanceof DecimalValue)
			{
				if(1 == TutorSettings.feedbackAmountLevel)
				{
					String delim = "  ";
					String message = StringDecoder.decode("") + leftOperand.getValue().getText() + delim + "" + delim + right.getValue().getText() + delim + "" 
					+ delim + DecimalValue.describeMismatch(leftOperand.getValue(), right.getValue());
					((TextBuffer)thePanel.lastElement()).appendToTail(message);
				}
			}
		}		
	}

	@Override
	public String describe()
	{
		return(leftOperand.describe() + StringDecoder.decode("") + right.describe());
	}

	@Override
	public boolean isCommutative()
	{
		return true;
	}
}
