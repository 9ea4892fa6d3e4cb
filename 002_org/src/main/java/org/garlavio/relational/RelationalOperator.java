package org.garlavio.relational;

import org.demo.StringDecoder;
import java.util.Vector;

import org.garlavio.settings.TutorSettings;
import org.garlavio.model2.Header;
import org.garlavio.view.items.TextBuffer;
import org.garlavio.query.tree.BaseChecker;
import org.garlavio.core.interpreter.values.BooleanValue;
import org.garlavio.core.interpreter.values.ErrorValue;
import org.garlavio.c.a.values.Value;

/**
 * Base class for the relational operators. These operators take
 * two operands and yield a boolean value for the whole expression.
 *
 *
 */
public class RelationalOperator extends BaseChecker
{	
	
	/** the invalid operand message */
	public static final String INVALID_OPERAND_MESSAGE = "Incorrect operand for relational operator";
	
	/** incompatible operand data types */
	public static final String INCOMPATIBLE_TYPES_MESSAGE = "Incompatible operand data types for a comparison operator"; 
	
	/** the relational type */
	private static final String NAME = "Relational";
	
	/** the relational operator kind */
	public static final int KIND = 6; 
	
	@Override
	public Value evaluate()
	{
		Value mine;
		
		if(((mine = super.evaluate()) instanceof BooleanValue) && ((2 == TutorSettings.feedbackAmountLevel) || (3 == TutorSettings.feedbackAmountLevel)))
		{
				// check left operand value and right operand value types
				Value leftVal;
				Value rightVal;
				
				
				leftVal = leftOperand.getValue();
				rightVal = rightOperand.getValue();
				
				if((leftVal instanceof BooleanValue) || (rightVal instanceof BooleanValue))
				{
					if((this instanceof Equal) || (this instanceof NotEqual))
					{
						if(!((leftVal instanceof BooleanValue) && (rightVal instanceof BooleanValue)))
						{
							mine = (value = new ErrorValue(INCOMPATIBLE_TYPES_MESSAGE));
						}
					}
					else
					{
						mine = (value = new ErrorValue(INVALID_OPERAND_MESSAGE));
					}
				}
		}
		return mine;
	}
	
	/**
	 * Instantiates a new operator.
	 *
	 * @param mySymbol   the symbol
	 * @param myPrec     the precedence
	 * @param myAssoc    the associativity
	 * @param myChildren the arity
	 */
	protected RelationalOperator(String mySymbol, int myPrec, String myAssoc, int myChildren)
	{
		super(NAME,mySymbol,myPrec,myAssoc,myChildren);
	}
	

	@Override
	public void validate(Vector thePanel, Vector thePanelItems)
	{
		super.validate(thePanel, thePanelItems);
		if(!(value instanceof ErrorValue))
		{
			String delim = "";
			// a boolean operand on only one side is described
			if((leftOperand.getValue() instanceof BooleanValue) && !(rightOperand.getValue() instanceof BooleanValue))
			{
				String message = StringDecoder.decode("") + leftOperand.getValue().getText() + StringDecoder.decode("") + leftOperand.getValue().getMissingValue();
				((TextBuffer)thePanel.lastElement()).appendToTail(message);
				return;
			}
			if(!(leftOperand.getValue() instanceof BooleanValue) && (rightOperand.getValue() instanceof BooleanValue))
			{
				String message = StringDecoder.decode("") + rightOperand.getValue().getText() + StringDecoder.decode("") + rightOperand.getValue().getMissingValue();
				((TextBuffer)thePanel.lastElement()).appendToTail(message);
				return;
			}	
		}
		else if((2 == TutorSettings.feedbackAmountLevel) || (3 == TutorSettings.feedbackAmountLevel))
		{
			Value leftValue = null;
			if(leftOperand != null)
				leftValue = leftOperand.getValue();
			Value rightValue = null;
			if(rightOperand != null)
				rightValue = rightOperand.getValue();
			String delim = "";
			if(!(this instanceof Equal) && !(this instanceof NotEqual))
			{
				// no boolean operands are allowed
				if(leftValue instanceof BooleanValue || (rightValue instanceof BooleanValue))
				{
					String message = StringDecoder.decode("");
					((TextBuffer)thePanel.lastElement()).appendToTail(message);
					thePanelItems.addElement(new Header(currentPosition(),currentPosition(),StringDecoder.decode(""),0));
				}
			}
			else if(((leftValue instanceof BooleanValue) && !(rightValue instanceof BooleanValue)) || ((rightValue instanceof BooleanValue) && !(leftValue instanceof BooleanValue)))
			{
				// equality operators need both operands boolean or neither
				String message = StringDecoder.decode("");
				((TextBuffer)thePanel.lastElement()).appendToTail(message);
				thePanelItems.addElement(new Header(currentPosition(),currentPosition(),StringDecoder.decode(""),0));
				return;
			}
		}
	}
	
	@Override
	public String describe()
	{
		return(StringDecoder.decode("") + REDECLARED_PARAM_ERROR);
	}
}
