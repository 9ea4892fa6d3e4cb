package org.garlavio.parsons.engine.code.function;

import org.garlavio.cache.EntryCache;
import org.garlavio.cache.Scope;
import org.garlavio.checker.function.ProgramCompiler;

// The program compiler of the language set up by org.garlavio.format.TextFormatter.
public class FunctionDeclaration extends ProgramCompiler {

	public FunctionDeclaration(Scope scope, EntryCache cache, String text) {
		super(scope, cache, text);
	}
}
