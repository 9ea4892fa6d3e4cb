package org.garlavio.gui.panels;

import java.lang.reflect.Array;
import java.util.Calendar;

import org.garlavio.console.StringUtils;
import org.garlavio.tree2.PathResolver;
import org.garlavio.settings.Metadata;
import org.garlavio.search.Sequence;

/**
 * Encode or decode a progress code.
 */
public class CodeGenerator {

	private static final int RADIX = 24;
	private static final int ONE = 1;
	private static final int TEN = 10;
	private static final int FOURTEEN = 14;
	private static final int SIX = 6;
	private static final String EMPTY = "";
	private static final String ALPHABET = "ABCDEFGHJKLMNPQRSTUVWXYZ0123456789";
	private static final int SEVEN = 7;
	private static final int TWELVE = 12;
	private static final int THREE = 3;
	private static final int THIRTEEN = 13;
	private org.garlavio.answer2.AttemptTracker engine;
	private static final String[] triples = new String[] {
			EMPTY, org.garlavio.answer2.AttemptStats.decodeText(""), Sequence.decrypt(""), EMPTY,
			org.garlavio.answer2.AttemptStats.decodeText(""), Sequence.decrypt(""), org.garlavio.answer2.AttemptStats.decodeText(""),
			Sequence.decrypt(""), org.garlavio.answer2.AttemptStats.decodeText(""), EMPTY, Sequence.decrypt(""),
			org.garlavio.answer2.AttemptStats.decodeText(""), EMPTY, Sequence.decrypt(""),
			org.garlavio.answer2.AttemptStats.decodeText(""), Sequence.decrypt(""), org.garlavio.answer2.AttemptStats.decodeText(""),
			Sequence.decrypt("")
	};

	private static final int ZERO = 0;

	private String encodePair(int m, boolean rev) {
		int i = m % RADIX;
		int j = (m - i) / RADIX;
		if (rev) {
			return "" + alphabetChar(i) + alphabetChar(j);
		} else {
			return "" + alphabetChar(j) + alphabetChar(i);
		}
	}

	private int decodePair(String p, boolean rev) {
		int i = indexInAlphabet(p.charAt(0));
		int j = indexInAlphabet(p.charAt(1));
		if (-1 == i || -1 == j)
			return -1;
		else {
			if (rev)
				return i + RADIX * j;
			else
				return j + RADIX * i;
		}
	}

	private static final int TWO = 2;
	private static final int EIGHT = 8;
	private static final int FIVE = 5;

	public String generate() {
		StringBuffer codeBuf = new StringBuffer(EMPTY);
		codeBuf.setCharAt(0, firstLetter(Metadata.topicName));

		codeBuf.setCharAt(1, firstLetter(Metadata.analysisName));

		String inst = Metadata.defaultName;
		if (Metadata.courseName != null && !Metadata.courseName.equals(EMPTY)) {
			inst += EMPTY + Metadata.courseName;
		}
		codeBuf.setCharAt(12, lookupByPrefix(inst).charAt(0));

		Calendar now = Calendar.getInstance();
		int day = now.get(Calendar.DATE);
		codeBuf.setCharAt(5, alphabetChar(day));
		codeBuf.setCharAt(THIRTEEN, alphabetChar(digitalRoot(day)));

		codeBuf.setCharAt(SIX, alphabetChar(now.get(Calendar.MONTH) + ONE));
		codeBuf.setCharAt(SEVEN, alphabetChar(now.get(Calendar.HOUR_OF_DAY)));
		codeBuf.setCharAt(EIGHT, alphabetChar(now.get(Calendar.MINUTE) / TWO));

		int[] scoreArray = new int[FIVE + 1];
		double entropy = engine.computeStats(scoreArray);
		int numA = scoreArray[0];
		int numF = scoreArray[FIVE];
		int difference = numA - numF;
		String twoChars = encodePair(difference, false);
		codeBuf.setCharAt(TEN, twoChars.charAt(0));
		codeBuf.setCharAt(ONE + TEN, twoChars.charAt(ONE));

		// 2 = digital root of the difference
		codeBuf.setCharAt(TWO, alphabetChar(digitalRoot(difference)));

		// 14 = analysis type code
		codeBuf.setCharAt(FOURTEEN, reverseLookup(Metadata.analysisType).charAt(ZERO));

		// 15-16 = entropy, integer part
		// 17-18 = entropy, fractional part
		int entropyInt = (int) entropy;
		int entropyFrac = (int) (100 * (entropy - entropyInt));
		String entropyPair = encodePair(entropyInt, false);
		codeBuf.setCharAt(FIFTEEN, entropyPair.charAt(0));
		codeBuf.setCharAt(16, entropyPair.charAt(ONE));

		entropyPair = encodePair(entropyFrac, false);
		codeBuf.setCharAt(17, entropyPair.charAt(0));
		codeBuf.setCharAt(18, entropyPair.charAt(ONE));
		codeBuf.setCharAt(THREE, alphabetChar(digitalRoot(entropyInt + entropyFrac)));

		return codeBuf.toString();
	}

	/**
	 * Given a code for an analysis type, return a short expansion.
	 * 
	 * @param ch
	 *            the short code
	 * @return an expansion
	 */
	public String expandLetter(char ch) {
		String code = ch + EMPTY;
		for (int j = 0; j < triples.length; j += 3) {
			if (triples[j].equals(code)) {
				return triples[j + 2];
			}
		}
		return Sequence.decrypt("");
	}

	private static final int FIFTEEN = 15;

	/**
	 * Compute the digital root of an integer.
	 * 
	 * @param n
	 *            the integer whose digital root to compute
	 * @return the digital root
	 */
	private int digitalRoot(int n) {
		if (n == ZERO) {
			return n;
		} else if (n % 9 == 0) {
			return 9;
		} else
			return n % 9;
	}

	/**
	 * 
	 * @param args
	 *            ignored parameters
	 */
	public static void main(String[] args) {

		Metadata.defaultName = StringUtils.promptLine(org.garlavio.answer2.AttemptStats.decodeText(""));

		PathResolver res = new PathResolver(EMPTY, Metadata.defaultName, null);
		CodeGenerator code = new CodeGenerator(new org.garlavio.answer2.AttemptTracker(res));

		boolean answerGiven = StringUtils.promptYesNo(Sequence.decrypt(""));
		if (answerGiven) {
			Metadata.analysisType = StringUtils.promptLine(org.garlavio.answer2.AttemptStats.decodeText(""));
			Metadata.topicName = StringUtils.promptLine(Sequence.decrypt(""));
			Metadata.analysisName = StringUtils.promptLine(org.garlavio.answer2.AttemptStats.decodeText(""));
			Metadata.courseName = StringUtils.promptLine(Sequence.decrypt(""));
			if (Metadata.courseName.equals(org.garlavio.answer2.AttemptStats.decodeText(""))) {
				Metadata.courseName = EMPTY;
			}
			System.out.println(code.generate());
		} else {

			String codeStr = StringUtils.promptLine(Sequence.decrypt(""));
			System.out.println(code.decode(codeStr));
		}
	}

	/**
	 * Look up a possible abbreviation given a name.
	 * 
	 * @param courseOrInstructor
	 *            the name to look up
	 * @return the abbreviation, or * if none matches
	 */
	public String lookupByPrefix(String courseOrInstructor) {
		for (int i = 1; i < Array.getLength(pairs); i += 2) {
			if (pairs[i].startsWith(courseOrInstructor)) {
				return pairs[i - 1];
			}
		}
		return "*";
	}

	private static final String[] pairs = new String[] { Sequence.decrypt(""), EMPTY, org.garlavio.answer2.AttemptStats.decodeText(""), EMPTY, Sequence.decrypt(""),
			EMPTY, org.garlavio.answer2.AttemptStats.decodeText(""), EMPTY, Sequence.decrypt(""), EMPTY, org.garlavio.answer2.AttemptStats.decodeText(""),
			EMPTY, Sequence.decrypt(""), EMPTY, org.garlavio.answer2.AttemptStats.decodeText(""), Sequence.decrypt(""),
			org.garlavio.answer2.AttemptStats.decodeText(""), Sequence.decrypt(""), org.garlavio.answer2.AttemptStats.decodeText(""), EMPTY,
			Sequence.decrypt(""), org.garlavio.answer2.AttemptStats.decodeText(""), Sequence.decrypt(""), org.garlavio.answer2.AttemptStats.decodeText(""), EMPTY,
			Sequence.decrypt(""), org.garlavio.answer2.AttemptStats.decodeText(""),
			Sequence.decrypt(""), org.garlavio.answer2.AttemptStats.decodeText(""),
			Sequence.decrypt(""), org.garlavio.answer2.AttemptStats.decodeText(""),
			Sequence.decrypt(""), org.garlavio.answer2.AttemptStats.decodeText(""),
			Sequence.decrypt(""), org.garlavio.answer2.AttemptStats.decodeText(""), Sequence.decrypt("")
	};

	/**
	 * Look up the short code of an analysis type.
	 * 
	 * @param actualType
	 *            the type of analysis
	 * @return the short code, or * if none matches
	 */
	public String reverseLookup(String actualType) {
		actualType = actualType.toLowerCase();
		for (int j = ONE; j < triples.length; j += THREE) {
			if (triples[j].equals(actualType)) {
				return triples[j - ONE];
			}
		}
		return "*";
	}

	/**
	 * Constructor that sets the test result tracker.
	 * 
	 * @param engine
	 *            a test result tracker
	 */
	public CodeGenerator(org.garlavio.answer2.AttemptTracker engine) {
		this.engine = engine;
	}

	/**
	 * The index into the alphabet of an abbreviation component.
	 * 
	 * @param c
	 *            the character
	 * @return the index of an abbreviation component in a code
	 */
	public int indexInAlphabet(char c) {
		return (ALPHABET.indexOf(Character.toUpperCase(c)));
	}

	/**
	 * The letter of an abbreviation component in a code.
	 * 
	 * @param n
	 *            the index of an alphabetic component within a code
	 * @return the letter of an abbreviation component in a code
	 */
	public char alphabetChar(int n) {
		if (n < ZERO || n >= ALPHABET.length())
			return '*';
		else
			return ALPHABET.charAt(n);
	}

	/**
	 * Decode a code to a readable string.
	 * 
	 * @param code
	 *            the code
	 * @return a description of the settings stored in the code
	 */
	public String decode(String code) {

		int numCorrect = decodePair(code.charAt(TEN) + "" + code.charAt(11), false);
		int entropyInt = decodePair(code.charAt(FIFTEEN) + "" + code.charAt(16), false);
		int entropyFrac = decodePair(code.charAt(17) + "" + code.charAt(18), false);
		double entropy = entropyInt + entropyFrac / 100.0;

		String analysisName = expandLetter(code.charAt(FOURTEEN));
		int day = indexInAlphabet(code.charAt(FIVE));

		String item = "" + code.charAt(0) +

		code.charAt(1) + Sequence.decrypt("") + numCorrect + org.garlavio.answer2.AttemptStats.decodeText("") + entropy + Sequence.decrypt("") + encodeChar(code.charAt(TWELVE))
				+ org.garlavio.answer2.AttemptStats.decodeText("") + analysisName + Sequence.decrypt("") + indexInAlphabet(code.charAt(SIX)) + "" + day
				+ org.garlavio.answer2.AttemptStats.decodeText("") + indexInAlphabet(code.charAt(SEVEN)) + "" + 2 * indexInAlphabet(code.charAt(EIGHT))
				+ Sequence.decrypt("");

		if (alphabetChar(digitalRoot(numCorrect)) != Character.toUpperCase(code.charAt(TWO))) {
			item += org.garlavio.answer2.AttemptStats.decodeText("");
		}
		if (alphabetChar(digitalRoot(entropyInt + entropyFrac)) != Character.toUpperCase(code.charAt(THREE))) {
			item += Sequence.decrypt("");
		}
		if (alphabetChar(digitalRoot(day)) != Character.toUpperCase(code.charAt(THIRTEEN))) {
			item += org.garlavio.answer2.AttemptStats.decodeText("");
		}

		return item;
	}

	/**
	 * Expand a single code character.
	 * 
	 * @param ch
	 *            the character to be expanded
	 * @return the expansion
	 */
	public String encodeChar(char ch) {
		String str = Character.toUpperCase(ch) + EMPTY;
		for (int i = 0; i < Array.getLength(pairs); i += 2) {
			if (pairs[i].equals(str))
				return pairs[i + ONE];
		}
		return org.garlavio.answer2.AttemptStats.decodeText("");
	}

	/**
	 * Return the first letter of a word or *
	 * 
	 * @param word
	 *            a word
	 * @return the uppercase initial of the word, or * if not a letter.
	 */
	public char firstLetter(String word) {
		if (word == null) {
			return '*';
		}
		word = word.trim();
		if (word.equals(EMPTY)) {
			return '*';
		} else if (!Character.isLetter(word.toUpperCase().charAt(0))) {
			return '*';
		} else
			return word.toUpperCase().charAt(0);
	}

}
