/*
 * Raises the left operand to the power of the right with Math.pow, keeping a double result when
 * either operand is a DecimalValue and otherwise producing a SignedRangeType.
 */
package org.garlavio.calc.ops;

import org.garlavio.c.a.values.DecimalValue;
import org.garlavio.c.a.values.SignedRangeType;
import org.garlavio.c.a.values.TextValue;
import org.garlavio.c.a.values.Value;

/**
 * Defines exponentiation with ** as the operator instead of the caret.
 *
 * @see PowerOperator
 *
 */
public 
class StarPowerOperator extends ExponentOperator {
	
	public static final String SYMBOL = "**"; 
	private static final String ASSOCIATIVITY5    = "Left to Right";
	private static final int ARITY4 = 2;
	private static final int PRECEDENCE = 5;

	@Override
	public Value evaluate() {
                // Only a TextValue from the base evaluation is recomputed.
                Value value = super.evaluate();
                if(value instanceof TextValue) {
			Value left = leftOperand.getValue();
			Value right = this.right.getValue();
			double val = Math.pow(left.getNumericValue()
					,right.getNumericValue());
			Double dv = new Double(val);
			// Without a DecimalValue operand the fraction is dropped: 2 and -1 give 0.5 and so
			// SignedRangeType(0).
			if(left instanceof DecimalValue || right instanceof DecimalValue) {
				result = createItem(left,right,Double.toString(val));
			} else {
				result = new SignedRangeType(dv.intValue());
			}
			value = result;
                }
		return value;
	}


	public StarPowerOperator() {
		super(SYMBOL,PRECEDENCE,ASSOCIATIVITY5,ARITY4);
	}
	
}
