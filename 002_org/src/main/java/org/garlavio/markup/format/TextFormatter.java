/*
 * Supplies one language's settings to the shared BaseScanner: its marker tokens and delimiters,
 * name and escape rules, completion words, and how tags, declarations and joined text are built
 * from decoded string pieces. A set of numeric type codes links most of the methods. classify
 * turns an identifier into a code, defaultValue and nameOf turn a code into a zero value or a
 * display name, and combine and compare use the codes to decide whether a value may flow into a
 * target type. Codes not listed in a switch fall through to each method's own default.
 */
package org.garlavio.markup.format;

import java.util.Vector;

import org.garlavio.calc.ops.ExponentOperator;
import org.garlavio.calc.ops.BinaryOperator;
import org.garlavio.calc.ops.Remainder;
import org.garlavio.completion.parse.OperandRule;
import org.garlavio.c.a.session.Variable;
import org.garlavio.grid.TokenReader;
import org.garlavio.navigation.HistoryList;
import org.garlavio.cache2.ProgramEntity;
import org.garlavio.cache2.TokenNode;
import org.garlavio.c.a.values.BoundedIntegerType;
import org.garlavio.c.a.values.ConversionResult;
import org.garlavio.c.a.values.NonNegativeIntegerType;
import org.garlavio.c.a.values.SmallUnsignedType;
import org.garlavio.c.a.values.SignedRangeType;
import org.garlavio.c.a.values.TextValue;
import org.garlavio.c.a.values.NumberValue;
import org.garlavio.c.a.values.FloatValue;
import org.garlavio.c.a.values.IntegerValue;
import org.garlavio.c.a.values.CharOperand;
import org.garlavio.c.a.values.Value;

/**
 * TextFormatter handles text formatting.
 */
public class TextFormatter extends BaseScanner {
	/**
	 * Delimiter strings handed to the BaseScanner constructor; each entry is decoded once, when
	 * the class is loaded.
	 */
	private static final String[] delimiters = {
		org.garlavio.bkt.ConceptRecord.decode(""),
		org.garlavio.grid.ScanResult.unmaskText(""),
		org.garlavio.bkt.ConceptRecord.decode(""),
		org.garlavio.grid.ScanResult.unmaskText(""),
		org.garlavio.bkt.ConceptRecord.decode(""),
		org.garlavio.grid.ScanResult.unmaskText(""),
		org.garlavio.bkt.ConceptRecord.decode(""),
		org.garlavio.grid.ScanResult.unmaskText(""),
		org.garlavio.bkt.ConceptRecord.decode("")
    };


	/**
	 * Marker tokens handed to the BaseScanner constructor next to the delimiters; the plain
	 * literal entries sit between decoded ones, so their positions stay fixed within the array.
	 */
	private static String[] markerTokens = {
		org.garlavio.grid.ScanResult.unmaskText(""), org.garlavio.bkt.ConceptRecord.decode(""),
		org.garlavio.grid.ScanResult.unmaskText(""), org.garlavio.bkt.ConceptRecord.decode(""),
		org.garlavio.grid.ScanResult.unmaskText(""), org.garlavio.bkt.ConceptRecord.decode(""),
		org.garlavio.grid.ScanResult.unmaskText(""), org.garlavio.bkt.ConceptRecord.decode(""),
		org.garlavio.grid.ScanResult.unmaskText(""), org.garlavio.bkt.ConceptRecord.decode(""),
		org.garlavio.grid.ScanResult.unmaskText(""), org.garlavio.bkt.ConceptRecord.decode(""),
		org.garlavio.grid.ScanResult.unmaskText(""), org.garlavio.bkt.ConceptRecord.decode(""),
		"",
		org.garlavio.grid.ScanResult.unmaskText(""), "",
		org.garlavio.bkt.ConceptRecord.decode(""), "",
		org.garlavio.grid.ScanResult.unmaskText(""), org.garlavio.bkt.ConceptRecord.decode(""),
		org.garlavio.grid.ScanResult.unmaskText(""), org.garlavio.bkt.ConceptRecord.decode(""),
		org.garlavio.grid.ScanResult.unmaskText(""), org.garlavio.bkt.ConceptRecord.decode(""),
		org.garlavio.grid.ScanResult.unmaskText(""), org.garlavio.bkt.ConceptRecord.decode(""),
		"",
		org.garlavio.grid.ScanResult.unmaskText(""), org.garlavio.bkt.ConceptRecord.decode(""),
		"",
		org.garlavio.grid.ScanResult.unmaskText(""), org.garlavio.bkt.ConceptRecord.decode(""),
		org.garlavio.grid.ScanResult.unmaskText(""), org.garlavio.bkt.ConceptRecord.decode(""),
		org.garlavio.grid.ScanResult.unmaskText(""), org.garlavio.bkt.ConceptRecord.decode(""),
		org.garlavio.grid.ScanResult.unmaskText(""), org.garlavio.bkt.ConceptRecord.decode(""),
		org.garlavio.grid.ScanResult.unmaskText(""), org.garlavio.bkt.ConceptRecord.decode(""),
		org.garlavio.grid.ScanResult.unmaskText(""), org.garlavio.bkt.ConceptRecord.decode(""),
		org.garlavio.grid.ScanResult.unmaskText(""), org.garlavio.bkt.ConceptRecord.decode(""),
		org.garlavio.grid.ScanResult.unmaskText(""), org.garlavio.bkt.ConceptRecord.decode(""),
		org.garlavio.grid.ScanResult.unmaskText(""), org.garlavio.bkt.ConceptRecord.decode(""),
		org.garlavio.grid.ScanResult.unmaskText(""), org.garlavio.bkt.ConceptRecord.decode(""),
		org.garlavio.grid.ScanResult.unmaskText(""), org.garlavio.bkt.ConceptRecord.decode(""),
		"",
		org.garlavio.grid.ScanResult.unmaskText(""), "",
		org.garlavio.bkt.ConceptRecord.decode(""),
		org.garlavio.grid.ScanResult.unmaskText(""), org.garlavio.bkt.ConceptRecord.decode(""),
		org.garlavio.grid.ScanResult.unmaskText(""), org.garlavio.bkt.ConceptRecord.decode(""),
		org.garlavio.grid.ScanResult.unmaskText(""), org.garlavio.bkt.ConceptRecord.decode(""),
		org.garlavio.grid.ScanResult.unmaskText(""), org.garlavio.bkt.ConceptRecord.decode(""),
		org.garlavio.grid.ScanResult.unmaskText(""), org.garlavio.bkt.ConceptRecord.decode(""),
		org.garlavio.grid.ScanResult.unmaskText(""), "",
		org.garlavio.bkt.ConceptRecord.decode(""), ""
	};

	/**
	 * @param args the command line arguments
	 */
	public static void main(String args[]) {
	}


	/**
	 * Both tables are static, so every instance shares the same token and delimiter arrays.
	 */
	public TextFormatter() {
		super(markerTokens, delimiters);
	}

	@Override
	public String getBlank() {
		return org.garlavio.grid.ScanResult.unmaskText("");
	}

	@Override
	public String getSymbol() {
		return "";
	}

	@Override
	public ProgramEntity createSink(org.garlavio.navigation.Scope scope, HistoryList history, org.garlavio.filter.Rule rule) {
		// The sink keeps only the rule's pattern body, together with the scope and history it is
		// given.
		return new TokenNode(scope, history, rule.getPatternBody());
	}

	@Override
	public boolean isValidName(String name) {
		// Accepts only an exact, case-sensitive match against six fixed decoded names; any other
		// string, including one that differs only in case, is rejected.
		if (name.equals(org.garlavio.grid.ScanResult.unmaskText("")) || name.equals(org.garlavio.bkt.ConceptRecord.decode("")) ||
				name.equals(org.garlavio.grid.ScanResult.unmaskText("")) || name.equals(org.garlavio.bkt.ConceptRecord.decode("")) ||
				name.equals(org.garlavio.grid.ScanResult.unmaskText("")) || name.equals(org.garlavio.bkt.ConceptRecord.decode("")))
			return true;
		else
			return false;
	}

	@Override
	public String prefixed(String text, String tabs) {
		// The text is wrapped between two decoded pieces; the tabs argument is not used in the
		// result.
		return org.garlavio.bkt.ConceptRecord.decode("") + text.replaceAll("", "") + org.garlavio.grid.ScanResult.unmaskText("");
	}

	@Override
	public boolean isValid(String text) {
		if (text.equals(org.garlavio.bkt.ConceptRecord.decode("")) ||
				text.equals(org.garlavio.grid.ScanResult.unmaskText("")))
			return true;
		else
			return false;
	}

	@Override
	public String join(String part1, String part2, String part3) {
		// When part3 matches the decoded keyword (ignoring case), part1 is dropped and only part2
		// is wrapped; otherwise part1 is kept in front of the wrapped part2.
		if (part3.equalsIgnoreCase(org.garlavio.grid.ScanResult.unmaskText("")))
			return org.garlavio.bkt.ConceptRecord.decode("") + part2 + org.garlavio.grid.ScanResult.unmaskText("");
		else
			return part1 + org.garlavio.bkt.ConceptRecord.decode("") + part2 + org.garlavio.grid.ScanResult.unmaskText("");
	}

	@Override
	public boolean isAllowed() {
		return false;
	}

	@Override
	public void addNothing(Vector dictionary) {
		// Adds two decoded entries to the caller's dictionary; existing entries are kept and
		// duplicates are not checked.
		dictionary.addElement(org.garlavio.grid.ScanResult.unmaskText(""));
		dictionary.addElement(org.garlavio.bkt.ConceptRecord.decode(""));
	}

	@Override
	public void addOperators(Vector dictionary) {
		// Appends four operator words in a fixed order, alternating between the two decoders.
		dictionary.addElement(org.garlavio.grid.ScanResult.unmaskText(""));
		dictionary.addElement(org.garlavio.bkt.ConceptRecord.decode(""));
		dictionary.addElement(org.garlavio.grid.ScanResult.unmaskText(""));
		dictionary.addElement(org.garlavio.bkt.ConceptRecord.decode(""));
	}

	@Override
	public void addExtras(Vector dictionary) {
		dictionary.addElement(org.garlavio.grid.ScanResult.unmaskText(""));
		dictionary.addElement(org.garlavio.bkt.ConceptRecord.decode(""));
	}

	@Override
	public boolean isStrict() {
		return true;
	}

	@Override
	public boolean isNameStart(char ch) {
		// '@' is accepted as the first character of a name on top of whatever the base scanner
		// already allows.
		if (ch == '@')
			return true;
		return super.isNameStart(ch);
	}

	@Override
	protected Value defaultValue(int type) {
		Value value;

		// Fallback for any code without a case, such as 23 or 25, so the method never returns
		// null.
		value = new org.garlavio.c.a.values.StringValueType("","");
		// Each listed code gets a zero value of its own kind, e.g. classify gives 15 for its first
		// name and this returns BoundedIntegerType(0); code 1 gets TextValue(false).
		switch (type) {
		case 1:
			value = new TextValue(false);
			break;
		case 5:
			value = new CharOperand((char) 0);
			break;
		case 11:
			value = new SmallUnsignedType(0);
			break;
		case 12:
			value = new NonNegativeIntegerType(0);
			break;
		case 13:
			value = new org.garlavio.c.a.values.MediumUnsignedType(0);
			break;
		case 15:
			value = new BoundedIntegerType(0);
			break;
		case 16:
			value = new SignedRangeType(0);
			break;
		case 17:
			value = new IntegerValue(0);
			break;
		case 21:
			value = new FloatValue(0.0F);
			break;
		case 22:
			value = new NumberValue(0.0);
			break;
		}
		return value;
	}

	@Override
	public ExponentOperator newCodeBuffer() {
		// Returns null, so any caller of this override has to handle a missing buffer.
		return null;
	}

	@Override
	public BinaryOperator newTemplate() {
		// A fresh Remainder is created on each call, so callers do not share one instance.
		return new Remainder();
	}

	@Override
	public String escape(String text) {
		String word;
		StringBuilder buffer = new StringBuilder();
		String extra;
		boolean inExtra = false;

		// Words are read one at a time from the front, and the rest is trimmed again after each
		// read so the next read starts on a non-blank character.
		text = text.trim();
		while (text.length() > 0) {
			word = org.garlavio.filter.SourceScanner.readNextWord(text, 0);
			text = text.substring(word.length()).trim();
			// A word that starts with either decoded prefix is mapped through WordBank using the
			// integer parsed from its start; the opening piece is written only before the first
			// such word.
			if (word.startsWith(org.garlavio.bkt.ConceptRecord.decode("")) || word.startsWith(org.garlavio.grid.ScanResult.unmaskText(""))) {
				if (! inExtra) {
					buffer.append(org.garlavio.bkt.ConceptRecord.decode(""));
					inExtra = true;
				}
				// Each mapped token is followed by a decoded separator, so the output ends with a
				// separator after the last mapped word.
				extra = org.garlavio.navigation.WordBank.tokenAt(org.garlavio.grid.ScanResult.unmaskText(""),
						org.garlavio.filter.SourceScanner.parseLeadingInt(word));
				buffer.append(extra).append(org.garlavio.bkt.ConceptRecord.decode(""));
			} else if (word.trim().equals(""))
				buffer.append(org.garlavio.grid.ScanResult.unmaskText(""));
		}
		return buffer.toString();
	}

	@Override
	public String render(TokenReader reader, Variable var) {
		// Builds the declaration text from the variable's type name and name only; the reader
		// argument is not used.
		return var.getTypeName() + org.garlavio.grid.ScanResult.unmaskText("")
				+ var.getName() + org.garlavio.bkt.ConceptRecord.decode("");
	}

	@Override
	public int classify(String identifier) {
		// Checked in order, so the first match wins; any identifier not listed maps to 25, for
		// which defaultValue gives its fallback value and nameOf gives an empty name.
		if (identifier.equals(org.garlavio.grid.ScanResult.unmaskText("")))
			return 15;
		else if (identifier.equals(org.garlavio.bkt.ConceptRecord.decode("")))
			return 16;
		else if (identifier.equals(org.garlavio.grid.ScanResult.unmaskText("")))
			return 17;
		else if (identifier.equals(org.garlavio.bkt.ConceptRecord.decode("")))
			return 11;
		else if (identifier.equals(org.garlavio.grid.ScanResult.unmaskText("")))
			return 12;
		else if (identifier.equals(org.garlavio.bkt.ConceptRecord.decode("")))
			return 13;
		else if (identifier.equals(org.garlavio.grid.ScanResult.unmaskText("")))
			return 21;
		else if (identifier.equals(org.garlavio.bkt.ConceptRecord.decode("")))
			return 22;
		else if (identifier.equals(org.garlavio.grid.ScanResult.unmaskText("")))
			return 1;
		else if (identifier.equals(org.garlavio.bkt.ConceptRecord.decode("")))
			return 5;
		else
			return 25;
	}

	@Override
	public boolean isEscapeSequence(String name) {
		// The base scanner's sequences are tried first, so this override only adds to them.
		if (super.isEscapeSequence(name))
			return true;

		if (name.charAt(0) != '\\')
			return false;

		// 'a' and 'v' are accepted only as exactly two characters; a longer name starting with
		// either falls through to default and is rejected.
		switch (name.charAt(1)) {
		case 'a': // audio alert
		case 'v': // vertical tab
			if (name.length() == 2)
				return true;
		default:
			return false;
		}
	}

	@Override
	public boolean isComplete() {
		return true;
	}

	/**
	 * Build a tag for a variable
	 * @param tab a string of whitespace denoting the tab level
	 * @param variableName the name of the variable
	 * @param text the text of the variable's value
	 * @param markup the markup for the variable's value
	 * @param full append the markup, or the tab and the original text, to the tag?
	 * @return the tag
	 */
	private String buildTag(String tab, String variableName, String text,
		String markup, boolean full) {
		// The text is cleaned first so the tag line holds the cleaned text, while the unfull
		// branch below may still append the original text.
		String cleaned = text.replaceAll(org.garlavio.grid.ScanResult.unmaskText(""), "");
		cleaned = cleaned.replace(org.garlavio.bkt.ConceptRecord.decode(""), getSymbol());
		String tag = tab + org.garlavio.grid.ScanResult.unmaskText("") + cleaned + org.garlavio.bkt.ConceptRecord.decode("") + variableName;
		// With full set, a non-empty markup is appended after a decoded piece; with empty markup
		// the tab and the raw text go on a following piece instead.
		if (full) {
			if (! markup.equals(""))
				tag += org.garlavio.grid.ScanResult.unmaskText("") + markup;
			else
				tag += org.garlavio.bkt.ConceptRecord.decode("") + tab + text;
		}

		tag += "";
		return tag;
	}

	@Override
	public String formatTag(String tab, String variableName, String text, String markup) {
		// Full form: the tag carries the markup, or the tab and raw text when the markup is empty.
		return buildTag(tab, variableName, text, markup, true);
	}

	@Override
	public String formatDefault(String tab, String variableName, String text, String markup) {
		// Short form: only the tab, cleaned text and variable name are used, and the markup is
		// ignored.
		return buildTag(tab, variableName, text, markup, false);
	}

	@Override
	public String formatFull(String prefix, String beginValue, String entry, String finalTag,
			String suffix, int status) {
		String concat;

		// Status picks the layout: 0 wraps the entry alone, 2 joins prefix and finalTag, 3 keeps
		// finalTag alone, 4 puts prefix, wrapped entry and finalTag together, and any other status
		// uses a longer wrapping of the entry.
		switch (status) {
		case 0:
			// the suffix is not appended here
			return org.garlavio.bkt.ConceptRecord.decode("") + entry + org.garlavio.grid.ScanResult.unmaskText("");
		case 2:
			concat = prefix + org.garlavio.grid.ScanResult.unmaskText("") + finalTag;
			break;
		case 3:
			concat = finalTag;
			break;
		case 4:
			concat = prefix + org.garlavio.bkt.ConceptRecord.decode("") + entry + org.garlavio.grid.ScanResult.unmaskText("") + finalTag;
			break;
		default:
			concat = prefix + org.garlavio.bkt.ConceptRecord.decode("") + org.garlavio.grid.ScanResult.unmaskText("") + entry
				+ org.garlavio.bkt.ConceptRecord.decode("") + finalTag;
			break;
		}
		// The suffix is appended for every status but 0.
		return concat + suffix;
	}

	@Override
	public Value combine(OperandRule operand, Value value, boolean complete) {
		boolean live = false;
		String newText = "";
		int type;
		int mode;

		// the target type comes from the operand's rule
		type = operand.getRule().getIndex();
		// The value's mode is its source type code, checked against the target code taken from the
		// rule.
		mode = value.getMode();
		// The text and char targets (1 and 5) accept only their own mode; the other groups accept
		// every mode in their group and in the narrower groups listed under them.
		switch (type) {
		case 1:
			live = mode == 1;
			break;
		case 5:
			live = mode == 5;
			break;
		case 11:
		case 12:
		case 13:
			switch (mode) {
			case 5:
			case 11:
			case 12:
			case 13:
				live = true;
				break;
			case 15:
			case 16:
			case 17:
				// Codes 11 to 13 take a value of mode 15 to 17 only when getMissingValue() is not
				// negative; e.g. target 12 with mode 16 is accepted at 0 and refused at -1.
				live = !(value.getMissingValue() < 0);
				break;
			}
			// Targets 15 to 17 accept modes 5 and 11 to 17, and targets 21 to 23 accept all of
			// those plus 21 to 23; a target of 25 or any other unlisted code never sets live.
			break;
		case 15:
		case 16:
		case 17:
			switch (mode) {
			case 5:
			case 11:
			case 12:
			case 13:
			case 15:
			case 16:
			case 17:
				live = true;
				break;
			}
			break;
		case 21:
		case 22:
		case 23:
			switch (mode) {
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
				live = true;
				break;
			}
			break;
		}

		if (live) {
			// The rule's name is passed to fromTexts as the separator together with the value's
			// text.
			String separator = operand.getRule().getName();
			return Value.fromTexts(value.getText(), separator);
		}
		// Refused combinations return a StringValueType built from newText, which nothing in this
		// method reassigns.
		return new org.garlavio.c.a.values.StringValueType(newText);
	}

	@Override
	public ConversionResult compare(int topMode, int bottomMode) {
		// Starts as an empty warning, so any pair of modes not listed below, such as a top of 25,
		// returns that value unchanged.
		ConversionResult result = ConversionResult.emptyWarning();

		// Same-group pairs get an empty warning; pairs that involve text or that go from a
		// narrower group up into the float group get a notice, and a narrower or char target gets
		// a warning; e.g. top 11 with bottom 16 yields a warning, and top 15 with bottom 21 yields
		// a notice.
		switch (topMode) {
		case 1:
			switch (bottomMode) {
			case 1:
				result = ConversionResult.emptyWarning();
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
				result = ConversionResult.notice("");
				break;
			}
			break;
		case 5:
			switch (bottomMode) {
			case 5:
				result = ConversionResult.emptyWarning();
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
				result = ConversionResult.notice("");
				break;
			}
			break;
		case 11:
		case 12:
		case 13:
			switch (bottomMode) {
			case 1:
			case 21:
			case 22:
			case 23:
				result = ConversionResult.notice("");
				break;
			case 5:
				result = ConversionResult.warning("");
				break;
			case 11:
			case 12:
			case 13:
				result = ConversionResult.emptyWarning();
				break;
			case 15:
			case 16:
			case 17:
				result = ConversionResult.warning("");
				break;
			}
			break;
		case 15:
		case 16:
		case 17:
			switch (bottomMode) {
			case 1:
			case 21:
			case 22:
			case 23:
				result = ConversionResult.notice("");
				break;
			case 5:
				result = ConversionResult.warning("");
				break;
			case 11:
			case 12:
			case 13:
				result = ConversionResult.warning("");
				break;
			case 15:
			case 16:
			case 17:
				result = ConversionResult.emptyWarning();
				break;
			}
			break;
		case 21:
		case 22:
		case 23:
			switch (bottomMode) {
			case 1:
				result = ConversionResult.notice("");
				break;
			case 5:
				// The float-to-char case is the only one here that passes a decoded message to its
				// warning.
				result = ConversionResult.warning(org.garlavio.bkt.ConceptRecord.decode(""));
				break;
			case 11:
			case 12:
			case 13:
			case 15:
			case 16:
			case 17:
				result = ConversionResult.warning("");
				break;
			case 21:
			case 22:
			case 23:
				result = ConversionResult.emptyWarning();
				break;
			}
			break;
		}
		return result;
	}

	@Override
	public String nameOf(int category) {
		// Starts from getComment() so any category without a case below, such as 23, returns that
		// comment.
		String name = getComment();

		// Mostly inverse of classify, e.g. 16 comes back as a decoded name, but the case order
		// differs, so each pair should be checked when either method changes.
		switch (category) {
		case 1:
			name = org.garlavio.grid.ScanResult.unmaskText("");
			break;
		case 5:
			name = org.garlavio.bkt.ConceptRecord.decode("");
			break;
		case 11:
			name = org.garlavio.bkt.ConceptRecord.decode("");
			break;
		case 12:
			name = org.garlavio.grid.ScanResult.unmaskText("");
			break;
		case 13:
			name = org.garlavio.bkt.ConceptRecord.decode("");
			break;
		case 15:
			name = org.garlavio.grid.ScanResult.unmaskText("");
			break;
		case 16:
			name = org.garlavio.bkt.ConceptRecord.decode("");
			break;
		case 17:
			name = org.garlavio.grid.ScanResult.unmaskText("");
			break;
		case 21:
			name = org.garlavio.grid.ScanResult.unmaskText("");
			break;
		case 22:
			name = org.garlavio.bkt.ConceptRecord.decode("");
			break;
		case 25:
			name = "";
			break;
		}
		return name;
	}
}
