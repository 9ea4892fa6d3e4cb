package org.garlavio.calc.ops;

import java.util.Vector;

import org.garlavio.c.a.values.StringValueType;
import org.garlavio.c.a.values.Value;
import org.garlavio.model2.Header;
import org.garlavio.applet.panel.OutlineSource;
import org.garlavio.traversal.Walker;
import org.garlavio.view.items.TextBuffer;

public class Exponentiation extends BinaryOperator {

    public static final String SYMBOL2 = "";

    public Exponentiation() {
	super();
    }

    public String describe() {
	return OutlineSource.xorDecode("") +
	    leftOperand.describe() + Walker.xorText("") +
	    rightOperand.describe();
    }

    protected void addMessage(Vector problems) {
	problems.addElement(OutlineSource.xorDecode(""));
    }

    protected void compute(Value x, Value y) {
	result = new StringValueType("");
    }

    protected void computeSteps(Value x, Value y, Vector step, Vector level) {
	String s = OutlineSource.xorDecode("");
	((TextBuffer)step.lastElement()).appendToTail(s);
	level.addElement(new Header(currentPosition(), 
				    currentPosition(),
				    Walker.xorText(""),
				    0));
    }
}
