/*
 * Multiplies two operands, is declared commutative, and shares precedence 6 with division and mod;
 * when the base evaluation gives a text value it computes the product and keeps it in result.
 */
package org.garlavio.calc.ops;

import org.demo.StringDecoder;
import org.garlavio.c.a.values.TextValue;
import org.garlavio.c.a.values.Value;

/**
 * Defines the behavior of multiplication.
 *
 *
 * @see PageModel
 */
public 
class MultiplicationOperator extends PageModel {
	private static final int PRECEDENCE = 6;
	public static final String SYMBOL = "";
	private static final String ASSOCIATIVITY = "Left to Right";
	private static final int ARITY = 2;

	@Override
	public boolean isCommutative() { return true; }

	@Override
        public Value evaluate() {
                // Any value other than a TextValue from the base evaluation is returned unchanged.
                Value v = super.evaluate();
                if(v instanceof TextValue) {
                        Value l = leftOperand.getValue();
                        Value r = this.right.getValue();
                        String value = "";
                        // 3 and 4 give "12.0" in the numeric branch and "12" in the int branch;
                        // createItem then builds the value from that string.
                        if(bothNumeric(l,r)) {
        		       		 value = Double.toString(l.getNumericValue()
        					* r.getNumericValue());
        		} 
                        else { // int 
                       			 value = 
                       				 Integer.toString(l.getMissingValue()
                               		         * r.getMissingValue());
                        }
                result = createItem(l,r,value);
                v = result;
                }
                return v;
         }


	public MultiplicationOperator() {
		super(SYMBOL,PRECEDENCE,ASSOCIATIVITY,ARITY);
	}

	@Override
	public String describe() {              
		StringBuffer buffer = new StringBuffer(StringDecoder.decode(""));
		buffer.append(leftOperand.getLabel());
		buffer.append(StringDecoder.decode(""));
		buffer.append(this.right.getLabel());
		return buffer.toString();
	}
}
