/*
 * Single-operand negation: evaluate flips the sign of the right operand, gather adds a step note
 * when the operand is negative, and insertSpacing checks the token after the operator in a token
 * list before wrapping it.
 */
package org.garlavio.calc.ops;

import java.util.Vector;

import org.garlavio.c.a.values.IntegerCastValue;
import org.garlavio.c.a.values.NumberValue;
import org.garlavio.c.a.values.SignedRangeType;
import org.garlavio.c.a.values.StringValueType;
import org.garlavio.c.a.values.TextValue;
import org.garlavio.c.a.values.Value;
import org.garlavio.naming.Finding;
import org.garlavio.naming.NumericLiteral;
import org.garlavio.naming.Operator;
import org.garlavio.relay.db.Parameter;
import org.garlavio.summary.FileSuffixFilter;
import org.garlavio.view.items.TextBuffer;

public class UnaryMinus extends PageModel {

    public static final String SYMBOL = "";

    private static final int PRECEDENCE = 4;
    private static final int OPERAND_COUNT = 1;
    private static final String ASSOCIATIVITY = "";
	
    public UnaryMinus() {
	super(SYMBOL, PRECEDENCE, ASSOCIATIVITY, OPERAND_COUNT);
    }

    public Value evaluate() {
	Value v = super.evaluate();

	// Negation happens only when the inherited evaluate returns a TextValue; any other value is
	// returned unchanged. Integer operands stay integral, so 5 becomes -5 as a SignedRangeType and
	// 2.5 becomes -2.5 as a NumberValue.
	if(v instanceof TextValue) {
	    Value y = this.right.getValue();

	    if(y instanceof IntegerCastValue) {
		v = result = new SignedRangeType(-1 * y.getMissingValue());
	    } else {
		v = result = new NumberValue(-1.0 * y.getNumericValue());
	    }
	}

	return v;
    }

    public String describe() {
        return FileSuffixFilter.decode("") +
	    this.right.getLabel();
    }

    public void gather(Vector step, Vector level) {
	super.gather(step, level);

	if(!(result instanceof StringValueType)) {
	    Value y = this.right.getValue();

	    if(y.getNumericValue() < 0) {
		String s = Parameter.xorDecode("");
		((TextBuffer)step.lastElement()).appendToTail(s);
	    }
	}
    }

    public void insertSpacing(Vector arr, int loc) {
	super.insertSpacing(arr, loc);
	
	Operator info = (Operator)arr.elementAt(loc);
	
	// The size test runs first, so elementAt never reads past the end when the operator is the
	// last token. A missing operand or a matching next token reports a problem, while a literal
	// zero only appends a message.
	if(loc + 1 == arr.size() ||
	   ((Finding)arr.elementAt(loc + 1)).getText().equals(Parameter.xorDecode(""))) {
	    info.reportProblem(FileSuffixFilter.decode("") +
			     REDECLARED_PARAM_ERROR +
			     Parameter.xorDecode(""));
	} else {
	    Finding x = (Finding)arr.elementAt(loc + 1);
	    if(x instanceof NumericLiteral &&
	       ((NumericLiteral)x).isZero()) {
		info.appendMessage(FileSuffixFilter.decode("") +
				 x.getText() + 
				 Parameter.xorDecode(""));
	    }
	}

	wrapCell(arr, loc);
    }
}
