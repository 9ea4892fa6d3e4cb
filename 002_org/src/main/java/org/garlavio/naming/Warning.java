/*
 * Passes both constructors to Notice, so it starts not ok with line and message, else ok.
 */
package org.garlavio.naming;

public class Warning extends Notice
{
	public Warning(String identifier, int line, String message)
	{
		super(identifier, line, message);
	}
	
	public Warning(String identifier)
	{
		super(identifier);
	}

	public static void main(String[] argv)
	{
	}
}
