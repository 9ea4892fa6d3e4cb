/*
 * A less-than node that evaluates its operands through the shared relational checks, then compares
 * them as doubles when hasTerminal holds for them and as ints otherwise. It finds its own symbol
 * in expression text while skipping a match that forms part of a longer operator, and supplies
 * three label-and-text pairs built from the operand names.
 */
package org.garlavio.expr.relational;

import java.util.Vector;

import org.garlavio.cache.Tracker;
import org.garlavio.charcodes.BooleanType;
import org.garlavio.charcodes.Literal;
import org.garlavio.layout.TagUtils;
import org.garlavio.groups.Rank;

public class LessThan extends RelationalOperator
{
	private static final int    arity         = 2;
	private static final String associativity = "Left to Right";
	public static final String symbol        = "";
	private static final int    precedence    = 9;

	public LessThan()
	{
		super(symbol,precedence,associativity,arity);
	}

	/**
	 *  Find the index of a word in the expression. An occurrence that is
	 *  followed by '=' or '<' is skipped, and the search goes on in the part
	 *  of the expression before it (left to right) or after it (otherwise).
	 */
	@Override
	protected int indexOfWord(String expr, String word, String associativity)
	{
		int idx;

		// Left-to-right operators take the rightmost match and the others the leftmost. A match
		// followed by '=' or '<' is dropped, and the search repeats on the side not yet searched.
		// Example with word "<": in "a<b<=c" the match at 3 is followed by '=', so "a<b" is
		// searched and 1 is returned.
		if(   associativity.equalsIgnoreCase("Left to Right"))
		{
			idx = expr.lastIndexOf(word);
		}
		else
		{
			idx = expr.indexOf(word);
		}

		if( -1 == idx)
		{
			return idx;
		}
		else if( idx + 1 < expr.length())
		{
			if( ( '=' == expr.charAt(idx+1)) || ( '<' == expr.charAt(idx+1)))
			{
				if( associativity.equalsIgnoreCase("Left to Right"))
				{
					return indexOfWord( expr.substring(0,idx),word,associativity);
				}
				else
				{
					return indexOfWord( expr.substring(idx+1),word,associativity);
				}
			}
			else
			{
				return idx;
			}
		}
		else
		{
			// A match at the final character has no following character to test, so it is kept.
			return idx;
		}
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
				status=new BooleanType((lft.toDouble()<rht.toDouble()));
			}
			else
			{
				status=new BooleanType((lft.toInt()<rht.toInt()));
			}
			st=status;
		}
		return st;
	}

	@Override
	public String getNameValue()
	{
		return leftOperand.getNameValue()+Rank.decode("")+rightOperand.getNameValue();
	}
	
	@Override
	protected   Vector  createPairs( String l, String r)
	{
		Vector res=new Vector(2,1);
		res.addElement("");
		res.addElement(l+Tracker.decodeString("")+TagUtils.wrapTag(r,Rank.decode("")));
		res.addElement("");
		res.addElement(r+Tracker.decodeString("")+l);

		res.addElement("");
		res.addElement(r+Rank.decode("")+TagUtils.wrapTag(l,Tracker.decodeString("")));

		return res;
	}
}
