/*
 * Binary operator whose integer operands take the inherited % and / path. Any decimal operand
 * gives a StringValueType result, so gather skips the inherited prefix text, and addMessages can
 * add this class's message.
 */
package org.garlavio.calc.ops;

import org.demo.StringDecoder;
import java.util.Vector;

import org.garlavio.c.a.values.StringValueType;
import org.garlavio.c.a.values.Value;
import org.garlavio.model2.Header;
import org.garlavio.traversal.Walker;
import org.garlavio.view.items.TextBuffer;

public class Exponentiation extends BinaryOperator {

    public static final String SYMBOL2 = "";

    public Exponentiation() {
	super();
    }

    public String describe() {
	return StringDecoder.decode("") +
	    leftOperand.getLabel() + Walker.xorText("") +
	    this.right.getLabel();
    }

    protected void addMessage(Vector problems) {
	problems.addElement(StringDecoder.decode(""));
    }

    protected void compute(Value x, Value y) {
	result = new StringValueType("");
    }

    /**
     * Called from gather whenever an operand is decimal; appends a note and adds a level Header
     * built from the operator's text value.
     */
    protected void computeSteps(Value x, Value y, Vector step, Vector level) {
	String s = StringDecoder.decode("");
	((TextBuffer)step.lastElement()).appendToTail(s);
	level.addElement(new Header(getTextValue(), 
				    getTextValue(),
				    Walker.xorText(""),
				    0));
    }
}
