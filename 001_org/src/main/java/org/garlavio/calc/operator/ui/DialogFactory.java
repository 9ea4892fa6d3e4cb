/*
 * Turns an operator question into an answer dialog. render converts each operand into binary digit
 * arrays, through a conversion dialog where needed, then builds or reuses an AnswerDialog and
 * returns its valueString. The conversion dialogs are cached and refilled: a ShiftDialog for
 * non-negative values and a SumDialog for negative ones. The AnswerDialog is reused through update
 * only when the operands present match lastKey; otherwise a new one is built, because its rows are
 * fixed at construction.
 */
package org.garlavio.calc.operator.ui;

import org.garlavio.calc.operator.BinaryOperator;
import org.garlavio.calc.operator.ShiftLeftOperator;
import org.garlavio.calc.operator.ShiftOperator;
import org.garlavio.calc.operator.ShiftRightOp;
import org.garlavio.charcodes.Literal;
import org.garlavio.charcodes.RoundingDemo;
import org.garlavio.checker.rules.LeftShiftAssignmentOperator;
import org.garlavio.checker.rules.RightShiftAssignmentOperator;
import org.garlavio.data.ConfigParser;
import org.garlavio.layout.LineBuilder;
import org.garlavio.layout.node.LayoutNode;
import org.garlavio.pattern.ops.OperatorPattern;

public class DialogFactory {

	private static final int DEFAULT_PRECISION = 2;

	private OperatorPattern currentQuestion;

	private int size;
	/**
	 * Records which operands the earlier dialog was built for, in render's key code. It is -1
	 * until set.
	 */
	private int lastKey;

	private ShiftDialog positiveCache;
	private SumDialog negativeCache;
	private AnswerDialog dialog;

	public DialogFactory(int size) {

		this.size = size;

		positiveCache = null;
		negativeCache = null;
		dialog = null;
		lastKey = -1;
	}

	/**
	 * Rebuilds a string from its end backwards, XOR-ing the characters with two fixed keys in
	 * turn, first and then second. The last character always uses first, and the result has the
	 * input's length.
	 */
	public static String decodeString(String string) {

		int seed = 4 << 4 ^ (3 << 2 ^ 3);

		int length = string.length();
		char[] array = new char[length];

		int second = (2 ^ 5) << 4 ^ (3 ^ 5) << 1;

		int idx = length - 1;

		int first = 1 << 3;

		// walk backwards, alternating between the two keys
		for (int i = idx; i >= 0; i = idx) {

			int chr = string.charAt(idx--);
			array[idx + 1] = (char) (chr ^ first);

			if (idx < 0)
				break;

			chr = string.charAt(idx--);
			array[idx + 1] = (char) (chr ^ second);
		}

		return new String(array);
	}

	public String render(OperatorPattern ast) {

		currentQuestion = ast;

		int[] istValues = null;
		int[] zweiteValues = null;

		// key records which operands exist: 10 for a left operand plus 1 for a right one, giving
		// 0, 1, 10 or 11.
		int key = 0;

		boolean useMachineRules = true;

		int base = 2;
		int istValue = 0;
		int zweiteValue = 0;

		NumberBase nbase = new NumberBase(base);

		// -- lhs ------------------------------------
		LayoutNode istOperand = currentQuestion.getLeftOperand();

		if (istOperand != null) {

			istValue = istOperand.getStatus().toInt();

			/*
			 * A binary operator's value is split into digits directly. Any
			 * other operand goes through a conversion dialog, and machine
			 * rules no longer apply when the result disagrees with the
			 * operand's value.
			 */
			if (istOperand instanceof BinaryOperator) {

				istValues = nbase.toDigits(istValue, size);

			} else {

				istValues = computeValues(istOperand.getStatus(), base, size);

				// A null result from the conversion dialog makes render return null.
				if (istValues == null)
					return null;

				if (nbase.toValue(istValues, true) != istValue) {
					useMachineRules = false;
				}
			}

			key += 10;
		}

		// -- rhs ------------------------------------
		LayoutNode zweiteOperand = currentQuestion.getRightOperand();

		if (zweiteOperand != null) {

			zweiteValue = zweiteOperand.getStatus().toInt();

			// Equal operand values reuse the left digits, and cloning keeps the two rows from
			// sharing one array. istValues is non-null here, because the left branch either sets
			// it or returns.
			if ((istOperand != null) && (istValue == zweiteValue)) {
				zweiteValues = (int[]) istValues.clone();
			} else if (zweiteOperand instanceof BinaryOperator) {

				zweiteValues = nbase.toDigits(zweiteValue, size);

			} else if ((currentQuestion instanceof ShiftLeftOperator)
					|| (currentQuestion instanceof LeftShiftAssignmentOperator)
					|| (currentQuestion instanceof ShiftRightOp)
					|| (currentQuestion instanceof RightShiftAssignmentOperator)
					|| (currentQuestion instanceof ShiftOperator)) {

				zweiteValues = nbase.toDigits(zweiteValue, size);

			} else {

				zweiteValues = computeValues(zweiteOperand.getStatus(), base,
						size);

				if (zweiteValues == null)
					return null;

				if (nbase.toValue(zweiteValues, true) != zweiteValue) {
					useMachineRules = false;
				}
			}

			key += 1;
		}

		if (dialog == null) {

			dialog = new AnswerDialog(currentQuestion, istValues, zweiteValues,
					size, useMachineRules);
		} else {

			// A question with the same operands can reuse the existing rows through update. A
			// different key needs a new dialog, since the layout is fixed at construction.
			if (lastKey == key) {
				dialog.update(currentQuestion, istValues, zweiteValues,
						useMachineRules);
			} else {

				dialog = new AnswerDialog(currentQuestion, istValues,
						zweiteValues, size, useMachineRules);
			}

			lastKey = key;
		}

		return dialog.valueString();
	}

	/**
	 * Only RoundingDemo operands get an expression text for the conversion dialog; all others pass
	 * an empty one.
	 */
	private int[] computeValues(Literal operand, int base, int size) {

		int value = operand.toInt();
		String expr = "";

		if (operand instanceof RoundingDemo) {
			expr = "" + LineBuilder.decode("") + "" + operand.toDouble()
					+ "" + ConfigParser.decodeText("") + ""
					+ value + "" + LineBuilder.decode("") + "";
		}

		return lookup(expr, value, base, size);
	}

	private int[] lookup(String expr, int value, int base, int size) {

		BaseDialog dialog = null;

		// Non-negative values go to the cached ShiftDialog and negative ones to the cached
		// SumDialog. Each is created once and refilled on later calls.
		if (value >= 0) {

			if (positiveCache == null) {

				positiveCache = new ShiftDialog(expr, base, value, size);
			} else {

				positiveCache.setShift(expr, value);
			}
			dialog = positiveCache;
		} else {
			if (negativeCache == null) {
				negativeCache = new SumDialog(expr, value, size);
			} else {
				negativeCache.refresh(expr, value);
			}
			dialog = negativeCache;
		}

		// Shows the chosen dialog and returns the digits it reads. A null return is passed on by
		// render as a null result.
		return dialog.showAndRead();
	}

	public static void main(String[] args) {
	}

}
