/*
 * Wraps a literal as an expression node named after the literal's text.
 */
package org.garlavio.lookup;

import org.garlavio.charcodes.Literal;

public class WrapperNode extends ExprNode { // encapsulates a literal value
	
	public WrapperNode(Literal value) {
		this.status = value;
		this.name = this.status.getText();
	}

}
