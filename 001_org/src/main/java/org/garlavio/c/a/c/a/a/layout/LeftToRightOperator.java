/*
 * A binary operator in the "Misc" category with the comma separator and precedence 18. Its name
 * value joins the name values of both operands with a text between them, and showAndRead evaluates
 * the left operand only for its effect and returns the value of the right operand.
 */
package org.garlavio.c.a.c.a.a.layout;

import org.garlavio.groups.GroupIndex;
import org.garlavio.pattern.ops.OperatorPattern;
import org.garlavio.charcodes.Literal;

public class LeftToRightOperator extends OperatorPattern {

private static final String label4 = "Left to Right";
private static final int precedence = 18;
private static final int arity = 2;
public static final String separator = ",";


public LeftToRightOperator() {
	super("Misc", separator, precedence, label4, arity);
}

@Override
public String getNameValue() {
	return new StringBuilder(
				String.valueOf(this.leftOperand.getNameValue())
			).append(
					GroupIndex.xorChars("")
			).append(
					this.rightOperand.getNameValue()
			).toString();
}

@Override
public Literal showAndRead() {
	this.leftOperand.showAndRead();
	return this.rightOperand.showAndRead();
	
}

}
