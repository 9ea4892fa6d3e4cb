/*
 * Base for the comparison operators. It takes the superclass evaluation and, when the language
 * setting is 2 or 3, turns a boolean result into an ErrorText if an operand is boolean where the
 * operator allows none. Equal and NotEqual, with their subclasses, fail only when exactly one side
 * is boolean, while every other operator fails on any boolean side. collectMatches then reads the
 * status left by that evaluation to append a hint to the last collected step and, for such errors,
 * to add an Element naming this node.
 */
package org.garlavio.expr.relational;

import org.demo.StringDecoder;
import java.util.Vector;

import org.garlavio.charcodes.BooleanType;
import org.garlavio.charcodes.ErrorText;
import org.garlavio.charcodes.Literal;
import org.garlavio.pattern.ops.OperatorPattern;
import org.garlavio.view.items.TextBuffer;
import org.garlavio.model.Element;
import org.garlavio.parsons.support.TutorSettings;

public class RelationalOperator extends OperatorPattern
{
	private static final String kind="Relational";
	public  static final int        RELATIONAL_LEVEL       = 6;
	public static final String BAD_OPERAND_MESSAGE="Incorrect operand for relational operator";
	public static final String TYPE_MISMATCH_MESSAGE="Incompatible operand data types for a comparison operator";

	/**
	 *  Read the status of this operator's result (i.e. the literal this
	 *  operator returns when it is evaluated).
	 */
	@Override
	public Literal showAndRead()
	{
		Literal st=super.showAndRead();
		if( st instanceof BooleanType)
		{
			// Example: an Equal comparing a boolean with an int gets TYPE_MISMATCH_MESSAGE, and a
			// GreaterThan with one boolean side gets BAD_OPERAND_MESSAGE. An Equal with two
			// boolean sides leaves st unchanged here.
			if( (2==TutorSettings.defaultProgrammingLanguage) ||
			    (3==TutorSettings.defaultProgrammingLanguage))
			{
				Literal l=leftOperand.getStatus();
				Literal r=rightOperand.getStatus();
	
				if( (l instanceof BooleanType) || (r instanceof BooleanType))
				{
					if( (this instanceof Equal) || (this instanceof NotEqual))
					{
						if( ! ( (l instanceof BooleanType) && (r instanceof BooleanType)))
						{
							status=new ErrorText( TYPE_MISMATCH_MESSAGE);
							st=status;
						}
					}
					else
					{
						status=new ErrorText( BAD_OPERAND_MESSAGE);
						st=status;
					}
				}
			}
		}
		return st;
	}

	/**
	 *  Collect the explanation steps and error marks of this node and its
	 *  subnodes, then refine the text of the last step where one operand is
	 *  a boolean.
	 */
	@Override
	public void   collectMatches( Vector steps, Vector elements)
	{
		super.collectMatches(steps,elements);
		if( ! (status instanceof ErrorText))
		{
			// evaluated without error: note when only one side is a boolean
			String hint="";
			Literal l=leftOperand.getStatus();
			Literal r=rightOperand.getStatus();
			// With no error, a boolean side facing a non-boolean one has its text and its toInt
			// value appended to the last step, which must be a TextBuffer. An empty steps vector
			// makes lastElement throw NoSuchElementException.
			if( (l instanceof BooleanType) && ( ! (r instanceof BooleanType)))
			{
				String val=l.getText();
				hint=StringDecoder.decode("")+val+StringDecoder.decode("")+l.toInt();
				((TextBuffer) steps.lastElement()).appendToTail(hint);
			}
			else if( ! (l instanceof BooleanType) && (r instanceof BooleanType))
			{
				String val=r.getText();
				hint=StringDecoder.decode("")+val+StringDecoder.decode("")+r.toInt();
				((TextBuffer) steps.lastElement()).appendToTail(hint);
			}
		}
		else if( (2==TutorSettings.defaultProgrammingLanguage) ||
		    (3==TutorSettings.defaultProgrammingLanguage))
		{
			// Operands are null-checked here. A null side yields null, which matches no instanceof
			// test, so it adds nothing.
			Literal l=(leftOperand!=null)?leftOperand.getStatus():null;
			Literal r=(rightOperand!=null)?rightOperand.getStatus():null;

			String hint="";
			if( (this instanceof Equal) || (this instanceof NotEqual))
			{
				// equality operators fail only when exactly one side is a boolean
				if( (l instanceof BooleanType) && ( ! (r instanceof BooleanType)))
				{
					hint=StringDecoder.decode("");
					((TextBuffer) steps.lastElement()).appendToTail(hint);
					// The error is recorded twice: as a hint on the last step and as an Element
					// carrying this node's name.
					elements.addElement( new Element(getName(),getName(),StringDecoder.decode(""),0));

				}
				else if( (r instanceof BooleanType) && ( ! (l instanceof BooleanType)))
				{
					hint=StringDecoder.decode("");
					((TextBuffer) steps.lastElement()).appendToTail(hint);
					elements.addElement( new Element(getName(),getName(),StringDecoder.decode(""),0));
				}
			}
			else
			{
				// ordering operators accept no boolean operand
				if( (l instanceof BooleanType) || (r instanceof BooleanType))
				{
					hint=StringDecoder.decode("");
					((TextBuffer) steps.lastElement()).appendToTail(hint);
					elements.addElement( new Element(getName(),getName(),StringDecoder.decode(""),0));
				}
			}
		}
	}
	
	protected RelationalOperator(String dlmtr, int pres, String assoc, int ar)
	{
		super(kind,dlmtr,pres,assoc,ar);
	}

	@Override
	public String  getSymbol()
	{
		return StringDecoder.decode("")+delimiter;
	}
}
