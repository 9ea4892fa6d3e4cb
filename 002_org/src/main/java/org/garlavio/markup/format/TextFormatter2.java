package org.garlavio.markup.format;

import java.lang.reflect.Array;
import java.util.Vector;

import org.garlavio.course.sequence.KeyedValues;
import org.garlavio.calc.ops.BinaryOperator;
import org.garlavio.calc.ops.ExponentOperator;
import org.garlavio.calc.ops.Remainder;
import org.garlavio.calc.ops.StarPowerOperator;
import org.garlavio.completion.parse.OperandRule;
import org.garlavio.navigation.HistoryList;
import org.garlavio.navigation.Scope;
import org.garlavio.navigation.WordBank;
import org.garlavio.codegen.stmt.LoopBase;
import org.garlavio.cache2.LineResolver;
import org.garlavio.cache2.ProgramEntity;
import org.garlavio.c.a.values.ConversionResult;
import org.garlavio.c.a.values.Value;
import org.garlavio.grid.TokenReader;
import org.garlavio.c.a.session.Variable;
import org.garlavio.filter.Rule;
import org.garlavio.filter.SourceScanner;
import org.garlavio.grammar.Match;

public class TextFormatter2 extends BaseScanner {
	
	private static final String[] delimiters = { KeyedValues.xorDecode(""),
			Match.unscramble("") };
	private static String[] tokens = { KeyedValues.xorDecode(""),
			Match.unscramble(""),
			KeyedValues.xorDecode(""), Match.unscramble(""),
			KeyedValues.xorDecode(""), Match.unscramble(""),
			KeyedValues.xorDecode(""), Match.unscramble(""),
			KeyedValues.xorDecode(""),
			"", Match.unscramble(""),
			KeyedValues.xorDecode(""), Match.unscramble(""),
			"", KeyedValues.xorDecode(""),
			Match.unscramble(""), "",
			KeyedValues.xorDecode(""), Match.unscramble(""),
			KeyedValues.xorDecode(""), Match.unscramble(""),
			KeyedValues.xorDecode(""), Match.unscramble(""),
			KeyedValues.xorDecode(""), Match.unscramble(""),
			KeyedValues.xorDecode(""), Match.unscramble(""),
			KeyedValues.xorDecode(""), "",
			Match.unscramble(""), KeyedValues.xorDecode(""),
	};

	@Override
	public String getHint() {
		return "";
	}

	public TextFormatter2() {
		super(tokens, delimiters);
	}

	@Override
	public ExponentOperator newCodeBuffer() {
		return new StarPowerOperator();
	}

	@Override
	public String escape(String source) {
		String result = "";
		String hintSymbol = KeyedValues.xorDecode("");
		boolean inSymbol = false;
		boolean blankIgnored = false;
		String separator = "";
		source = source.trim();
		String original = source;
		while (original.length() > 0) {
			String next = SourceScanner.readNextWord(original, 0);
			source = original.substring(next.length()).trim();
			if (next.startsWith(KeyedValues.xorDecode("")) || next.startsWith(Match.unscramble(""))) {
				if (!inSymbol) {
					result += KeyedValues.xorDecode("");
					inSymbol = true;
				}
				result +=  separator + Match.unscramble("") + WordBank.tokenAt(hintSymbol,
						SourceScanner.parseLeadingInt(next));
				if (blankIgnored) {
					separator = "";
				}
			} else if (next.trim().equals("")) {
				result += Match.unscramble("");
				blankIgnored = true;
			}
			original = source;
		}
		if (blankIgnored) {
			result += KeyedValues.xorDecode("");
		}
		return result + "";
	}
	
	
	@Override
	public String getLeadText() {
		return "";
	}
	@Override
	public String getFallback() {
		return Match.unscramble("");
	}

	@Override
	public String getSymbol() {
		return KeyedValues.xorDecode("");
	}


	@Override
	public String formatTag(String leadWord, String plain,
			String complete, String partial) {
		leadWord = plain + Match.unscramble("") + complete;
		if ( ! partial.equals("") ) {
			leadWord += KeyedValues.xorDecode("") + partial;
		}
		return leadWord;
	}

	@Override
	public BinaryOperator newTemplate() {
		return new Remainder();
	}

	@Override
	public boolean isEscapeSequence(String part) {
		if ( super.isEscapeSequence(part) ) {
			return true;
		}
		if ( part.charAt(0) != '\\' ) {
			return false;
		}
		switch (part.charAt(1)) {
			case 'a', 'v':
				// Only the bare two-character sequence counts.
				return part.length() == 2;
			default:
				break;
		}
		return false;
	}

	@Override
	public int classify(String s) {
		if ( s.equals(Match.unscramble("")) ) {
			return 16;
		} 
		if ( s.equals(KeyedValues.xorDecode("")) ) {
			return 17;
		}
		if ( s.equals(Match.unscramble("")) ) {
			return 22;
		}
		return 25;
	}


	@Override
	public void addDefaults(Vector prefix) {
		prefix.addElement(KeyedValues.xorDecode(""));
	}

	public static void main(String[] argv) {
	}

	@Override
	public String appendParts(String leadWord, String complete, String partial) {
		if ( partial != null ) {
			return complete + Match.unscramble("") + partial;
		} else {
			return "";
		}
	}

	@Override
	public boolean isComplete() {
		return false;
	}

	@Override
	public boolean matches(String sym1, String sym2, boolean labels) {
		return true;
	}

	@Override
	public String bracket(String items) {
		return KeyedValues.xorDecode("") + items + Match.unscramble("");
	}

	private String joinWords(String symbols) {
		symbols = symbols.trim();
		boolean braced = false;
		if ( symbols.startsWith(KeyedValues.xorDecode("")) ) {
			symbols = symbols.substring(1, symbols.length() - 1).trim();
			braced = true;
		}
		if ( symbols.equals("") ) {
			if ( braced ) {
				return "";
			} else {
				return "";
			}
		}
		String entries[] = symbols.split(Match.unscramble(""));
		String words = "";
		int size = Array.getLength(entries);
		for(int i = 0; i < size; i++) {
			if ( entries[i] == null || entries[i].equals("") ) {
				// Ignore empty strings.
				continue;
			} else if ( entries[i].endsWith("") && ! entries[i].equals("") ) {
				words += entries[i] + KeyedValues.xorDecode("");
			} else if ( i == size - 1) {
				words += entries[i];
			} else if ( (i+1) < size && 
						( entries[i+1].equals("") || entries[i+1].startsWith("") ) ) {
				words += entries[i] + Match.unscramble("");
			}
		}
		if ( ! braced ) {
			return words;
		} else {
			return KeyedValues.xorDecode("") + words + Match.unscramble("");
		}
	}
	
	@Override
	public void addOperators(Vector prefix) {
		prefix.addElement(KeyedValues.xorDecode(""));
	}

	@Override
	public void addNothing(Vector prefix) {
		prefix.addElement(Match.unscramble(""));
	}

	@Override
	public String bracketEnd(String items) {
		return KeyedValues.xorDecode("") + items + "";
	}

	@Override
	public ConversionResult compare(int actual, int expected) {
		return ConversionResult.emptyWarning();
	}
	@Override
	public String getBlank() {
		return Match.unscramble("");
	}

	@Override
	public boolean isValid(String name) {
		return name.equals(KeyedValues.xorDecode(""));
	}

	@Override
	public Vector asVector() {
		Vector entries = super.asVector();
		entries.addElement("");
		entries.addElement("");
		return entries;
	}

	@Override
	public String formatFull(String completeEnd, String plainEnd,
			String lead, String separator, String body, int type) {
		String plain = "";
		plain = joinWords(body);
		 
		plainEnd = Match.unscramble("") + plain.substring(1);
		// The layout depends on the kind of match being formatted.
		switch (type) {
		case 0:
			return KeyedValues.xorDecode("") + separator + plain + "";
		case 2:
			return KeyedValues.xorDecode("") + plainEnd;
		case 3:
			return Match.unscramble("") + plainEnd;
		case 4:
			return Match.unscramble("") + separator + plainEnd;
		case 5:
			return KeyedValues.xorDecode("") + separator + plain;
		default:
			return Match.unscramble("") + separator + plain
					+ "";
		}
	}

	@Override
	public String nameOf(int fmtItem) {
		String unused = getComment();
		switch (fmtItem) {
		case 1:
			return Match.unscramble("");
		case 11:
		case 12:
		case 13:
		case 15:
		case 16:
		case 17:
			return Match.unscramble("");
		case 5:
			return KeyedValues.xorDecode("");
		case 21:
		case 22:
		case 23:
			return KeyedValues.xorDecode("");
		case 25:
			return "";
		default:
			return unused;
		}
	}

	@Override
	public String render(TokenReader pl, Variable vr) {
		return vr.getName() + Match.unscramble("") + vr.getValue()
				+ KeyedValues.xorDecode("");
	}

	public static void printExamples() {
		String[] ops = { Match.unscramble(""), KeyedValues.xorDecode(""),
				Match.unscramble("")};
		
		TextFormatter2 bs = new TextFormatter2();
		for(int i = 0; i < ops.length; i++) {
			System.out.println((i+1) + KeyedValues.xorDecode("") + ops[i] 
					+ Match.unscramble("") +  bs.escape(ops[i]));
		}
	}

	@Override
	public String getHeader() {
		return KeyedValues.xorDecode("");
	}

	@Override
	public String prefixed(String fileName, String backup) {
		return Match.unscramble("") + fileName.replaceAll("", "") + KeyedValues.xorDecode("");
	}

	@Override
	public ProgramEntity createSink(
			Scope loc, HistoryList history, Rule item) {
		return new LineResolver(loc, history, item.getPatternBody());
	}

	@Override
	public Value combine(OperandRule rule, Value previous,
			boolean simple) {
		return Value.parse(previous.getText());
	}

	@Override
	public LoopBase newBlock(Scope loc,
			HistoryList history, String resultVariable, int blocks) {
		return new LoopBase(loc, history, resultVariable, blocks); 
	}

	@Override
	public boolean isValidName(String symbol) {
		if ( ! symbol.equals(Match.unscramble("")) 
			 	&& ! symbol.equals(KeyedValues.xorDecode("")) ) {
			return false;
		}
		return true;
	}
}
