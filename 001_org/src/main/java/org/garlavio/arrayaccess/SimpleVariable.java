package org.garlavio.arrayaccess;

import org.garlavio.compiler.eval.Variable;

/** Base of the variables that are built of other members: arrays and structures. */
public abstract class SimpleVariable extends Variable {

	public SimpleVariable(String name) {
		super(name);
	}

	public SimpleVariable(String label, String name) {
		super(name);
		this.label = label;
	}
}
