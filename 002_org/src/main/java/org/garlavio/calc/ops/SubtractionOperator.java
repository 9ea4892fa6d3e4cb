/*
 * Subtracts the right operand from the left when the base evaluation gives a text value, and adds
 * a note when a negative number is subtracted. Unlike addition it does not override isCommutative,
 * and it shares precedence 7 with addition.
 */
package org.garlavio.calc.ops;

import org.demo.StringDecoder;
import java.util.Vector;

import org.garlavio.view.items.TextBuffer;
import org.garlavio.c.a.values.StringValueType;
import org.garlavio.c.a.values.TextValue;
import org.garlavio.c.a.values.Value;

/**
 * Defines the behavior of subtraction.
 *
 * @see PageModel
 */
public 
class SubtractionOperator extends PageModel {
	public static final String SYMBOL = "";
	private static final String ASSOCIATIVITY  = "Left to Right";
	private static final int PRECEDENCE = 7;
	private static final int ARITY = 2;

	@Override
	public String describe() {              
		StringBuffer buffer = new StringBuffer(StringDecoder.decode(""));
		buffer.append(leftOperand.getLabel());
		buffer.append(StringDecoder.decode(""));
				
		buffer.append(this.right.getLabel());      
		return buffer.toString();           

        }

	@Override
	public void gather(Vector errors, Vector problemSet) {       
		// The note goes onto the last errors entry left by super.gather, which must be a
		// TextBuffer; it is skipped for error results and for right values of zero or more, so 5
		// and -3 add it but 5 and 3 do not.
		super.gather(errors,problemSet);
		if(!(result instanceof StringValueType)) {             
			Value right = this.right.getValue();
			double value = right.getNumericValue();
			if(value < 0) {                                
				String info = StringDecoder.decode("");
				((TextBuffer)errors.lastElement()).appendToTail(info);
			}              
		}              
	}

	@Override
        public Value evaluate() {
		Value value = super.evaluate();
		
		if(value instanceof TextValue) {
			Value left = leftOperand.getValue();
			Value right = this.right.getValue();
			String subResult = "";                            
			// 5 and 3 give "2.0" in the numeric branch and "2" in the int branch.
			if(bothNumeric(left,right)) {
				subResult = Double.toString(left.getNumericValue() - right.getNumericValue());
			} else { // int 
				subResult = Integer.toString(left.getMissingValue() - right.getMissingValue());
			}                 
			value = createItem(left,right,subResult);
			result = value;
		}
		return value;
	}

	public SubtractionOperator() {
		super(SYMBOL,PRECEDENCE,ASSOCIATIVITY,ARITY);
	}
}
