/*
 * Divides two operands, turning a zero divisor into a StringValueType error instead of a numeric
 * result, and adds explanatory messages and steps around it. evaluate stores its value in result,
 * and addMessages and gather then read result to choose which notes to add, so they rely on
 * evaluate having run first.
 */
package org.garlavio.calc.ops;

import org.demo.StringDecoder;
import java.util.Vector;

import org.garlavio.view.items.TextBuffer;
import org.garlavio.c.a.values.IntegerCastValue;
import org.garlavio.c.a.values.StringValueType;
import org.garlavio.c.a.values.TextValue;
import org.garlavio.c.a.values.Value;
import org.garlavio.model2.Header;

/**
 * Defines the behavior of division.
 *
 *
 * @see PageModel
 */
public 
class DivisionOperator 
extends PageModel {

	public static final String SYMBOL = "";
	private static final int PRECEDENCE = 6;
	private static final String ASSOCIATIVITY = "Left to Right";
	private static final int ARITY = 2;
	public final static String ERROR_MESSAGE = "Dividing By Zero";

	public DivisionOperator() {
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


	@Override
	public void addMessages(Vector errors) {
		Value left = leftOperand.getValue();
		Value right = this.right.getValue();
		// An error result earns the zero message only when neither operand is itself a
		// StringValueType and the divisor is zero.
		if(result instanceof StringValueType) {
		  if(!(left instanceof StringValueType) && !(right instanceof StringValueType) && right.getNumericValue() == 0) {
				errors.addElement(ERROR_MESSAGE);
		  }
		}
		else {
		  if(left instanceof IntegerCastValue && right instanceof IntegerCastValue) {
				String message = StringDecoder.decode("");
				errors.addElement(message);
		  }
		  else {
			 String buff = StringDecoder.decode(""); 
			 errors.addElement(buff);
			 // Reached only when the operands are not both IntegerCastValue, so this adds a second
			 // note for a mixed pair.
			 if(left instanceof IntegerCastValue ||
				right instanceof IntegerCastValue) {
				String biggerType = StringDecoder.decode("");
				errors.addElement(biggerType);
			 }
		  }
		}
	}

	@Override
        public Value evaluate() { 
                Value value = super.evaluate(); 
                if(value instanceof TextValue) {     
                        Value left = leftOperand.getValue();  
                        Value right = this.right.getValue();  
			// The zero check comes before both branches, so int division by zero never runs and
			// the error value is returned instead.
			if(right.getNumericValue() == 0) {
                           StringValueType divByZero = 
				new StringValueType(ERROR_MESSAGE);
			   result = divByZero;
			   return result;
			}
                        String divResult = "";                            
                        // 7 and 2 give "3.5" in the numeric branch but "3" in the int branch,
                        // which truncates toward zero.
                        if(bothNumeric(left,right)) {
				divResult = Double.toString(left.getNumericValue() / right.getNumericValue());
			} else { // int
				divResult = Integer.toString(left.getMissingValue() / right.getMissingValue());
                        }                       
			value = createItem(left,right,divResult);                         
			result = value;
                }                   
                return value;  
        }                            

	@Override
	public void gather(Vector errors, Vector steps) {
	  super.gather(errors,steps);
	  if(!(result instanceof StringValueType)) {
		String cast = "";
		// With an IntegerCastValue result, 7 and 2 leave remainder 1 and append a note to the last
		// errors entry, while a dividend of 0 skips it.
		if(result instanceof IntegerCastValue &&
		    leftOperand.getValue().getMissingValue() != 0 && leftOperand.getValue().getMissingValue() % this.right.getValue().getMissingValue() != 0) {
		   String error = StringDecoder.decode("");
		   ((TextBuffer)errors.lastElement()).appendToTail(error);
	       }
	  }
	  // For a zero divisor a note goes onto the last errors entry, which must be a TextBuffer, and
	  // a Header step with value 0 is added.
	  double rightVal = this.right.getValue().getNumericValue();
	  if(rightVal == 0) {
		String info = StringDecoder.decode("");
		((TextBuffer)errors.lastElement()).appendToTail(info);
		steps.addElement(new Header(getTextValue(),getTextValue(),StringDecoder.decode(""),0));
	 }
	}
}
