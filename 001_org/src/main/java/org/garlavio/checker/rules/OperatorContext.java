/*
 * Lets an operator inspect an operand bound to a variable: its variable, its operator information,
 * and whether it is nested.
 */
package org.garlavio.checker.rules;

import org.garlavio.charcodes.Literal;

public interface OperatorContext {

	public org.garlavio.compiler.eval.Variable getOperator();
	
	public void setOperand(Literal operand);
	
	public org.garlavio.compiler.eval.Variable getOperatorInfo();

	public boolean isNested();
}
