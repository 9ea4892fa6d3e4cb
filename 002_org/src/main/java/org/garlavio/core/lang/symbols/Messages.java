package org.garlavio.core.lang.symbols;

import java.text.MessageFormat;

/** Fills the {n} places of a message pattern with the arguments. */
public class Messages {

	public static String format(String pattern, Object... arguments) {
		return MessageFormat.format(pattern, arguments);
	}
}
