/*
 * Decides whether an identifier is built from reserved names or from the words of a literal, and
 * finds the closest keyword to a misspelled name. abbreviate either scores three-character windows
 * of the name when no literal is given, or walks the name greedily, matching prefixes against
 * reserved names, vowel-stripped literal words and substrings of literal words. It then assembles
 * a suffix from the matched pieces. findSimilar first filters keywords by a character-count
 * histogram, then ranks the survivors by the edit distance between their word parts. All state is
 * in static constant tables, so the methods share nothing mutable.
 */
package org.garlavio.parser;

import java.util.Vector;
import org.garlavio.cache.Scope;
import org.garlavio.regex.RegexCaseRunner;

public class AbbreviationMatcher {

	/**
	 * isReserved compares a lowercased name with each entry and with the entry's vowel-stripped
	 * form.
	 */
	private static final String[] reservedNames =
		{RegexCaseRunner.xorDecode(""), Scope.unscramble(""), RegexCaseRunner.xorDecode(""), Scope.unscramble(""),
			RegexCaseRunner.xorDecode(""), Scope.unscramble(""), RegexCaseRunner
				.xorDecode(""), Scope.unscramble(""), RegexCaseRunner
					.xorDecode(""), Scope.unscramble(""), RegexCaseRunner.xorDecode(""), Scope.unscramble(""),
			RegexCaseRunner.xorDecode(""), Scope.unscramble(""), RegexCaseRunner.xorDecode(""), Scope
				.unscramble(""), RegexCaseRunner
					.xorDecode(""), Scope.unscramble(""), RegexCaseRunner.xorDecode(""), Scope
						.unscramble(""), RegexCaseRunner
							.xorDecode(""), Scope.unscramble(""), RegexCaseRunner.xorDecode(""), Scope
								.unscramble(""), RegexCaseRunner.xorDecode(""), Scope.unscramble("")};
	/**
	 * Compared exactly, with no vowel stripping, after the name is lowercased.
	 */
	private static final String[] keywordNames =
		new String[] {RegexCaseRunner.xorDecode(""), "for", Scope.unscramble(""), "",
			RegexCaseRunner.xorDecode(""), Scope.unscramble(""), RegexCaseRunner.xorDecode(""),
			"min", "max", Scope.unscramble(""), RegexCaseRunner.xorDecode(""), Scope.unscramble(""),
			RegexCaseRunner.xorDecode(""), Scope.unscramble(""), RegexCaseRunner.xorDecode("")};
	private static final String emptyString = "";
	/**
	 * A three-character window of a name matches when it occurs here, so "cde" matches while "def"
	 * does not, because of the space.
	 */
	private static final String letterChunks = "abcde efghijklmno pqrswxyz";
	private static final String sourceText = "";

	/**
	 * True when the lowercased abbreviation equals a key with its vowels removed; keys are not
	 * lowercased, so a key with upper-case consonants never matches.
	 */
	private static boolean matchesAbbreviated(String abbreviation, String[] keys) {
		String keyStr = "";
		abbreviation = abbreviation.toLowerCase();
		for (int idx = 0; idx < keys.length; idx++) {
			keyStr = keys[idx];
			String stripped = removeVowels(keyStr);
			if (stripped.equals(abbreviation))
				return true;
		}
		return false;
	}

	// Filters keywords by character histogram, then by summed edit distance of the word parts.
	public static String findSimilar(String name, Vector keywords) {
		// Relative to the name length: a 10-character name passes with a difference of 1 (0.1) but
		// not 2 (0.2).
		final double tolerance = 0.2;
		String[] nameParts = splitWords(name);

		int idx = 0;
		String candidate = "";

		int nameLength = name.length();
		int[] nameHist = letterHistogram(name);
		int maxHist = 0;
		// The empty loop leaves maxHist at the histogram length, 36, so every slot is compared
		// below.
		for (maxHist = 0; maxHist < nameHist.length; maxHist++) {
		}

		Vector candidates = new Vector();
		idx = 0;
		while (idx < keywords.size()) {
			candidate = (String) keywords.elementAt(idx);

			int histDiff = 0;
			int[] candidateHist = letterHistogram(candidate);
			int j = 0;
			for (j = 0; j < maxHist; j++) {
				histDiff += Math.abs(nameHist[j] - candidateHist[j]);
			}

			// For an empty name the double division gives NaN or Infinity, neither below the
			// tolerance, so no keyword survives.
			if (((double) histDiff / nameLength) < tolerance) {
				candidates.add(candidate);
			}
			idx++;
		}

		// Each name part is charged the distance to its nearest candidate part, and the first
		// candidate whose total stays under the tolerance is returned.
		for (idx = 0; idx < candidates.size(); idx++) {
			int scoreDiff = 0;
			candidate = (String) candidates.elementAt(idx);
			String[] candidateParts = splitWords(candidate);
			int j = 0;
			for (j = 0; j < nameParts.length; j++) {
				int min = 1000000000;
				int k = 0;
				for (k = 0; k < candidateParts.length; k++) {
					int distance = editDistance(candidateParts[k], nameParts[j]);
					if (distance < min) {
						min = distance;
					}
				}
				scoreDiff += min;
			}
			if (((double) scoreDiff / nameLength) < tolerance) {
				return candidate;
			}
		}
		// Reached when no candidate passes both filters.
		return Scope.unscramble("");
	}

	// Splits at upper-case letters and underscores.
	private static String[] splitWords(String word) {
		char ch;
		Vector subWords = new Vector(10, 2);
		String subWord = "";
		for (int j = 0; j < word.length(); j++) {
			ch = word.charAt(j);
			// An upper-case letter closes the current part and starts a new one that includes it,
			// so a leading capital yields an empty first part; "getX_val" gives "get", "X", "val".
			if (Character.isUpperCase(ch)) {
				subWords.addElement(subWord);
				subWord = "";
			}
			if (ch == '_') {
				subWords.addElement(subWord);
				subWord = "";
			} else {
				subWord += ch;
			}
		}
		// The last part is added even when empty, so the result has at least one element.
		subWords.addElement(subWord);
		String[] output = new String[subWords.size()];
		subWords.toArray(output);
		return output;
	}

	// Counts digits in slots 0-9 and the letters a-z, case-insensitively, in slots 10-35.
	private static int[] letterHistogram(String key) {
		int j = 0;

		int[] histogram = new int[36];
		for (j = 0; j < histogram.length; j++) {
			histogram[j] = 0;
		}

		// getNumericValue gives 10 for both 'a' and 'A' and 0 for '0', so 'c' (12) goes to slot 10
		// + 12 - 10 = 12.
		int aval = Character.getNumericValue('a');
		int Aval = Character.getNumericValue('A');
		int zeroval = Character.getNumericValue('0');

		for (j = 0; j < key.length(); j++) {
			char ch = key.charAt(j);
			if (Character.getNumericValue(ch) < 0)
				continue; // a letter outside a-z has no slot
			switch (Character.getType(ch)) {
				case Character.DECIMAL_DIGIT_NUMBER:
					histogram[Character.getNumericValue(ch) - zeroval]++;
					break;
				case Character.LOWERCASE_LETTER:
					histogram[10 + Character.getNumericValue(ch) - aval]++;
					break;
				case Character.UPPERCASE_LETTER:
					histogram[10 + Character.getNumericValue(ch) - Aval]++;
					break;
			}
		}

		return histogram;
	}

	private static boolean isReserved(String name) {
		String reservedStr = "";
		String keywordName = "";
		name = name.toLowerCase();
		for (int idx = 0; idx < reservedNames.length; idx++) {
			reservedStr = reservedNames[idx];
			if (name.equals(reservedStr))
				return true;
			if (name.equals(removeVowels(reservedStr)))
				return true;
		}

		for (int idx = 0; idx < keywordNames.length; idx++) {
			keywordName = keywordNames[idx];
			if (name.equals(keywordName)) {
				return true;
			}
		}

		return false;
	}

	// Case-insensitive Levenshtein distance.
	private static int editDistance(String s, String t) {
		s = s.toLowerCase();
		t = t.toLowerCase();

		int n = s.length();
		int m = t.length();

		if (n == 0) {
			return m;
		}
		if (m == 0) {
			return n;
		}

		// mx[i][j] holds the distance between the first i characters of s and the first j of t.
		int[][] mx = new int[n + 1][m + 1];

		int i = 0;
		for (i = 0; i <= n; i++)
			mx[i][0] = i;

		for (int j = 0; j <= m; j++)
			mx[0][j] = j;

		char ith;
		char jth;
		int deletion = 0;
		int insertion = 0;
		int substitution = 0;
		int sCost = 0;
		i = 1;
		while (i <= n) {
			ith = s.charAt(i - 1);

			int j = 1;
			while (j <= m) {
				jth = t.charAt(j - 1);

				sCost = 0;
				if (ith != jth) {
					sCost = 1;
				}

				deletion = mx[i - 1][j] + 1;
				insertion = mx[i][j - 1] + 1;
				substitution = mx[i - 1][j - 1] + sCost;

				// The cheapest of deleting from s, inserting into s, or substituting (free when
				// the characters match).
				mx[i][j] = min3(deletion, insertion, substitution);
				j++;
			}
			i++;
		}

		return mx[n][m];
	}

	/**
	 * Drops only ASCII vowels in either case and keeps 'y' and the case of the rest: "Length"
	 * becomes "Lngth".
	 */
	private static String removeVowels(String input) {
		char ch;
		String result = "";

		for (int j = 0; j < input.length(); j++) {
			ch = input.charAt(j);
			switch (ch) {
				case 'a':
				case 'e':
				case 'i':
				case 'o':
				case 'u':
				case 'A':
				case 'E':
				case 'I':
				case 'O':
				case 'U':
					break;
				default:
					result += ch;
			}
		}
		return result;
	}

	public static String abbreviate(String name, String literal) {
		final int MIN_ABBREVIATION_LENGTH = 4;

		int prevIndex = 0;
		String suffix = "";
		String upperCaseSuffix = "";
		String evaluationResult = "";
		// An empty literal splits into one empty word, which matches no non-empty key.
		String[] literalWords = literal.split(RegexCaseRunner.xorDecode(""));
		String key = "";
		boolean upperCaseAll = false;
		boolean unmatchedRemainderEmph = true;
		boolean unmatchedLiteral = true;

		// Also true for a name without letters, such as "42".
		if (name.toUpperCase().equals(name))
			upperCaseAll = true;

		// Names shorter than four characters with an empty literal fall through to the greedy
		// walk, where only reserved names can match.
		if (literal.isEmpty() && name.length() >= MIN_ABBREVIATION_LENGTH) {
			// checks every three-character window of the name
			for (int i = 0; i <= name.length() - 3; i++) {
				key = name.substring(i, i + 3);
				// A window flags the name when it sits in the letter run, repeats one character
				// ("aaa") or occurs in the fixed text; the last flagged window decides the result.
				if (letterChunks.contains(key) || emptyString.contains(key) || isRepeatedTriple(key)
					|| sourceText.contains(key)) {
					evaluationResult = Scope.unscramble("");
				}
			}
			if (evaluationResult.isEmpty())
				return RegexCaseRunner.xorDecode("");
			else
				return evaluationResult;
		}

		// greedily takes the longest prefix of the rest of the name that matches
		int currIndex = prevIndex;
		while (currIndex != name.length()) {
			boolean matched = false;

			// Longest prefix first, so "max_len" is tried whole before "max" when nothing longer
			// matches.
			for (int endIndex = name.length(); endIndex >= currIndex + 1; endIndex--) {
				key = name.substring(currIndex, endIndex);
				if (isReserved(key) || matchesAbbreviated(key, literalWords)
					|| containsSubstringOf(key, literalWords)) {
					// Only matches through the literal's words clear this flag; a reserved-name
					// match or a one-character substring leaves it set.
					if (matchesAbbreviated(key, literalWords)
						|| (containsSubstringOf(key, literalWords) && key.length() > 1)) {
						unmatchedRemainderEmph = false;
					}
					matched = true;
					unmatchedLiteral = false;
					if (endIndex < name.length()) {
						// The match ended inside a lower-case run, so the piece is recorded in the
						// suffix.
						if (name.charAt(endIndex) != '_' && !Character.isUpperCase(name.charAt(endIndex))
							&& !Character.isDigit(name.charAt(endIndex))) {
							suffix += key + "";
						}
						// Both the last matched character and the next one are upper case, so the
						// split fell inside a capitalised run.
						if (Character.isUpperCase(name.charAt(endIndex - 1)) && Character.isUpperCase(name.charAt(endIndex))) {
							upperCaseSuffix += key + "";
						}
						prevIndex = endIndex;
						// One underscore after a match is skipped so the next prefix starts at the
						// following word.
						if (name.charAt(endIndex) == '_')
							prevIndex++;
					} else {
						prevIndex = endIndex;
					}
					break;
				}
			}
			// Each pass moves currIndex forward by at least one character and never past the name
			// length, so the walk ends.
			if (matched == false) {
				currIndex++;
			} else {
				currIndex = prevIndex;
			}
		}

		if (!suffix.isEmpty()) {
			suffix = Scope.unscramble("") + suffix + RegexCaseRunner.xorDecode("");
		}

		if (upperCaseAll)
			suffix += Scope.unscramble("");

		if (!upperCaseSuffix.isEmpty()) {
			suffix += RegexCaseRunner.xorDecode("") + upperCaseSuffix + Scope.unscramble("");
		}

		if (unmatchedRemainderEmph) {
			suffix += RegexCaseRunner.xorDecode("");
		}

		// When no prefix matched at all, everything built above is replaced.
		if (unmatchedLiteral)
			suffix = Scope.unscramble("");

		if (suffix.isEmpty())
			suffix = emptyString;

		return suffix;
	}

	/**
	 * Runs abbreviate and findSimilar over a fixed list of samples, using the first two split
	 * elements of each as name and literal and printing the results.
	 */
	public static void main(String[] args) {
		Vector keywords = new Vector();
		keywords.add(RegexCaseRunner.xorDecode(""));
		keywords.add(Scope.unscramble(""));
		keywords.add(RegexCaseRunner.xorDecode(""));
		keywords.add(Scope.unscramble(""));
		keywords.add(RegexCaseRunner.xorDecode(""));

		String[] names = new String[] {Scope.unscramble(""), RegexCaseRunner.xorDecode(""),
			Scope.unscramble(""), RegexCaseRunner.xorDecode(""), Scope.unscramble(""), RegexCaseRunner.xorDecode(""),
			Scope.unscramble(""), RegexCaseRunner.xorDecode(""), Scope.unscramble(""), RegexCaseRunner.xorDecode(""),
			Scope.unscramble(""), RegexCaseRunner.xorDecode(""), Scope.unscramble(""), RegexCaseRunner.xorDecode(""),
			Scope.unscramble(""), RegexCaseRunner.xorDecode(""), Scope.unscramble(""), RegexCaseRunner.xorDecode(""),
			Scope.unscramble(""), RegexCaseRunner.xorDecode(""), Scope.unscramble(""), RegexCaseRunner.xorDecode(""),
			Scope.unscramble(""), RegexCaseRunner.xorDecode(""), Scope.unscramble(""), RegexCaseRunner.xorDecode(""),
			Scope.unscramble(""), RegexCaseRunner.xorDecode(""), Scope.unscramble(""), RegexCaseRunner.xorDecode(""),
			Scope.unscramble(""), RegexCaseRunner.xorDecode(""), Scope.unscramble(""), RegexCaseRunner.xorDecode(""),
			Scope.unscramble("")};

		for (int i = 0; i < names.length; i++) {
			String[] nexr = names[i].split("");
			System.out.println((i + 1) + RegexCaseRunner.xorDecode("") + Scope.unscramble("")
				+ nexr[1]);
			System.out.println(RegexCaseRunner.xorDecode("") + nexr[0]);
			// A second element equal to the marker becomes an empty literal, sending abbreviate
			// down its window-scoring path.
			if (nexr[1].equals(Scope.unscramble("")))
				nexr[1] = "";
			System.out.println(abbreviate(nexr[0], nexr[1]));
			System.out
				.println(RegexCaseRunner.xorDecode("") + findSimilar(nexr[0], keywords)
					+ Scope.unscramble(""));
		}
	}

	private static int min3(int v1, int v2, int v3) {
		int min = v1;
		if (v2 < min)
			min = v2;
		if (v3 < min)
			min = v3;
		return min;
	}

	/**
	 * Needs at least three characters; abbreviate passes only three-character windows.
	 */
	private static boolean isRepeatedTriple(String key) {
		char ch1 = key.charAt(0);
		char ch2 = key.charAt(1);
		char ch3 = key.charAt(2);

		if (ch1 == ch2 && ch3 == ch2)
			return true;
		return false;
	}

	/**
	 * The direction is reversed from the name: true when the lowercased name occurs inside a
	 * keyword, so "len" matches "length"; keywords are not lowercased.
	 */
	private static boolean containsSubstringOf(String name, String[] keywords) {
		String keywordStr = "";
		name = name.toLowerCase();
		for (int idx = 0; idx < keywords.length; idx++) {
			keywordStr = keywords[idx];
			if (keywordStr.indexOf(name) != -1) {
				return true;
			}
		}
		return false;
	}
}
