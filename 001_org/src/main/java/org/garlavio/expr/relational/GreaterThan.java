package org.garlavio.expr.relational;

import org.garlavio.charcodes.BooleanType;
import org.garlavio.charcodes.Literal;
import org.garlavio.groups.Grammar;

public class GreaterThan extends RelationalOperator
{
	private static final int    precedence    = 9;
	private static final int    arity         = 2;
	private static final String associativity = "Left to Right";
	public static final String symbol        = ">";

	public GreaterThan()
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
		return leftOperand.getNameValue()+Grammar.xorDecode("")+rightOperand.getNameValue();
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

			if( hasTerminal(lft,rht))
			{
				status=new BooleanType((lft.toDouble()>rht.toDouble()));
			}
			else
			{
				status=new BooleanType((lft.toInt()>rht.toInt()));
			}
			st=status;
		}
		return st;
	}
}
