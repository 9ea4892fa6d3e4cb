package org.garlavio.naming;

import org.demo.StringDecoder;
import org.garlavio.cache.Codes;
import org.garlavio.markup.format.BaseScanner;
import org.garlavio.markup.format.DialogFactory;

/**
 * Used to hold information about a specific identifier
 *
 */
public class Finding implements Codes
{
	protected BaseScanner context;
	protected String identifier;
	protected int line;
	protected boolean ok;
	protected String message;
	
	public String getIdentifier()
	{
		return identifier;
	}
	
	public static void main(String[] argv)
	{
	}

	/**
	 * Returns a string containing the identifier,
	 * whether it is ok, the type of finding and the message
	 */
	@Override
	public String toString()
	{
		String t = getTypeName();
		return identifier + StringDecoder.decode("")
		       + (ok ? StringDecoder.decode("") : StringDecoder.decode("")) + StringDecoder.decode("")
		       + t + "" + StringDecoder.decode("")
		       + message;
	}
	
	public String getText()
	{
		return identifier;
	}
	
	public int getLine()
	{
		return line;
	}

	protected Finding(String identifier, int line, String message)
	{
		this.identifier = identifier;
		this.ok = false;
		this.message = message;
		this.line = line;
		context = DialogFactory.getDefaultDialog();
    }
	
	protected String getTypeName()
	{
		String t = getClass().getName();
		int n = t.lastIndexOf("");
		if (n != -1)
		{
			t = t.substring(n+1);
		}
		n = t.indexOf(StringDecoder.decode(""));
		if (n != -1)
		{
			t = t.substring(0, n);
		}
		return t;
	}
	
	public void appendMessage(String m)
	{
		if(message.equals(""))
		{
			message = m;
			return;
		}
		if(message.endsWith(StringDecoder.decode("")))
		{
			message+=m;
			return;
		}
		message+=(StringDecoder.decode("")+m);
	}
	
	public boolean isOk()
	{
		return ok;
	}
	
	public String getMessage()
	{
		return message;
	}
	
	public void reportProblem(String s)
	{
		ok = false;
		appendMessage(s);
	}

	/**
	 * Consider program correct unless you have proof otherwise
	 * @param identifier The identifier this finding is about
	 */
	protected Finding(String identifier)
	{
		this.identifier = identifier;
		ok = true;
		message = "";
		this.line = 0;
		context = DialogFactory.getDefaultDialog();
    }
}
