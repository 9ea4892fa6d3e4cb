/*
 * A located finding whose getIdentifier returns an empty string, while getText still gives the
 * stored identifier.
 */
package org.garlavio.naming;

public class Hint extends Finding
{
	public Hint(String identifier, int line, String message)
	{
		super(identifier, line, message);
	}

	/**
	 * Returns an empty string
	 */
	@Override
	public String getIdentifier()
	{
		return "";
	}
	
	public static void main(String[] argv)
	{
	}
}
