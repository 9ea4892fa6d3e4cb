/*
 * Computes an arithmetic right shift of the left operand's int by the right operand's int and
 * builds explanation text for the result. showAndRead stores the shifted Sample in the inherited
 * status field when the superclass result is a BooleanType. collectMatches later casts that status
 * and the left operand's status to IntValue to print bit patterns, and it chooses its text by
 * shift range: non-negative, above 32, or negative. appendIfNotLiteral swaps one message entry
 * depending on the sign of the left operand.
 */
package org.garlavio.calc.operator;

import org.demo.StringDecoder;
import java.util.Vector;

import org.garlavio.charcodes.BooleanType;
import org.garlavio.charcodes.ErrorText;
import org.garlavio.charcodes.IntValue;
import org.garlavio.charcodes.Literal;
import org.garlavio.charcodes.Sample;
import org.garlavio.view.items.TextBuffer;

/**
 * This class represents the binary operator
 * &quot;{@code a >> b}&quot; which shifts a specified number of
 * bit positions to the right; the specified number is
 * specified in the right-operand field.
 *
 * @see BitwiseOrOp
 * @see BitwiseNotOp
 *
 */
public class ShiftRightOp extends BinaryOperator {
	/**
	 * Passed in the superclass constructor's precedence position.
	 */
	private final static int SHIFT_WIDTH = 8;
	private final static int OPERAND_WIDTH = 2;
	public final static String SYMBOL = "";

	private final static String DISPLAY_NAME = "";

	public ShiftRightOp() {
		super(SYMBOL, SHIFT_WIDTH, DISPLAY_NAME, OPERAND_WIDTH);
	}

	/**
	 * Shifts the left operand value to the right; shift amounts above 32
	 * are taken modulo 32.
	 */
	@Override
	public Literal showAndRead() {
		Literal status;

		if ((status = super.showAndRead()) instanceof BooleanType) {
			Literal status1 = leftOperand.getStatus();
			Literal status2 = rightOperand.getStatus();
			int shiftAmount = status2.toInt();

			// Amounts above 32 are reduced first, e.g. 40 becomes 8, so 1024 >> 8 gives 4. Other
			// amounts go straight to >>, which in Java uses only the low five bits, so -1 shifts
			// by 31.
			if (shiftAmount > 32) {
				status = this.status = new Sample(status1.toInt() >>
						shiftAmount % 32);
			} else {
				status = this.status = new Sample(status1.toInt()
						>> shiftAmount);
			}
		}

		return status;
	}

	/**
	 * Adds the explanation texts for this shift to the last step: the bit
	 * patterns, shift amounts above 32 and negative shift amounts.
	 */
	@Override
	public void collectMatches(Vector steps, Vector messages) {
		super.collectMatches(steps, messages);
		if (!(status instanceof ErrorText)) {
			Literal status1 = leftOperand.getStatus();
			Literal status2 = rightOperand.getStatus();
			int iLeftValue = status1.toInt();
			int iRightValue = status2.toInt();
			String explanation = "";

			// Applies to every non-negative amount, including those above 32, so the block at 341
			// can append a second text after this one.
			if (iLeftValue != 0 && iRightValue >= 0) {
				explanation = StringDecoder.decode("")
						+ iLeftValue
						+ StringDecoder.decode("")
						+ ((IntValue) status1).formatBits(true)
						+ StringDecoder.decode("")
						+ iRightValue
						+ "";

				if (iLeftValue >= 0) {
					explanation += StringDecoder.decode("")
							+ iLeftValue
							+ StringDecoder.decode("")
							+ StringDecoder.decode("");
				} else {
					explanation += StringDecoder.decode("")
							+ iLeftValue
							+ StringDecoder.decode("")
							+ StringDecoder.decode("");
				}

				explanation += StringDecoder.decode("")
						+ ((IntValue) status).formatBits(true)
						+ StringDecoder.decode("")
						+ status.toInt()
						+ StringDecoder.decode("");

				((TextBuffer) steps.lastElement()).appendToTail(explanation);
			}

			// The return keeps the positive-shift block below from also appending for amounts
			// above 32.
			if (iRightValue > 32) {
				explanation = StringDecoder.decode("")
						+ iRightValue
						+ StringDecoder.decode("")
						+ 32
						+ StringDecoder.decode("")
						+ iLeftValue
						+ StringDecoder.decode("")
						+ ((IntValue) status1).formatBits(true)
						+ StringDecoder.decode("")
						+ iRightValue
						+ StringDecoder.decode("")
						+ 32
						+ StringDecoder.decode("")
						+ (iRightValue % 32)
						+ StringDecoder.decode("");

				// The extra text is added only when truncating division matches the shift; for -1
				// >> 1 the shift gives -1 but -1 / 2 gives 0, so it is skipped.
				if (iLeftValue != 0 && ((iLeftValue /
						(int) Math.pow(2, iRightValue % 32)) == status.toInt())) {
					explanation += StringDecoder.decode("")
							+ iLeftValue
							+ StringDecoder.decode("")
							+ shiftAmountText(iRightValue % 32);

				}

				explanation += StringDecoder.decode("");

				((TextBuffer) steps.lastElement()).appendToTail(explanation);

				return;
			}

			// With 20 >> 2 = 5 = 20 / 4 the text is appended. With -7 >> 1 = -4, the division -7 /
			// 2 gives -3, so nothing is added.
			if (iRightValue > 0) {
				if (iLeftValue != 0 && ((iLeftValue /
						(int) Math.pow(2, iRightValue)) == status.toInt())) {
					explanation = StringDecoder.decode("")
							+ iLeftValue
							+ StringDecoder.decode("")
							+ shiftAmountText(iRightValue)
							+ StringDecoder.decode("");

					((TextBuffer) steps.lastElement()).appendToTail(explanation);

					return;
				}

			} else if (iRightValue < 0) {
				// The effective amount shown is iRightValue % 32 + 32, matching Java's masking: -1
				// gives 31, and -33 gives -1 + 32 = 31.
				if (iLeftValue != 0) {
					explanation = StringDecoder.decode("")
							+ StringDecoder.decode("")
							+ iLeftValue
							+ StringDecoder.decode("")
							+ ((IntValue) status1).formatBits(true)
							+ StringDecoder.decode("")
							+ StringDecoder.decode("")
							+ iRightValue
							+ StringDecoder.decode("")
							+ StringDecoder.decode("")
							+ iLeftValue
							+ StringDecoder.decode("")
							+ StringDecoder.decode("")
							+ iRightValue
							+ StringDecoder.decode("")
							+ 32
							+ StringDecoder.decode("")
							+ 32
							+ StringDecoder.decode("")
							+ (iRightValue % 32 + 32)
							+ StringDecoder.decode("");

					if (iLeftValue >= 0) {
						explanation += StringDecoder.decode("")
								+ iLeftValue
								+ StringDecoder.decode("")
								+ StringDecoder.decode("");
					} else {
						explanation += StringDecoder.decode("")
								+ iLeftValue
								+ StringDecoder.decode("")
								+ StringDecoder.decode("");

					}

					explanation += StringDecoder.decode("")
							+ ((IntValue) status).formatBits(true)
							+ StringDecoder.decode("")
							+ status.toInt()
							+ StringDecoder.decode("");

					((TextBuffer) steps.lastElement()).appendToTail(explanation);

				}

			}
		}
	}

	@Override
	public void appendIfNotLiteral(Vector parts) {
		// Vector.remove drops only the first equal entry and does nothing if none is present; the
		// replacement depends on the left operand's sign.
		super.appendIfNotLiteral(parts);
		if (!(status instanceof ErrorText)) {
			parts.remove(StringDecoder.decode(SYMBOL));

			if (leftOperand.getStatus().toInt() >= 0) {
				parts.addElement(StringDecoder.decode(SYMBOL));
			} else {
				parts.addElement(StringDecoder.decode(SYMBOL));
			}
		}
	}

	@Override
	public String getNameValue() {
		// Left text, decoded symbol and right text are joined with nothing in between.
		return leftOperand.getNameValue()
				+ StringDecoder.decode(SYMBOL)
				+ rightOperand.getNameValue();
	}
}
