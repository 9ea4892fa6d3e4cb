/*
 * Defines a pointer operator node that can replace a textual result with its right operand's
 * value. It sets the operator token's text according to TutorSettings.feedbackAmountLevel and the
 * token that follows it.
 */
package org.garlavio.editor.pointer;

import java.util.Vector;

import org.garlavio.naming.Finding;
import org.garlavio.naming.Operator;
import org.garlavio.naming.Reference;
import org.garlavio.c.a.values.TextValue;
import org.garlavio.c.a.values.Value;
import org.garlavio.settings.TutorSettings;
import org.garlavio.layout2.TokenScanner;
import org.garlavio.traversal.Walker;

public class RightToLeft extends PointerBase {

	private static final int DIRECTION_KIND = 1;

	public static final String EMPTY_TEXT="";

	private static final int DIRECTION_LEVEL = 4;

	private static final String DIRECTION_NAME = "Right to Left";

	public RightToLeft() {
		super(EMPTY_TEXT, DIRECTION_LEVEL, DIRECTION_NAME, DIRECTION_KIND);
	}

	public static void main(String[] args) {
	}

	@Override
	public Value evaluate() {
		Value parsedValue;
		// Only a TextValue from the base evaluation is swapped for the right operand's value,
		// which is also stored in result. Any other value is returned unchanged.
		if ((parsedValue = super.evaluate()) instanceof TextValue) {
			parsedValue = result = this.right.getValue();
		}
		return parsedValue;
	}

	@Override
	public void insertSpacing(Vector results, int index) {
		// The base spacing runs first, and the switch below may then overwrite the text it set.
		super.insertSpacing(results, index);
		Operator target = (Operator) results.elementAt(index);
		switch (TutorSettings.feedbackAmountLevel) {
		case 0: 
		case 1:
			// At feedback levels 0 and 1, the last token, or one followed by the Walker text, gets
			// the three-part text.
			if (index + 1 == results.size()
					|| ((Finding) results.elementAt(index + 1)).getText()
							.equals(Walker.xorText(EMPTY_TEXT))) {
				target.setText(TokenScanner
						.transformText(EMPTY_TEXT)
						+ REDECLARED_PARAM_ERROR
						+ Walker.xorText(EMPTY_TEXT));
				return;
			}
			Finding instruction;
			// A following Reference, an empty unary operator, or an operator matching the
			// TokenScanner text leaves the base spacing in place.
			if ((instruction = (Finding) results.elementAt(index + 1)) instanceof Reference) {
				return;
			}
			if (instruction instanceof Operator
					&& instruction.getText().equals("")
					&& ((Operator) instruction).getKind().equals("unary")) {
				return;
			}
			if (instruction instanceof Operator
					&& instruction.getText().equals(
							TokenScanner.transformText(EMPTY_TEXT))) {
				return;
			}
			target.setText(Walker.xorText(EMPTY_TEXT));
			return;
		// Any feedback level other than 0 or 1 always gets the TokenScanner text, whatever the
		// neighbouring tokens are.
		default:
			target.setText(TokenScanner.transformText(EMPTY_TEXT));
			break;
		}
	}
}
