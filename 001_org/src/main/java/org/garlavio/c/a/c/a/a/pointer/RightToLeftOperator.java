/*
 * A pointer operator that, after the inherited spacing step, rewrites the text of the token at the
 * given index based on the configured language and on the token that follows. showAndRead replaces
 * a boolean result with the right operand's status.
 */
package org.garlavio.c.a.c.a.a.pointer;

import java.util.Vector;

import org.garlavio.parser.AnalysisResult;
import org.garlavio.parser.Unit;
import org.garlavio.parser.Word;
import org.garlavio.calc.operator.ui.NumberBase;
import org.garlavio.cache.Scope;
import org.garlavio.charcodes.BooleanType;
import org.garlavio.charcodes.Literal;
import org.garlavio.parsons.support.TutorSettings;

public class RightToLeftOperator extends PointerOperator {

private static final  String label3 = "Right to Left";
private static final int precedence = 1;
private static final int flags = 4;
public  static final String EMPTY2 = "";


public RightToLeftOperator() {
	super(EMPTY2, flags, label3, precedence);
}


@Override
public void adjustSpacing(Vector stuff, int index) {
	super.adjustSpacing(stuff, index);
	Unit u = (Unit) stuff.elementAt(index);
	
	// only languages 0 and 1 get the spacing below
	if (TutorSettings.defaultProgrammingLanguage != 0
			&& TutorSettings.defaultProgrammingLanguage != 1) {
		u.setText(NumberBase.transformChars(""));
		return;
	}
	// This branch runs only when a next token exists and its text differs from the given text; a
	// Word, an empty unary Unit or a Unit with a particular text leaves u as set by the
	// superclass.
	if (index + 1 != stuff.size() && 
			!((AnalysisResult) stuff.elementAt(index +1)).getText().
				equals(Scope.unscramble(""))) {
		AnalysisResult newText;
		if ((newText = 
			(AnalysisResult) stuff.elementAt(index +1)) instanceof Word) {
			return;
		}
		if (newText instanceof Unit && newText.getText().equals("")
				&& ((Unit) newText).getKind().equals("unary")) {
			return;
		}
		if (newText instanceof Unit
				&& newText.getText().equals(NumberBase.transformChars(""))) {
			return;
		}
		u.setText(Scope.unscramble(""));
	} else {
		// The last token, or one followed by the given text, gets a text built around the
		// inherited delimiter.
		u.setText(new StringBuilder(
					NumberBase.transformChars("")
				).append(
						delimiter
				).append(
						Scope.unscramble("")
				).toString());
		
	}
}


public static void main(String[] args) {

}

@Override
public Literal showAndRead() {
	Literal value;
	// Only a BooleanType result is replaced; the right operand's status is also stored as this
	// operator's status.
	if ((value = super.showAndRead()) instanceof BooleanType) {
		value = this.status = rightOperand.getStatus();
	}
	return value;
}

}
