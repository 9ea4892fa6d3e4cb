package org.garlavio.expr.relational;

import org.demo.StringDecoder;
import java.util.Vector;

import org.garlavio.charcodes.BooleanType;
import org.garlavio.charcodes.Literal;
import org.garlavio.charcodes.RoundingDemo;
import org.garlavio.view.items.TextBuffer;
import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.services.TopicLoader;

public class Equal extends RelationalOperator
{
	public static final String symbol="";
	private static final String associativity="Left to Right";
	private static final int arity=2;
	private static final int precedence=10;

	protected Equal(String smbl, int pres, String assoc, int ar)
	{
		super(smbl,pres,assoc, ar);
	}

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
			Literal lft=leftOperand.getStatus();
			Literal rht=rightOperand.getStatus();

			if(hasTerminal(lft,rht))
			{
				status=new BooleanType((lft.toDouble()==rht.toDouble()));
			}
			else
			{
				status=new BooleanType((lft.toInt()==rht.toInt()));
			}
			st=status;
		}
		return st;
	}

	public Equal()
	{
		super(symbol,precedence,associativity,arity);
	}

	/**
	 *  Collect the explanation steps of this node and its subnodes, then
	 *  refine the text of the last step when both operands are RoundingDemo
	 *  values.
	 */
	@Override
	public void   collectMatches( Vector steps, Vector elements)
	{
		super.collectMatches(steps,elements);
		String hint="  ";
		Literal l=leftOperand.getStatus();
		Literal r=rightOperand.getStatus();
		if( ( l instanceof RoundingDemo) && ( r instanceof RoundingDemo) &&
			( 1 == TutorSettings.defaultProgrammingLanguage))
		{
			// describe how the two values differ
			hint=StringDecoder.decode("")+l.getText()+hint+""+hint
					+r.getText()+hint+StringDecoder.decode("")+hint
					+RoundingDemo.describeDifference(l,r);
			((TextBuffer) steps.lastElement()).appendToTail(hint);
		}
	}

	/**
	 *  Get a string representation of this node. That is an expression of some
	 *  sort.
	 */
	@Override
	public String getNameValue()
	{
		return leftOperand.getNameValue()+StringDecoder.decode("")+rightOperand.getNameValue();
	}
	
	@Override
	public boolean isSymmetric()
	{
		return true;
	}
}
