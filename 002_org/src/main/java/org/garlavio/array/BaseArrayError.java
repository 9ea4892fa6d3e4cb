/*
 * Abstract Variable base whose two-argument constructor also stores a label; clone simply defers
 * to Variable's clone.
 */
package org.garlavio.array;

import org.garlavio.c.a.session.Variable;

public abstract class BaseArrayError extends Variable {
	
	public BaseArrayError(String loc) {
		super(loc);
	}
	
	public BaseArrayError(String ts, String loc) {
		super(loc);
		label = ts;
	}
	
	@Override
	public Object clone() {
		return super.clone();
	}
	
	public static void main( String[] args ) {
		
	}
}
