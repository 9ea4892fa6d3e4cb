/*
 * An Operator subclass whose values never count as literal; clone returns the copy typed as
 * BooleanType.
 */
package org.garlavio.c.a.values;

public class BooleanType extends Operator implements Cloneable
{
	
	public BooleanType(String text)
	{	super(text);
	}
	
	public boolean isLiteral()
	{   return false;
	}
	
	public static void main(String[] args)
	{
	}

	public Object clone()
	{	return (BooleanType) super.clone();
	}
}
