package org.garlavio.util.lexing;

import java.util.Vector;

import org.garlavio.format.ComponentFactory;

/** Reads the operator that starts a text. */
public class OperatorScanner {

	/**
	 * Returns the longest operator of the current language that starts the
	 * text, or its first character when no operator does.
	 */
	public static String readOperator(String text) {
		if (text.length() == 0)
			return text;
		Vector symbols = ComponentFactory.getDefault().getSymbolList();
		String longest = "";
		for (int i = 0; i < symbols.size(); i++) {
			String symbol = (String) symbols.elementAt(i);
			if (symbol.length() > longest.length() && text.startsWith(symbol))
				longest = symbol;
		}
		if (longest.equals(""))
			return text.substring(0, 1);
		return longest;
	}
}
