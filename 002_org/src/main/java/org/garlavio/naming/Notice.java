/*
 * With line and message it starts not ok; with only an identifier it starts ok with an empty
 * message.
 */
package org.garlavio.naming;

public class Notice extends Finding
{
	public Notice(String identifier, int line, String message)
	{
		super(identifier, line, message);
	}
	
	public Notice(String identifier)
	{
		super(identifier);
	}

	public static void main(String[] argv)
	{
	}
}
