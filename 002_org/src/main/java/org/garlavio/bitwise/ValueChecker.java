/*
 * Checks one operator and its operands in a tutor expression, then produces feedback about it.
 * evaluate calls resolveCell, which tests the right operand, and then tests the left operand; a
 * failed operation is stored in result as a StringValueType. gather and addMessages read that
 * stored result: a StringValueType produces error text, and any other result produces a worked
 * description of the evaluation. insertSpacing and checkNeighbor report problems on the operator
 * from the findings next to it. TutorSettings.feedbackAmountLevel sets how much is reported.
 */
package org.garlavio.bitwise;

import org.demo.StringDecoder;
import java.lang.reflect.Array;
import java.util.Vector;

import org.garlavio.naming.Finding;
import org.garlavio.naming.NumericLiteral;
import org.garlavio.naming.Operator;
import org.garlavio.naming.PlainToken;
import org.garlavio.naming.Warning;
import org.garlavio.view.items.TextBuffer;
import org.garlavio.query.tree.BaseChecker;
import org.garlavio.c.a.values.DecimalValue;
import org.garlavio.c.a.values.IntegerCastValue;
import org.garlavio.c.a.values.StringValueType;
import org.garlavio.c.a.values.TextValue;
import org.garlavio.c.a.values.Value;
import org.garlavio.model2.Header;
import org.garlavio.settings.TutorSettings;
import org.garlavio.parser.RecordSet;

public class ValueChecker extends BaseChecker {
	
	public static final int MAX_LENGTH = 7;
	private static final String EMPTY_TOKEN = "";
	public static final String EMPTY_TEXT = "";
	public static final int DEFAULT_SIZE = 32;
	
	/**
	 * Splits the text on a decoded separator and returns true as soon as any field equals one of
	 * the tokens tested below. The last token counts only at feedback level 2. Returns false when
	 * no field matches, and a null argument makes split throw NullPointerException.
	 */
	public static boolean hasEmptyToken(String error) {
		String[] fields = error.split(StringDecoder.decode(""));
		for (int idx = 0, size = Array.getLength(fields); idx < size; idx++) {
			if (fields[idx].equals("")) {
				return true;
			}
			if (fields[idx].equals(EMPTY_TOKEN)) {
				return true;
			}
			if (fields[idx].equals("")) {
				return true;
			}
			if (fields[idx].equals("")) {
				return true;
			}
			if (fields[idx].equals("")) {
				return true;
			}
			if (fields[idx].equals("")) {
				return true;
			}
			if (fields[idx].equals("") && TutorSettings.feedbackAmountLevel == 2) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Runs the inherited gather first, then writes into the last element of ignoreList, so that
	 * list must be non-empty and end with a TextBuffer. For a StringValueType result, a
	 * DecimalValue operand always adds a message and a Header to errorList. A TextValue operand
	 * adds them only at feedback levels 2 and 3, and adds nothing at other levels.
	 */
	@Override
	public void gather(Vector ignoreList, Vector errorList) {
		super.gather(ignoreList, errorList);
		
		TextBuffer buffer;
		String message, textResult = EMPTY_TEXT;
		Value leftValue = leftOperand == null ? null : leftOperand.getValue();
		// right is read without a null check, so it must be set. leftOperand may be null, and that
		// selects the unary description below.
		Value rightValue = right.getValue();
		
		// first check the types of the values involved -----------
		
		if (result instanceof StringValueType) {
			
			// the operation could not be performed
			if (leftValue instanceof DecimalValue || rightValue instanceof DecimalValue) {
				message = StringDecoder.decode("");
				buffer = (TextBuffer)ignoreList.lastElement();
				buffer.appendToTail(message);
				errorList.addElement(new Header(getLiteral(), getLiteral(), StringDecoder.decode(""), 0));
				return;
			}
			else if (leftValue instanceof TextValue || rightValue instanceof TextValue) {
				switch(TutorSettings.feedbackAmountLevel) {
				case 2:
				case 3:
					message = StringDecoder.decode("");
					// continue on to format the message
					break;
				default:
					return;
				}
				buffer = (TextBuffer)ignoreList.lastElement();
				buffer.appendToTail(message);
				errorList.addElement(new Header(getLiteral(), getLiteral(), StringDecoder.decode(""), 0));
				return;
			}
		}
		else {
			// the operation can be performed, so describe its evaluation
			String spacer = "  ";
			
			// Both descriptions cast the operand values and the result to IntegerCastValue, so
			// other value kinds throw ClassCastException here.
			if (leftOperand == null) {
				// unary form: only the right operand is present
				textResult = new StringBuilder(StringDecoder.decode("")).append(rightValue.getText()).append(StringDecoder.decode("")).append(((IntegerCastValue)rightValue).formatMinimal(true))
					.append(StringDecoder.decode("")).append(text).append(spacer).append(((IntegerCastValue)rightValue).formatMinimal(true)).append(StringDecoder.decode(""))
					.append(StringDecoder.decode("")).append(((IntegerCastValue)result).formatMinimal(true)).append(StringDecoder.decode("")).append(result.getMissingValue()).append(StringDecoder.decode("")).toString();
			}
			else {
				if (REDECLARED_PARAM_ERROR.equals(EMPTY_TEXT) || REDECLARED_PARAM_ERROR.equals(EMPTY_TEXT) || REDECLARED_PARAM_ERROR.equals(EMPTY_TEXT)) {
					textResult = EMPTY_TEXT;
				}
				else {
					textResult = new StringBuilder(StringDecoder.decode("")).append(leftValue.getMissingValue()).append(StringDecoder.decode("")).append(((IntegerCastValue)leftValue).formatMinimal(true))
						.append(StringDecoder.decode("")).append(rightValue.getText()).append(StringDecoder.decode("")).append(((IntegerCastValue)rightValue).formatMinimal(true))
						.append(StringDecoder.decode("")).append(((IntegerCastValue)leftValue).formatMinimal(true)).append(spacer).append(text).append(spacer).append(((IntegerCastValue)rightValue).formatMinimal(true))
						.append(StringDecoder.decode("")).append(StringDecoder.decode("")).append(((IntegerCastValue)result).formatMinimal(true)).append(StringDecoder.decode(""))
						.append(result.getMissingValue()).append(StringDecoder.decode("")).toString();
				}
			}	
			// Only results that are not a StringValueType reach this append.
			buffer = (TextBuffer)ignoreList.lastElement();
			buffer.appendToTail(textResult);
		}
	}

    /**
     * Types 1 and 2 get fixed decoded labels. Any other type becomes its digits followed by a
     * decoded suffix, so 7 gives "7" plus that suffix.
     */
    protected String labelFor(int type)
    {   String result= EMPTY_TEXT;
        switch (type) {
            case 1 : result=StringDecoder.decode(""); break;
            case 2 : result=StringDecoder.decode(""); break;
            default:
                result=type+StringDecoder.decode("");
        }
        return result;
    }

	protected ValueChecker(String header, int feedbackLevel, String text, int mode) {
		super(EMPTY_TEXT, header, feedbackLevel, text, mode);
	}
	
	
	/**
	 * Builds on resolveCell, which has already tested the right operand. A TextValue that remains
	 * is then tested against the left operand by the same rules. Each replacement is stored in
	 * result as well as returned, because gather and addMessages inspect result later.
	 */
	@Override
	public Value evaluate() {
		Value cellValue = resolveCell(true);
		if (cellValue instanceof TextValue) {
			// the result depends on the type of the left operand
			if (leftOperand.getValue() instanceof DecimalValue) {
				cellValue = this.result = new StringValueType(""); 
			}
			else if (leftOperand.getValue() instanceof TextValue) {
				// The switch has no case for other levels, so at levels other than 2 and 3 the
				// TextValue is kept.
				switch(TutorSettings.feedbackAmountLevel) {
				case 2:
				case 3:
					cellValue = this.result = new StringValueType(EMPTY_TEXT);
				}
			}
		}
		return cellValue;
	}
	
	/**
	 * Evaluates through the inherited evaluate. It turns a TextValue into a StringValueType when
	 * the right operand is a DecimalValue, or when it is a TextValue at feedback level 2 or 3.
	 */
	protected Value resolveCell(boolean isNew) {
		Value cellValue = super.evaluate();
		if (cellValue instanceof TextValue) {
			// the result depends on the type of the right operand
			if (right.getValue() instanceof DecimalValue) {
				cellValue = this.result = new StringValueType("");
			}
			else if (right.getValue() instanceof TextValue) {
				switch(TutorSettings.feedbackAmountLevel) {
					case 2:
					case 3:
						cellValue = this.result = new StringValueType(EMPTY_TEXT);
				}
			}
		}
		return cellValue;
	}
	
	
	/**
	 * Adds at most one message per call. For a failed result, an operand that is itself a
	 * StringValueType adds nothing, and a DecimalValue operand adds one message. A TextValue
	 * operand adds one only at levels 2 and 3, and any other result always adds one decoded
	 * message.
	 */
	@Override
	public void addMessages(Vector errorMessages) {
		if (result instanceof StringValueType) {
			// the operation could not be performed
			Value leftValue, rightValue;
			leftValue = leftOperand.getValue();  rightValue = right.getValue();
			if (leftValue instanceof StringValueType || rightValue instanceof  StringValueType) {
				return;
			}
			else if (leftValue instanceof DecimalValue || rightValue instanceof DecimalValue) {
				errorMessages.addElement("");
				return;
			}
			else if (leftValue instanceof TextValue || rightValue instanceof TextValue) {
				switch(TutorSettings.feedbackAmountLevel) {
				case 2:
				case 3:
					errorMessages.addElement("");
					break;
				default:
					return;
				}
			}
		}
		else {
			errorMessages.addElement(StringDecoder.decode(""));
		}
	}
	
	/**
	* Reports a problem on the operator when the neighboring finding is a warning that applies to it
	*/
	private void checkNeighbor(Finding warning, Finding operator) {
		if (!(warning instanceof Warning)) return;
		
		// NumericLiteral is tested before the feedback level, so a numeric neighbour is reported
		// only when it is decimal, at every level.
		if (warning instanceof NumericLiteral) {
			// only decimal literals are a problem
			if (((NumericLiteral) warning).isDecimal()) {
				operator.reportProblem(new StringBuilder(StringDecoder.decode("")).append(operator.getText()).append(StringDecoder.decode("")).append(warning.getText()).toString());
			}
			return;
		}
		else if (TutorSettings.feedbackAmountLevel != 0 && TutorSettings.feedbackAmountLevel != 1) {
			operator.reportProblem(new StringBuilder(StringDecoder.decode("")).append(operator.getText()).append(StringDecoder.decode("")).append(warning.getText()).toString());
		}
		else if (warning instanceof PlainToken) {
			operator.reportProblem(new StringBuilder(StringDecoder.decode("")).append(operator.getText()).append(StringDecoder.decode("")).append(warning.getText()).toString());
			return;
		}
	}
	
	/**
	* Checks the findings next to the operator at the given position
	*/
	@Override
	public void insertSpacing(Vector findings, int currPos) {
		super.insertSpacing(findings, currPos);
		// The element at currPos must be an Operator. The left neighbour is checked only when kind
		// is 2 and the operator is not first. The right neighbour is checked whenever the operator
		// is not last, so with three findings and currPos 2 only the left side is checked.
		Operator operator = (Operator)findings.elementAt(currPos);
		if (2 == kind && currPos > 0) {
			Finding neighbor = (Finding)findings.elementAt(currPos-1);
			checkNeighbor(neighbor, operator);
		}
		if (currPos != findings.size() - 1) {
			Finding neighbor = (Finding)findings.elementAt(currPos+1);
			checkNeighbor(neighbor, operator);
		}
	}

	@Override
	public String describe() {
		return new StringBuilder(StringDecoder.decode("")).append(REDECLARED_PARAM_ERROR).toString();
	}
}
