/*
 * ScriptParser subclass whose constructor passes its source string straight to ScriptParser.
 */
package org.garlavio.cache.parse;

import org.garlavio.parser2.ScriptParser;

public class Token extends ScriptParser {
	public Token(final String SOURCE) {
		super(SOURCE);
	}

	public static void main(String[] args) {
	}
}
