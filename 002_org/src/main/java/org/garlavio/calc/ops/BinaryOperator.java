/*
 * Base for two-operand operators that store their outcome in result and quotient and report
 * problems and explanation steps. evaluate handles integer operands itself with Java % and /, and
 * passes any decimal operand to the subclass hooks compute and computeSteps. addMessages and
 * gather both read result, so they depend on evaluate having run first.
 */
package org.garlavio.calc.ops;

import java.util.Vector;

import org.garlavio.c.a.values.DecimalValue;
import org.garlavio.c.a.values.IntegerCastValue;
import org.garlavio.c.a.values.StringValueType;
import org.garlavio.c.a.values.Value;
import org.garlavio.codegen.stmt.RouteTextBuilder;
import org.garlavio.model2.Header;
import org.garlavio.search.Cell;
import org.garlavio.view.items.TextBuffer;

public abstract class BinaryOperator extends PageModel {

    public static final String SYMBOL = "";

    private static final int PRECEDENCE = 6;
    private static final int OPERAND_COUNT = 2;
    private static final String ASSOCIATIVITY = "Left to Right";

    /**
     * Integer quotient text kept alongside result; evaluate resets it to "error" first, so it
     * keeps that value unless a division actually happens.
     */
    protected String quotient;

    public BinaryOperator() {
        super(SYMBOL, PRECEDENCE, ASSOCIATIVITY, OPERAND_COUNT);
    }

    protected abstract void addMessage(Vector problems);
    
    /**
     * Picks messages from the type of result: a StringValueType result with no string operand gets
     * the zero-divisor warning and, for a decimal operand, the subclass message. Any other result
     * gets one message, chosen by whether an operand is decimal.
     */
    public void addMessages(Vector problems) {		
	Value x = leftOperand.getValue();
	Value y = this.right.getValue();		

	if(result instanceof StringValueType) {
	    if(!(x instanceof StringValueType) && !(y instanceof StringValueType)) {
		if(y.getNumericValue() == 0) {
		    problems.addElement("Dividing By Zero");
		}
		if(x instanceof DecimalValue || y instanceof DecimalValue) {
		    addMessage(problems);
		}
	    }
	} else {
	    if(x instanceof DecimalValue || y instanceof DecimalValue) {
		problems.addElement(RouteTextBuilder.unmaskString(""));
	    } else {
		problems.addElement(Cell.decrypt(""));
	    }
	}
    }

    protected abstract void compute(Value x, Value y);

    public Value evaluate() {
	Value v = super.evaluate();
	quotient = "error";


	if(v instanceof StringValueType) {
	    return v;
	} else {
	    Value x = leftOperand.getValue();
	    Value y = this.right.getValue();

	    // decimal operands are left to the subclass
	    if((x instanceof DecimalValue) || (y instanceof DecimalValue)) {
		compute(x, y);
	    } else if(y.getMissingValue() == 0) {
		result = new
		    StringValueType("Dividing By Zero");
	    } else {
		// Integer path traced: 7 and 3 give s "1" and quotient "2", while -7 and 3 give "-1" and
		// "-2" because Java truncates toward zero.
		String s = Integer.toString(x.getMissingValue() % y.getMissingValue());
		result = createItem(x, y, s);

		quotient = Integer.toString(x.getMissingValue() / y.getMissingValue());
	    }
	}

	return result;
    }

    public void gather(Vector step, Vector level) {
	super.gather(step, level);
	
	Value x = leftOperand.getValue();
	Value y = this.right.getValue();

	if(!(result instanceof StringValueType)) {
	    String s = RouteTextBuilder.unmaskString("") +
		x.getText() + Cell.decrypt("") + 
		y.getText() + RouteTextBuilder.unmaskString("");
	    ((TextBuffer)step.lastElement()).prependTail(s);
	}

	if((x instanceof DecimalValue) || (y instanceof DecimalValue)) {
	    computeSteps(x, y, step, level);
	}

	if(y instanceof IntegerCastValue && y.getMissingValue() == 0) {
	    String s = Cell.decrypt("");
	    ((TextBuffer)step.lastElement()).appendToTail(s);

	    level.addElement(new Header(getTextValue(), 
					getTextValue(),
					RouteTextBuilder.unmaskString(""),
					0));
	}
    }

    protected abstract void computeSteps(Value x, Value y, Vector step, Vector level);

    protected BinaryOperator(String symbol, int p, String a, int o) {
	super(symbol, p, a, o);
    }
}
