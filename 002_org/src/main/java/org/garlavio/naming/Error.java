/*
 * Starts as an ok finding with an empty message, then turns not ok with a message around the
 * identifier when StringUtils.hasNoUpperCase returns false.
 */
package org.garlavio.naming;

import org.garlavio.console.StringUtils;
import org.garlavio.cache.FlaggedText;
import org.garlavio.c.a.c.a.a.input.dialog.Evaluator;

public class Error extends Warning
{
	public Error(String identifier)
	{
		super(identifier);
		if(!StringUtils.hasNoUpperCase(super.identifier))
		{
			super.ok = false;
			super.message = FlaggedText.unscramble("") + super.identifier
				+ Evaluator.decodeString("");
		}
	}

	public static void main(String[] argv)
	{
	}
}
