/*
 * Abstract base for parsers that score inputs against a target index, look up a Rank and expose
 * rows of Literal values; its label is what toString returns.
 */
package org.garlavio.groups;

import java.util.Vector;

public abstract class Parser {
	
	protected String label;
	@Override
	public String toString() {
		return label;
	}
	
	public Parser(String label) {
		this.label = label;
	}
	
	public abstract int score(Vector<String> inputs, int targetIndex);
	public abstract Rank lookup(Vector<String> inputs, int scoreTarget);
	public abstract Vector<Vector<Literal>> getRows();
	
	public static void main(String args[]) {
		
	}
}
