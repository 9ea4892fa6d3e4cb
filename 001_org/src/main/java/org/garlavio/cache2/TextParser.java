/*
 * Breaks source-like text into pieces for a tutoring model: it matches brackets, reads tokens,
 * words and whole statements, and splits a declaration body into a Vector of Checkpoint entries.
 * parseMembers is the main path: it measures a leading header with isDeclaration and skipHeader,
 * then at each cursor picks a statement kind from its first characters and finds its end through
 * findClosingBrace, extractBlock or readUntilSemicolon, advancing the cursor by the length of the
 * text it took. Bracket matching comes in three forms that differ on failure: findClosing clamps
 * to the end of the text, while findClosingIndex and scanBackward return -1. A separate group of
 * checks reads three numbers from a string with extractNumbers and tests the second and third. All
 * methods are static and share no state beyond the EMPTY constant and the global TutorSettings
 * values some of them read.
 */
package org.garlavio.cache2;

import org.demo.StringDecoder;
import java.util.Locale;
import java.util.Vector;

import org.garlavio.text.TextUtil;
import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.score.Score;
import org.garlavio.services.KnowledgeAttributes;

public class TextParser {
	/**
	 * Returned by the reading methods when nothing was found, and compared against by their
	 * callers to detect that case.
	 */
	public static final String EMPTY = "";
	/**
	 * Collects up to howMany integers from the runs of decimal digits in text, left to right;
	 * slots with no number keep -1. Example: "v2.0.1" with howMany 3 skips 'v', reads "2", skips
	 * '.', reads "0", then "1", giving [2,0,1]; "7" gives [7,-1,-1] and "abc" gives [-1,-1,-1].
	 */
	public static int[] extractNumbers(String text, int howMany) {
		int[] result = new int[howMany];
		int pos = 0;
		int index = 0;
		// Pre-filling with -1 lets callers index every slot without checking how many numbers were
		// found.
		for (int i= 0; i < howMany; i++) {
			result[i] = -1;
		}
		String accum = "";
		int length = text.length();
		index = pos;
		int count = 0;
		// Each pass skips non-digits, gathers one digit run and stores it; a trailing non-digit
		// tail causes one last pass with an empty run, which parseLeadingInt turns into -1.
		while ((index < length) && (count < howMany)) {
			for (int i=pos; i < length; i++) {
				// The loops test charAt(pos) rather than charAt(i); pos and i advance together
				// until the break, so i only bounds the steps and pos cannot reach the end inside
				// the loop.
				if (Character.isDigit(text.charAt(pos))) {
					break;
				}
				else {
					pos++;
				}
			}
			accum = "";
			for (int i=pos; i < length; i++) {
				if (!Character.isDigit(text.charAt(pos))) {
					break;
				}
				else {
					accum += text.charAt(pos);
					pos++;
				}
			}
			result[count++] = parseLeadingInt(accum);
			index = pos;
		}
		return result;
	}

	/**
	 * Gathers readWord results into a Vector, moving pos past each word so the next read starts
	 * after it; stops at the first EMPTY word.
	 */
	public static Vector splitTokens(String text) {
		Vector results = new Vector(5,2);
		int pos = 0;
		String next = readWord(text, pos);
		while (! next.equals(EMPTY)) {
			results.addElement(next);
			// Searching from pos finds this occurrence of the word rather than an earlier
			// identical one, and adding its length puts pos just after it in the original text,
			// even though readTypeToken skipped leading spaces.
			pos= text.indexOf(next, pos) + next.length();
			next = readWord(text, pos);
		}
		return results;
	}

	/**
	 * True only when the second number is 0 and the third is 1, e.g. "3.0.1" gives [3,0,1] and
	 * true, while "3.1.1" or "3.0" (third slot -1) give false.
	 */
	public static boolean isDisabled(String text) {
		int[] numbers = extractNumbers(text, 3);
		if ((numbers[1] == 0) && (numbers[2] == 1)) {
			return true;
		}
		return false;
	}

	@SuppressWarnings("unused")
	private static void printTestCases() {
		String text = new String(StringDecoder.decode(""));
		int[] cases = new int[8];
		cases[0] = 0;
		cases[1] = 3;
		cases[2] = 8;
		cases[3] = 13;
		cases[4] = 18;
		cases[5] = 19;
		cases[6] = 20;
		cases[7] = 29;
		for (int current : cases) {
			System.out.println(current + "" + TextParser.findMatching(text, current));
		}
		System.out.println(KnowledgeAttributes.unscramble(""));
		System.out.println(TextParser.findClosingBrace(text, 0));
		System.out.println(TextParser.findClosingBrace(text, 3));
		System.out.println(TextParser.findClosingBrace(text, 8));
		System.out.println(TextParser.findClosingBrace(text, 13));
		System.out.println(TextParser.findClosingBrace(text, 18));
		System.out.println(TextParser.findClosingBrace(text, 19));
		System.out.println(TextParser.findClosingBrace(text, 20));
		System.out.println(TextParser.findClosingBrace(text, 29));
	}

	/**
	 * Skips spaces from pos, then copies either one angle group from '<' through the next '>'
	 * inclusive, or every character up to but excluding the next '<' or ';'. Spaces inside are
	 * kept, so "  int x = 1; y" read from 0 gives "int x = 1", and "<T> f" gives "<T>". A pos at
	 * or past the end gives EMPTY.
	 */
	public static String readTypeToken(String text, int pos) {
		char[] array = new char[1000];
		int index = 0;
		int length = text.length();
		if (pos >= length) {
			return EMPTY;
		}
		char ch;
		for (int i=pos; i < length; i++) {
			if (text.charAt(pos) == ' ') {
				pos++;
			}
			else
				break;
		}
		ch = text.charAt(pos);
		// In the angle branch the '>' that stops the loop is written after it; when the text ends
		// first, the group is returned without a closer.
		if (ch == '<') {
			while (true) {
				pos++;
				array[index] = ch;
				index++;
				if (pos >= length) {
					break;
				}
				ch = text.charAt(pos);
				if (ch == '>') {
					break;
				}
			}
			if (ch == '>') {
				array[index] = ch;
			}
		}
		else
			while (true) {
				pos++;
				array[index] = ch;
				index++;
				if (pos >= length) {
					break;
				}
				ch = text.charAt(pos);
				if (ch == '<') {
					break;
				}
				ch = text.charAt(pos);
				if (ch == ';') {
					break;
				}
			}
		// The buffer holds '\0' beyond the copied characters; trim removes them along with
		// surrounding spaces, since it strips every character at or below U+0020.
		return new String(array).trim();
	}

	@SuppressWarnings("unused")
	public static void printSummary() {
		String fish = StringDecoder.decode("");
		String[] list = new String[11];
		list[0] = KnowledgeAttributes.unscramble("");
		list[1] = StringDecoder.decode("");
		list[2] = KnowledgeAttributes.unscramble("");
		list[3] = StringDecoder.decode("");
		list[4] = KnowledgeAttributes.unscramble("");
		list[5] = StringDecoder.decode("");
		list[6] = KnowledgeAttributes.unscramble("");
		list[7] = StringDecoder.decode("");
		list[8] = KnowledgeAttributes.unscramble("");
		list[9] = StringDecoder.decode("");
		list[10] = KnowledgeAttributes.unscramble("");
		System.out.println(StringDecoder.decode("") + fish);
		for (String current : list) {
			Score res = matchAt(fish, current, 0);
			System.out.println(current + KnowledgeAttributes.unscramble("") + res.getFirst() + "" + res.getSecond());
		}
	}
	/**
	 * Unlike findClosingBrace, an opener with no match gives -1 here, because findClosingIndex
	 * bounds its loop instead of relying on an exception.
	 */
	public static int findMatching(String txt, int index) {
		return findClosingIndex(txt, index, false);
	}

	@SuppressWarnings("unused")
	public static void printLines() {
		String[] data = new String[6];
		data[0] = StringDecoder.decode("");
		data[1] = KnowledgeAttributes.unscramble("");
		data[2] = StringDecoder.decode("");
		data[3] = KnowledgeAttributes.unscramble("");
		data[4] = StringDecoder.decode("");
		data[5] = KnowledgeAttributes.unscramble("");
		for (String current : data) {
			System.out.println(StringDecoder.decode("") + current + KnowledgeAttributes.unscramble(""));
			String[] rest = parseHashList(current);
			if (rest != null) {
				for (String str : rest) {
					System.out.println(KnowledgeAttributes.unscramble("") + str + StringDecoder.decode(""));
				}
			}
			else {
				System.out.println(StringDecoder.decode(""));
			}
		}
	}
	/**
	 * From index, takes segments found by nextSegment one after another while each begins before
	 * the first '=' of the remaining text, and joins them; once no '=' remains, everything from
	 * the segment to the last ']' is appended instead. findAssignment uses it to step over a '['
	 * part that precedes an '='. An EMPTY first segment gives EMPTY.
	 */
	public static String readAttribute(String text, int index) {
		text = text.substring(index);
		String firstword = nextSegment(text, 0);
		if (firstword.equals(EMPTY)) {
			return EMPTY;
		}
		int first = text.indexOf(firstword);
		int second = text.indexOf('=');
		if (second == -1) {
			return text.substring(first, text.lastIndexOf(']') + 1);
		}
		String result = EMPTY;
		text = text.substring(first);
		// After each segment, text is cut to start right after it, so first and second are offsets
		// in the shortened text and the loop continues only while the next segment begins before
		// the next '='.
		for (int i=first; i < second; ) {
			result += firstword;
			text = text.substring(firstword.length());
			firstword = nextSegment(text, 0);
			if (firstword.equals(EMPTY)) {
				return result;
			}
			first = text.indexOf(firstword);
			second = text.indexOf('=');
			if (second == -1) {
				result += text.substring(first, text.lastIndexOf(']') + 1);
			}
			i = first;
		}
		return result;
	}

	/**
	 * Reads the first word; when its uppercase form starts with either of two prefixes, the second
	 * word is searched for after it, so a leading qualifier is skipped. The result joins the
	 * second word with the trimmed text between start and end.
	 */
	public static String extractHeader(String text) {
		String firstype = readWord(text, 0).toUpperCase();
		int start = 0;
		if (firstype.startsWith(KnowledgeAttributes.unscramble("")) || firstype.startsWith(StringDecoder.decode(""))) {
			start = text.indexOf(firstype) + firstype.length();
		}
		String second = readWord(text, start);
		start = text.indexOf(EMPTY, text.indexOf(second, start) + second.length()) + 1;
		int end = text.lastIndexOf(EMPTY);
		String body = text.substring(start, end).trim();
		String result = second + EMPTY + body;
		return result;
	}

	/**
	 * Searches pattern from index pocessing for target, ignoring spaces after the first matched
	 * character on either side, and returns a Score of the match start and the pattern index just
	 * past it, or (-1,-1). Example: target "ab", pattern "x a b": the first 'a' is at 2, the space
	 * at 3 is skipped, 'b' matches at 4, giving (2,5).
	 */
	public static Score matchAt(String target, String pattern, int pocessing) {
		int i = 0;
		int j = 0;
		int size1 = target.length();
		int size2 = pattern.length();
		if (pocessing >= size2) {
			return new Score(-1, -1);
		}
		// Only the first target character anchors the search; each mismatch retries recursively
		// from the next candidate, so recursion depth grows with the number of candidates in
		// pattern.
		pocessing = pattern.indexOf(target.charAt(i), pocessing);
		if (-1 == pocessing) {
			return new Score(-1, -1);
		}
		i++;
		j = pocessing + 1;
		// spaces on either side are ignored while comparing
		while ((i < size1) && (j < size2)) {
			if (' ' == target.charAt(i)) {
				i++;
			}
			else if (' ' == pattern.charAt(j)) {
				j++;
			}
			else if (target.charAt(i) == pattern.charAt(j)) {
				i++;
				j++;
			}
			else {
				return matchAt(target, pattern, pocessing + 1);
			}
		}
		// Running out of pattern before the whole target is matched ends the search with (-1,-1)
		// without trying later anchors.
		if (i >= size1) {
			return new Score(pocessing, j);
		}
		else {
			return new Score(-1, -1);
		}
	}
	private static String removeDelimited(String text) {
		String result = "";
		int start = text.indexOf("");
		int end;
		// keeps the text outside the delimited parts
		while (-1 != start) {
			result += text.substring(0, start);
			text = text.substring(text.indexOf("", start+1) + 1);
			end = text.indexOf("");
			result += text.substring(0, end);
			text = text.substring(end+1);
			start = text.indexOf("");
		}
		result += text;
		return result;
	}

	@SuppressWarnings("unused")
	public static void printArray(String[] array) {
		for (int i=0; i < array.length; i++) {
			System.out.println(isDeclaration(array[i], 0) + KnowledgeAttributes.unscramble("") + array[i]);
		}
	}
	/**
	 * Returns the position just past a declaration header starting at pos. It skips whitespace and
	 * up to two optional leading words, then one optional group and any further groups that start
	 * with one of three prefixes, each closed with findClosingBrace and expected to be followed by
	 * '.'; finally it closes the group at pos and the next group after whitespace. parseMembers
	 * uses the result to cut the header or find where a body begins.
	 */
	protected static int skipHeader(String text, int pos) {
		int length = text.length();
		int processing = pos;
		for (int i= pos; i < length; i++) {
			if (Character.isWhitespace(text.charAt(pos))) {
				pos++;
			}
			else
				break;
		}
		pos += text.substring(pos).startsWith(StringDecoder.decode("")) ? KnowledgeAttributes.unscramble("").length() : 0;
		if (text.substring(pos).startsWith(StringDecoder.decode(""))) {
			pos += KnowledgeAttributes.unscramble("").length();
		}
		for (int i= pos; i < length; i++) {
			if (Character.isWhitespace(text.charAt(pos))) {
				pos++;
			}
			else
				break;
		}
		String beginning = text.substring(pos).toUpperCase();
		if (beginning.startsWith(StringDecoder.decode("")) || beginning.startsWith(KnowledgeAttributes.unscramble("")) || beginning.startsWith(StringDecoder.decode(""))) {
			pos = findClosingBrace(text, pos) + 1;
			for (int i= pos; i < length; i++) {
				if (Character.isWhitespace(text.charAt(pos))) {
					pos++;
				}
				else
					break;
			}
		}
		beginning = text.substring(pos).toUpperCase();
		while ((beginning.startsWith(StringDecoder.decode("")) || beginning.startsWith(KnowledgeAttributes.unscramble("")) || beginning.startsWith(StringDecoder.decode("")))) {
			pos = findClosingBrace(text, pos) + 1;
			for (int i= pos; i < length; i++) {
				if (Character.isWhitespace(text.charAt(pos))) {
					pos++;
				}
				else
					break;
			}
			// When the joining '.' is absent, the input from the original position is printed and
			// the loop re-tests the text at the same position.
			if (text.charAt(pos) == '.') {
				pos++;
			}
			else {
				System.out.println(KnowledgeAttributes.unscramble("") + text.substring(processing));
			}
			for (int i= pos; i < length; i++) {
				if (Character.isWhitespace(text.charAt(pos))) {
					pos++;
				}
				else
					break;
			}
			beginning = text.substring(pos).toUpperCase();
		}
		// The first findClosingBrace passes one group and the second passes the next non-blank
		// one, so the header ends one past that second group's closer.
		int start = 0;
		start += findClosingBrace(text, pos);
		int index = start + 1;
		for (int i= index; i < length; i++) {
			if (Character.isWhitespace(text.charAt(index))) {
				index++;
			}
			else
				break;
		}
		start = findClosingBrace(text, index);
		pos = start+1;
		return pos;
	}

	/**
	 * Drops everything from the first '#' onward; "a = 1 # note" gives "a = 1 " with the space
	 * kept, and text without '#' is returned as it is.
	 */
	public static String stripComment(String text) {
		int index = text.indexOf('#');
		if (-1 == index) {
			return text;
		}
		else {
			return text.substring(0, index) + "";
		}
	}

	/**
	 * Returns the trimmed pieces of the text between the first two '#' marks after splitting, or
	 * null when there are fewer than two marks or only blanks between them, e.g. "#a" and "##"
	 * both give null.
	 */
	public static String[] parseHashList(String text) {
		int first = text.indexOf('#');
		if (-1 == first) {
			return null;
		}
		first++;
		int second = text.indexOf('#', first);
		if (-1 == second) {
			return null;
		}
		String segment = text.substring(first, second).trim();
		if (segment.equals(EMPTY)){
			return null;
		}
		String[] results = segment.split("");
		if (results.length == 0) {
			return null;
		}
		for (int i=0; i<results.length; i++) {
			results[i] = results[i].trim();
		}
		return results;
	}

	/**
	 * Returns, from index, the block introduced by a fixed keyword, as cut by extractBlock.
	 */
	public static String readTail(String text, int index) {
		text = text.substring(index);
		String firstype = KnowledgeAttributes.unscramble("");
		text = extractBlock(text, firstype);
		return text;
	}

	/**
	 * Turns a readTypeToken result into a single word. A token of four or more characters that
	 * passes the first startsWith test is settled by its second character: '=', a space or '<'
	 * give EMPTY and anything else returns the token whole. Otherwise the token keeps only its
	 * first split piece, is returned as a separator when it begins with one, and else is cut at
	 * separators.
	 */
	public static String readWord(String text, int pos) {
		text = readTypeToken(text, pos);
		if (text.length() >= 4) {
			if (text.startsWith("")) {
				switch (text.charAt(1)) {
				case '=':
					return EMPTY;
				case ' ':
					return EMPTY;
				case '<':
					return EMPTY;
				}
				return text;
			}
		}
		text = text.split(StringDecoder.decode(""))[0];
		String[] seps = {KnowledgeAttributes.unscramble(""), StringDecoder.decode(""), "", "", "", "",
				"", KnowledgeAttributes.unscramble(""), StringDecoder.decode(""), KnowledgeAttributes.unscramble("")};
		int length = seps.length;
		for (int i=0; i<length; i++) {
			if (text.startsWith(seps[i])) {
				return seps[i];
			}
		}
		// Cutting at each separator in turn leaves the text before the earliest occurrence of any
		// of them, since each later search runs in the already shortened text.
		for (int i=0; i<length; i++) {
			int end = text.indexOf(seps[i]);
			if (end != -1) {
				text = text.substring(0, end);
			}
		}
		return text;
	}

	/**
	 * Returns the trimmed text before the first sep; when sep is absent the text comes back
	 * untrimmed, so ("a b : c", ":") gives "a b" but ("a b ", ":") keeps its trailing space.
	 */
	public static String substringBefore(String text, String sep) {
		int pos = text.indexOf(sep);
		if (-1 == pos) {
			return text;
		}
		else {
			return text.substring(0, pos).trim();
		}
	}
	/**
	 * Repeatedly reads a word from the front and cuts the text just after that word's first
	 * occurrence, so the loop ends only when every character has been consumed by some word.
	 */
	public static String[] splitWords(String text) {
		Vector results = new Vector(5,2);
		while (!text.equals(EMPTY)) {
			String next = readWord(text, 0);
			results.addElement(next);
			text = text.substring(text.indexOf(next) + next.length());
		}
		return TextUtil.toStringArray(results);
	}
	/**
	 * Forward match without '#' skipping; an unmatched opener yields the last index of the text
	 * instead of -1, so callers can add 1 and use the result as a substring end.
	 */
	public static int findClosingBrace(String txt, int index) {
		return findClosing(txt, index, false);
	}
	/**
	 * Checks whether body at index looks like a declaration: after skipping one or two optional
	 * leading keywords by fixed widths, the first token must start with one of three prefixes, and
	 * the following token must finally start with a required prefix. While that following token
	 * starts with one of two other prefixes, the token after it must be EMPTY or the answer is
	 * false. An EMPTY first or final token also gives false.
	 */
	public static boolean isDeclaration(String body, int index) {
		String head = body.substring(index).trim();
		if (head.startsWith(StringDecoder.decode(""))) {
			index = body.indexOf(KnowledgeAttributes.unscramble(""), index) + 7;
		}
		if (head.startsWith(StringDecoder.decode(""))) {
			index = body.indexOf(KnowledgeAttributes.unscramble(""), index) + 8;
		}
		String text = readTypeToken(body, index);
		if (text.equals(EMPTY)) {
			return false;
		}
		// Locale.ENGLISH keeps the case conversion independent of the default locale, where for
		// example Turkish rules would map 'i' to a dotted capital and break the prefix tests.
		String ahead = text.toUpperCase(Locale.ENGLISH);
		if (ahead.startsWith(StringDecoder.decode("")) || ahead.startsWith(KnowledgeAttributes.unscramble("")) || ahead.startsWith(StringDecoder.decode(""))) {
			index = body.indexOf(text, index) + text.length();
		}
		else {
			return false;
		}
		String name = readTypeToken(body, index);
		ahead = name.toUpperCase(Locale.ENGLISH);
		while (ahead.startsWith(KnowledgeAttributes.unscramble("")) || ahead.startsWith(StringDecoder.decode(""))) {

			String followup = readTypeToken(body, index=body.indexOf(name, index) + name.length());
			if (! followup.equals(EMPTY)) {
				return false;
			}
			name = readTypeToken(body, index=body.indexOf(followup, index) + followup.length());
			ahead = name.toUpperCase(Locale.ENGLISH);
		}
		if (name.equals(EMPTY)) {
			return false;
		}
		if (ahead.startsWith(KnowledgeAttributes.unscramble(""))) {
		}
		else
			return false;
		return true;
	}

	@SuppressWarnings("unused")
	public static void runChecks() {
		String[] collection = {StringDecoder.decode(""), KnowledgeAttributes.unscramble(""), StringDecoder.decode(""), KnowledgeAttributes.unscramble(""), StringDecoder.decode("")};
		for (int i= 0; i < collection.length; i++) {
			TextUtil.printBlock(collection[i], splitTokens(collection[i]));
		}
	}

	@SuppressWarnings("unused")
	public static String readFirstToken(String text) {
		return readTypeToken(text, 0);
	}

	/**
	 * True when text starts with chosen ignoring spaces, or for two special chosen values when
	 * text starts with a matching form; the first of those trims text, the second needs the form
	 * at position 0. When TutorSettings.defaultProgrammingLanguage is 2 or 3, one more chosen
	 * value is accepted only if text starts with its counterpart.
	 */
	public static boolean matchesSpec(String text, String chosen) {
		if (TextUtil.startsWithIgnoringSpaces(text, chosen)) {
			return true;
		}

		if (chosen.equals(KnowledgeAttributes.unscramble("")) && text.trim().startsWith(StringDecoder.decode(""))) {
			return true;
		}
		else if (chosen.equals(KnowledgeAttributes.unscramble("")) && text.startsWith(StringDecoder.decode(""))) {
			return true;
		}

		if ((TutorSettings.defaultProgrammingLanguage == 2) || (TutorSettings.defaultProgrammingLanguage == 3)) {
			if (chosen.equals("")) {
				return true;
			}
			if (TextUtil.sameWords(chosen, KnowledgeAttributes.unscramble(""))) {
				if (TextUtil.startsWithIgnoringSpaces(text, StringDecoder.decode(""))) {
					return true;
				}
				return false;
			}
		}
		return false;
	}
	/**
	 * text must be non-empty, since charAt(0) throws otherwise; true for any of the eight
	 * characters < > [ ] { } ( ).
	 */
	public static boolean startsWithBracket(String text) {
		switch (text.charAt(0)) {
		case '<': return true;
		case '>': return true;
		case '[': return true;
		case ']': return true;
		case '{': return true;
		case '}': return true;
		case '(': return true;
		case ')': return true;
		}
		return false;
	}

	@SuppressWarnings("unused")
	public static void printBlocks() {
		String[] examples = new String[] {KnowledgeAttributes.unscramble(""), StringDecoder.decode(""),
				KnowledgeAttributes.unscramble(""), StringDecoder.decode(""),
				KnowledgeAttributes.unscramble(""), StringDecoder.decode(""),
				KnowledgeAttributes.unscramble(""), StringDecoder.decode(""),
				KnowledgeAttributes.unscramble(""), StringDecoder.decode(""),
				KnowledgeAttributes.unscramble(""), StringDecoder.decode(""),
				KnowledgeAttributes.unscramble(""), StringDecoder.decode(""),
				KnowledgeAttributes.unscramble(""), StringDecoder.decode("")};
		for (String item : examples) {
			System.out.println(readStatement(item, 0));
		}
	}

	@SuppressWarnings("unused")
	public static void main(String args[]) {
		KnowledgeAttributes.unscramble("");
		String[] list = {StringDecoder.decode(""),KnowledgeAttributes.unscramble(""),
				StringDecoder.decode(""),KnowledgeAttributes.unscramble(""),
				StringDecoder.decode(""),KnowledgeAttributes.unscramble(""),
				StringDecoder.decode(""),KnowledgeAttributes.unscramble(""),
				StringDecoder.decode(""),KnowledgeAttributes.unscramble(""),
				StringDecoder.decode(""),KnowledgeAttributes.unscramble(""),
				StringDecoder.decode(""),KnowledgeAttributes.unscramble(""),
				StringDecoder.decode(""),KnowledgeAttributes.unscramble(""),
				StringDecoder.decode(""),KnowledgeAttributes.unscramble(""),
				StringDecoder.decode(""),KnowledgeAttributes.unscramble(""),
				StringDecoder.decode(""),KnowledgeAttributes.unscramble(""),
				StringDecoder.decode(""),KnowledgeAttributes.unscramble(""),
				StringDecoder.decode(""),KnowledgeAttributes.unscramble(""),
				StringDecoder.decode(""),KnowledgeAttributes.unscramble(""),
				StringDecoder.decode(""),	KnowledgeAttributes.unscramble("")};
		printIdentifiers();
	}

	/**
	 * True when the first word, lowercased, starts with the sought string and the word read after
	 * it is EMPTY. body is trimmed first, so index may point at leading whitespace.
	 */
	public static boolean isClassHeader(String body, int index) {
		body = body.substring(index).trim();
		String text = readWord(body, 0);
		String sought = StringDecoder.decode("");
		if (!text.toLowerCase().startsWith(sought)) {
			return false;
		}
		else {
			text = readWord(body, text.length());
			if (text.equals(EMPTY)) {
				return true;
			}
			else {
				return false;
			}
		}
	}
	@SuppressWarnings("unused")
	public static String readFirstStatement(String body) {
		int first = 0;
		int second = 0;
		String text = "";
		first = body.indexOf("");
		second = findClosingBrace(body, first)+1;
		return body.substring(first, second);
	}

	/**
	 * Returns one whole statement starting at index, led by one unscrambled unit per skipped
	 * whitespace character. Statements with a head group are closed with findClosingBrace and then
	 * take either a brace block or one nested statement; the loop form whose body precedes its
	 * condition is read through the condition; one form may be followed by an extra clause that is
	 * included; anything else ends at a semicolon via readUntilSemicolon.
	 */
	public static String readStatement(String body, int index) {
		int length = body.length();
		String blanks = "";
		for (int i=index; i < length; i++) {
			if (Character.isWhitespace(body.charAt(index))) {
				index++;
				blanks += KnowledgeAttributes.unscramble("");
			}
			else
				break;
		}
		if (body.startsWith("", index) || body.startsWith(StringDecoder.decode(""), index) || body.startsWith("for", index) || body.startsWith(KnowledgeAttributes.unscramble(""), index) || body.startsWith("", index)) {
			int first = body.indexOf(StringDecoder.decode(""), index);
			int second = findClosingBrace(body, first) + 1;
			for (int i= second; i < length; i++) {
				if (Character.isWhitespace(body.charAt(second))) {
					second++;
				}
				else
					break;
			}
			if ('{' == body.charAt(second)) {
				second = findClosingBrace(body, second);
			}
			else {
				// The nested read starts at a non-blank character, so it has no leading units and
				// its length equals the text it covers; adding length minus 1 puts second on its
				// last character, e.g. "x=1;" at 20 makes second 23, the ';'.
				second += readStatement(body, second).length() - 1;
			}
			body = body.substring(index, second+1);
		}
		else if ( (body.startsWith("", index)) || (body.startsWith(KnowledgeAttributes.unscramble(""), index))) 	{
			int start;
			if (body.startsWith("", index)) {
				// The two keyword forms of this branch are skipped by their fixed widths 2 and 3
				// before the body is located.
				start = index + 2;
			}
			else {
				start = index + 3;
			}

			for (int i= start; i < length; i++) {
				if (Character.isWhitespace(body.charAt(start))) {
					start++;
				}
				else
					break;
			}
			int end;
			if ('{' == body.charAt(start)) {
				end = findClosingBrace(body, start);
			}
			else {
				end = start + readStatement(body, start).length() - 1;
			}
			// the loop body is followed by its condition
			int condition = findClosingBrace(body, body.indexOf(StringDecoder.decode(""), end + 1));
			// The statement runs through the first terminator found after the condition's closing
			// group.
			body = body.substring(index, body.indexOf("", condition + 1) + 1);
		}
		else if (body.startsWith("", index)) {
			int first = body.indexOf(KnowledgeAttributes.unscramble(""), index);
			int second = findClosingBrace(body, first) + 1;
			for (int i= second; i < length; i++) {
				if (Character.isWhitespace(body.charAt(second))) {
					second++;
				}
				else
					break;
			}
			if ('{' == body.charAt(second)) {
				second = findClosingBrace(body, second);
			}
			else {
				second += readStatement(body, second).length() - 1;
			}
			// Stepping past the body lets the code look for a following clause; when the text ends
			// there, the statement runs to the end of body.
			second++;
			for (int i= second; i < length; i++) {
				if (Character.isWhitespace(body.charAt(second))) {
					second++;
				}
				else
					break;
			}
			if (second < length) {
				if (body.startsWith("", second)) {
					// The clause keyword is skipped by its fixed width of 4 before its own block
					// or statement is read.
					int start = second + 4;
					for (int i= start; i < length; i++) {
						if (Character.isWhitespace(body.charAt(start))) {
							start++;
						}
						else
							break;
					}
					if ('{' == body.charAt(start)) {
						start = findClosingBrace(body, start);
					}
					else {
						start += readStatement(body, start).length() - 1;
					}
					body = body.substring(index, start + 1);
				}
				else {
					body = body.substring(index, second);
				}
			}
			else {
				body = body.substring(index);
			}
		}
		else {
			body = readUntilSemicolon(body, index);
		}
		return blanks + body;
	}

	/**
	 * Returns text from index through the first ';' preceded by an even number of '#' marks,
	 * trimmed; with no such ';' it returns the trimmed rest. Example: "a#;#b;c" from 0 skips the
	 * ';' at 2 (one '#' seen), stops after the ';' at 5, and gives "a#;#b;". An index at or past
	 * the end gives EMPTY.
	 */
	public static String readUntilSemicolon(String body, int index) {
		int index1 = index;
		int length = body.length();
		if (index1 >= length) {
			return EMPTY;
		}
		char ch;
		int ignore = 0;
		// a semicolon between an odd number of '#' marks does not end the statement
		for (int i=index1; i < length; i++) {
			ch = body.charAt(index1);
			if (';' == ch) {
				if ((ignore%2) == 0) {
					index1++;
					break;
				}
			}
			else if ('#' == ch) {
				ignore++;
			}
			index1++;
		}
		return body.substring(index, index1).trim();
	}
	/**
	 * Returns text from the first occurrence of words through the '}' matching the first '{' after
	 * it. Example: "x blk A { b { } } y" with "blk" finds '{' at 8, its match at 16, and gives
	 * "blk A { b { } }".
	 */
	private static String extractBlock(String text, String words) {
		int first = text.indexOf(words);
		int start = text.indexOf('{', first+1);
		start = findClosingBrace(text, start);
		int end = start+1;
		return text.substring(first, end);
	}

	/**
	 * Walks left from the closer at cursor, counting nested closers of the same kind, and returns
	 * the index of the matching opener or -1. Example: "a(b)c" from 3 passes 'b' and finds '(' at
	 * 1. For any other character at cursor, that character counts as the closer and '{' as its
	 * opener. With hashes set, a '#' starts a span that is skipped back to the previous '#'.
	 */
	public static int scanBackward(String text, int cursor, boolean hashes) {
		int extent = 0;
		int other = '{';
		char close;
		char ch;
		close = text.charAt(cursor);
		if ('}' == close) {
			other = '{';
		}
		else if (')' == close) {
			other = '(';
		}
		else if (']' == close) {
			other = '[';
		}
		else if ('>' == close) {
			other = '<';
		}
		extent = 1;
		cursor--;
		while (cursor >= 0) {
			ch = text.charAt(cursor);
			if (close == ch) {
				extent++;
			}
			else if (other == ch) {
				extent--;
				if (0 == extent) {
					return cursor;
				}
			}
			else if (hashes) {
				if (ch == '#') {
					// The inner loop moves cursor onto the earlier '#', and the shared decrement
					// at the end of the outer loop then steps past it.
					for (int n=--cursor; n >= 0; n--) {
						ch = text.charAt(cursor);
						if (ch == '#') {
							break;
						}
						cursor--;
					}
				}
			}
			cursor--;
		}
		return -1;
	}

	@SuppressWarnings("unused")
	public static boolean endsWithStatementEnd(String text) {
		if (text == null) return false;
		int index = text.indexOf("");
		if (index == -1) return false;
		index--;
		for (int i=index; i >= 0; i--) {
			if (text.charAt(index) == ' ') {
				index--;
			}
			else
				break;
		}
		if (index < 0) {
			return true;
		}
		char ch = text.charAt(index);
		switch (ch) {
		case ';': return true;
		case '{': return true;
		case '}': return true;
		case ')': return true;
		}
		return false;
	}
	/**
	 * Walks right from the opener at cursor, counting nested openers of the same kind, and returns
	 * the index of the matching closer. Example: "{a{b}}" from 0 returns 5. For any other
	 * character at cursor, that character counts as the opener and '}' as its closer. With hashes
	 * set, text between a '#' and the next '#' is not counted, and a '#' span that runs to the end
	 * returns the text length.
	 */
	public static int findClosing(String text, int cursor, boolean hashes) {
		int length = text.length();
		int extent = 0;
		int mine = '}';
		char open;
		char ch;
		open = text.charAt(cursor);
		if ('{' == open) {
			mine = '}';
		}
		else if ('(' == open) {
			mine = ')';
		}
		else if ('[' == open) {
			mine = ']';
		}
		else if ('<' == open) {
			mine = '>';
		}
		extent = 1;
		try {
			do {
				// Running past the end makes charAt throw, which the catch turns into a printed
				// message and the last index, e.g. "{a" from 0 gives 1.
				ch = text.charAt(++cursor);
				if (open == ch) {
					extent++;
				}
				else if (mine == ch) {
					extent--;
				}
				else if (hashes && (ch == '#')) {
					for (++cursor; cursor < length; cursor++) {
						if (text.charAt(cursor) == '#') {
							break;
						}
					}
				}
				if (cursor >= length) {
					return cursor;
				}
			} while (extent != 0);
			return cursor;
		} catch (StringIndexOutOfBoundsException one) {
			// no match before the end of the text
			System.out.println(StringDecoder.decode("") + text + KnowledgeAttributes.unscramble("") + open);
			cursor = length-1;
			return cursor;
		}
	}
	/**
	 * After trimming, returns the leading run of characters that are neither letters, digits nor
	 * whitespace: "->x" gives "->", "abc" gives a zero-length result and blank text gives EMPTY.
	 */
	public static String readIdentifier(String text) {
		text = text.trim();
		if (text.equals(EMPTY)) {
			return text;
		}
		int cursor = 0;
		int limit = text.length();
		// stops at the first letter, digit or whitespace
		for (int i = cursor; i < limit; i++) {
			if (Character.isAlphabetic(text.charAt(cursor))) {
				break;
			}
			else if (Character.isDigit(text.charAt(cursor))) {
				break;
			}
			else if (Character.isWhitespace(text.charAt(cursor))) {
				break;
			}
			else {
				cursor++;
			}
		}
		return text.substring(0, cursor);
	}

	@SuppressWarnings("unused")
	public static void printTokens() {
		String body = new String(StringDecoder.decode(""));
		System.out.println(scanBackward(body, findClosingIndex(body, 0, false), false));
		System.out.println(scanBackward(body, findClosingIndex(body, 3, false), false));
		System.out.println(scanBackward(body, findClosingIndex(body, 8, false), false));
		System.out.println(scanBackward(body, findClosingIndex(body, 13, false), false));
		System.out.println(scanBackward(body, findClosingIndex(body, 18, false), false));
		System.out.println(scanBackward(body, findClosingIndex(body, 19, false), false));
		System.out.println(scanBackward(body, findClosingIndex(body, 20, false), false));
		System.out.println(scanBackward(body, findClosingIndex(body, 29, false), false));
	}

	/**
	 * With ignores set, the joined result also goes through removeDelimited.
	 */
	public static String stripBlocks(String text, boolean ignores) {
		int start = text.indexOf(EMPTY);
		if (-1 == start) {
			return text;
		}
		else {
			String front = text.substring(0, start);
			text = text.substring(text.indexOf("", start+1) + 1);
			int at = text.lastIndexOf("");
			String middle = front + text.substring(0, at);
			String back = text.substring(at + 1);
			String result = middle + back;
			if (ignores) return removeDelimited(result);
			return result;
		}
	}

	/**
	 * True only when the first word, lowercased, starts with the searched string and the word read
	 * after it is EMPTY.
	 */
	public static boolean isEnumDeclaration(String text, int start) {
		text = text.substring(start);
		text = text.trim();
		String prefix = readWord(text, 0);
		String searched = KnowledgeAttributes.unscramble("");
		if (!prefix.toLowerCase().startsWith(searched)) {
			return false;
		}
		else {
			text = readWord(text, prefix.length());
			if (text.equals(EMPTY)) {
				return true;
			}
			else if (text.equals(EMPTY)) {
				return true;
			}
			else
				return false;
		}
	}

	@SuppressWarnings("unused")
	public static void printJoined() {
		String[] list = {StringDecoder.decode(""),KnowledgeAttributes.unscramble(""),StringDecoder.decode(""),KnowledgeAttributes.unscramble(""),StringDecoder.decode("")};
		for (int i=  0; i < list.length; System.out.println(list[i]+KnowledgeAttributes.unscramble("")+removeDelimited(list[i++])));
	}

	/**
	 * True when the second number is nonzero and the third is 0, e.g. "3.2.0"; "3.0.0" fails, and
	 * so does "3.2" because its missing third number is -1.
	 */
	public static boolean isVariant(String text) {

		int nums[] = extractNumbers(text, 3);
		if (nums[1] != 0) {
			if (nums[2] == 0) {
				return true;
			}
		}
		return false;
	}
	@SuppressWarnings("unused")
	public static void printSuffixes(String[] list) {
		for (int i=0; i < list.length; i++) {
			System.out.println(list[i].substring(skipHeader(list[i], 0)) + StringDecoder.decode("") + list[i]);
		}
	}
	/**
	 * Finds a marker from cursor and returns the trimmed text from it through its closer as found
	 * by findClosingBrace; EMPTY when the marker does not occur.
	 */
	public static String nextSegment(String body, int cursor) {
		cursor = body.indexOf("", cursor);
		if (cursor == -1) {
			return EMPTY;
		}
		int end = findClosingBrace(body, cursor);
		if (end == -1) {
			return EMPTY;
		}
		body = body.substring(cursor, end+1);
		return body.trim();
	}
	/**
	 * True when the second number is nonzero and the third is 1, e.g. "3.2.1"; "3.0.1" is the
	 * isDisabled case instead.
	 */
	public static boolean isEnabledFlag(String text) {
		int[] nums = extractNumbers(text, 3);
		if (nums[1] != 0) {
			if (nums[2] == 1) {
				return true;
			}
		}
		return false;
	}

	@SuppressWarnings("unused")
	private static void printIdentifiers() {
		String[] array = new String[] {"", KnowledgeAttributes.unscramble(""), StringDecoder.decode(""), KnowledgeAttributes.unscramble(""), StringDecoder.decode(""), KnowledgeAttributes.unscramble(""), StringDecoder.decode("")};
		for (String current : array) {
			System.out.println(KnowledgeAttributes.unscramble("") + current + StringDecoder.decode("") + readIdentifier(current) + KnowledgeAttributes.unscramble(""));
		}
	}
	/**
	 * Removes a leading note from name. In modes 2 and 3 one note value has its own removal; an
	 * EMPTY note leaves name unchanged; two note values cut fixed widths of 6 and 9 after locating
	 * their words; any other note is removed with TextUtil.remainderAfter.
	 */
	public static String adjustName(String name, String note) {
		if ((TutorSettings.defaultProgrammingLanguage == 2) || (TutorSettings.defaultProgrammingLanguage == 3)) {
			if (TextUtil.sameWords(note, StringDecoder.decode(""))) {
				if (TextUtil.startsWithIgnoringSpaces(name, KnowledgeAttributes.unscramble(""))) {
					return TextUtil.remainderAfter(name, StringDecoder.decode(""));
				}
			}
		}
		if (note.equals(EMPTY)) {
			return name;
		}
		if ((note.equals(KnowledgeAttributes.unscramble(""))) && (name.trim().startsWith(StringDecoder.decode("")))) {
			return name.substring(name.indexOf(KnowledgeAttributes.unscramble("")) + 6);
		}
		if ((note.equals(StringDecoder.decode(""))) && (name.trim().startsWith(KnowledgeAttributes.unscramble("")))) {
			return name.substring(name.indexOf(StringDecoder.decode("")) + 9);
		}
		else {
			return TextUtil.remainderAfter(name, note);
		}
	}

	/**
	 * Returns, from cursor, the block introduced by a fixed keyword, as cut by extractBlock.
	 */
	public static String readAfterClause(String body, int cursor) {
		body = body.substring(cursor);
		String words = KnowledgeAttributes.unscramble("");
		body = extractBlock(body, words);
		return body;
	}	
	/**
	 * Joins the text before the marker with the marker's block, so everything from index through
	 * that block's closing '}' is kept.
	 */
	public static String readUntilMarker(String text, int index) {
		text = text.substring(index);
		String mark = StringDecoder.decode("");
		return text.substring(0, text.indexOf(mark)) + extractBlock(text, mark);
	}

	/**
	 * Same scan as findClosing but bounded by the loop, so an unmatched opener gives -1 and no
	 * message is printed. Example: "(a(b)" from 0 reaches the end with the count at 1 and returns
	 * -1; from 2 it returns 4.
	 */
	public static int findClosingIndex(String text, int cursor, boolean hashes) {
		int length = text.length();
		int extent = 0;
		int mine = '}';
		char open;
		char ch;
		open = text.charAt(cursor);
		if ('{' == open) {
			mine = '}';
		}
		else if ('(' == open) {
			mine = ')';
		}
		else if ('[' == open) {
			mine = ']';
		}
		else if ('<' == open) {
			mine = '>';
		}
		extent = 1;
		cursor++;
		while (cursor < length) {

			ch = text.charAt(cursor);
			if (open == ch) {
				extent++;
			}
			else if (mine == ch) {
				extent--;
				if (0 == extent) {
					return cursor;
				}
			}
			else if (hashes) {
				if (ch == '#') {
					// The inner loop leaves cursor on the closing '#', and the shared increment
					// then steps past it; a '#' with no partner moves cursor to the end and ends
					// the scan.
					for (int n=++cursor; n < length; n++) {
						ch = text.charAt(cursor);
						if (ch == '#') {
							break;
						}
						cursor++;
					}
				}
			}
			cursor++;
		}
		return -1;
	}

	/**
	 * Splits trimmed text into a Vector of Checkpoint entries, one per header, member or
	 * statement. A leading declaration header becomes the first entry and an opening '{' after it
	 * adds an entry. Then each pass skips whitespace, picks the kind of item at the cursor, cuts
	 * its full text and advances the cursor by that text's length.
	 */
	public static Vector parseMembers(String text) {
		text = text.trim();
		Vector members = new Vector(2,1);
		Checkpoint meta;
		String statement;
		int start= 0;
		int end= 0;
		int index = 0;
		int cursor = 0;
		int length = text.length();
		// The header is cut with skipHeader, so it ends just past its last group and the cursor
		// moves over it before the brace test.
		if (isDeclaration(text, cursor)) {
			statement = text.substring(cursor, skipHeader(text, cursor));
			members.addElement(new Checkpoint(statement));
			cursor+= statement.length();
			for (int i= cursor; i < length; i++) {
				if (Character.isWhitespace(text.charAt(cursor))) {
					cursor++;
				}
				else
					break;
			}
		}
		// Stepping past the brace makes the loop read the members inside it; the closing '}' is
		// then handled by the '}' case below.
		if ('{' == text.charAt(cursor)) {
			cursor++;
			members.addElement(new Checkpoint(""));
		}
		while (true) {
			for (int i= cursor; i < length; i++) {
				if (Character.isWhitespace(text.charAt(cursor))) {
					cursor++;
				}
				else
					break;
			}
			// Ends when only whitespace remains; the loop has no other exit.
			if (cursor >= length) 
				break;
			if (isEnumDeclaration(text, cursor)) {
				statement = readAfterClause(text, cursor);
			}
			else if (isClassHeader(text, cursor)) {
				statement = readTail(text, cursor);
			}
			else if (isDeclaration(text, cursor) || text.startsWith(KnowledgeAttributes.unscramble(""), cursor)) {
				start = cursor;
				end = skipHeader(text, cursor);
				for (int i= end; i < length; i++) {
					if (Character.isWhitespace(text.charAt(end))) {
						end++;
					}
					else
						break;
				}
				// A declaration followed by ';' has no body and ends after the ';'; otherwise the
				// group starting at end is closed and included.
				if (';' == text.charAt(end)) {
					end++;
				}
				else {
					end = findClosingBrace(text, end);
					end++;
				}
				statement = text.substring(start, end);
			}
			else if ('{' == text.charAt(cursor)) {
				start = cursor;
				end = findClosingBrace(text, cursor);
				statement = text.substring(start, end+1);
			}
			else if ('}' == text.charAt(cursor)) {
				// A lone closing brace is recorded as its own "}" entry and consumed as one
				// character.
				statement = "}";
			}
			else if (text.startsWith(StringDecoder.decode(""), cursor)) {
				start = cursor;
				// The statement runs to two characters past the position where the search starting
				// after cursor finds its terminator.
				end = text.indexOf(KnowledgeAttributes.unscramble(""), cursor+1) + 2;
				statement = text.substring(start, end);
			}
			else if (text.startsWith(StringDecoder.decode(""), cursor)) {
				start = cursor;
				end = cursor + KnowledgeAttributes.unscramble("").length();
				statement = text.substring(start, end);
			}
			else if (text.startsWith(StringDecoder.decode(""), cursor)) {
				start = cursor;
				end = cursor + KnowledgeAttributes.unscramble("").length();
				statement = text.substring(start, end);
			}
			else if (text.startsWith(StringDecoder.decode(""), cursor)) {
				start = cursor;
				end = cursor + KnowledgeAttributes.unscramble("").length();
				statement = text.substring(start, end);
			}
			else if ( (text.startsWith("", cursor)) || (text.startsWith(StringDecoder.decode(""), cursor)) || (text.startsWith("for", cursor)) || (text.startsWith(KnowledgeAttributes.unscramble(""), cursor)) || (text.startsWith("", cursor))) 	{
				start = cursor;
				index = text.indexOf(StringDecoder.decode(""), start);
				end  = findClosingBrace(text, index) + 1;
				for (int i= end; i < length; i++) {
					if (Character.isWhitespace(text.charAt(end))) {
						end++;
					}
					else
						break;
				}
				if ('{' == text.charAt(end)) {
					end = findClosingBrace(text, end);
				}
				else {
					// Adding length minus 1 leaves end on the last character of that statement,
					// which the substring below includes.
					end += readUntilSemicolon(text, end).length() - 1;
				}
				statement = text.substring(start, end+1);
			}
			else if ( (text.startsWith("", cursor)) || (text.startsWith(KnowledgeAttributes.unscramble(""), cursor))) 	{
				start = cursor;
				index = text.indexOf("", start);
				end = findClosingBrace(text, index);
				// the loop body is followed by its condition
				index = text.indexOf(StringDecoder.decode(""), end + 1);
				// Ends at the first terminator after the condition's closing group, mirroring
				// readStatement.
				statement = text.substring(start, text.indexOf("", findClosingBrace(text, index) + 1) + 1);
			}
			else if (text.startsWith("", cursor)) {
				start = cursor;
				index = text.indexOf(KnowledgeAttributes.unscramble(""), start);
				end  = findClosingBrace(text, index) + 1;
				for (int i= end; i < length; i++) {
					if (Character.isWhitespace(text.charAt(end))) {
						end++;
					}
					else
						break;
				}
				if ('{' == text.charAt(end)) {
					end = findClosingBrace(text, end);
				}
				else {
					end += readUntilSemicolon(text, end).length() - 1;
				}
				end++;
				for (int i= end; i < length; i++) {
					if (Character.isWhitespace(text.charAt(end))) {
						end++;
					}
					else
						break;
				}
				if (end < length) {
					if (text.startsWith("", end)) {
						end += 4;
						for (int i= end; i < length; i++) {
							if (Character.isWhitespace(text.charAt(end))) {
								end++;
							}
							else
								break;
						}
						if ('{' == text.charAt(end)) {
							end = findClosingBrace(text, end);
						}
						else {
							end += readUntilSemicolon(text, end).length() - 1;
						}
						// The clause form is stored with a prefix, which the cursor update below
						// does not count as consumed text.
						statement = StringDecoder.decode("") + text.substring(start, end+1);
					}
					else {
						statement = text.substring(start, end);
					}
				}
				else {
					statement = text.substring(start);
				}
			}
			else {
				statement = readUntilSemicolon(text, cursor);
			}
			meta = new Checkpoint(statement);
			members.addElement(meta);
			// a marked statement carries 4 characters that are not in the text
			end = statement.startsWith(KnowledgeAttributes.unscramble("")) ? (cursor+statement.length() - 4) : cursor+statement.length();
			cursor = end;
			for (int i= end; i < length; i++) {
				if (Character.isWhitespace(text.charAt(cursor))) {
					cursor++;
				}
				else
					break;
			}
		}
		// When TutorSettings.defaultOpenStudentModel is set, the entries are printed before
		// returning.
		if (TutorSettings.defaultOpenStudentModel) {
			TextUtil.printBlock("", members);
		}
		return members;
	}

	/**
	 * Returns the trimmed contents of a group, or null when they are blank. When the second marker
	 * occurs before the first, the group starting at the second marker is used; otherwise the
	 * group after the first marker's closer is found and its contents are taken.
	 */
	public static String extractAnnotationName(String text) {
		int first = 0;
		int second = 0;
		int others = 0;
		String name= "";
		first = text.indexOf("");
		if ((second = text.indexOf(StringDecoder.decode(""))) < first) {
			name= text.substring(second+1, findClosingBrace(text, second));
			name= name.trim();
			if (name.length() < 1) name = null;
		}
		else {
			others = findClosingBrace(text, first);
			others = text.indexOf(KnowledgeAttributes.unscramble(""), others);
			name= text.substring(others+1, findClosingBrace(text, others));
			name= name.trim();
			if (name.length() < 1) name = null;
		}
		return name;
	}

	/**
	 * Returns a position for an assignment in text, or -1 for blank text, when nothing follows the
	 * first token, when '=' is last or followed by another '=', or when no '=' comes next. One '['
	 * part after the token is skipped through readAttribute, and a '.' makes the method recurse on
	 * the rest after the dot and shift the found position by cursor plus 1.
	 */
	public static int findAssignment(String text) {
		if (text.trim().length() == 0) {
			return -1;
		}
		int cursor = 0;
		String text1 = readFirstToken(text);
		cursor = text.indexOf(text1) + text1.length();
		if (cursor >= text.trim().length()) {
			return -1;
		}
		String rest = text.substring(cursor);
		rest = rest.trim();
		if (rest.charAt(0) == '[') {
			text1 = readAttribute(rest, 0);
			cursor = text.indexOf(text1, cursor);
			cursor += text1.length();
			if (cursor >= text.trim().length()) {
				return -1;
			}
			rest = text.substring(cursor);
			rest = rest.trim();
		}
		else if (rest.charAt(0) == '.') {
			text1 = rest.substring(1);
			int n = findAssignment(text1);
			if (n != -1) {
				return cursor+n+1;
			}
			else {
				return -1;
			}
		}
		if (rest.charAt(0) == '=') {
			if (rest.length() > 1) {
				if (rest.charAt(1) != '=') {
					return text.indexOf("", cursor);
				}
			}
		}
		return -1;
	}

	/**
	 * Parses the text after pos with parseMembers and inserts the text before pos as the first
	 * Checkpoint, so that leading part comes ahead of any header entry.
	 */
	public static Vector parseLeadingMember(String text) {
		int pos = 0;
		pos = text.indexOf(EMPTY);
		Vector results = parseMembers(text.substring(pos));
		results.insertElementAt(new Checkpoint(text.substring(0, pos)), 0);
		return results;
	}

	/**
	 * Skips to the first digit and returns the value of that digit run, or -1 when there is no
	 * digit. Example: "ab12c3" gives 12. Runs too long for an int wrap around silently under Java
	 * int arithmetic.
	 */
	public static int parseLeadingInt(String s) {
		char ch;
		int pos = 0;
		int result= 0;
		int length = s.length();
		for (int i= pos; i < length; i++) {
			if (Character.isDigit(s.charAt(pos))) {
				break;
			}
			else
				pos++;
		}
		if (pos >= length) {
			return -1;
		}
		ch = ' ';
		for (int i=pos; i < length; i++) {
			if (Character.isDigit(s.charAt(pos))) {
				ch = s.charAt(pos);
				pos++;
			}
			else
				break;
			// This line runs only after a digit was consumed, since a non-digit breaks out first;
			// the initial space in ch is never added.
			result = result*10 + Character.digit(ch, 10);
		}
		return result;
	}

	/**
	 * True when both the second and third numbers are 0, e.g. "3.0.0"; a missing number is -1 and
	 * fails the test.
	 */
	public static boolean isPlainFlag(String txt) {
		int[] nums = TextParser.extractNumbers(txt, 3);
		if (nums[1] == 0) {
			if (nums[2] == 0) {
				return true;
			}
		}
		return false;
	}
}
