package org.garlavio.data.parse.formula;

import org.garlavio.data.Context;

// Creates the context that a formula fragment of an explanation describes.
public class FragmentFactory {

	public static Context create(String formula) {
		return new Context(formula);
	}
}
