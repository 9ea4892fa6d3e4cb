/*
 * Wraps a piece of text as a value and picks a typed subclass for it. parse tests the text in a
 * fixed order: integer, then double, then a chain of text comparisons, where the first match wins.
 * create maps a mode number to a subclass, and fromTexts first gets that number from the default
 * dialog's classifier. check turns an answer into a Template, unwrapping enclosing pairs before
 * testing balance. The setters replace the shared text field, which matchesText, getText and
 * toString read.
 */
package org.garlavio.c.a.values;

import org.garlavio.cache.AbstractSession;
import org.garlavio.markup.format.DialogFactory;
import org.garlavio.model2.Template;
import org.garlavio.element.HelpBlock;
import org.garlavio.naming.TextParser;
import org.garlavio.relay.db.RecordIndex;
import org.garlavio.services.KnowledgeModel;

/**
 * A value given as text; {@link #parse(String)} and
 * {@link #create(String, int)} build the typed subclasses.
 */
public class Value extends AbstractSession {
	/**
	 * Returned by getNumericValue and getMissingValue in this base class when no number applies.
	 */
	public static final int UNSET_NUMBER = -99999;

	public static final String EMPTY = "";
	protected String text;
	private int mode;

	/**
	 * The flag only chooses which of two helper calls produces the new text.
	 */
	public void resetText(boolean cryptoSafe) {
		if (cryptoSafe) {
			text = new String(KnowledgeModel.unscramble(EMPTY));
		} else {
			text = new String(RecordIndex.flipChars(EMPTY));
		}
	}

	/**
	 * Exact, case-sensitive comparison with no trimming, unlike matchesText; a null first argument
	 * throws NullPointerException.
	 */
	public static boolean sameText(String oneText, String twoText) {
		if (oneText.equals(twoText)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The second text only decides the mode. Any mode number that create does not list yields a
	 * StringValueType.
	 */
	public static Value fromTexts(String oneText, String twoText) {
		int newMode = DialogFactory.getDefaultDialog().classify(twoText);

		return create(oneText, newMode);
	}

	public double getNumericValue() {
		return UNSET_NUMBER;
	}

	public String getSymbol() {
		return EMPTY;
	}

	public int getMode() {
		return mode;
	}

	/**
	 * Order matters: Double.parseDouble also accepts "42", so the integer test must come first for
	 * "42" to become SmallUnsignedType. "3.5" fails the integer test and becomes
	 * MediumUnsignedType.
	 */
	public static Value parse(String text) {
		Value _value;

		try {
			// The parsed number is discarded; the call only tests whether the text parses.
			Integer.parseInt(text);

			Value _integer = new SmallUnsignedType(text);

			return _integer;
		} catch (NumberFormatException exception) {
		}
		try {
			Double.parseDouble(text);

			_value = new MediumUnsignedType(text);

			return _value;
		} catch (NumberFormatException exception) {
		}

		if (text.equalsIgnoreCase(KnowledgeModel.unscramble(EMPTY))
				|| text.equalsIgnoreCase(RecordIndex.flipChars(EMPTY))) {
			_value = new TextValue(text);

		} else if (text.equalsIgnoreCase(EMPTY)) {
			_value = new StringValueType(text, EMPTY);

		} else if (text.trim().startsWith(KnowledgeModel.unscramble(EMPTY))) {
			_value = new CharOperand(text);

		} else if (text.trim().startsWith(EMPTY)) {

			// Operator.create, not a constructor, picks the operator subtype.
			_value = Operator.create(text);

		} else if (ShortCircuitType.isKeyword(text)) {

			_value = new ShortCircuitType(text);
		} else {
			_value = new Value(text);

		}

		return _value;
	}

	/**
	 * Delegates to matchesText, so surrounding whitespace is ignored; a null argument throws.
	 */
	public boolean isSameAs(Value value) {
		return matchesText(value.text);
	}

	public boolean isLiteral() {
		return false;
	}

	public void setChar(char val) {
		text = new String(val + EMPTY);
	}

	/**
	 * Both sides are trimmed but case still counts, so " x " matches "x" and "X" does not.
	 */
	public boolean matchesText(String otherText) {

		String oneText = text.trim();
		otherText = otherText.trim();

		if (oneText.equals(otherText)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Callers must handle null from this base class.
	 */
	@Override
	public String[] getValues() {

		return null;
	}

	public void setInt(int val) {
		text = new String(val + EMPTY);
	}

	/**
	 * A mode of -1 marks that no mode was given; the inherited limit is set to 100.
	 */
	protected Value(String text) {
		super();
		this.text = text;
		this.mode = -1;
		this.limit = 100;
	}

	public String getText() {
		return text;
	}

	/**
	 * If the trimmed answer equals EMPTY, the symbol and the own text go into the template and it
	 * returns at once. Otherwise outer pairs are stripped and the rest is tested for balance. A
	 * balanced rest is assigned and added as a fragment; an unbalanced rest is stored as extra.
	 */
	protected Template check(String answerKey, String answerValue,
			HelpBlock solution) {
		final Template template;
		String answer, symbol, value;
		boolean bracketed;

		template = new Template(answerKey, answerValue);

		answer = answerValue.trim();

		if (answer.equals(EMPTY)) {
			value = new StringBuilder(RecordIndex.flipChars(EMPTY))
					.append(getSymbol())
					.append(KnowledgeModel.unscramble(EMPTY)).toString();
			template.assign(631, value);
			value = new StringBuilder(RecordIndex.flipChars(EMPTY))
					.append(text)
					.append(KnowledgeModel.unscramble(EMPTY)).toString();
			template.addFragment(value);

			return template;
		}

		symbol = answer;
		bracketed = false;

		// strip enclosing pairs around the answer
		while (TextParser.isParenthesized(symbol)) {
			// Each pass keeps what lies between the first opening marker and the last closing one,
			// so an answer wrapped twice needs two passes.
			symbol = symbol.substring(
					symbol.indexOf(RecordIndex.flipChars(EMPTY)) + 1,
					symbol.lastIndexOf(KnowledgeModel.unscramble(EMPTY)));
			symbol = symbol.trim();
			bracketed = true;
		}

		// The label rewraps the stripped symbol in one layer only, however many layers were
		// removed.
		if (bracketed) {
			value = new StringBuilder(RecordIndex.flipChars(EMPTY))
					.append(symbol)
					.append(KnowledgeModel.unscramble(EMPTY)).toString();
			template.setLabel(value);
		}

		if (TextParser.isBalanced(symbol)) {
			value = new StringBuilder(RecordIndex.flipChars(EMPTY))
					.append(symbol)
					.append(KnowledgeModel.unscramble(EMPTY)).toString();
			template.assign(626, value);

			value = new StringBuilder(RecordIndex.flipChars(EMPTY))
					.append(symbol)
					.append(KnowledgeModel.unscramble(EMPTY)).toString();
			template.addFragment(value);

			return template;
		}

		template.setExtra(symbol);

		return template;
	}

	/**
	 * Only the listed numbers get their own subclass; any other number, including -1, falls to the
	 * default StringValueType.
	 */
	public static Value create(String text, int mode) {
		CharOperand _operand;
		IntegerValue _integer;

		Operator _operator;
		StringValueType _string;

		Value _value = null;

		TextValue _text;
		FloatValue _float;

		NonNegativeIntegerType _nonneg;
		RealNumber _real;

		SignedRangeType _range;
		SmallUnsignedType _small;

		BoundedIntegerType _bounded;
		MediumUnsignedType _medium;

		switch (mode) {
		case 1:
			_text = new TextValue(text);

			return _text;
		case 5:

			_operand = new CharOperand(text);

			return _operand;
		case 7:

			_operator = Operator.create(text);

			return _operator;
		case 11:

			_range = new SignedRangeType(text);

			return _range;
		case 12:

			_nonneg = new NonNegativeIntegerType(text);

			return _nonneg;
		case 13:
			_bounded = new BoundedIntegerType(text);

			return _bounded;
		case 15:

			_integer = new IntegerValue(text);

			return _integer;
		case 16:

			_small = new SmallUnsignedType(text);

			return _small;
		case 17:

			_float = new FloatValue(text);

			return _float;
		case 21:

			_real = new RealNumber(text);

			return _real;
		case 22:

			_medium = new MediumUnsignedType(text);

			return _medium;
		case 23:

			_value = new NumberValue(text);

			return _value;
		default:

			_string = new StringValueType(text, EMPTY);

			return _string;
		}
	}

	public int getMissingValue() {
		return UNSET_NUMBER;
	}

	/**
	 * Unlike the one-argument constructor, this keeps the given mode.
	 */
	protected Value(String text, int mode) {
		super();
		this.text = text;
		this.mode = mode;
		this.limit = 100;
	}

	public void setDouble(double val) {
		text = new String(val + EMPTY);
	}

	/**
	 * Being final, every subclass reports the same display name.
	 */
	@Override
	public final String getDisplayName() {
		return RecordIndex.flipChars(EMPTY);
	}

	/**
	 * Passing null throws NullPointerException from the String copy constructor.
	 */
	public void setString(String text) {
		this.text = new String(text);
	}

	public void printText() {
		System.out.println(text);
	}

	@Override
	public String toString() {
		return text;
	}
}
