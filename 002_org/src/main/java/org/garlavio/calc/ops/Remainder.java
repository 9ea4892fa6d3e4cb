/*
 * Remainder operator that carries the integer handling of BinaryOperator over to decimal operands
 * using double arithmetic and adds explanation steps for them. The no-argument constructor takes
 * the base-class defaults.
 */
package org.garlavio.calc.ops;

import java.util.Vector;

import org.garlavio.c.a.values.DecimalValue;
import org.garlavio.c.a.values.NumberValue;
import org.garlavio.c.a.values.StringValueType;
import org.garlavio.c.a.values.Value;
import org.garlavio.model2.Header;
import org.garlavio.parser2.SourceLocation;
import org.garlavio.quiz.session.Session;
import org.garlavio.view.items.TextBuffer;

public class Remainder extends BinaryOperator {

    public Remainder() {
    }

    protected Remainder(String symbol, int precedence, String associativity, int operandCount) {
	super(symbol, precedence, associativity, operandCount);
    }

    /**
     * Left empty, so decimal operands add no message beyond the zero-divisor check in addMessages.
     */
    protected void addMessage(Vector problems) {
    }
        
    public String describe() {
	return SourceLocation.decodeString("") +
	    leftOperand.getLabel() + Session.decrypt("") +
	    this.right.getLabel();
    }

    protected void compute(Value x, Value y) {
	if(y.getNumericValue() == 0) {
	    result = new StringValueType("");
	} else {
	    // Double % keeps the sign of the dividend: 7.5 and 2 give "1.5", while -7.5 and 2 give
	    // "-1.5".
	    String s = Double.toString(x.getNumericValue()%
                                           y.getNumericValue());
	    result = createItem(x, y, s);
	    // quotient is the integer form that NumberValue gives for the double quotient, which is
	    // 3.75 for 7.5 and 2.
	    quotient = Integer.toString(new NumberValue(x.getNumericValue() /
							y.getNumericValue()).
					getMissingValue());
	}
    }

    protected void computeSteps(Value x, Value y, Vector step, Vector level) {
	if(result.getNumericValue() != 0) {
	    ((TextBuffer)step.lastElement()).replaceSegment(Session.decrypt(""),
							       "",
							       SourceLocation.decodeString(""));
	    String s = Session.decrypt("");
	    ((TextBuffer)step.lastElement()).appendToTail(s);		
	}

	appendCombined(x, y, step);

	// This note is added only for a decimal zero divisor, because the base gather already handles
	// an integer zero divisor.
	if(y instanceof DecimalValue && 
	   y.getNumericValue() == 0) {
	    String s = SourceLocation.decodeString("");
	    ((TextBuffer)step.lastElement()).appendToTail(s);
	    level.addElement(new Header(getTextValue(), 
					getTextValue(),
					Session.decrypt(""),
					0));
	}
    }
}
