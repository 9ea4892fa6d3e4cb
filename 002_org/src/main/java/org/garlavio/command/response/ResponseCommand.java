package org.garlavio.command.response;

import java.util.Vector;

import org.garlavio.blockfeedback.AnswerResult;
import org.garlavio.editor.statement.StatementFactory;
import org.garlavio.view.items.TextBuffer;
import org.garlavio.c.a.values.ShortCircuitType;
import org.garlavio.c.a.values.StringValueType;
import org.garlavio.c.a.values.TextValue;
import org.garlavio.c.a.values.Value;
import org.garlavio.model2.Header;
import org.garlavio.model2.Template;
import org.garlavio.settings.TutorSettings;
import org.garlavio.element.HelpBlock;
import org.garlavio.naming.Error;
import org.garlavio.naming.Operator;
import org.garlavio.naming.Warning;
import org.garlavio.naming.Finding;

/**
 * Operator command that checks an answer against an expected expression and
 * produces output, prompts and a result value depending on the operand's
 * result and the feedback level.
 */
public class ResponseCommand extends LogicalOperator {

	public static final String OPERATION_NAME = ""; //$NON-NLS-1$
	private static final int DEPTH_LIMIT = 4;
	private static final int DEFAULT_MODE = 1;
	private static final String DEFAULT_TEXT = ""; //$NON-NLS-1$
	public static final String ARGUMENT_IDENTIFIER = ""; //$NON-NLS-1$

	/**
	 * Checks the given answer against the expected expression.
	 * 
	 * @param expected
	 *            The expected expression, containing the operator.
	 * @param answer
	 *            The text the user entered.
	 * @param environment
	 *            The state the answer is checked in.
	 * @return The outcome of the check.
	 */
	@Override
	public Template createEntry(String expected, String answer,
			HelpBlock environment) {
		if (TutorSettings.debugFlag) {
			System.out.println(StatementFactory.decode("") + expected
					+ AnswerResult.unscramble("")
					+ StatementFactory.decode("") + answer);
		}
		Template evaluation = new Template(expected, answer);
		String original = expected;
		int operatorIndex = this.findOperatorIndex(original);
		expected = expected.substring(0, operatorIndex).trim();
		String expectedRight = original.substring(
				operatorIndex + this.REDECLARED_PARAM_ERROR.length()).trim();
		if (answer.trim().equals("")) {
			return this.right.createEntry(expectedRight, answer, environment);
		}
		int answerIndex = this.locateOperator(answer, this.REDECLARED_PARAM_ERROR,
				this.associativity);
		if (answerIndex != -1) {
			String answerLeft = answer.substring(0, answerIndex).trim();
			String answerRight = answer.substring(
					answerIndex + this.REDECLARED_PARAM_ERROR.length()).trim();
			if (!answerLeft.equals("")) {
				evaluation.assign(662, AnswerResult.unscramble("")
						+ answerLeft + StatementFactory.decode("")
						+ this.REDECLARED_PARAM_ERROR + AnswerResult.unscramble(""));
				evaluation.addFragment(StatementFactory.decode("") + answerLeft
						+ AnswerResult.unscramble("") + this.REDECLARED_PARAM_ERROR
						+ StatementFactory.decode(""));
				return evaluation;
			}
			return this.right.createEntry(expectedRight, answerRight,
					environment);
		}
		if (this.right.createEntry(expectedRight, answer, environment)
				.isEnabled()) {
			evaluation.assign(601, AnswerResult.unscramble(""));
			evaluation.addFragment(StatementFactory.decode("") + answer
					+ AnswerResult.unscramble(""));
			evaluation.addFragment(StatementFactory.decode("")
					+ this.REDECLARED_PARAM_ERROR + AnswerResult.unscramble("")
					+ answer + StatementFactory.decode(""));
			return evaluation;
		}
		Vector terms = this.splitTerms(answer);
		int size = terms.size();
		// terms come in groups of three; commutative operators also try them swapped
		for (int index = 0; index < size; index += 3) {
			if (this.matchTerms(expected, expectedRight,
					(String) terms.elementAt(index),
					(String) terms.elementAt(index + 1),
					(String) terms.elementAt(index + 2), environment,
					evaluation)) {
				return evaluation;
			}
			if (this.isCommutative()
					&& this.matchTerms(expected, expectedRight,
							(String) terms.elementAt(index + 2),
							(String) terms.elementAt(index + 1),
							(String) terms.elementAt(index), environment,
							evaluation)) {
				return evaluation;
			}
		}
		evaluation.assign(709, AnswerResult.unscramble("") + answer
				+ StatementFactory.decode(""));
		evaluation.addFragment(AnswerResult.unscramble("")
				+ environment.getBlockName());
		evaluation.addFragment(StatementFactory.decode("") + answer
				+ AnswerResult.unscramble("") + this.REDECLARED_PARAM_ERROR
				+ StatementFactory.decode(""));
		return evaluation;
	}

	/**
	 * Sets the display texts of the command token at the given position,
	 * depending on the token that follows it.
	 * 
	 * @param tokens
	 *            The tokens of the current line.
	 * @param position
	 *            The position of this command's token.
	 */
	@Override
	public void insertSpacing(Vector tokens, int position) {
		super.insertSpacing(tokens, position);
		Operator token = (Operator) tokens.elementAt(position);
		if (position + 1 != tokens.size()
				&& !((Finding) tokens.elementAt(position + 1)).getText()
						.equals(AnswerResult.unscramble(""))) {
			Finding next = (Finding) tokens.elementAt(position + 1);
			if (next.getText().equals("")) {
				token.setText(StatementFactory.decode("") + token.getIdentifier());
			}
			if (TutorSettings.feedbackAmountLevel != 0
					&& TutorSettings.feedbackAmountLevel != 1
					&& next instanceof Warning
					&& !(next instanceof Error)) {
				token.setText(token.getIdentifier() + AnswerResult.unscramble(""));
			}
			return;
		}
		token.setText(token.getIdentifier() + StatementFactory.decode("") + this.REDECLARED_PARAM_ERROR
				+ AnswerResult.unscramble(""));
	}

	@Override
	public void addMessages(Vector hintList) {
		Value nodeValue = this.right.getResult();

		if (this.result instanceof StringValueType) {
			if (!(nodeValue instanceof StringValueType)
					&& (TutorSettings.feedbackAmountLevel == 3 || TutorSettings.feedbackAmountLevel == 2)
					&& !(nodeValue instanceof TextValue)) {
				hintList.addElement("");
				hintList.addElement(StatementFactory.decode(""));
			}
		} else if (nodeValue instanceof TextValue) {
			hintList.addElement(AnswerResult.unscramble(""));
		} else {
			hintList.addElement(StatementFactory.decode(""));
		}
	}

	/**
	 * Produces text that describes what the command means to the user.
	 * 
	 * @return String to be rendered in the Description area of the UI.
	 */
	@Override
	public String describe() {
		String operatorName = AnswerResult.unscramble("");
		String result = this.right.describe() + operatorName;
		return result;
	}

	/**
	 * Assembles an output based on the result value.
	 * 
	 * @param traceList
	 *            The list of output elements generated for the current line.
	 * @param hintList
	 *            The hints generated for the current line.
	 */
	@Override
	public void gather(Vector traceList, Vector hintList) {
		super.gather(traceList, hintList);

		Value nodeState = null;
		if (this.right != null)
			nodeState = this.right.getResult();

		if (nodeState == null || nodeState instanceof StringValueType) {
			// do nothing
		} else if (nodeState instanceof ShortCircuitType) {
			// remove terminator
			traceList.removeElementAt(traceList.size() - 1);
			// append subvalue
			traceList.addElement(new TextBuffer(this.text + "  "
					+ this.right.getTextValue(), this.position,
					this.result.getText()));

		} else if (nodeState instanceof TextValue) {
			// do nothing
		} else {
			if (TutorSettings.feedbackAmountLevel == 2
					|| TutorSettings.feedbackAmountLevel == 3) {
				String statementString = StatementFactory.decode("");
				TextBuffer tail = (TextBuffer) traceList.lastElement();
				tail.appendToTail(statementString);
				hintList.addElement(new Header(this.getTextValue(), this
						.getTextValue(), AnswerResult.unscramble(""), 0));

			} else if (TutorSettings.feedbackAmountLevel == 0
					|| TutorSettings.feedbackAmountLevel == 1) {

				String statementString = StatementFactory.decode("")
						+ nodeState.getText() + AnswerResult.unscramble("")
						+ nodeState.isLiteral() + "";
				TextBuffer tail = (TextBuffer) traceList.lastElement();
				tail.appendToTail(statementString);
			}

		}
	}

	/**
	 * Create the result of this command's evaluation.
	 * @return An object representing the result of this command's evaluation.
	 */
	@Override
	public Value evaluate() {
		Value result = super.evaluate();
		if (result instanceof TextValue) {
			Value operandState = this.right.getResult();
			// if child is short-circuit, forward along this information
			// regardless of the presentation level
			if (operandState instanceof ShortCircuitType) {
				ShortCircuitType shortCircuitDummy = new ShortCircuitType(
						operandState.getText());
				this.result = shortCircuitDummy;
				return shortCircuitDummy;
			} else if (operandState instanceof TextValue) {
				// do nothing
			} else {
				// generate a placeholder result
				if (TutorSettings.feedbackAmountLevel == 3
						|| TutorSettings.feedbackAmountLevel == 2) {
					StringValueType stub = new StringValueType(
							DEFAULT_TEXT);
					this.result = stub;
					return stub;
				}
			}
			// otherwise use the negation of the operand's flag
			result = this.result = new TextValue(!operandState.isLiteral());

		}
		return result;
	}

	/**
	 * Initialize this element.
	 */
	public ResponseCommand() {
		super(OPERATION_NAME, DEPTH_LIMIT, ARGUMENT_IDENTIFIER,
				DEFAULT_MODE);
	}

}
