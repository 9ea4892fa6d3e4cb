/*
 * Implements a one-operand complement on top of BinaryOperator, reading only the right operand.
 * showAndRead resolves that operand and, when the result is a BooleanType, stores a Sample holding
 * the complement of its int value in the inherited status field. collectMatches and
 * appendIfNotLiteral then branch on status to add either explanation text or type-error messages,
 * and getNameValue prints the symbol before the operand text.
 */
package org.garlavio.calc.operator;

import java.util.Vector;

import org.garlavio.charcodes.BooleanType;
import org.garlavio.charcodes.ErrorText;
import org.garlavio.charcodes.Literal;
import org.garlavio.charcodes.RoundingDemo;
import org.garlavio.charcodes.Sample;
import org.garlavio.editor.Setting;
import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.parser.AnalysisResult;
import org.garlavio.parser.Unit;
import org.garlavio.view.items.TextBuffer;
import org.garlavio.quiz2.Table;

/**
 * This class represents the unary operator  &quot;<code>~a</code>&quot;, which
 * evaluates to the bitwise complement of the specified operand.
 *
 */
public class BitwiseNotOp extends BinaryOperator {

	public final static String SYMBOL = "";
	/**
	 * Passed to the superclass as the operand count; the methods here use only rightOperand.
	 */
	private final static int OPERAND_WIDTH = 1;
	private final static int PRECEDENCE = 4;
	private final static String DISPLAY_NAME = "Right to Left";

	public BitwiseNotOp() {
		super(SYMBOL, PRECEDENCE, DISPLAY_NAME, OPERAND_WIDTH);
	}

	@Override
	public void collectMatches(Vector vctAnalysisResult, Vector vctStepMessage) {
		super.collectMatches(vctAnalysisResult, vctStepMessage);

		// The explanation goes onto the last step, which is cast to TextBuffer, so an empty vector
		// or a different last element makes this throw.
		if (!(status instanceof ErrorText)) {

			String explanation = Table.decode("");

			((TextBuffer) vctAnalysisResult.lastElement()).appendToTail(explanation);
		}

	}

	@Override
	public void adjustSpacing(Vector vctAnalysisResult, int iStepIndex) {

		super.adjustSpacing(vctAnalysisResult, iStepIndex);
		// The bound check below stops a read past the end: with three steps and index 2, 2 + 1 < 3
		// fails and the text is left unchanged.
		Unit astepLeftPrecedingOperator = (Unit) vctAnalysisResult.elementAt(iStepIndex);

		if (iStepIndex + 1 < vctAnalysisResult.size()) {

			AnalysisResult nextStep = (AnalysisResult) vctAnalysisResult.elementAt(iStepIndex + 1);

			if (nextStep.getText()
					.equals("")) {
				astepLeftPrecedingOperator.setText(Setting.decodeText(""));
			}
		}

	}

	@Override
	public Literal showAndRead() {
		Literal status;

		// The local status shadows the field; only a BooleanType result replaces both, e.g.
		// operand 5 gives ~5 = -6, while any other result is returned unchanged.
		if ((status = super.resolveOperand(true)) instanceof BooleanType) {
			Literal notStatus = rightOperand.getStatus();
			status = this.status = new Sample(~notStatus.toInt());
		}

		return status;

	}

	@Override
	public void appendIfNotLiteral(Vector messages) {
		String strUnsupportTypeErrorMsg = "Incorrect operand type for bitwise operator";

		// On error, a RoundingDemo operand always adds the message, a BooleanType operand adds it
		// only under settings 2 or 3, and an operand that is itself an ErrorText adds nothing.
		if (status instanceof ErrorText) {
			Literal operandValue = null;

			if (!((operandValue = rightOperand.getStatus()) instanceof ErrorText)) {
				if (operandValue instanceof RoundingDemo) {
					messages.addElement(strUnsupportTypeErrorMsg);
				} else if (operandValue instanceof BooleanType) {
					boolean bSupportCaseByLanguage = true;

					// Only languages 2 and 3 reject this operand type
					switch (TutorSettings.defaultProgrammingLanguage) {
						case 2:
						case 3:
							bSupportCaseByLanguage = false;
							break;
						default:
							break;
					}

					if (!bSupportCaseByLanguage) {
						messages.addElement(strUnsupportTypeErrorMsg);
					}
				}
			}

		} else {
			messages.addElement(Table.decode(""));
		}

	}

	@Override
	public String getNameValue() {
		// The decoded symbol is prefixed with no separator before the operand's own text.
		return (new StringBuilder(Setting.decodeText(SYMBOL)))
				.append(rightOperand.getNameValue()).toString();
	}

}
