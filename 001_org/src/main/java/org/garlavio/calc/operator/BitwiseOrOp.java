package org.garlavio.calc.operator;

import java.util.Vector;

import org.garlavio.browser.topics.ItemFactory;
import org.garlavio.charcodes.BooleanType;
import org.garlavio.charcodes.Literal;
import org.garlavio.charcodes.Sample;
import org.demo.StringDecoder;
import org.garlavio.layout.LineBuilder;
import org.garlavio.parser.AnalysisResult;
import org.garlavio.parser.Unit;
import org.garlavio.view.items.TextBuffer;
import org.garlavio.charcodes.ErrorText;

/**
 * This class represents the binary operator  &quot;<code>a | b</code>&quot; which places a 1bit
 * in the corresponding position in the result value if either or both of the 
	*operands has a 1 in that position; the operator evaluates to 0 if both
	* operands have a 0 in the corresponding bit position.
	* 
	* @see ShiftRightOp
	* @see BitwiseNotOp
	* 
	*/
public class BitwiseOrOp extends BinaryOperator {

	private static final int OPERAND_WIDTH = 2; // Operator w/ two operands
	public static final String SYMBOL = "";
	private static final int PRECEDENCE = 13;
	private static final String DISPLAY_NAME = "";

	/**
	 * Returns true, indicating that left-operand/right-operand order is
	 * irrelevant.
	 */
	@Override
	public boolean isSymmetric() {
		return true;
	}

	/**
	 * Computes the bitwise OR of both operand values once the superclass
	 * has accepted the operands.
	 * 
	 * @return The resulting value, or the superclass result otherwise
	 */
	@Override
	public Literal showAndRead() {
		Literal status;
		if ((status = super.showAndRead()) instanceof BooleanType) {
			status = this.status = new Sample(leftOperand.getStatus().toInt()
				| rightOperand.getStatus().toInt());
		}
		return status;
	}

	/**
	 * Returns the text of this expression built from both operands.
	 * 
	 * @return The text of this expression
	 */
	@Override
	public String getNameValue() {
		return (new StringBuilder(ItemFactory
				.unscramble(SYMBOL))).append(leftOperand.getNameValue()).append(
				StringDecoder.decode(SYMBOL)).append(rightOperand.getNameValue())
				.toString();
	}

	/**
	 * Creates a helper object for this operator.
	 */
	public BitwiseOrOp() {
		super(SYMBOL, PRECEDENCE, DISPLAY_NAME, OPERAND_WIDTH);
	}

	/**
	 * Performs step-spacing adjustments specific to this operator.
	 * 
	 * @param steps
	 *            A list of steps to be displayed for the operation
	 * @param indexOfThis
	 *            Ordinal position of this operation relative to <code>steps</code>
	 */
	@Override
	public void adjustSpacing(Vector steps, int indexOfThis) {
		super.adjustSpacing(steps, indexOfThis);
		Unit screenEntry = (Unit) steps.elementAt(indexOfThis);
		if (indexOfThis >= 1) {
			AnalysisResult previousStep;
			if ((previousStep = (AnalysisResult) steps
					.elementAt(indexOfThis - 1)) instanceof Unit
					&& previousStep.getText().equals(""))
				screenEntry.setText(ItemFactory.unscramble(SYMBOL));
		}
	}

	/**
	 * Adds this operator's explanation text to the last step unless the
	 * result is an error.
	 * 
	 * @param steps
	 *            A list of steps to be displayed for the operation
	 * @param indexOfThis
	 *            A second list passed on to the superclass
	 */
	@Override
	public void collectMatches(Vector steps, Vector indexOfThis) {
		super.collectMatches(steps, indexOfThis);
		if (!(status instanceof ErrorText)) {
			String explanation = StringDecoder.decode(SYMBOL);
			
			((TextBuffer) steps.lastElement()).appendToTail(explanation);
		}
	}
}
