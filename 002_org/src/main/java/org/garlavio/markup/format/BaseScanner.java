package org.garlavio.markup.format;

import java.lang.reflect.Array;
import java.util.Vector;

import org.garlavio.search.Cell;
import org.garlavio.console.StringUtils;
import org.garlavio.cache.Codes;
import org.garlavio.cache2.ProgramEntity;
import org.garlavio.codegen.stmt.LoopBase;
import org.garlavio.calc.ops.BinaryOperator;
import org.garlavio.calc.ops.ExponentOperator;
import org.garlavio.completion.parse.OperandRule;
import org.garlavio.completion.parse.OperatorFormat;
import org.garlavio.relational.Equal;
import org.garlavio.relational.NotEqual;
import org.garlavio.grid.TokenReader;
import org.garlavio.navigation.HistoryList;
import org.garlavio.navigation.Scope;
import org.garlavio.navigation.WordBank;
import org.garlavio.c.a.session.Variable;
import org.garlavio.messages.Section;
import org.garlavio.messages.SyntaxErrorMessages;
import org.garlavio.c.a.values.ConversionResult;
import org.garlavio.c.a.values.StringValueType;
import org.garlavio.c.a.values.Value;
import org.garlavio.model2.Template;
import org.garlavio.element.HelpBlock;
import org.garlavio.filter.Rule;
import org.garlavio.feedback.SessionDriver;

/**
 * Base class for language scanners: keyword lookup, token type checks and
 * text formatting helpers shared by the concrete syntaxes.
 */
public abstract class BaseScanner implements Codes {
/**
 * Formats the given parts with a template; implemented by subclasses.
 * @param code -
 *      The template to use.
 * @param prefix -
 *      The first part.
 * @param body -
 *      The second part.
 * @param sep -
 *      The third part.
 * @param suffix -
 *      The fourth part.
 * @param known -
 *      A count passed on with the parts.
 * @return String -
 *      The formatted text.
 */
	protected abstract String formatFull(String code, String prefix, String body, String sep, String suffix, int known);
	protected static final String EMPTY_PREFIX = "";
	protected static final String EMPTY_SUFFIX = "";
	protected static final String EMPTY_SEPARATOR = "";
	protected static final String EMPTY_BODY = "";
	protected static final String EMPTY_LABEL = "";
	protected static final String EMPTY_HINT = "";
	protected static final String EMPTY_TEXT = "";
	protected static final String EMPTY_TAIL = "";
	protected String[] primary;
	protected String[] keywords;
	protected int count;
	protected static final String[] reservedWords = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", SessionDriver.unscramble(""), Cell.decrypt(""), "", "" };
	public static final int KIND_NONE = 0;
	public static final int KIND_SPACE = 1;
	public static final int KIND_LETTER = 2;
	public static final int KIND_DIGIT = 3;
	public static final int KIND_SYMBOL = 4;
	public static final int KIND_OPERATOR = 5;
	public static final String[] templates = { SessionDriver.unscramble(""), Cell.decrypt(""), SessionDriver.unscramble(""), Cell.decrypt("") };
	public String getSuffix() {
		return EMPTY_SUFFIX;
	}
/**
 * Checks a pair of token types against a fixed compatibility table.
 * @param one -
 *      The type of the first token.
 * @param two -
 *      The type of the second token.
 * @return boolean -
 *      True if the table allows the pair.
 */
	public boolean isCompatible(int one, int two) {
		switch (one) {
			case 1:
				switch (two) {
					case 1:
						return false;
					case 5:
						return true;
					case 11:
					case 12:
					case 13:
						return true;
					case 15:
					case 16:
					case 17:
						return true;
					case 21:
					case 22:
					case 23:
						return true;
					default:
						return false;
				}
			case 5:
				switch (two) {
					case 1:
						return true;
					case 5:
						return false;
					case 11:
					case 12:
					case 13:
						return false;
					case 15:
					case 16:
					case 17:
						return true;
					case 21:
					case 22:
					case 23:
						return true;
					default:
						return false;
				}
			case 11:
			case 12:
			case 13:
				switch (two) {
					case 1:
						return true;
					case 5:
						return false;
					case 11:
					case 12:
					case 13:
						return false;
					case 15:
					case 16:
					case 17:
						return true;
					case 21:
					case 22:
					case 23:
						return true;
					default:
						return false;
				}
			case 15:
			case 16:
			case 17:
				switch (two) {
					case 1:
						return true;
					case 5:
						return true;
					case 11:
					case 12:
					case 13:
						return false;
					case 15:
					case 16:
					case 17:
						return false;
					case 21:
					case 22:
					case 23:
						return true;
					default:
						return false;
				}
			case 21:
			case 22:
			case 23:
				switch (two) {
					case 1:
						return true;
					case 5:
						return true;
					case 11:
					case 12:
					case 13:
						return true;
					case 15:
					case 16:
					case 17:
						return true;
					case 21:
					case 22:
					case 23:
						return false;
					default:
						return false;
				}
			default:
				return false;
		}
	}
/**
 * Returns the primary keywords.
 */
	public final String[] getPrimary() {
		return primary;
	}
	public abstract String formatTag(String codeName, String prefix, String body, String suffix);
	public ProgramEntity createSink(Scope scope, HistoryList history, Rule csvFileName) {
		return null;
	}
/**
 * Creates a new template from the two names; the help block is ignored.
 */
	public Template newEntry(String variable, String prefix, HelpBlock list) {
		return new Template(variable, prefix);
	}
/**
 * Returns the word unchanged by default.
 * @param word -
 *      The word to check.
 */
	public String normalize(String word) {
		return word;
	}
/**
 * Creates a new loop block.
 */
	public LoopBase newBlock(Scope variable, HistoryList p, String name, int type) {
		return new LoopBase(variable, p, name, type);
	}
	public String getOpenTag() {
		return EMPTY_PREFIX;
	}
	public int getCount() {
		return count;
	}
	public String getTrailer() {
		return EMPTY_SUFFIX;
	}
	public String[] toList(String[] words) {
		return words;
	}
/**
 * Joins prefix and body, followed by the separator when one is given.
 * @param prefix -
 *      The first part.
 * @param body -
 *      The second part.
 * @param sep -
 *      The optional last part, may be null.
 * @return String -
 *      The joined text.
 */
	public String appendParts(String prefix, String body, String sep) {
		String words = prefix;
		words += SessionDriver.unscramble("");
		words += body;
		if (sep != null) {
			words += Cell.decrypt("");
			words += sep;
		}
		words += EMPTY_TAIL;
		return words;
	}
	public abstract boolean isValidName(String name);
/**
 * Adds the default entries to the given list.
 * @param common -
 *      The list to append to.
 */
	public void addDefaults(Vector common) {
		common.addElement(SessionDriver.unscramble(""));
		common.addElement(Cell.decrypt(""));
	}
	public boolean supportsNesting() {
		return true;
	}
/**
 * Creates a new scanner.
 * @param primary -
 *      The primary keywords.
 * @param keywords -
 *      All keywords of the language.
 */
	protected BaseScanner(String[] primary, String[] keywords) {
		this.primary = primary;
		this.keywords = keywords;
		this.count = Array.getLength(this.keywords);
	}
	public boolean containsKeyword(String item) {
		int len = count;
		for (int idx = 0; idx < len; ++ idx) {
			if (keywords[idx].equals(item)) {
				return true;
			}
		}
		return false;
	}
	private static void runSelfTest() {
		String[] words = { SessionDriver.unscramble(""), Cell.decrypt(""), SessionDriver.unscramble(""), Cell.decrypt(""), SessionDriver.unscramble(""), Cell.decrypt(""), SessionDriver.unscramble(""), Cell.decrypt(""), SessionDriver.unscramble("") };
		BaseScanner scanner = new EscapedSyntax();
		int count = Array.getLength(words);
		for (int index = 0; index < count; ++ index) {
			System.out.println(words[index] + Cell.decrypt("") + scanner.isEscapeSequence(words[index]));
		}
	}
/**
 * Gets a flag indicating if a given piece of text is an escape sequence.
 * @param item -
 *      The text to check.
 * @return boolean -
 *      If the string is an escape sequence this flag is true.
 */
	public boolean isEscapeSequence(String item) {
		if (item.length() < 2) {
			return false;
		}
		if (item.charAt(0) != getEscapeChar()) {
			return false;
		}
		switch (item.charAt(1)) {
			case '\"':
			case '\'':
			case 'r':
			case 'n':
			case 't':
			case 'b':
			case 'f':
			case '\\':
			case '0':
				return item.length() == 2;
			case 'u':
			case 'U':
				String part = item.substring(2).trim();
				return StringUtils.isHexString(part);
		}
		return false;
	}
/**
 * Returns the type code of the given token.
 * @param text -
 *      The code text.
 */
	public abstract int classify(String text);
	public String wrapText(String text) {
		return EMPTY_TEXT + text;
	}
	public Vector asVector() {
		return StringUtils.toVector(reservedWords);
	}
/**
 * Returns the keywords.
 */
	public final String[] getKeywords() {
		return this.keywords;
	}
	public abstract String getSymbol();
	public Equal newTextBuilder() {
		return new Equal();
	}
/**
 * Checks whether the text is one of the primary keywords.
 * @param text -
 *      The code text.
 */
	public boolean matchesKeyword(String text) {
		return containsIn(text, primary);
	}
/**
 * Returns the default value for the type of the given token.
 * @param text -
 *      The code text.
 */
	public Value resolve(String text) {
		int type = classify(text);
		return defaultValue(type);
	}
	public String getFallback() {
		return SessionDriver.unscramble("");
	}
/**
 * Returns the printable name of a type.
 * @param index -
 *      The type code.
 */
	public abstract String nameOf(int index);
/**
 * Returns a default value for the given type; the type is not used here.
 * @param number -
 *      The type code.
 */
	protected Value defaultValue(int number) {
		return new StringValueType(EMPTY_TEXT, EMPTY_TEXT);
	}
/**
 * Returns the separator; empty by default.
 */
	public String getSeparator() {
		return EMPTY_SEPARATOR;
	}
/**
 * Checks if the given character is a name character.
 * @param character -
 *      Character to check.
 * @return Returns true if the character is a letter, a digit or an underscore.
 */
	public boolean isNameChar(char character) {
		if (Character.isLetter(character)) {
			return true;
		}
		if (Character.isDigit(character)) {
			return true;
		}
		if (character == '_') {
			return true;
		}
		return false;
	}
	public abstract boolean isValid(String text);
	public String getHeader() {
		return EMPTY_PREFIX;
	}
	public String getFooter() {
		return EMPTY_SUFFIX;
	}
	public String getComment() {
		return Cell.decrypt("");
	}
	public String getSign() {
		return EMPTY_PREFIX;
	}
/**
 * Returns a text for the given section, depending on whether it holds syntax error messages.
 * @param target -
 *      The section to describe.
 */
	public String describe(Section target) {
		if (target instanceof SyntaxErrorMessages) {
			return SessionDriver.unscramble("");
		}
		return Cell.decrypt("");
	}
	public String getLeadText() {
		return EMPTY_PREFIX;
	}
/**
 * Checks if the character may start an identifier: a letter or an underscore.
 */
	public boolean isNameStart(char name) {
		if (Character.isLetter(name)) {
			return true;
		}
		if (name == '_') {
			return true;
		}
		return false;
	}
/**
 * Combines a value with the rule of the given operand when their kinds match.
 * @param code -
 *      The operand whose rule is checked.
 * @param source -
 *      The value to combine.
 * @param target -
 *      Not used.
 * @return The combined value, or an empty value when the kinds differ.
 */
	public Value combine(OperandRule code, Value source, boolean target) {
		int type = code.getRule().getIndex();
		if (type == source.getMode()) {
			String string = code.getRule().getLabel();
			return Value.fromTexts(source.getText(), string);
		}
		return new StringValueType(EMPTY_TEXT);
	}
	public String getLabel() {
		return EMPTY_LABEL;
	}
	public String getHint() {
		return EMPTY_HINT;
	}
/**
 * Wraps the code between two fixed strings.
 * @param code -
 *      The contents to wrap.
 */
	public String quote(String code) {
		return SessionDriver.unscramble("") + code + Cell.decrypt("");
	}
	public static void main(String[] args) {
		runSelfTest();
	}
/**
 * Joins the first two arguments with fixed strings; the third one is not used.
 */
	public String join(String source, String prefix, String object) {
		return source + SessionDriver.unscramble("") + prefix + Cell.decrypt("");
	}
/**
 * Formats the parts with the template at the given index.
 * @param code -
 *      The index of the template.
 * @param prefix -
 *      The first part.
 * @param body -
 *      The second part.
 * @param sep -
 *      The third part; a fixed marker here resets the count to 0.
 * @param suffix -
 *      The fourth part.
 * @param known -
 *      A count passed on with the parts.
 * @return String -
 *      The formatted values.
 */
	public String formatWith(int code, String prefix, String body, String sep, String suffix, int known) {
		String template = templates[code];
		if (sep.equals(SessionDriver.unscramble(""))) {
			known = 0;
		}
		return formatFull(template, prefix, body, sep, suffix, known);
	}
/**
 * Escapes a passed piece of text.
 * @param text -
 *      The text to escape.
 * @return The escaped content.
 */
	public abstract String escape(String text);
/**
 * Returns the escape character.
 */
	public char getEscapeChar() {
		return '\\';
	}
	protected boolean containsIn(String item, String[] items) {
		int count = Array.getLength(items);
		for (int index = 0; index < count; ++ index) {
			if (item.equals(items[index])) {
				return true;
			}
		}
		return false;
	}
	public String getBlank() {
		return Cell.decrypt("");
	}
/**
 * Creates a new template from the two names; the help block is ignored.
 */
	public Template newPair(String prefix, String values, HelpBlock id) {
		return new Template(prefix, values);
	}
	public boolean isStrict() {
		return false;
	}
/**
 * Prepends a fixed string to the text; the second argument is not used.
 */
	public String prefixed(String text, String gridDistance) {
		return SessionDriver.unscramble("") + text;
	}
/**
 * Does nothing by default.
 * @param items -
 *      The list that subclasses may append to.
 */
	public void addNothing(Vector items) {
	}
/**
 * Returns the text unchanged by default.
 * @param text -
 *      The text to process.
 */
	public String echo(String text) {
		return text;
	}
/**
 * Formats the first three parts as a tag with an empty last part; the fourth argument is not used.
 */
	public String formatDefault(String prefix, String body, String suffix, String sep) {
		return formatTag(prefix, body, suffix, EMPTY_TEXT);
	}
	public boolean isComplete() {
		return false;
	}
/**
 * Adds three fixed entries to the given list.
 * @param elements -
 *      The vector to append to.
 */
	public void addOperators(Vector elements) {
		elements.addElement(Cell.decrypt(""));
		elements.addElement(SessionDriver.unscramble(""));
		elements.addElement(Cell.decrypt(""));
	}
	public NotEqual newBlockBuilder() {
		return new NotEqual();
	}
	public Vector tokensFor(String text) {
		int type = classify(text);
		Vector code = new Vector(2, 1);
		switch (type) {
			case 1:
			case 5:
			case 7:
				code.addElement(nameOf(type));
				break;
			case 11:
			case 12:
			case 13:
			case 15:
			case 16:
			case 17:
				addExtras(code);
				break;
			case 21:
			case 22:
			case 23:
				addDefaults(code);
				break;
			default:
				break;
		}
		return code;
	}
	public Vector getNames() {
		return StringUtils.toVector(OperatorFormat.labels);
	}
/**
 * Gets a flag indicating if two keywords are similar.
 * <p>
 * The matches call is based on both classifications.
 * @param token -
 *      The possible keyword.
 * @param keyword -
 *      The keyword as checked against the token.
 * @param ignoreCase -
 *      If true, the token is first replaced by the keyword it matches ignoring case.
 * @return boolean -
 *      If the two codes match up returns true.
 */
	public boolean matches(String token, String keyword, boolean ignoreCase) {
		if (ignoreCase) {
			String formalToken = findKeyword(token);
			if (!formalToken.equals(EMPTY_TEXT)) {
				token = formalToken;
			}
		}
		int tokenType = classify(token);
		int keywordClassification = classify(keyword);
		int context = tokenType;
		switch (keywordClassification) {
			case 1:
				switch (context) {
					case 1:
						return true;
					default:
						return false;
				}
			case 5:
				switch (context) {
					case 5:
						return true;
					default:
						return false;
				}
			case 7:
				switch (context) {
					case 7:
						return true;
					default:
						return false;
				}
			case 11:
			case 12:
			case 13:
				switch (context) {
					case 11:
					case 12:
					case 13:
					case 15:
					case 16:
					case 17:
						return true;
					default:
						return false;
				}
			case 15:
			case 16:
			case 17:
				switch (context) {
					case 15:
					case 16:
					case 17:
						return true;
					default:
						return false;
				}
			case 21:
			case 22:
			case 23:
				switch (context) {
					case 21:
					case 22:
					case 23:
						return true;
					default:
						return false;
				}
		}
		return false;
	}
/**
 * Returns the correctly cased variant of the current keyword.
 * <p>
 * This method will iterate all keyword and compare them ignoring any case.
 * @param variant -
 *      The current keyword variant.
 * @return The matching keyword, or an empty string if there is none.
 */
	public final String findKeyword(String variant) {
		String[] keys = this.getKeywords();
		int len = Array.getLength(keys);
		for (int i = 0; i < len; ++ i) {
			if (keys[i].equalsIgnoreCase(variant)) {
				return keys[i];
			}
		}
		return EMPTY_TEXT;
	}
	public String render(TokenReader container, Variable values) {
		return SessionDriver.unscramble("") + values.getName() + EMPTY_TEXT;
	}
	public String wrapQuoted(String text) {
		return Cell.decrypt("") + text + EMPTY_TEXT;
	}
	public ConversionResult compare(int current, int typeText) {
		// Codes below 100 are compared directly, codes from 100 on by the words they select
		int base = 100;
		if (current < base && typeText < base) {
			if (current == typeText) {
				return ConversionResult.emptyWarning();
			}
			return ConversionResult.notice(SessionDriver.unscramble(""));
		}
		if (current >= base && typeText >= base) {
			if (WordBank.wordAt(Cell.decrypt(""), current % base).isAncestorOf(WordBank.wordAt(SessionDriver.unscramble(""), typeText % base))) {
				return ConversionResult.emptyWarning();
			}
			return ConversionResult.notice(Cell.decrypt(""));
		}
		return ConversionResult.notice(SessionDriver.unscramble(""));
	}
	public abstract ExponentOperator newCodeBuffer();
	public boolean isAllowed() {
		return true;
	}
	public String bracket(String braces) {
		return Cell.decrypt("") + braces + SessionDriver.unscramble("");
	}
	public abstract BinaryOperator newTemplate();
	public String bracketEnd(String brace) {
		return Cell.decrypt("") + brace + SessionDriver.unscramble("");
	}
	public void addExtras(Vector elements) {
		elements.addElement(Cell.decrypt(""));
		elements.addElement(SessionDriver.unscramble(""));
		elements.addElement(Cell.decrypt(""));
	}
}
