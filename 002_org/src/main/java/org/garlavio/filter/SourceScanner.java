/*
 * Static helpers that walk source-like text by character index. The bracket matchers find the
 * partner of '{', '(', '[' or '<', going forward or backward, and the readers built on them cut
 * out type names, words, statements and blocks. tokenizeStatement sits on top: at each position it
 * picks a case with the is... predicates, measures the piece with findMatchingClose,
 * readUntilSemicolon or skipHeaderKeywords, and wraps it in an Item. Text between paired '#' marks
 * is passed over by readUntilSemicolon and, on request, by the bracket scanners. parseIntegers
 * feeds the isVersion... checks, and the print... methods write sample results to standard output.
 */
package org.garlavio.filter;

import org.demo.StringDecoder;
import java.lang.reflect.Array;
import java.util.Locale;
import java.util.Vector;

import org.garlavio.pair.Pair;
import org.garlavio.console.StringUtils;
import org.garlavio.grid.Cell;
import org.garlavio.settings.TutorSettings;
import org.garlavio.services.KnowledgeModel;

/**
 * Holds no instance state; the only field is the constant EMPTY, and every method is static.
 */
public class SourceScanner {

	/**
	 * Used as the "nothing read" result by the readers; splitTokens stops when readNextWord
	 * returns it, and splitStatements stops once the remaining code equals it.
	 */
	public static final String EMPTY = "";

	/**
	 * Scans forward from the opening bracket at index for its matching close.
	 * '{', '(', '[' and '<' are recognised; any other opener is closed by '}'.
	 *
	 * @param skipHashed when true, text between a pair of '#' marks is skipped
	 * @return the index of the matching close, or -1 when there is none
	 */
	public static int findClosingBracket_helper(
		final String text, int index, final boolean skipHashed)
		{
			final int textLen = text.length();
			// The count starts at 1 for the opener at index itself. For example, "(a(b))" from 0
			// counts 2 at index 2 and 1 at index 4, and reaches 0 at index 5, which is returned.
			int nestCnt = 1;
			int closer = '}';
			final char opener = text.charAt(index);

			if ('{' == opener) closer = '}';
			else if ('(' == opener) closer = ')';
			else if ('[' == opener) closer = ']';
			else if ('<' == opener) closer = '>';

			// Starts one past the opener so that it is not counted a second time.
			index = index + 1;
			while (index < textLen)
			{
				char next = text.charAt(index);
				// Only the same kind of bracket nests, so other bracket kinds inside, even
				// unbalanced ones, do not change the count.
				if (opener == next)
				{
					nestCnt = nestCnt + 1;
				}
				else if (closer == next)
				{
					nestCnt = nestCnt - 1;
					if (0 == nestCnt) return index;
				}
				else if (skipHashed && next == '#')
				{
					// If hash then skip to next
					index = index + 1;
					while (index < textLen && text.charAt(index) != '#') index = index + 1;
				}
				// After a '#' skip, index sits on the closing '#', and this step moves past it; a
				// '#' that is never closed runs the scan to the end, and the method returns -1.
				index = index + 1;
			}
			return -1;
		}

	/**
	 * A forward match without '#' skipping. Unlike findClosingBraceIndex, an unmatched opener
	 * yields the last index of the text rather than -1. start must be a valid index, because the
	 * opener is read before the guarded part.
	 */
	public static int findMatchingClose(String text, int start)
	{
		return findMatchingEnd_helper(text, start, false);
	}

	/**
	 * A forward match without '#' skipping that returns -1 when the opener has no partner.
	 */
	public static int findClosingBraceIndex(String text, int start)
	{
		return findClosingBracket_helper(text, start, false);
	}

	/**
	 * Scans forward from the opening bracket at index for its matching close.
	 * When the text ends before the match, the problem is printed and the
	 * last index of the text is returned.
	 */
	public static int findMatchingEnd_helper(
		final String text, int index, final boolean skipHashed)
		{
			final int textLen = text.length();
			int nestCnt = 1;
			int closer = '}';
			final char opener = text.charAt(index);

			if ('{' == opener) closer = '}';
			else if ('(' == opener) closer = ')';
			else if ('[' == opener) closer = ']';
			else if ('<' == opener) closer = '>';

			try {
				// Increments before reading, so the opener is not re-read. The loop stops with
				// index on the closer that brings the count to 0.
				do
				{
					index = index + 1;
					char next = text.charAt(index);
					if (opener == next)
					{
						nestCnt = nestCnt + 1;
					}
					else if (closer == next)
					{
						nestCnt = nestCnt - 1;
					}
					else if (skipHashed && next == '#')
					{
						// If hash then skip to next
						index = index + 1;
						while (index < textLen && text.charAt(index) != '#') index = index + 1;
					}
					// Reached only when a '#' skip ran to the end of the text; it returns textLen,
					// one past the last character.
					if (index >= textLen) return index;
				}
				while (nestCnt != 0);
				return index;
			}
			catch (StringIndexOutOfBoundsException stoob) {
				System.out.println(Cell.unmaskText("") + text + StringDecoder.decode("") + opener);
				index = textLen - 1;
				return index;
			}
		}

	/**
	 * Returns a non-negative position when sourceWord begins with a type name, optionally followed
	 * by a bracketed list or by '.' and another such name, and then by a single '='. It returns -1
	 * otherwise, including for blank input or for "==".
	 */
	public static int findAssignmentEnd(String sourceWord)
	{
		// When source is empty, nothing to check
		if (sourceWord.trim().length() == 0) return -1;

		// Skip the leading type name
		String tmp = readLeadingTypeName(sourceWord);
		// Takes the position just past the first occurrence of the leading name in sourceWord.
		int index = sourceWord.indexOf(tmp) + tmp.length();
		// Compared against the trimmed length, so a name followed only by spaces counts as having
		// nothing after it.
		if (index >= sourceWord.trim().length()) return -1;
		tmp = sourceWord.substring(index).trim();

		// Check for '[...]'
		if (tmp.charAt(0) == '[')
		{
			// Skips the bracketed part read by readBracketedList and continues after its first
			// occurrence at or beyond index.
			String list = readBracketedList(tmp, 0);
			index = sourceWord.indexOf(list, index) + list.length();
			if (index >= sourceWord.trim().length()) return -1;
			tmp = sourceWord.substring(index).trim();
		}
		// Check for '.variable'
		else if (tmp.charAt(0) == '.')
		{
			// Checks the text after '.' recursively and shifts its result by index plus one for
			// the dot.
			int rest = findAssignmentEnd(tmp.substring(1));
			if (rest != -1) return 1 + index + rest;
			else return -1;
		}

		// Finally, check for a single '='
		if (tmp.charAt(0) == '=' &&
			tmp.length() > 1 && tmp.charAt(1) != '=')
			return sourceWord.indexOf("", index);
		else return -1;
	}

	/**
	 * Reads the type name at the start of the text with readTypeName.
	 */
	public static String readLeadingTypeName(String sourceWord)
	{
		return SourceScanner.readTypeName(sourceWord, 0);
	}

	/**
	 * Reads the token that readTypeName finds at pos. A short token, or one without the checked
	 * prefix, is first cut at the split separator and then cut down against the match list. A
	 * longer prefixed token is dropped as EMPTY when its second character is a space, '<' or '='.
	 */
	public static String readNextWord(
		String code, final int pos)
	{
		String tok = readTypeName(code, pos);
		if (tok.length() < 4 ||
			!tok.startsWith(""))
		{
			// Keeps only the part before the first separator.
			tok = tok.split(StringDecoder.decode(""))[0];
			String[] matchList = {
				Cell.unmaskText(""),
				StringDecoder.decode(""),
				"",
				"",
				"",
				"",
				"",
				Cell.unmaskText(""),
				StringDecoder.decode(""),
				Cell.unmaskText("") };
			int length = Array.getLength(matchList);
			// A token that begins with a listed entry yields just that entry, so each entry
			// becomes a word of its own.
			for (int i = 0; i < length; i++)
				if (tok.startsWith(matchList[i])) return matchList[i];
			// Otherwise the token is cut at each entry found inside it, in list order, and each
			// cut applies to the already shortened token.
			for (int i = 0; i < length; i++)
			{
				int index = tok.indexOf(matchList[i]);
				if (index != -1) tok = tok.substring(0, index);
			}
			return tok;
		}
		// This branch is reached only with tokens of length 4 or more, so charAt(1) is always in
		// range here.
		switch (tok.charAt(1))
		{
		case ' ':
		case '<':
		case '=':
			return EMPTY;
		default:
			break;
		}
		return tok;
	}

	/**
	 * Reads one token at start after skipping spaces. A '<' begins a token that runs through the
	 * matching '>' inclusive; any other character begins a token that runs up to, but not
	 * including, the next '<' or ';'. For example, "List<T>" from 0 gives "List", and "int x;"
	 * gives "int x".
	 */
	public static String readTypeName(final String code, int start)
	{
		final int END_OF = '<';
		// The token is copied into a fixed buffer of this size, so a token longer than 1000
		// characters does not fit.
		final int MAX_TOKEN_LEN = 1000;
		final int n = code.length();
		if (start >= n) return EMPTY;

		char[] tmp1 = new char[MAX_TOKEN_LEN]; int i = 0; char ch;
		// Skip leading spaces
		int j = start;
		// Skips only the ' ' character; tabs and newlines are kept as part of the token.
		for (; j < n && code.charAt(start) == ' '; j = start) start = start + 1;
		ch = code.charAt(start);

		// A '<' starts a token that runs up to and including '>'
		if (ch == END_OF)
		{
			do
			{
				tmp1[i] = ch;
				start = start + 1;
				i = i + 1;
			}
			while (start < n && (ch = code.charAt(start)) != '>');
			// i already points past the last stored character, so the closing '>' is appended
			// after it; text that ends without '>' leaves the token open.
			if (ch == '>') tmp1[i] = ch;
		}
		else
		{
			char chn;
			// Otherwise the token runs up to '<' or ';'
			do
			{
				tmp1[i] = ch;
				start = start + 1;
				i = i + 1;
			}
			while (
				start < n &&
				((chn = code.charAt(start)) != END_OF
					&& (ch = code.charAt(start)) != ';'));
		}

		// The unused buffer slots hold '\0', which String.trim removes along with surrounding
		// spaces because it drops every character up to U+0020.
		String tln = new String(tmp1).trim();
		return tln;
	}

	/**
	 * Returns the leading run of characters that are neither letters, digits
	 * nor whitespace.
	 */
	public static String readIdentifier(String code)
	{
		String tname = code.trim();
		if (tname.equals(EMPTY)) return tname;
		int n = tname.length(); int i = 0;
		// Stops at the first letter, digit or whitespace. For example, "::abc" gives "::", and
		// "abc" gives an empty result.
		while (i < n &&
			!Character.isAlphabetic(tname.charAt(i)) &&
			!Character.isDigit(tname.charAt(i)) &&
			!Character.isWhitespace(tname.charAt(i))) i = i + 1;
		return tname.substring(0, i);
	}

	/**
	 * Returns one statement starting at start, preceded by one copy of the Cell.unmaskText marker
	 * for each whitespace character skipped. The leading word picks the shape: a header then a
	 * body, a body then a condition, a conditional with an optional alternative, or else text
	 * through the next unquoted ';'.
	 */
	public static String readStatement(String code, int start)
	{
		final int codeLen = code.length();
		String indent = EMPTY;
		String statement;

		// Skip leading whitespace, adding a marker for each character
		while (start < codeLen && Character.isWhitespace(code.charAt(start)))
		{
			start = start + 1;
			indent = indent + Cell.unmaskText("");
		}

		// Loop: bracketed header followed by a block or a single statement
		if (code.startsWith("", start) ||
			code.startsWith(StringDecoder.decode(""), start) ||
			code.startsWith("for", start) ||
			code.startsWith(Cell.unmaskText(""), start) ||
			code.startsWith("", start))
		{
			// The bracketed header starts at the first matching opener after start. The body
			// begins at the first non-whitespace character after the header's close.
			int inBrace = findMatchingClose(
				code, code.indexOf(StringDecoder.decode(""), start)) + 1;
			while (inBrace < codeLen && Character.isWhitespace(code.charAt(inBrace)))
				inBrace = inBrace + 1;

			int end;
			if ('{' == code.charAt(inBrace))
				end = findMatchingClose(code, inBrace);
			else end = inBrace + readStatement(code, inBrace).length() - 1;
			statement = code.substring(start, end + 1);
		}
		// Body first, then a bracketed condition
		else if (code.startsWith("", start) ||
			code.startsWith(Cell.unmaskText(""), start))
		{
			int inBrace;
			// Skips two or three characters, depending on which of the two leading words matched.
			if (code.startsWith("", start)) inBrace = start + 2;
			else inBrace = start + 3;
			while (inBrace < codeLen && Character.isWhitespace(code.charAt(inBrace)))
				inBrace = inBrace + 1;

			int end;
			if ('{' == code.charAt(inBrace))
				end = findMatchingClose(code, inBrace);
			else end = inBrace + readStatement(code, inBrace).length() - 1;

			// The condition follows the body, and the statement runs through the first occurrence
			// of the closing marker after the condition's close.
			int condEnd = findMatchingClose(
				code, code.indexOf(StringDecoder.decode(""), end + 1));
			statement = code.substring(start, code.indexOf("", condEnd + 1) + 1);
		}
		// Conditional with an optional alternative
		else if (code.startsWith("", start))
		{
			int inBrace = findMatchingClose(
				code, code.indexOf(Cell.unmaskText(""), start)) + 1;
			while (inBrace < codeLen && Character.isWhitespace(code.charAt(inBrace)))
				inBrace = inBrace + 1;

			int end;
			if ('{' == code.charAt(inBrace))
				end = findMatchingClose(code, inBrace);
			else end = inBrace + readStatement(code, inBrace).length() - 1;
			// Moves one past the body and over whitespace to see whether an alternative follows.
			end = end + 1;
			while (end < codeLen && Character.isWhitespace(code.charAt(end)))
				end = end + 1;

			if (end < codeLen)
			{
				if (code.startsWith("", end))
				{
					// Include the alternative block or statement
					int alt = end + 4;
					while (alt < codeLen && Character.isWhitespace(code.charAt(alt)))
						alt = alt + 1;
					int altEnd;
					if ('{' == code.charAt(alt))
						altEnd = findMatchingClose(code, alt);
					else altEnd = alt + readStatement(code, alt).length() - 1;
					statement = code.substring(start, altEnd + 1);
				}
				else statement = code.substring(start, end);
			}
			else statement = code.substring(start);
		}
		else statement = readUntilSemicolon(code, start);

		return indent + statement;
	}

	/**
	 * Returns the trimmed text from start through the first ';' that is not inside a pair of '#'
	 * marks, including that ';'. Without such a ';' it returns the trimmed rest of the text. For
	 * example, "a#;#b; c" gives "a#;#b;", because the first ';' comes after an odd number of '#'
	 * marks.
	 */
	public static String readUntilSemicolon(
		String code, int start)
	{
		final int COMMENT_DELIM = '#';
		int index = start;
		int codeLen = code.length();
		if (index >= codeLen) return EMPTY;

		// A ';' inside a pair of '#' marks does not end the text
		int hashCount = 0;
		while (index < codeLen)
		{
			char ch = code.charAt(index);
			if (';' == ch)
			{
				if (hashCount % 2 == 0)
				{
					index = index + 1;
					break;
				}
			}
			else if (COMMENT_DELIM == ch)
			{
				hashCount = hashCount + 1;
			}
			index = index + 1;
		}
		return code.substring(start, index).trim();
	}

	/**
	 * Returns the span from the first marker through its matching close; the character at that
	 * position is taken as the opener.
	 */
	public static String readFirstMarked(String sourceLine)
	{
		int in = sourceLine.indexOf("");
		int ex = SourceScanner.findMatchingClose(sourceLine, in) + 1;
		return sourceLine.substring(in, ex);
	}

	/**
	 * Returns the text from the first occurrence of marker through the close of the first '{'
	 * after it. For example, "x k {a{b}} y" with marker "k" gives "k {a{b}}".
	 */
	private static String sliceBlockFrom(
		final String remainder, String marker)
	{
		int start = remainder.indexOf(marker);
		int open = remainder.indexOf('{', start + 1);
		int close = SourceScanner.findMatchingClose(remainder, open);
		return remainder.substring(start, close + 1);
	}

	/**
	 * Gathers the blocks read by readBracedBlock that start before the first '='. When there is no
	 * '=', it instead returns everything from the first block through the last ']'.
	 */
	public static String readBracketedList(
		String enclosed, int index)
	{
		enclosed = enclosed.substring(index);
		String tbuf = readBracedBlock(enclosed, 0);
		if (tbuf.equals(EMPTY)) return EMPTY;
		int utbuf = enclosed.indexOf(tbuf);
		int eq = enclosed.indexOf('=');
		if (eq == -1) return
			enclosed.substring(utbuf, enclosed.lastIndexOf(']') + 1);

		// Collect the blocks that come before the '='
		String result = EMPTY;
		enclosed = enclosed.substring(utbuf);
		// The loop runs while the next block starts before the current '=' position; both
		// positions are measured again, relative to the shortened text, after each block.
		for (int i = utbuf; i < eq; i = utbuf)
		{
			result = result + tbuf;
			enclosed = enclosed.substring(tbuf.length());
			tbuf = readBracedBlock(enclosed, 0);
			if (tbuf.equals(EMPTY)) return result;
			utbuf = enclosed.indexOf(tbuf);
			eq = enclosed.indexOf('=');
			// Once no '=' is left, the rest through the last ']' is appended.
			if (eq == -1) result = result + enclosed.substring(utbuf,
				enclosed.lastIndexOf(']') + 1);
		}
		return result;
	}

	/**
	 * Finds the marker at or after index and returns the trimmed span through its matching close,
	 * or EMPTY when the marker is absent.
	 */
	public static String readBracedBlock(
		String tbuf, int index)
	{
		index = tbuf.indexOf("", index);
		if (index == -1) return EMPTY;
		int in = index;
		index = findMatchingClose(tbuf, index);
		if (index == -1) return EMPTY;
		else return tbuf.substring(in, index + 1).trim();
	}

	/**
	 * Returns the trimmed text before the first targetToken. When the token is absent the whole
	 * text comes back untrimmed.
	 */
	public static String textBefore(
		String text, final String targetToken)
	{
		final int pos = text.indexOf(targetToken);
		if (-1 == pos) return text; else return text.substring(0, pos).trim();
	}

	/**
	 * Cuts the text at the first '#'; text without '#' is returned unchanged.
	 */
	public static String textBeforeHash(String text)
	{
		int pos = text.indexOf('#');
		if (-1 == pos) return text;
		return text.substring(0, pos) + "";
	}

	/**
	 * For each case, prints what remains after skipHeaderKeywords, followed by the case itself.
	 */
	public static void printSuffixes(String[] testCases)
	{
		for (int i = 0; i < testCases.length; i++)
			System.out.println(testCases[i].substring(skipHeaderKeywords(
				testCases[i], 0)) + StringDecoder.decode("") + testCases[i]);
	}

	/**
	 * Prints the isIfElseChain result for each case, followed by the case itself.
	 */
	public static void printHeaderChecks(String[] testCases)
	{
		for (int i = 0; i < testCases.length; i++)
			System.out.println(isIfElseChain(testCases[i], 0) +
				Cell.unmaskText("") + testCases[i]);
	}

	/**
	 * Prints readStatement for each sample, read from index 0.
	 */
	public static void printStatements()
	{
		String[] samples = {
			StringDecoder.decode(""), Cell.unmaskText(""),
			StringDecoder.decode(""), Cell.unmaskText(""),
			StringDecoder.decode(""), Cell.unmaskText(""),
			StringDecoder.decode(""), Cell.unmaskText(""),
			StringDecoder.decode(""), Cell.unmaskText(""),
			StringDecoder.decode(""), Cell.unmaskText(""),
			StringDecoder.decode(""), Cell.unmaskText(""),
			StringDecoder.decode(""), Cell.unmaskText("") };

		for (int i = 0; i < samples.length; i++)
			System.out.println(readStatement(samples[i], 0));
	}

	/**
	 * Returns the trimmed items of the text between the first two '#' marks. It returns null when
	 * there are fewer than two marks or the text between them is blank; for example, "x#  #" gives
	 * null.
	 */
	public static String[] parseHashList(String tinput)
	{
		int in = tinput.indexOf('#');
		if (-1 == in) return null;
		int ex = tinput.indexOf('#', in + 1);
		if (-1 == ex) return null;
		String data = tinput.substring(in + 1, ex).trim();
		if (data.equals("")) return null;
		String[] dlist = data.split("");
		if (dlist.length == 0) return null;
		for (int arri = 0; arri < dlist.length; arri++)
			dlist[arri] = dlist[arri].trim();
		return dlist;
	}

	/**
	 * Prints each sample, then each item parseHashList finds in it, or a line of its own when the
	 * result is null.
	 */
	public static void printHashSplits()
	{
		final String[] SMALL_SAMPLE_LIST =
			{ Cell.unmaskText(""), StringDecoder.decode(""), Cell.unmaskText(""),
				StringDecoder.decode(""), Cell.unmaskText(""), StringDecoder.decode("") };

		for (int i = 0; i < SMALL_SAMPLE_LIST.length; i++)
		{
			System.out.println(Cell.unmaskText("") + SMALL_SAMPLE_LIST[i] +
				StringDecoder.decode(""));
			String[] values = parseHashList(SMALL_SAMPLE_LIST[i]);
			if (values != null)
				for (int j = 0; j < values.length; j++)
					System.out.println(StringDecoder.decode("") + values[j] +
						Cell.unmaskText(""));
			else System.out.println(Cell.unmaskText(""));
		}
	}

	/**
	 * Prints where each pattern entry contains the fixed text when spaces are ignored, as the pair
	 * from matchIgnoringSpaces.
	 */
	public static void printMatchResults()
	{
		String text = StringDecoder.decode("");
		String[] pattern = { Cell.unmaskText(""), StringDecoder.decode(""),
			Cell.unmaskText(""), StringDecoder.decode(""),
			Cell.unmaskText(""),
			StringDecoder.decode(""), Cell.unmaskText(""),
			StringDecoder.decode(""), Cell.unmaskText(""),
			StringDecoder.decode(""),
			Cell.unmaskText("") };

		System.out.println(
			StringDecoder.decode("") + text);

		for (int i = 0; i < pattern.length; i++)
		{
			Pair match = matchIgnoringSpaces(text, pattern[i], 0);
			System.out
				.println(pattern[i] + Cell.unmaskText("") + match.getFirst() +
					"" + match.getSecond());
		}
	}

	/**
	 * Looks for text inside pattern, starting the search at matchPos, with spaces in either string
	 * skipped. It returns a Pair of the pattern start and the pattern index one past the last
	 * character used, or (-1, -1). For example, text "ab" in pattern "x a b" gives (2, 5). The
	 * first character of text must be present and is matched exactly.
	 */
	public static Pair matchIgnoringSpaces(
		String text, String pattern, int matchPos)
	{
		int ix = 0;
		int txLen = text.length(), patLen = pattern.length();
		if (matchPos >= patLen) return new Pair(-1, -1);

		// The first character of text is located directly, so it cannot be a skipped space.
		int ixp = pattern.indexOf(text.charAt(ix), matchPos);
		if (-1 == ixp) return new Pair(-1, -1);
		ix = ix + 1;
		matchPos = ixp;
		ixp = ixp + 1;

		// Spaces in either string are skipped
		while (ix < txLen && ixp < patLen)
			if (' ' == text.charAt(ix)) ix = ix + 1;
			else if (' ' == pattern.charAt(ixp)) ixp = ixp + 1;
			else if (text.charAt(ix) == pattern.charAt(ixp))
			{
				ix = ix + 1;
				ixp = ixp + 1;
			}  // Mismatch so retry after this starting position
			else return matchIgnoringSpaces(text, pattern,
				matchPos + 1);

		// Succeeds only when all of text was consumed; running out of pattern first counts as no
		// match.
		if (ix >= txLen) return new Pair(matchPos, ixp);
		else return new Pair(-1, -1);
	}

	/**
	 * Returns the value of the first run of digits, skipping any non-digits before it, or -1 when
	 * there are no digits. For example, "v12.3" gives 12. A run beyond int range wraps around, as
	 * int arithmetic does.
	 */
	public static int parseLeadingInt(String tinput)
	{
		int ret = 0;
		int i = 0;
		int length = tinput.length();

		// Remove leading non digits
		while (i < length && !Character.isDigit(tinput.charAt(i))) i++;
		if (i >= length) return -1;

		while (i < length && Character.isDigit(tinput.charAt(i)))
		{
			char c = tinput.charAt(i);
			i = i + 1;
			ret = ret * 10 + Character.digit(c, 10);
		}
		return ret;
	}

	/**
	 * Matches when defn equals label ignoring spaces, or for two fixed label and prefix pairs. The
	 * remaining looser checks apply only when TutorSettings.feedbackAmountLevel is 2 or 3.
	 */
	public static boolean isKeywordMatch(
		final String defn, final String label)
	{
		if (StringUtils.equalsIgnoringSpaces(defn, label)) return true;
		if (label.equals(Cell.unmaskText("")) &&
			defn.trim().startsWith(StringDecoder.decode(""))) return true;
		if (label.equals(Cell.unmaskText("")) &&
			defn.startsWith(StringDecoder.decode(""))) return true;

		if (TutorSettings.feedbackAmountLevel != 2 &&
			TutorSettings.feedbackAmountLevel != 3) return false;
		if (label.equals("")) return true;
		if (!StringUtils.equalsNormalized(label, Cell.unmaskText(""))) return false;
		if (!StringUtils.equalsIgnoringSpaces(defn, StringDecoder.decode(""))) return false;
		return true;
	}

	/**
	 * True when the second and third numbers are both 0; for example, "1.0.0" gives true, while
	 * "1" gives [1, -1, -1] and false. Together with the other isVersion... checks, it splits
	 * versions by whether the second number is 0 and whether the third is 0 or 1; "2.3" fails all
	 * four.
	 */
	public static boolean isVersionSame(String tver)
	{
		int[] version = parseIntegers(tver, 3);
		if (version[1] == 0 && version[2] == 0) return true;
		return false;
	}

	/**
	 * Reads up to VALUE_COUNT runs of digits in order. Slots without a number stay -1. For
	 * example, "1.2.3" gives [1, 2, 3], and "1.2." gives [1, 2, -1].
	 */
	public static int[] parseIntegers(
		String sourceWord, final int VALUE_COUNT)
	{
		int[] values = new int[VALUE_COUNT];
		for (int i = 0; i < VALUE_COUNT; i++)
			values[i] = -1;
		int lix = sourceWord.length();
		int max = 0;
		int ix = 0;
		while (ix < lix && max < VALUE_COUNT)
		{
			String tinteger = EMPTY;
			// Remove non digits
			while (ix < lix && !Character.isDigit(sourceWord.charAt(ix))) ix = ix + 1;
			// Collect the digits
			while (ix < lix && Character.isDigit(sourceWord.charAt(ix)))
			{
				tinteger = tinteger + sourceWord.charAt(ix);
				ix = ix + 1;
			}
			// A final pass that finds only non-digits collects nothing, and parseLeadingInt turns
			// that into -1.
			values[max++] = parseLeadingInt(tinteger);
		}
		return values;
	}

	/**
	 * Prints the tokens that splitTokens finds in each sample, under a title.
	 */
	public static void printSplitTokens()
	{
		String[] testlist = { StringDecoder.decode(""), Cell.unmaskText(""),
			StringDecoder.decode(""),
			Cell.unmaskText(""),
			StringDecoder.decode("")
		};

		int length = Array.getLength(testlist);
		for (int i = 0; i < length; i++)
			StringUtils.printListWithTitle(testlist[i],
				splitTokens(testlist[i]));
	}

	/**
	 * Collects words by calling readNextWord repeatedly. Each time it moves ix past the occurrence
	 * of the word found at or after ix, and it stops at the first EMPTY.
	 */
	public static Vector splitTokens(String tinput)
	{
		Vector tlist = new Vector(5, 2); int ix = 0;
		String tmp = readNextWord(tinput, ix);
		while (!tmp.equals(EMPTY))
		{
			tlist.addElement(tmp);
			ix = tinput.indexOf(tmp, ix) + tmp.length();
			tmp = readNextWord(tinput, ix);
		}
		return tlist;
	}

	public static void main(String[] sampleCode)
	{
		Cell.unmaskText("");
		String[] testlist = {
			StringDecoder.decode(""), Cell.unmaskText(""),
			StringDecoder.decode(""), Cell.unmaskText(""),
			StringDecoder.decode(""), Cell.unmaskText(""),
			StringDecoder.decode(""), Cell.unmaskText(""),
			StringDecoder.decode(""), Cell.unmaskText(""),
			StringDecoder.decode(""), Cell.unmaskText(""),
			StringDecoder.decode(""), Cell.unmaskText(""),
			StringDecoder.decode(""), Cell.unmaskText(""),
			StringDecoder.decode(""), Cell.unmaskText(""),
			StringDecoder.decode(""), Cell.unmaskText(""),
			StringDecoder.decode(""), Cell.unmaskText(""),
			StringDecoder.decode(""), Cell.unmaskText(""),
			StringDecoder.decode(""), Cell.unmaskText(""),
			StringDecoder.decode(""), Cell.unmaskText(""),
			StringDecoder.decode(""), Cell.unmaskText("")
		};

		// Runs the readIdentifier demonstration.
		printDecoratedNames();
	}

	/**
	 * Prints forward match results for fixed start positions, first with the -1 returning matcher
	 * and then with the one that returns the last index.
	 */
	private static void printSignatureLengths()
	{
		String tcode = new String(Cell.unmaskText(""));
		int[] ix = { 0, 3, 8, 13, 18, 19, 20, 29 };

		for (int value : ix)
			System.out.println(
				value + "" + findClosingBraceIndex(
					tcode, value));

		System.out.println(StringDecoder.decode(""));
		System.out.println(findMatchingClose(tcode, 0));
		System.out.println(findMatchingClose(tcode, 3));
		System.out.println(findMatchingClose(tcode, 8));
		System.out.println(findMatchingClose(tcode, 13));
		System.out.println(findMatchingClose(tcode, 18));
		System.out.println(findMatchingClose(tcode, 19));
		System.out.println(findMatchingClose(tcode, 20));
		System.out.println(findMatchingClose(tcode, 29));
	}

	/**
	 * Matches forward from each start and then back from that close; each line shows the index of
	 * the opener the backward scan reaches.
	 */
	public static void printExtractedSections()
	{
		String tcode = new String(StringDecoder.decode(""));
		// Find each close, then walk back to its opener
		System.out.println(findOpeningBracket(tcode, findClosingBracket_helper(tcode, 0, false), false));
		System.out.println(findOpeningBracket(tcode, findClosingBracket_helper(tcode, 3, false), false));
		System.out.println(findOpeningBracket(tcode, findClosingBracket_helper(tcode, 8, false), false));
		System.out.println(findOpeningBracket(tcode, findClosingBracket_helper(tcode, 13, false), false));
		System.out.println(findOpeningBracket(tcode, findClosingBracket_helper(tcode, 18, false), false));
		System.out.println(findOpeningBracket(tcode, findClosingBracket_helper(tcode, 19, false), false));
		System.out.println(findOpeningBracket(tcode, findClosingBracket_helper(tcode, 20, false), false));
		System.out.println(findOpeningBracket(tcode, findClosingBracket_helper(tcode, 29, false), false));
	}

	/**
	 * When the checked marker comes before the first opener, it returns the trimmed content of the
	 * marker's bracketed group. Otherwise it returns the content of the group that follows the
	 * first one. An empty content yields null.
	 */
	public static String extractBetweenDelimiters(
		String sourceWord)
	{
		String tmp;
		int firstOpen = sourceWord.indexOf("");
		int markerOpen = sourceWord.indexOf(Cell.unmaskText(""));
		if (markerOpen < firstOpen)
		{
			tmp = sourceWord.substring(markerOpen + 1,
				findMatchingClose(sourceWord, markerOpen)).trim();
			if (tmp.length() < 1) return null;
		}
		else
		{
			int firstClose = findMatchingClose(sourceWord, firstOpen);
			int nextOpen = sourceWord.indexOf(StringDecoder.decode(""), firstClose);
			int nextClose = findMatchingClose(sourceWord, nextOpen);
			tmp = sourceWord.substring(nextOpen + 1, nextClose).trim();
			if (tmp.length() < 1) tmp = null;
		}

		return tmp;
	}

	/**
	 * Returns the text before the first marker followed by the block that
	 * starts at that marker.
	 */
	public static String readBlockWithPrefix(String sentence, int start)
	{
		String tail = sentence.substring(start);
		String marker = StringDecoder.decode("");
		// The prefix ends where sliceBlockFrom begins, so the result is the tail from its start
		// through the close of the block.
		return tail.substring(0, tail.indexOf(marker)) + sliceBlockFrom(tail, marker);
	}

	/**
	 * Splits code into the words read by readNextWord at position 0, each time dropping the code
	 * through the first occurrence of that word.
	 */
	public static String[] splitStatements(String code)
	{
		String word;
		Vector tmp = new Vector(5, 2);

		while (!code.equals(EMPTY))
		{
			word = readNextWord(code, 0);
			tmp.addElement(word);
			code = code.substring(
				code.indexOf(word) + word.length());
		}
		return StringUtils.toStringArray(tmp);
	}

	/**
	 * Prints each sample beside its stripPairedSections result.
	 */
	public static void printStrippedSamples()
	{
		String[] sampleList =
			{ Cell.unmaskText(""), StringDecoder.decode(""),
				Cell.unmaskText(""), StringDecoder.decode(""), Cell.unmaskText("") };

		for (int i = 0; i < sampleList.length; i++)
			System.out.println(sampleList[i] + StringDecoder.decode("") +
				stripPairedSections(sampleList[i]));
	}

	/**
	 * Removes delimited sections. Each pass moves the text before the start marker into tmp, then
	 * drops the text through the next marker after it. It keeps the text up to the following end
	 * marker and drops that marker, and the +1 steps treat each marker as one character.
	 */
	private static String stripPairedSections(String sourcePhrase)
	{
		String tmp = EMPTY;

		// Drop every section between a pair of delimiters
		for (int start = sourcePhrase.indexOf(""); -1 != start;
			start = sourcePhrase.indexOf(""))
		{
			String kept = tmp + sourcePhrase.substring(0, start);
			sourcePhrase = sourcePhrase.substring(sourcePhrase.indexOf("", start + 1) + 1);
			int end = sourcePhrase.indexOf("");
			tmp = kept + sourcePhrase.substring(0, end);
			sourcePhrase = sourcePhrase.substring(end + 1);
		}
		return tmp + sourcePhrase;
	}

	/**
	 * Drops the text from the first marker through the next one and the character at the last end
	 * marker, keeping the text around them. When skipFirstDelim is true, the remaining pairs are
	 * stripped as well.
	 */
	public static String removeDelimitedSections(
		String statement, final boolean skipFirstDelim)
	{
		int bix = statement.indexOf("");
		if (-1 == bix) return statement;

		String wptr = statement.substring(0, bix);
		statement = statement.substring(
			statement.indexOf("", bix + 1) + 1);
		int eix = statement.lastIndexOf("");

		String phrase = wptr + statement.substring(0, eix);
		phrase = phrase + statement.substring(eix + 1);
		if (skipFirstDelim) return stripPairedSections(phrase);
		return phrase;
	}

	/**
	 * Removes prefix from the start of sentence. At feedback levels 2 or 3, a fixed sentence and
	 * prefix pair is trimmed against a fixed value. An equal prefix leaves sentence unchanged, and
	 * two fixed prefixes skip six or nine characters from the found word. Any other prefix goes to
	 * StringUtils.trimCommonPrefix.
	 */
	public static String removeLeadingMarker(
		String sentence, final String prefix)
	{
		if ((TutorSettings.feedbackAmountLevel == 2 ||
			TutorSettings.feedbackAmountLevel == 3) &&
			StringUtils.equalsNormalized(
				prefix, Cell.unmaskText("")) &&
			StringUtils.equalsIgnoringSpaces(
				sentence, StringDecoder.decode("")))
				return StringUtils.trimCommonPrefix(
					sentence, Cell.unmaskText(""));
		if (prefix.equals("")) return sentence;
		if (prefix.equals(StringDecoder.decode("")) &&
			sentence.trim().startsWith(
				Cell.unmaskText("")))
				return sentence.substring(sentence.indexOf(
					StringDecoder.decode("")) + 6);
		if (prefix.equals(Cell.unmaskText("")) &&
			sentence.trim().startsWith(StringDecoder.decode("")))
			return sentence
				.substring(sentence.indexOf(Cell.unmaskText("")) + 9);
		return StringUtils.trimCommonPrefix(
			sentence, prefix);
	}

	/**
	 * The marker must occur in tinput; the text before it becomes the first Item, ahead of the
	 * items from tokenizeStatement.
	 */
	public static Vector parseWithPrefix(String tinput)
	{
		int in = tinput.indexOf("");

		// Tokenize the rest, then put the prefix first
		Vector tlist = tokenizeStatement(tinput.substring(in));
		tlist.insertElementAt(new Item(
			tinput.substring(0, in)), 0);
		return tlist;
	}

	/**
	 * True for any opening or closing bracket of the four kinds; the text must not be empty.
	 */
	public static boolean startsWithBracket(String fong)
	{
		switch (fong.charAt(0))
		{
		case '(':
		case ')':
		case '<':
		case '>':
		case '[':
		case ']':
		case '{':
		case '}':
			return true;
		default:
			return false;
		}
	}

	/**
	 * Looks at the last non-space character before the first marker. Null text or a missing marker
	 * gives false. A marker preceded only by spaces gives true, and so does ')', ';', '{' or '}'
	 * just before it; for example, "x; " followed by the marker gives true.
	 */
	public static boolean endsWithBlockTerminator(String sourcePhrase)
	{
		if (sourcePhrase == null) return false;

		// Check if the text before the marker ends with ')', ';', '{' or '}'
		int loc = sourcePhrase.indexOf("");
		if (loc == -1) return false;
		loc = loc - 1;
		while (loc >= 0 && sourcePhrase.charAt(loc) == ' ') loc = loc - 1;
		if (loc < 0) return true;
		switch (sourcePhrase.charAt(loc))
		{
		case ')':
		case ';':
		case '{':
		case '}':
			return true;
		default:
			return false;
		}
	}

	/**
	 * Returns the type word, joined to the trimmed text between the first delimiter after the type
	 * and the last delimiter. A leading word is skipped when its uppercase form starts with one of
	 * two values.
	 */
	public static String rebuildHeader(String sourceLine)
	{
		// Skip an optional leading word, then read the type
		String first = readNextWord(sourceLine, 0).toUpperCase();
		int in = 0;
		if (first.startsWith(Cell.unmaskText("")) ||
			first.startsWith(StringDecoder.decode("")))
			in = sourceLine.indexOf(first) + first.length();
		String type = readNextWord(sourceLine, in);
		in = sourceLine.indexOf(type, in) + type.length();

		// Keep the text between the delimiters
		in = sourceLine.indexOf("", in) + 1;
		int ix = sourceLine.lastIndexOf("");
		String result =
			sourceLine.substring(in, ix).trim();
		return type + "" + result;
	}

	/**
	 * Splits a trimmed statement into Items in order: an optional leading header, an empty Item
	 * for a leading '{', and then one Item per piece. The trimmed code must not be empty, since
	 * charAt(ix) is read before any length check.
	 */
	public static Vector tokenizeStatement(String code)
	{
		code = code.trim();
		Vector result = new Vector(2, 1);

		int ix = 0;
		int eos = code.length();

		// A leading header is kept as its own item
		if (isIfElseChain(code, ix))
		{
			String tbuf = code.substring(ix, skipHeaderKeywords(code, ix));
			result.addElement(new Item(tbuf));
			ix = ix + tbuf.length();
			while (ix < eos && Character.isWhitespace(code.charAt(ix))) ix = ix + 1;
		}

		// An opening brace is marked by an empty item
		if ('{' == code.charAt(ix))
		{
			ix = ix + 1;
			result.addElement(new Item(EMPTY));
		}

		while (ix < eos && Character.isWhitespace(code.charAt(ix))) ix = ix + 1;
		// Each branch measures one piece starting at ix. The branches are tried in order, so the
		// two keyword predicates take precedence over the header and loop cases.
		while (ix < eos)
		{
			String tbuf;
			if (isPlainKeyword(code, ix))
			{
				tbuf = extractBetweenMarkers(code, ix);
			}
			else if (isQualifiedKeyword(code, ix))
			{
				tbuf = extractTail(code, ix);
			}
			else if (isIfElseChain(code, ix) ||
				code.startsWith(Cell.unmaskText(""), ix))
			{
				// Header followed by ';' or a bracketed body
				int out = skipHeaderKeywords(code, ix);
				while (out < eos && Character.isWhitespace(code.charAt(out))) out = out + 1;
				// A header ends either at a following ';' or after the bracketed body that follows
				// it.
				if (';' == code.charAt(out)) out = out + 1;
				else out = 1 + findMatchingClose(code, out);
				tbuf = code.substring(ix, out);
			}
			else if ('{' == code.charAt(ix))
			{
				tbuf = code.substring(ix, findMatchingClose(code, ix) + 1);
			}
			else if ('}' == code.charAt(ix))
			{
				// A lone '}' becomes a one-character Item.
				tbuf = "}";
			}
			else if (code.startsWith(StringDecoder.decode(""), ix))
			{
				// The piece runs to two characters past the position of the closing marker.
				tbuf = code.substring(ix,
					code.indexOf(Cell.unmaskText(""), ix + 1) + 2);
			}
			else if (code.startsWith(StringDecoder.decode(""), ix))
			{
				tbuf = code.substring(ix, ix + Cell.unmaskText("").length());
			}
			else if (code.startsWith(StringDecoder.decode(""), ix))
			{
				tbuf = code.substring(ix, ix + Cell.unmaskText("").length());
			}
			else if (code.startsWith(StringDecoder.decode(""), ix))
			{
				tbuf = code.substring(ix, ix + Cell.unmaskText("").length());
			}
			else if (code.startsWith("", ix) ||
				code.startsWith(StringDecoder.decode(""), ix) ||
				code.startsWith("for", ix) ||
				code.startsWith(Cell.unmaskText(""), ix) ||
				code.startsWith("", ix))
			{
				// Loop: bracketed header followed by a block or a single statement
				int out = findMatchingClose(code,
					code.indexOf(StringDecoder.decode(""), ix)) + 1;
				while (out < eos && Character.isWhitespace(code.charAt(out))) out = out + 1;
				int end;
				if ('{' == code.charAt(out)) end = findMatchingClose(code, out);
				else end = out + readUntilSemicolon(code, out).length() - 1;
				tbuf = code.substring(ix, end + 1);
			}
			else if (code.startsWith("", ix) ||
				code.startsWith(Cell.unmaskText(""), ix))
			{
				// Body first, then a bracketed condition
				int bodyEnd = findMatchingClose(code, code.indexOf("", ix));
				int condEnd = findMatchingClose(code,
					code.indexOf(StringDecoder.decode(""), bodyEnd + 1));
				tbuf = code.substring(ix, code.indexOf("", condEnd + 1) + 1);
			}
			else if (code.startsWith("", ix))
			{
				// Conditional with an optional alternative
				int out = findMatchingClose(code,
					code.indexOf(Cell.unmaskText(""), ix)) + 1;
				while (out < eos && Character.isWhitespace(code.charAt(out))) out = out + 1;
				int end;
				if ('{' == code.charAt(out)) end = findMatchingClose(code, out);
				else end = out + readUntilSemicolon(code, out).length() - 1;
				end = end + 1;
				while (end < eos && Character.isWhitespace(code.charAt(end))) end = end + 1;

				if (end < eos)
				{
					if (code.startsWith("", end))
					{
						int alt = end + 4;
						while (alt < eos && Character.isWhitespace(code.charAt(alt))) alt = alt + 1;
						int altEnd;
						if ('{' == code.charAt(alt)) altEnd = findMatchingClose(code, alt);
						else altEnd = alt + readUntilSemicolon(code, alt).length() - 1;
						// The alternative form gets a fixed prefix added before the copied code.
						tbuf = StringDecoder.decode("") + code.substring(ix, altEnd + 1);
					}
					else tbuf = code.substring(ix, end);
				}
				else tbuf = code.substring(ix);
			}
			else
			{
				tbuf = readUntilSemicolon(code, ix);
			}

			result.addElement(new Item(tbuf));
			// Items that begin with this marker advance ix by four less than their length, so
			// those four characters are not counted as read from code.
			if (tbuf.startsWith(Cell.unmaskText(""))) ix = ix + (tbuf.length() - 4);
			else ix = ix + tbuf.length();
			while (ix < eos && Character.isWhitespace(code.charAt(ix))) ix = ix + 1;
		}

		// The Item list is printed under a title only when TutorSettings.diagnosisFlag is set.
		if (TutorSettings.diagnosisFlag)
			StringUtils.printListWithTitle(
				"", result);
		return result;
	}

	/**
	 * Prints each name beside the leading run of symbols that readIdentifier returns.
	 */
	private static void printDecoratedNames()
	{
		String[] TEST_NAME_LIST =
			{ "", Cell.unmaskText(""), StringDecoder.decode(""),
				Cell.unmaskText(""), StringDecoder.decode(""), Cell.unmaskText(""),
				StringDecoder.decode("")
			};

		for (int i = 0; i < TEST_NAME_LIST.length; i++)
			System.out.println(Cell.unmaskText("") +
				TEST_NAME_LIST[i] + StringDecoder.decode("") +
				readIdentifier(TEST_NAME_LIST[i]) +
				Cell.unmaskText(""));
	}

	/**
	 * True when the first word, in lower case, starts with the keyword and the word after it
	 * equals one of two values. Positions are taken in the code after trimming from idx.
	 */
	public static boolean isPlainKeyword(String code, int idx)
	{
		code = code.substring(idx).trim();
		String word = readNextWord(code, 0);
		String keyword = StringDecoder.decode("");
		if (!word.toLowerCase().startsWith(keyword)) return false;

		String next = readNextWord(
			code, word.length());
		if (next.equals("")) return true;
		else if (next.equals("")) return true;
		else return false;
	}

	/**
	 * The same test as isPlainKeyword, with a different keyword and a single allowed next word.
	 */
	public static boolean isQualifiedKeyword(String code, int idx)
	{
		code = code.substring(idx).trim();
		String word = readNextWord(code, 0);
		String keyword = Cell.unmaskText("");
		if (!word.toLowerCase().startsWith(keyword)) return false;

		String next = readNextWord(
			code, word.length());
		if (next.equals("")) return true;
		return false;
	}

	/**
	 * Tests for a header made of a leading word with one of three uppercase prefixes and a chain
	 * of joined parts, ending in a token with the final prefix. Two optional leading words are
	 * jumped over by a fixed seven or eight characters from where they are found. Upper-casing
	 * with Locale.ENGLISH keeps the tests the same under any default locale.
	 */
	public static boolean isIfElseChain(String code, int idx)
	{
		String remainder = code.substring(idx).trim();
		if (remainder.startsWith(Cell.unmaskText("")))
			idx = code.indexOf(StringDecoder.decode(""), idx) + 7;
		if (remainder.startsWith(Cell.unmaskText("")))
			idx = code.indexOf(StringDecoder.decode(""), idx) + 8;

		String word = readTypeName(code, idx);
		if (word.equals("")) return false;
		String upper = word.toUpperCase(Locale.ENGLISH);
		if (!upper.startsWith(Cell.unmaskText(""))
			&& !upper.startsWith(StringDecoder.decode(""))
			&& !upper.startsWith(Cell.unmaskText(""))) return false;

		idx = code.indexOf(word, idx) + word.length();
		String next = readTypeName(code, idx);
		String nextUpper = next.toUpperCase(Locale.ENGLISH);

		// Each joining word must be followed by a token equal to the value checked below, or the
		// chain is rejected.
		while (nextUpper.startsWith(StringDecoder.decode(""))
			|| nextUpper.startsWith(Cell.unmaskText("")))
		{
			idx = code.indexOf(next, idx) + next.length();
			word = readTypeName(code, idx);
			if (!word.equals("")) return false;

			idx = code.indexOf(word, idx) + word.length();
			next = readTypeName(code, idx);
			nextUpper = next.toUpperCase(Locale.ENGLISH);
		}

		if (next.equals("")) return false;
		if (!nextUpper.startsWith(StringDecoder.decode(""))) return false;
		return true;
	}

	public static boolean isVersionNewer(String tver)
	{
		int[] version = parseIntegers(tver, 3);
		if (version[1] != 0 && version[2] == 1) return true;
		return false;
	}

	public static boolean isVersionOlder(String tver)
	{
		int[] version = parseIntegers(tver, 3);
		if (version[1] == 0 && version[2] == 1) return true;
		return false;
	}

	public static boolean isVersionDifferent(String tver)
	{
		int[] version = parseIntegers(tver, 3);
		if (version[1] != 0 && version[2] == 0) return true;
		return false;
	}

	/**
	 * Returns the block that starts at this method's marker in the text from start on, as
	 * sliceBlockFrom cuts it.
	 */
	public static String extractTail(
		String sentence, int start)
	{
		return sliceBlockFrom(sentence.substring(start), StringDecoder.decode(""));
	}

	/**
	 * Returns the block that starts at this method's marker in the text from start on, as
	 * sliceBlockFrom cuts it.
	 */
	public static String extractBetweenMarkers(
		String sentence, int start)
	{
		return sliceBlockFrom(sentence.substring(start), StringDecoder.decode(""));
	}

	/**
	 * Returns the index just past a header. It skips whitespace and two optional leading words,
	 * then an optional bracketed part and any bracketed qualifiers joined by '.'. Last come two
	 * bracketed parts, and the result is one past the close of the second.
	 */
	protected static int skipHeaderKeywords(String code, int start)
	{
		final int eos = code.length();
		int inParen = start;

		// First remove leading spaces
		while (inParen < eos && Character.isWhitespace(code.charAt(inParen))) inParen = inParen + 1;

		// Then skip optional leading keywords
		if (code.substring(inParen).startsWith(StringDecoder.decode("")))
			inParen += Cell.unmaskText("").length();
		if (code.substring(inParen).startsWith(StringDecoder.decode("")))
			inParen += Cell.unmaskText("").length();
		while (inParen < eos && Character.isWhitespace(code.charAt(inParen))) inParen = inParen + 1;

		String tmp = code.substring(inParen).toUpperCase();
		if (tmp.startsWith(StringDecoder.decode(""))
			|| tmp.startsWith(Cell.unmaskText(""))
			|| tmp.startsWith(StringDecoder.decode("")))
		{
			// findMatchingClose takes the character at inParen as the opener, so the bracket must
			// be at inParen.
			inParen = findMatchingClose(code, inParen) + 1;
			while (inParen < eos && Character.isWhitespace(code.charAt(inParen))) inParen = inParen + 1;
		}

		// Skip bracketed qualifiers joined by '.'
		tmp = code.substring(inParen).toUpperCase();
		while (tmp.startsWith(StringDecoder.decode(""))
			|| tmp.startsWith(Cell.unmaskText(""))
			|| tmp.startsWith(StringDecoder.decode("")))
		{
			inParen = findMatchingClose(code, inParen) + 1;
			while (inParen < eos && Character.isWhitespace(code.charAt(inParen))) inParen = inParen + 1;
			// A qualifier that is not followed by '.' prints a message with the code from start,
			// but the scan goes on.
			if (code.charAt(inParen) == '.')
			{
				inParen += 1;
				while (inParen < eos && Character.isWhitespace(code.charAt(inParen))) inParen = inParen + 1;
			}
			else
			{
				System.out.println(Cell.unmaskText("") + code.substring(start));
			}
			tmp = code.substring(inParen).toUpperCase();
		}

		// Skip the bracketed part, then the following bracketed part
		int braceCnt = findMatchingClose(code, inParen) + 1;
		while (braceCnt < eos && Character.isWhitespace(code.charAt(braceCnt))) braceCnt = braceCnt + 1;
		return findMatchingClose(code, braceCnt) + 1;
	}

	/**
	 * Scans backward from the closing bracket at index for its matching open.
	 * '}', ')', ']' and '>' are recognised; any other closer is opened by '{'.
	 *
	 * @return the index of the matching open, or -1 when there is none
	 */
	public static int findOpeningBracket(
		final String text, int index, final boolean skipHashed)
	{
		// The count starts at 1 for the closer at index. For example, "(a(b))" from 5 reaches 0 at
		// index 0.
		int nestCnt = 1;
		int opener = '{';
		final char closer = text.charAt(index);

		if ('}' == closer) opener = '{';
		else if (')' == closer) opener = '(';
		else if (']' == closer) opener = '[';
		else if ('>' == closer) opener = '<';

		index = index - 1;
		while (index >= 0)
		{
			char prev = text.charAt(index);
			// Only another closer of the same kind nests.
			if (closer == prev)
			{
				nestCnt = nestCnt + 1;
			}
			else if (opener == prev)
			{
				nestCnt = nestCnt - 1;
				if (0 == nestCnt) return index;
			}
			else if (skipHashed && prev == '#')
			{
				// If hash then skip back to the previous one
				index = index - 1;
				while (index >= 0 && text.charAt(index) != '#') index = index - 1;
			}
			// After a '#' skip, index sits on the earlier '#', and this step moves past it.
			index = index - 1;
		}
		return -1;
	}

}
