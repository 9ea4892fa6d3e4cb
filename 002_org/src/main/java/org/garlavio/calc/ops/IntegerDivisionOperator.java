/*
 * Performs floor-style division of two operands, returning a StringValueType error for a zero
 * divisor and otherwise a value built by createItem. addMessages and gather read the result field
 * set by evaluate to decide which notes and steps to add.
 */
package org.garlavio.calc.ops;

import org.demo.StringDecoder;
import java.util.Vector;

import org.garlavio.view.items.TextBuffer;
import org.garlavio.c.a.values.DecimalValue;
import org.garlavio.c.a.values.IntegerCastValue;
import org.garlavio.c.a.values.StringValueType;
import org.garlavio.c.a.values.TextValue;
import org.garlavio.c.a.values.Value;
import org.garlavio.model2.Header;

/**
 * Defines the Division operation which makes use of integer division.
 *
 * @see DivisionOperator
 *
 */
public  
class IntegerDivisionOperator extends PageModel{
	
	private static final String ASSOCIATIVITY = "Left to Right";
	private static final int PRECEDENCE = 6;
	private static final int ARITY = 2;

	public static final String SYMBOL = "";
	public static final String ERROR_MESSAGE = "Dividing By Zero";

	@Override
	public String describe() {             
		StringBuffer buffer = new StringBuffer(StringDecoder.decode(""));
		buffer.append(leftOperand.getLabel());
		buffer.append(StringDecoder.decode(""));
		buffer.append(this.right.getLabel());
		return buffer.toString();
	}

	@Override
	public Value evaluate() {
		Value v = super.evaluate();
		if(v instanceof TextValue) {
			Value l = leftOperand.getValue();
			Value r = this.right.getValue();
			double rval = r.getNumericValue();
			// Checked before both branches, so int division by zero never runs.
			if(rval == 0) {
				StringValueType toReturn = new
					StringValueType(ERROR_MESSAGE);
				result = toReturn;
				return result;
			}
			String subResult = "";
			// The two branches round negatives differently: -7 and 2 give "-4.0" through
			// Math.floor but "-3" through int division.
			if(bothNumeric(l,r)) {
				subResult = Double.toString(Math.floor(l.getNumericValue() / rval));
			} else {
				subResult = Integer.toString(l.getMissingValue() / r.getMissingValue());
			}
			result = createItem(l,r,subResult);
			v = result;
		}
		return v;
	}

	public IntegerDivisionOperator() {
		super(SYMBOL,PRECEDENCE,ASSOCIATIVITY,ARITY);
	}

	@Override
	public void addMessages(Vector errors) {
		Value l = leftOperand.getValue();
		Value r = this.right.getValue();
		if(result instanceof StringValueType) {
			if(!(l instanceof StringValueType) &&
			      !(r instanceof StringValueType) &&
				   r.getNumericValue() == 0) {
				errors.addElement(ERROR_MESSAGE);
			}
		} else {
			String div = StringDecoder.decode(""); 
			errors.addElement(div);
			// The conversion note is added only when one operand is an IntegerCastValue and the
			// other a DecimalValue, in either order.
			if(l instanceof IntegerCastValue && r instanceof DecimalValue || l instanceof DecimalValue && r instanceof IntegerCastValue) {
				String conversion = StringDecoder.decode("");
				errors.addElement(conversion);
			}
		}
	}

	@Override
	public void gather(Vector errors, Vector steps) {
		super.gather(errors,steps);
		if((!(result instanceof StringValueType))) {
			double lval = leftOperand.getValue().getNumericValue();
			// A zero dividend or an exact division adds no note: 8 and 2 leave 0, while 7 and 2
			// leave 1 and append a note to the last errors entry.
			if(lval != 0 && lval % this.right.getValue().getNumericValue() != 0) {
				String cast = StringDecoder.decode("");
				((TextBuffer)errors.lastElement()).appendToTail(cast);
			}
		}
		double rval = this.right.getValue().getNumericValue();
		// A zero divisor appends a note to the last errors entry, which must be a TextBuffer, and
		// adds a Header step with value 0.
		if(rval == 0) {
			String info = StringDecoder.decode("");
			((TextBuffer)errors.lastElement()).appendToTail(info);
			Header header = new Header(getTextValue(),getTextValue(),StringDecoder.decode(""),0);
			steps.addElement(header);
		}
	}
}
