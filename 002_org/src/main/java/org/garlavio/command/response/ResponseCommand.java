package org.garlavio.command.response;

import java.util.Vector;

import org.garlavio.blockfeedback.AnswerResult;
import org.garlavio.editor.statement.StatementFactory;
import org.garlavio.view.items.TextBuffer;
import org.garlavio.c.a.values.ShortCircuitType;
import org.garlavio.c.a.values.StringValueType;
import org.garlavio.c.a.values.TextValue;
import org.garlavio.c.a.values.Value;
import org.garlavio.core.model.Evaluation;
import org.garlavio.model2.Header;
import org.garlavio.settings.TutorSettings;
import org.garlavio.syntax.scope.state.Environment;
import org.garlavio.syntax.tokens.CommandToken;
import org.garlavio.syntax.tokens.ConstantToken;
import org.garlavio.syntax.tokens.OperandToken;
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
	public Evaluation evaluate(String expected, String answer,
			Environment environment) {
		if (TutorSettings.debugMode) {
			System.out.println(StatementFactory.decode("") + expected
					+ AnswerResult.unscramble("")
					+ StatementFactory.decode("") + answer);
		}
		Evaluation evaluation = new Evaluation(expected, answer);
		String original = expected;
		int operatorIndex = this.findOperatorIndex(original);
		expected = expected.substring(0, operatorIndex).trim();
		String expectedRight = original.substring(
				operatorIndex + this.operatorSymbol.length()).trim();
		if (answer.trim().equals("")) {
			return this.operand.evaluate(expectedRight, answer, environment);
		}
		int answerIndex = this.locateOperator(answer, this.operatorSymbol,
				this.searchMode);
		if (answerIndex != -1) {
			String answerLeft = answer.substring(0, answerIndex).trim();
			String answerRight = answer.substring(
					answerIndex + this.operatorSymbol.length()).trim();
			if (!answerLeft.equals("")) {
				evaluation.setError(662, AnswerResult.unscramble("")
						+ answerLeft + StatementFactory.decode("")
						+ this.operatorSymbol + AnswerResult.unscramble(""));
				evaluation.addHint(StatementFactory.decode("") + answerLeft
						+ AnswerResult.unscramble("") + this.operatorSymbol
						+ StatementFactory.decode(""));
				return evaluation;
			}
			return this.operand.evaluate(expectedRight, answerRight,
					environment);
		}
		if (this.operand.evaluate(expectedRight, answer, environment)
				.isCorrect()) {
			evaluation.setError(601, AnswerResult.unscramble(""));
			evaluation.addHint(StatementFactory.decode("") + answer
					+ AnswerResult.unscramble(""));
			evaluation.addHint(StatementFactory.decode("")
					+ this.operatorSymbol + AnswerResult.unscramble("")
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
		evaluation.setError(709, AnswerResult.unscramble("") + answer
				+ StatementFactory.decode(""));
		evaluation.addHint(AnswerResult.unscramble("")
				+ environment.getSummary());
		evaluation.addHint(StatementFactory.decode("") + answer
				+ AnswerResult.unscramble("") + this.operatorSymbol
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
	public void formatToken(Vector tokens, int position) {
		super.formatToken(tokens, position);
		CommandToken token = (CommandToken) tokens.elementAt(position);
		if (position + 1 != tokens.size()
				&& !((Finding) tokens.elementAt(position + 1)).getSymbol()
						.equals(AnswerResult.unscramble(""))) {
			Finding next = (Finding) tokens.elementAt(position + 1);
			if (next.getSymbol().equals("")) {
				token.setLabel(StatementFactory.decode(""));
			}
			if (TutorSettings.feedbackAmountLevel != 0
					&& TutorSettings.feedbackAmountLevel != 1
					&& next instanceof OperandToken
					&& !(next instanceof ConstantToken)) {
				token.setTooltip(AnswerResult.unscramble(""));
			}
			return;
		}
		token.setTooltip(StatementFactory.decode("") + this.operatorSymbol
				+ AnswerResult.unscramble(""));
	}

	@Override
	public void addPrompt(Vector hintList) {
		Value nodeValue = this.operand.getResult();

		if (this.lastValue instanceof StringValueType) {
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
		String result = this.operand.describe() + operatorName;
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
	public void appendOutput(Vector traceList, Vector hintList) {
		super.appendOutput(traceList, hintList);

		Value nodeState = null;
		if (this.operand != null)
			nodeState = this.operand.getResult();

		if (nodeState instanceof StringValueType) {
			// do nothing
		} else if (nodeState instanceof ShortCircuitType) {
			// remove terminator
			traceList.removeElementAt(traceList.size() - 1);
			// append subvalue
			traceList.addElement(new TextBuffer(this.errorPrefix + "  "
					+ this.operand.getBlockName(), this.typeCode,
					this.lastValue.getText()));

		} else if (nodeState instanceof TextValue) {
			// do nothing
		} else {
			if (TutorSettings.feedbackAmountLevel == 2
					|| TutorSettings.feedbackAmountLevel == 3) {
				String statementString = StatementFactory.decode("");
				TextBuffer tail = (TextBuffer) traceList.lastElement();
				tail.appendToTail(statementString);
				hintList.addElement(new Header(this.newLabel(), this
						.newLabel(), AnswerResult.unscramble(""), 0));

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
	public Value createResultState() {
		Value result = super.createResultState();
		if (result instanceof TextValue) {
			Value operandState = this.operand.getResult();
			// if child is short-circuit, forward along this information
			// regardless of the presentation level
			if (operandState instanceof ShortCircuitType) {
				ShortCircuitType shortCircuitDummy = new ShortCircuitType(
						operandState.getText());
				this.lastValue = shortCircuitDummy;
				return shortCircuitDummy;
			} else if (operandState instanceof TextValue) {
				// do nothing
			} else {
				// generate a placeholder result
				if (TutorSettings.feedbackAmountLevel == 3
						|| TutorSettings.feedbackAmountLevel == 2) {
					StringValueType stub = new StringValueType(
							DEFAULT_TEXT);
					this.lastValue = stub;
					return stub;
				}
			}
			// otherwise use the negation of the operand's flag
			result = this.lastValue = new TextValue(!operandState.isLiteral());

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
