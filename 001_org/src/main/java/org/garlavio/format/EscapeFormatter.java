/*
 * Configures AbstractTokenizer for one dialect by supplying its name tables, kind codes,
 * conversion rules and string layouts. classifyToken turns a token into an integer kind code.
 * typeName turns a code back into a name, and errorFor turns it into a default literal.
 * compareRanks and matchValue use the same codes to judge conversions and operand fits, and both
 * treat the codes in each family 11–13, 15–17 and 21–23 alike. The formatting methods build their
 * results by joining the caller's names and values with fixed pieces from Feedback.unscramble and
 * Rank.decode.
 */
package org.garlavio.format;

import java.util.Vector;

import org.garlavio.editor.Feedback;
import org.garlavio.cache.EntryCache;
import org.garlavio.cache.Scope;
import org.garlavio.cache.TextCatalog;
import org.garlavio.calc.operators.ExponentOperatorBase;
import org.garlavio.calc.operators.ModuloOperator;
import org.garlavio.calc.operators.RemainderOperatorBase;
import org.garlavio.checker.rules.OperatorContext;
import org.garlavio.charcodes.BooleanType;
import org.garlavio.charcodes.BoundedIntValue;
import org.garlavio.charcodes.Diagnostic;
import org.garlavio.charcodes.DoubleType;
import org.garlavio.charcodes.ErrorText;
import org.garlavio.charcodes.FloatValue;
import org.garlavio.charcodes.IntegerOperand;
import org.garlavio.charcodes.IntegerType;
import org.garlavio.charcodes.Literal;
import org.garlavio.charcodes.PercentValue;
import org.garlavio.charcodes.PrintableChar;
import org.garlavio.charcodes.Sample;
import org.garlavio.charcodes.ThousandValue;
import org.garlavio.checker.function.DeclarationCompiler;
import org.garlavio.checker.function.ProgramCompiler;
import org.garlavio.compiler.eval.Variable;
import org.garlavio.input.view.StreamParser;
import org.garlavio.groups.Rank;
import org.garlavio.cache2.ItemRecord;
import org.garlavio.cache2.TextParser;

public class EscapeFormatter extends AbstractTokenizer {

	/**
	 * Passed to the superclass constructor as its second argument.
	 */
	private static final String[] symbolNames = { Feedback.unscramble(""), Rank.decode(""), Feedback.unscramble(""),
			Rank.decode(""), Feedback.unscramble(""),
			Rank.decode(""), Feedback.unscramble(""),
			Rank.decode(""), Feedback.unscramble("") };

	/**
	 * Passed to the superclass constructor as its first argument; some entries are plain empty
	 * strings rather than lookups.
	 */
	private static String[] lcodeNames = {
			Rank.decode(""), Feedback.unscramble(""),
			Rank.decode(""), Feedback.unscramble(""), Rank.decode(""),
			Feedback.unscramble(""), Rank.decode(""), Feedback.unscramble(""),
			Rank.decode(""), Feedback.unscramble(""),
			Rank.decode(""), Feedback.unscramble(""),
			Rank.decode(""), Feedback.unscramble(""), "",
			Rank.decode(""), "", Feedback.unscramble(""), "",
			Rank.decode(""), Feedback.unscramble(""),
			Rank.decode(""), Feedback.unscramble(""),
			Rank.decode(""), Feedback.unscramble(""),
			Rank.decode(""), Feedback.unscramble(""), "",
			Rank.decode(""), Feedback.unscramble(""), "",
			Rank.decode(""), Feedback.unscramble(""), Rank.decode(""),
			Feedback.unscramble(""), Rank.decode(""), Feedback.unscramble(""),
			Rank.decode(""), Feedback.unscramble(""),
			Rank.decode(""), Feedback.unscramble(""), Rank.decode(""),
			Feedback.unscramble(""), Rank.decode(""), Feedback.unscramble(""),
			Rank.decode(""), Feedback.unscramble(""),
			Rank.decode(""), Feedback.unscramble(""),
			Rank.decode(""), Feedback.unscramble(""),
			Rank.decode(""), Feedback.unscramble(""), Rank.decode(""),
			Feedback.unscramble(""), Rank.decode(""), Feedback.unscramble(""),
			Rank.decode(""), Feedback.unscramble(""), "",
			Rank.decode(""), "", Feedback.unscramble(""),
			Rank.decode(""), Feedback.unscramble(""), Rank.decode(""),
			Feedback.unscramble(""), Rank.decode(""), Feedback.unscramble(""),
			Rank.decode(""), Feedback.unscramble(""),
			Rank.decode(""), Feedback.unscramble(""),
			Rank.decode(""), "", Feedback.unscramble(""), "" };

	public EscapeFormatter() {
		super(lcodeNames, symbolNames);
	}

	@Override
	protected Literal errorFor(int type) {
		Literal err;

		err = new ErrorText("", "");

		switch (type) {
		case 11:
			err = new IntegerOperand(0);
			break;
		case 12:
			err = new Sample(0);
			break;
		case 13:
			err = new BoundedIntValue(0);
			break;
		case 15:
			err = new ThousandValue(0);
			break;
		case 16:
			err = new PercentValue(0);
			break;
		case 17:
			err = new IntegerType(0);
			break;
		case 1:
			err = new BooleanType(false);
			break;
		case 5:
			err = new PrintableChar('\0');
			break;
		case 21:
			err = new FloatValue(0.0F);
			break;
		case 22:
			err = new DoubleType(0.0);
			break;
		}
		return err;
	}

	@Override
	public boolean isEscapeSequence(String op) {
		// Sequences the superclass accepts are checked first, so this method only adds to them.
		if (super.isEscapeSequence(op))
			return true;

		if (op.charAt(0x0) != '\\')
			return false;

		// Accepts only a backslash followed by 'v' or 'a' and nothing more, so "\\v" gives true
		// and "\\va" gives false; the loop returns on its first pass.
		switch (op.charAt(1)) {
		case 'v':
		case 'a':
			for (;;)
				if (op.length() == 2)
					return true;
				else
					return false;
		}
		return false;
	}

	@Override
	public String getLineStart() {
		return Rank.decode("");
	}

	@Override
	public String formatDefault(String contextName, String errorName, String accessName, String value) {
		return buildQualifiedName(contextName, errorName, accessName, value, false);
	}

	@Override
	public String formatFully(String before, String after, String name, String value, String params, int retType) {
		String x;

		switch (retType) {
		case 0:
			x = Rank.decode("") + name + Feedback.unscramble("");
			break;
		case 2:
			x = before + Feedback.unscramble("") + value + params;
			break;
		case 3:
			x = value + params;
			break;
		case 4:
			x = before + Rank.decode("") + name + Feedback.unscramble("") + value + params;
			break;
		default:
			x = before + Rank.decode("") + Feedback.unscramble("") + name + Rank.decode("") + value + params;
			break;
		}
		return x;
	}

	@Override
	public String formatToken(String contextName, String errorName, String accessName, String value) {
		return buildQualifiedName(contextName, errorName, accessName, value, true);
	}

	@Override
	public String normalizeName(String name) {
		String next;
		String out = "";
		boolean suffix = false;

		// Consumes the trimmed input one word at a time; each pass cuts the word off the front and
		// trims again, so the loop ends when nothing is left.
		for (next = name.trim(); next.length() > 0;) {
			String word = TextParser.readWord(next, 0);
			next = next.substring(word.length()).trim();
			// Words that start with neither prefix are dropped, except a blank word, which adds
			// one separator piece to the output.
			if (!word.startsWith(Rank.decode("")) && !word.startsWith(Feedback.unscramble(""))) {
				if (word.trim().equals(""))
					out += Feedback.unscramble("");
				continue;
			}

			// the prefix is written once, before the first looked-up word
			if (!suffix) {
				out += Rank.decode("");
				suffix = true;
			}

			// The word's leading integer selects a TextCatalog entry, and a fixed piece follows
			// each entry; two matching words therefore give the prefix once and then two
			// entry-and-piece pairs.
			out += TextCatalog.lookupAt(Feedback.unscramble(""), TextParser.parseLeadingInt(word)) + Rank.decode("");
		}
		return out;
	}

	@Override
	public ExponentOperatorBase createParser() {
		return null;
	}

	@Override
	public String getDialect() {
		return "";
	}

	@Override
	public RemainderOperatorBase createTreeBuilder() {
		// A new ModuloOperator is created on every call.
		return new ModuloOperator();
	}

	// result of converting a value of kind code2 to kind code1
	@Override
	public Diagnostic compareRanks(int code1, int code2) {
		// This warning is also the result for any code1 or code2 not listed below. Examples: (11,
		// 15) gives warningWithText, (21, 11) gives a note, and (11, 21) is fatal.
		Diagnostic ret = Diagnostic.warning();

		switch (code1) {
		// When code2 is 1 these branches set ret and break instead of returning, but they reach
		// the same return at the end.
		case 1:
			switch (code2) {
			case 1:
				ret = Diagnostic.warning();
				break;
			case 5:
			case 11:
			case 12:
			case 13:
			case 15:
			case 16:
			case 17:
			case 21:
			case 22:
			case 23:
				return Diagnostic.fatal("");
			}
			break;
		case 5:
			switch (code2) {
			case 1:
				ret = Diagnostic.fatal("");
				break;
			case 5:
				return Diagnostic.warning();
			case 11:
			case 12:
			case 13:
			case 15:
			case 16:
			case 17:
			case 21:
			case 22:
			case 23:
				return Diagnostic.fatal("");
			}
			break;
		case 11:
		case 12:
		case 13:
			switch (code2) {
			case 1:
				ret = Diagnostic.fatal("");
				break;
			case 5:
				return Diagnostic.note("");
			case 11:
			case 12:
			case 13:
				return Diagnostic.warning();
			case 15:
			case 16:
			case 17:
				return Diagnostic.warningWithText("");
			case 21:
			case 22:
			case 23:
				return Diagnostic.fatal("");
			}
			break;
		case 15:
		case 16:
		case 17:
			switch (code2) {
			case 1:
				ret = Diagnostic.fatal("");
				break;
			case 5:
				return Diagnostic.note("");
			case 11:
			case 12:
			case 13:
				return Diagnostic.warningWithText("");
			case 15:
			case 16:
			case 17:
				return Diagnostic.warning();
			case 21:
			case 22:
			case 23:
				return Diagnostic.fatal("");
			}
			break;
		case 21:
		case 22:
		case 23:
			switch (code2) {
			case 1:
				ret = Diagnostic.fatal("");
				break;
			case 5:
				return Diagnostic.note(Rank.decode(""));
			case 11:
			case 12:
			case 13:
				return Diagnostic.note("");
			case 15:
			case 16:
			case 17:
				return Diagnostic.note("");
			case 21:
			case 22:
			case 23:
				return Diagnostic.warning();
			}
			break;
		}
		return ret;
	}

	// accepts the value only if its kind fits the operator's operand status
	@Override
	public Literal matchValue(OperatorContext op, Literal value, boolean actuals) {
		boolean valid = false;
		String conversion = "";

		// An operator index not listed leaves valid false, so the value is rejected.
		switch (op.getOperator().getNameIndex()) {
		case 1:
			switch (value.getKind()) {
			case 1:
				valid = true;
				break;
			case 5:
			case 11:
			case 12:
			case 13:
			case 15:
			case 16:
			case 17:
			case 21:
			case 22:
			case 23:
				break;
			}
			break;
		case 5:
			switch (value.getKind()) {
			case 5:
				valid = true;
				break;
			case 1:
			case 11:
			case 12:
			case 13:
			case 15:
			case 16:
			case 17:
			case 21:
			case 22:
			case 23:
				break;
			}
			break;
		case 11:
		case 12:
		case 13:
			switch (value.getKind()) {
			case 1:
			case 21:
			case 22:
			case 23:
				break;
			case 5:
			case 11:
			case 12:
			case 13:
				valid = true;
				break;
			case 15:
			case 16:
			case 17:
				// For operator kinds 11–13, a value of kind 15–17 fits only when toInt() is
				// non-negative, so -1 is rejected and 0 is accepted.
				if (value.toInt() >= 0)
					valid = true;
				break;
			}
			break;
		case 15:
		case 16:
		case 17:
			switch (value.getKind()) {
			case 1:
			case 21:
			case 22:
			case 23:
				break;
			case 5:
			case 11:
			case 12:
			case 13:
			case 15:
			case 16:
			case 17:
				valid = true;
				break;
			}
			break;
		case 21:
		case 22:
		case 23:
			switch (value.getKind()) {
			case 1:
				break;
			case 5:
			case 11:
			case 12:
			case 13:
			case 15:
			case 16:
			case 17:
			case 21:
			case 22:
			case 23:
				valid = true;
				break;
			}
			break;
		}

		// A value that fits is re-parsed from its text with the operator's name; one that does not
		// becomes an ErrorText built from the conversion string.
		if (!valid)
			return new ErrorText(conversion);
		else
			return Literal.parseWithUnit(value.getText(), op.getOperator().getName());

	}

	@Override
	public void addSymbols(Vector v) {
		// Appends to the caller's Vector without clearing it; addLiterals and addKeywords do the
		// same.
		v.addElement(Feedback.unscramble(""));
		v.addElement(Rank.decode(""));
	}

	@Override
	public void addLiterals(Vector v) {
		v.addElement(Feedback.unscramble(""));
		v.addElement(Rank.decode(""));
		v.addElement(Feedback.unscramble(""));
		v.addElement(Rank.decode(""));
	}

	@Override
	public boolean isReservedWord(String name) {
		// Uses exact equals on six strings, so the comparison is case-sensitive here even though
		// isCaseSensitive reports false.
		if (name.equals(Feedback.unscramble("")) || name.equals(Rank.decode("")) || name.equals(Feedback.unscramble("")) || name.equals(Rank.decode(""))
				|| name.equals(Feedback.unscramble("")) || name.equals(Rank.decode("")))
			return true;
		else
			return false;
	}

	@Override
	public int classifyToken(String op) {
		// Tests run in order and the first match wins; any other token gives 25, which typeName
		// maps to an empty name.
		if (op.equals(Feedback.unscramble("")))
			return 15;
		else if (op.equals(Rank.decode("")))
			return 16;
		else if (op.equals(Feedback.unscramble("")))
			return 17;
		else if (op.equals(Rank.decode("")))
			return 11;
		else if (op.equals(Feedback.unscramble("")))
			return 12;
		else if (op.equals(Rank.decode("")))
			return 13;
		else if (op.equals(Feedback.unscramble("")))
			return 21;
		else if (op.equals(Rank.decode("")))
			return 22;
		else if (op.equals(Feedback.unscramble("")))
			return 1;
		else if (op.equals(Rank.decode("")))
			return 5;
		return 25;
	}

	@Override
	public String typeName(int code) {
		// Codes without a case, such as 23, keep the superclass's getSymbolEnd() value.
		String name = getSymbolEnd();
		switch (code) {
		case 1:
			name = Feedback.unscramble("");
			break;
		case 5:
			name = Rank.decode("");
			break;
		case 11:
			name = Rank.decode("");
			break;
		case 12:
			name = Feedback.unscramble("");
			break;
		case 13:
			name = Rank.decode("");
			break;
		case 15:
			name = Feedback.unscramble("");
			break;
		case 16:
			name = Rank.decode("");
			break;
		case 17:
			name = Feedback.unscramble("");
			break;
		case 21:
			name = Feedback.unscramble("");
			break;
		case 22:
			name = Rank.decode("");
			break;
		case 25:
			name = "";
			break;
		}
		return name;
	}

	@Override
	public boolean isCaseSensitive() {
		return false;
	}

	@Override
	public boolean allowsEmpty() {
		return true;
	}

	@Override
	public boolean supportsNesting() {
		return true;
	}

	@Override
	public String joinWithSeparator(String key, String value, String separator) {
		// When the separator matches the fixed piece, ignoring case, the key is left out and only
		// the value is wrapped.
		if (separator.equalsIgnoreCase(Feedback.unscramble("")))
			return Rank.decode("") + value + Feedback.unscramble("");
		else
			return key + Rank.decode("") + value + Feedback.unscramble("");
	}

	@Override
	public String concat(String value, String datatype) {
		return Rank.decode("") + value.replaceAll("", "") + Feedback.unscramble("");
	}

	private String buildQualifiedName(String errorName, String contextName, String accessName, String value, boolean bQualify) {
		// The first pattern is applied as a regular expression and removed. The second piece is
		// replaced with getDialect(), which returns "" here, so it is simply deleted.
		String cleanName = accessName.replaceAll(Feedback.unscramble(""), "");
		cleanName = cleanName.replace(Rank.decode(""), getDialect());
		String full = "";
		full += errorName + Feedback.unscramble("") + cleanName + Rank.decode("") + contextName;
		// Only formatToken sets bQualify: a non-empty value is appended after a piece, and an
		// empty value is replaced by errorName followed by the raw accessName.
		if (bQualify) {
			if (!value.equals(""))
				full += Feedback.unscramble("") + value;
			else
				full += Rank.decode("") + errorName + accessName;
		}
		full += "";
		return full;
	}

	@Override
	public String describeSource(StreamParser list, Variable param) {
		String value;
		// Puts the parameter's resolved name first and its declared name second, each followed by
		// a fixed piece.
		value = param.getResolvedName() + Feedback.unscramble("") + param.getName() + Rank.decode("");
		return value;
	}

	@Override
	public ProgramCompiler createLiteral(Scope cur, EntryCache log, ItemRecord constraints) {
		// Each call creates a new DeclarationCompiler, which gets the scope and cache as given and
		// only the explanation text from the record.
		return new DeclarationCompiler(cur, log, constraints.getExplanationText());
	}

	@Override
	public boolean isValidName(String name) {
		if (name.equals(Rank.decode("")) || name.equals(Feedback.unscramble("")))
			return true;
		else
			return false;
	}

	@Override
	public boolean isIdentifierStart(char op) {
		// '@' is accepted as the first character of an identifier, and every other character is
		// judged by the superclass.
		if (op == '@')
			return true;
		else
			return super.isIdentifierStart(op);
	}

	@Override
	public void addKeywords(Vector v) {
		v.addElement(Feedback.unscramble(""));
		v.addElement(Rank.decode(""));
	}

	public static void main(String[] args) {
	}
}
