/*
 * Models a one-operand bitwise complement in an expression tree. evaluate first runs the inherited
 * resolveCell; when that yields a TextValue, it replaces the value with the complement of the
 * right operand's integer and stores it in the shared result field. addMessages and gather branch
 * on that same field, so they depend on evaluate having run first. A StringValueType result sends
 * addMessages to the operand-type warnings, and gather then adds nothing.
 */
package org.garlavio.bitwise;

import java.util.Vector;

import org.garlavio.view.items.TextBuffer;
import org.garlavio.c.a.values.DecimalValue;
import org.garlavio.c.a.values.SignedRangeType;
import org.garlavio.c.a.values.StringValueType;
import org.garlavio.c.a.values.TextValue;
import org.garlavio.c.a.values.Value;

public class BitwiseNot extends ValueChecker {
	/**
	 * These three constants are passed to the base constructor and describe the operator:
	 * right-to-left grouping, one operand, precedence 4.
	 */
	private static final String ASSOCIATIVITY = "Right to Left";
	public static final String SYMBOL = "";
	private static final int ARITY = 1;
	private static final int PRECEDENCE = 4;

	@Override
	public Value evaluate() {
		Value r = super.resolveCell(true);
		if (r instanceof TextValue) {
			Value rv = right.getValue();
			// Example: an operand whose getMissingValue is 5 gives ~5 = -6. The chained assignment
			// updates both the returned value and the result field that addMessages and gather
			// read later.
			r = result = new SignedRangeType(~rv.getMissingValue());
		}
		return r;
	}

	@Override
	public String getLabel() {
		return new StringBuilder(org.garlavio.bkt.BktModel.decode(
				SYMBOL)).append(right.getLabel()).toString();
	}

	public BitwiseNot() {
		super(SYMBOL, PRECEDENCE, ASSOCIATIVITY, ARITY);
	}

	@Override
	public void insertSpacing(Vector msgs, int index) {
		super.insertSpacing(msgs, index);
		org.garlavio.naming.Operator el = (org.garlavio.naming.Operator) msgs.elementAt(index);
		// The bound check stops elementAt from reading past the end when this operator is the last
		// element.
		if (index + 1 < msgs.size()) {
			org.garlavio.naming.Finding next = (org.garlavio.naming.Finding) msgs.elementAt(index + 1);
          if (next.getText().equals("")) {
            el.setText(org.garlavio.course.sequence.KeyedValues.xorDecode(""));
          }
		}
	}

	@Override
	public void addMessages(Vector msg) {
		// Type warnings come only with a StringValueType result. A DecimalValue operand always
		// gets one, a TextValue operand gets one only at some feedback levels, and other operand
		// types get none.
		if (result instanceof StringValueType) {
			Value rv = right.getValue();
			if (!(rv instanceof StringValueType)) {
				if (rv instanceof DecimalValue)
					msg.addElement("Incorrect operand type for bitwise operator");
				else if (rv instanceof TextValue) {
					boolean add_msg = false;
					// only feedback levels 2 and 3 report this
					switch (org.garlavio.settings.TutorSettings.feedbackAmountLevel) {
					case 2:
					case 3:
						add_msg = true;
						break;
					default:
						break;
					}
					if (add_msg)
						msg.addElement("Incorrect operand type for bitwise operator");
				}
			}
		} else
			msg.addElement(org.garlavio.bkt.BktModel.decode(
					""));
	}

	@Override
	public void gather(Vector msg, Vector answers) {
		super.gather(msg, answers);
		if (result instanceof StringValueType) {
			;
		} else {
			String str = org.garlavio.course.sequence.KeyedValues.xorDecode(
					"");
			((TextBuffer) msg.lastElement()).appendToTail(str);
		}
	}

}
