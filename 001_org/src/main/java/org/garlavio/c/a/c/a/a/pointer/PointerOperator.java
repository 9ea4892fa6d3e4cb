/*
 * Base for pointer-category operators: it passes its arguments to OperatorPattern under a fixed
 * category symbol and builds its symbol as a fixed prefix followed by the inherited delimiter.
 */
package org.garlavio.c.a.c.a.a.pointer;

import org.garlavio.tree.BoardMouseHandler;
import org.garlavio.pattern.ops.OperatorPattern;

public class PointerOperator extends OperatorPattern {

public static final int LEVEL = 2;
private static final String symbol = "Pointer";

protected PointerOperator(String label2, 
						int precedence, 
						String delimiter2, 
						int arity) {
	super(symbol, label2, precedence, delimiter2, arity);
	
}

@Override
public String getSymbol() {
	return new StringBuilder(
				BoardMouseHandler.decodeXor("")
			).append(
					delimiter
			).toString();
}

}
