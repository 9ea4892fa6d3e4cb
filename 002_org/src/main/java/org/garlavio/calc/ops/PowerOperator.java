package org.garlavio.calc.ops;

import org.garlavio.c.a.values.SignedRangeType;
import org.garlavio.c.a.values.TextValue;
import org.garlavio.c.a.values.Value;

/**
 * Defines the operation of exponentiation with the caret. Whole-number
 * results are produced as SignedRangeType values.
 *
 * @see PageModel
 *
 */
public 
class PowerOperator extends ExponentOperator {
	
	public static final String SYMBOL = "^";
	private static final String ASSOCIATIVITY3  = "Left to Right";
	private static final int ARITY3= 2;
	private static final int PRECEDENCE = 5;

	@Override
	public Value evaluate() {
		Value v = super.evaluate();
		if(v instanceof TextValue) {
    			Value l = leftOperand.getValue();
    			Value r = this.right.getValue();
    			double value = Math.pow(l.getNumericValue(),
    					            r.getNumericValue());
    			Double dv = new Double(value);
    			// A whole-number power is produced as a SignedRangeType.
    			if(dv.intValue() == dv.doubleValue()) {
    				result = new SignedRangeType(dv.intValue());
    			} else	
    				result = createItem(l,r,Double.toString(value));
    			v = result;
		}
                return v;
	}

	public PowerOperator() {
		super(SYMBOL,PRECEDENCE,ASSOCIATIVITY3,ARITY3);
	}
}
