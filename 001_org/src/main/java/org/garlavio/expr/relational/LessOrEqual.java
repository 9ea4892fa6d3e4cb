package org.garlavio.expr.relational;

import org.demo.StringDecoder;
import java.util.Vector;

import org.garlavio.charcodes.BooleanType;
import org.garlavio.charcodes.Literal;
import org.garlavio.layout.LineBuilder;

/**
 * LessOrEqual is used to express a case where one value might be less than or
 * equal to the other.
 */
public class LessOrEqual extends RelationalOperator
{
	private static final int	 arity		  = 2;
	private static final String	 associativity= "";
	public static final String symbol         = "";
	private static final int	 precedence	  = 9;
	
	public LessOrEqual()
	{
		super(symbol,precedence,associativity,arity);			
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
	public Literal showAndRead()
	{
		Literal st=super.showAndRead();
		if( st instanceof BooleanType)
		{
			Literal lft=leftOperand.getStatus();
			Literal rht=rightOperand.getStatus();

			if(hasTerminal(lft,rht))
			{
				status=new BooleanType((lft.toDouble()<=rht.toDouble()));
			}
			else
			{
				status=new BooleanType((lft.toInt()<=rht.toInt()));
			}
			st=status;
		}
		return st;
	}

	@Override
	protected   Vector  createPairs( String l, String r)
	{
		Vector res=new Vector(2,1);
		res.addElement("");
		res.addElement(l+StringDecoder.decode("")+r+StringDecoder.decode(""));

		res.addElement("");
		res.addElement(r+StringDecoder.decode("")+l);

		res.addElement("");
		res.addElement(r+StringDecoder.decode("")+l+StringDecoder.decode(""));

		return res;
	}
}
