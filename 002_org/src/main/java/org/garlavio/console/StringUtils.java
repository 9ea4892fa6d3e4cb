package org.garlavio.console;

import org.demo.StringDecoder;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.Vector;

import org.garlavio.navigation.Scope;
import org.garlavio.settings.Metadata;
import org.garlavio.settings.TutorSettings;
import org.garlavio.summary.FileSuffixFilter;
import org.garlavio.grammar.Grammar;

/**
 * Utility class for string handling functions.
 *
 */
public class StringUtils {

	/**
	 * Insert an entry in a section after the last line in the section.
	 *
	 * @param fileLines file as vector.
	 * @param section section header
	 * @param entry entry text
	 */
	public static void insertSectionLine(final Vector fileLines,
			final String section, final String entry) {
		int j = 0;
		final int max = fileLines.size();
		while (j < max
				&& !((String) fileLines.elementAt(j)).equalsIgnoreCase(section)) {
			j++;
		}
		j++;
		while (j < max && ((String) fileLines.elementAt(j)).charAt(0) != '*') {
			j++;
		}
		fileLines.insertElementAt(entry, j);
	}

	/**
	 * Format a double to a string.
	 * @param value double to be formatted
	 * @param precision number of digits after the decimal point
	 * @return formatted double
	 */
	public static String formatDouble(final double value, final int precision) {
		String s = "";
		try {
			final BigDecimal bigDecimal = (new BigDecimal(value)).setScale(
					precision, BigDecimal.ROUND_HALF_UP);
			s = bigDecimal.toString();
		} catch (final NumberFormatException err) {
			s = Double.toString(value);
		}
		return s;
	}

	/**
	 * Remove from a string a prefix equal to another string. Spaces in either string are ignored when comparing.
	 *
	 * @param abigString string to trim
	 * @param asmallString potential prefix
	 * @return rest of abigString after the prefix
	 */
	public static String trimCommonPrefix(final String abigString,
			final String asmallString) {
		final String bigString = abigString;
		final String smallString = asmallString;
		int b = 0;
		int s = 0;
		final int bMax = bigString.length();
		final int sMax = smallString.length();
		// while there is more of both strings, compare and move past equal chars
		while (b < bMax && s < sMax) {
			if (' ' == bigString.charAt(b)) {
				// ignore spaces in bigString
				b++;
			} else if (' ' == smallString.charAt(s)) {
				// ignore spaces in smallString
				s++;
			} else if (bigString.charAt(b) == smallString.charAt(s)) {
				// both chars are not spaces and equal, move past them
				b++;
				s++;
			} else {
				System.out.println(Scope.xorDecode("") + bigString + StringDecoder.decode("") + smallString
						+ Scope.xorDecode(""));
				return bigString.substring(b);
			}
		}
		// one of the Strings just ended
		// if bigString has more ignore spaces and move past
		while (b < bMax
				&& ' ' == bigString.charAt(b)) {
			b++;
		}
		// if smallString has more ignore spaces and move past
		while (s < sMax
				&& ' ' == smallString.charAt(s)) {
			s++;
		}
		// if exhausted smallString cut prefix
		if (s >= sMax) {
			return bigString.substring(b);
		}

		// smallString was not exhausted
		System.out.println(StringDecoder.decode("") + bigString
				+ Scope.xorDecode("") + smallString
				+ StringDecoder.decode(""));
		return bigString.substring(b);
	}

	/**
	 * Interpret line as a directive made of a keyword followed by a value.
	 *
	 * @param line string to parse
	 * @return directive concatenated
	 */

	public static String parseDirective(final String line) {
		String goal = line;
		String result = "";
		// convert to lower case and trim
		goal = goal.trim().toLowerCase();
		if (goal.startsWith(Scope.xorDecode(""))) {
			return StringDecoder.decode("");
		}
		final int splitIndex = goal.indexOf(Scope.xorDecode(""));
		if (-1 == splitIndex) {
			return StringDecoder.decode("");
		}
		final String keyword = goal.substring(0, splitIndex).trim();
		final String value = goal.substring(splitIndex).trim();
		String directive = "";
		if (keyword.equals(Scope.xorDecode(""))) {
			directive += StringDecoder.decode("");
		} else if (keyword.equals(Scope.xorDecode(""))) {
			directive += StringDecoder.decode("");
		} else if (keyword.equals(Scope.xorDecode(""))) {
			directive += StringDecoder.decode("");
		} else {
			directive += Scope.xorDecode("");
		}
		if (value.startsWith(StringDecoder.decode(""))) {
			result = directive + value.substring(2);
		} else {
			result = directive + value;
		}
		return result;
	}

	/**
	 * Ask user to make a choice from a collection of options. Write what we ask the user to choose and all the options out
	 * with numbers and return the index of his choice.
	 *
	 * @param choiceTitle string to describe what user is choosing
	 * @param choices possible options
	 * @return index of choice from user
	 */
	public static int promptIndexOf(final String choiceTitle, final Vector choices) {
		final BufferedReader inputReader = new BufferedReader(new InputStreamReader(
				System.in));
		System.out.println(choiceTitle);
		return choices.indexOf(StringUtils.promptChoice(inputReader, choices));
	}

	/**
	 * Test whether string1 begins with string2 when spaces are ignored.
	 *
	 * @param string1 string to examine
	 * @param string2 possible prefix
	 * @return whether string2 was consumed completely while matching string1
	 */
	public static boolean equalsIgnoringSpaces(final String string1,
			final String string2) {
		int i1 = 0;
		int i2 = 0;
		final int max1 = string1.length();
		final int max2 = string2.length();
		// move up to last comparable character
		while (i1 < max1 && i2 < max2) {
			if (' ' == string1.charAt(i1)) {
				// ignore space on string1
				i1++;
			} else if (' ' == string2.charAt(i2)) {
				// ignore space on string2
				i2++;
			} else if (string1.charAt(i1) != string2.charAt(i2)) {
				// the characters differ
				return false;
			} else {
				i1++;
				i2++;
			}
		}
		// we have hit the end of one or both strings
		// bump subscripts over unscanned spaces
		while (i1 < max1 && ' ' == string1.charAt(i1)) {
			i1++;
		}
		while (i2 < max2 && ' ' == string2.charAt(i2)) {
			i2++;
		}
		// if i2 >= max2 we have exhausted string2
		return i2 >= max2;
	}

	/**
	 * Write strings in vector into a file. (File name includes the path.)
	 *
	 * @param folder path to place file
	 * @param name file name
	 * @param fileLines lines to place in file
	 */
	public static void writeLinesToFile(final String folder, String name,
			final Vector fileLines) {
		FileWriter fout;
		PrintWriter pout;
		String fileName = name;
		int j;
		int max;
		try {
			if (!folder.equals("")) {
				fileName = folder + "" + fileName;
			}
			fout = new FileWriter(fileName);
			pout = new PrintWriter(fout);
			// report
			System.out.println(Scope.xorDecode("") + fileName);
			// write lines
			max = fileLines.size();
			j = 0;
			while (j < max) {
				pout.println((String) fileLines.elementAt(j++));
			}
			// close the file
			pout.close();
			System.out.println(StringDecoder.decode(""));
		} catch (final IOException err) {
			System.out.println(Scope.xorDecode("") + err);
		}
	}

	/**
	 * Build nested vectors whose sizes are given by the Integer entries of selectionSpaces, every innermost entry
	 * holding summaryPrefix. The first entry of selectionSpaces is removed.
	 *
	 * @param selectionSpaces sizes of the nested levels
	 * @param summaryPrefix value placed in every innermost entry
	 * @return nested vectors
	 */
	public static Vector combinations(final Vector selectionSpaces,
			final Object summaryPrefix) {
		final int ndims = selectionSpaces.size();
		final int nentries = ((Integer) selectionSpaces.firstElement())
				.intValue();
		selectionSpaces.removeElementAt(0);
		final Vector summary = new Vector(nentries);
		int j = 0;
		while (j < nentries) {
			if (1 == ndims) {
				// we have dimension one we just add the entry
				summary.addElement(summaryPrefix);
			} else {
				// more than one dimension left: add a nested vector built
				// from the remaining sizes
				summary.addElement(StringUtils.combinations(
						(Vector) selectionSpaces.clone(), summaryPrefix));
			}
			j++;
		}
		return summary;
	}

	/**
	 * Convert a time stamp to a string and print it prefaced by a label.
	 *
	 * @param timeName label timeStamp
	 * @param timeStamp timeStamp in milliseconds
	 */
	public static void printTimestamp(final String timeName,
			final long timeStamp) {
		final SimpleDateFormat timeFormat = new SimpleDateFormat(
				StringDecoder.decode(""));
		System.out.println(timeName + timeFormat.format(new Date(timeStamp)));
	}

	/**
	 * Test whether vector contains any string of a collection without regard to case. iterate over first vector looking for
	 * equivalent instances in second.
	 *
	 * @param v1 first vector of strings
	 * @param v2 second vector of strings
	 * @return whether they have a common element
	 */
	public static boolean containsAnyIgnoreCase(final Vector v1, final Vector v2) {
		String s;
		int max1 = 0;
		int max2 = 0;
		int j1 = 0;
		int j2 = 0;
		max1 = v1.size();
		max2 = v2.size();
		j1 = 0;
		while (j1 < max1) {
			s = v1.elementAt(j1).toString().trim();
			j2 = 0;
			while (j2 < max2) {
				if (s.equalsIgnoreCase(v2.elementAt(j2).toString().trim())) {
					return true;
				}
				j2++;
			}
			j1++;
		}
		return false;
	}

	/**
	 * Test whether a string occurs at a given location in a larger string, ignoring spaces.
	 *
	 * @param abigString large string to search
	 * @param asmallString string to find
	 * @param offset starting index within large string
	 * @return offset if the small string matches there, otherwise -1
	 */
	public static int indexOfIgnoringSpaces(final String abigString,
			final String asmallString, final int offset) {
		final String bigString = abigString;
		final String smallString = asmallString;
		int b = offset;
		int s = 0;
		final int bMax = bigString.length();
		final int sMax = smallString.length();
		while (b < bMax && s < sMax) {
			if (' ' == bigString.charAt(b)) {
				// ignore space on bigString
				b++;
			} else if (' ' == smallString.charAt(s)) {
				// ignore space on smallString
				s++;
			} else if (bigString.charAt(b) != smallString.charAt(s)) {
				// the characters differ
				return -1;
			} else {
				b++;
				s++;
			}
		}
		// we have reached the end of one or another of the comparable strings b>=bMax or s>=sMax or both
		// skip over trailing spaces
		while (s < sMax && ' ' == smallString.charAt(s)) {
			s++;
		}
		// might have run out of smallString exactly
		if (s < sMax) {
			return -1;
		}
		// successful match
		return offset;
	}

	/**
	 * Demonstrate the intersection of sets of integers.
	 */
	private static void printSetOperations() {
		final int[][] a = {};
		final int[][] b = {};
		Vector av;
		Vector bv;
		Vector rv;
		int j = 0;
		j = 0;
		while (j < a.length) {
			av = StringUtils.toVector(a[j]);
			bv = StringUtils.toVector(b[j]);
			rv = StringUtils.intersect(av, bv, false);
			System.out.println(Scope.xorDecode(""));
			int j2 = 0;
			while (j2 < av.size()) {
				System.out.print((Integer) av.elementAt(j2++) + "  ");
			}
			System.out.println(StringDecoder.decode(""));
			j2 = 0;
			while (j2 < bv.size()) {
				System.out.print((Integer) bv.elementAt(j2++) + "  ");
			}
			System.out.println(Scope.xorDecode(""));
			j2 = 0;
			while (j2 < rv.size()) {
				System.out.print((Integer) rv.elementAt(j2++) + "  ");
			}
			System.out.println(StringDecoder.decode(""));
			j++;
		}
	}

	/**
	 * Transform a string by xor-ing its characters, from the last one backwards, alternately with two masks.
	 *
	 * @param t string to transform
	 * @return transformed string
	 */
	public static String xorCharPairs(final String t) {
		final int deltaMask = 1 << 3 ^ (2 ^ 5);
		int maskA = 1 << 3 ^ 3;
		final int maskB = 3 << 3;
		int j = 0;
		final int max = t.length();
		final char[] tout = new char[max];
		int lb = 0;
		j = max - 1;
		while (j >= 0) {
			lb = j;
			tout[lb] = (char) (t.charAt(j--) ^ maskA);
			if (j < 0) {
				break;
			} else {
				lb = j;
				tout[lb] = (char) (t.charAt(j--) ^ maskB);
			}
		}
		return new String(tout);
	}

	/**
	 * Prompt for an integer and return the corresponding value. Prompt the user for an integer and repeat until he tells us
	 * one.
	 *
	 * @param prompt string to display to user
	 * @return int from value user typed
	 */
	public static int promptInt(final String prompt) {
		final BufferedReader inputReader = new BufferedReader(new InputStreamReader(
				System.in));
		return StringUtils.promptIntFrom(inputReader, prompt);
	}

	/**
	 * Take words from a string until they hold at least as many characters as the parts of a template.
	 *
	 * @param astring delimited string
	 * @param partitionTemplate template giving the number of characters
	 * @return leading words of the string, each followed by a separator
	 */
	public static String takeWordsMatchingLength(final String astring,
			final String partitionTemplate) {
		final String string = astring.trim();
		final String template = partitionTemplate.trim();
		final String[] parts = string
				.split(Scope.xorDecode(""));
		final String[] templateParts = template
				.split(StringDecoder.decode(""));
		int min = 0;
		int i = 0;
		i = 0;
		while (i < templateParts.length) {
			min += templateParts[i++].length();
		}
		final StringBuilder prefixBuilder = new StringBuilder("");
		i = 0;
		while (i < parts.length && min > 0) {
			prefixBuilder.append(parts[i]).append(
					Scope.xorDecode(""));
			min -= parts[i++].length();
		}
		return prefixBuilder.toString();
	}

	/**
	 * Set the nentry'th entry of a section. If the selected entry is undefined, sets it. If it is defined, warns the
	 * user. If not present, adds blank entries up to the desired entry.
	 *
	 * @param fileLines lines to modify
	 * @param section section header
	 * @param entry new entry
	 * @param nentry entry to change
	 */
	public static void setSectionEntry(final Vector fileLines,
			final String section, final String entry, final int nentry) {
		int j = 0;
		final int max = fileLines.size();
		while (j < max
				&& !((String) fileLines.elementAt(j)).equalsIgnoreCase(section)) {
			j++;
		}
		j++;
		int begin = j;
		while (j < max && ((String) fileLines.elementAt(j)).charAt(0) != '*') {
			j++;
		}
		if (nentry <= j - begin) {
			// the entry is in range
			if (((String) fileLines.elementAt(begin + nentry)).equals(StringDecoder.decode(""))) {
				// the entry is undefined define it
				fileLines.setElementAt(entry, begin + nentry);
			} else {
				// the entry is already defined, warn the user
				System.out.println(Scope.xorDecode(""));
			}
		} else {
			// the entry is out of range append blank lines
			while (nentry > j - begin) {
				fileLines.insertElementAt(
						StringDecoder.decode(""), j++);
			}
			fileLines.insertElementAt(entry, j);
		}
	}

	/**
	 * Find whether a word of bigString begins with smallString, ignoring case.
	 *
	 * @param smallString small string to search for
	 * @param bigString big string to search in
	 * @return whether smallString matches at the start of a word of bigString ignoring case
	 */
	public static boolean containsWordIgnoreCase(final String smallString,
			final String bigString) {
		int i = 0;
		final int bigStringLength = bigString.length();
		final int smallStringLength = smallString.length();
		// iterate over bigString consuming spaces until regionMatches() matches
		// or we have exhausted the bigString
		while (i < bigStringLength) {
			// move i over spaces
			while (i < bigStringLength && bigString.charAt(i) == ' ') {
				i++;
			}
			if (bigString.regionMatches(true, i, smallString, 0,
					smallStringLength)) {
				return true;
			} else {
				// move i to end of word
				while (i < bigStringLength && bigString.charAt(i) != ' ') {
					i++;
				}
			}
		}
		return false;
	}

	/**
	 * Whether character is a punctuation character.
	 *
	 * @param character character to test
	 * @return whether character is punctuation
	 */
	public static boolean isPunctuation(final char character) {
		switch (character) {
		case '"':
		case '\'':
		case ',':
		case '.':
		case '?':
		case '!':
		case ';':
		case ':':
		case '-':
		case '(':
		case ')':
		case '\\':
		case '/':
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
	 * Ordinal text for a number.
	 *
	 * @param ord number to find text for
	 * @return ordinal text
	 */

	public static String ordinalSuffix(final int ord) {
		String suffix = "";
		switch (ord) {
		case 1:
			suffix = Scope.xorDecode("");
			break;
		case 2:
			suffix = StringDecoder.decode("");
			break;
		case 3:
			suffix = Scope.xorDecode("");
			break;
		case 4:
			suffix = StringDecoder.decode("");
			break;
		case 5:
			suffix = Scope.xorDecode("");
			break;
		case 6:
			suffix = StringDecoder.decode("");
			break;
		case 7:
			suffix = Scope.xorDecode("");
			break;
		case 8:
			suffix = StringDecoder.decode("");
			break;
		case 9:
			suffix = Scope.xorDecode("");
			break;
		default:
			suffix = ord
					+ StringDecoder.decode("");
		}
		return suffix;
	}

	/**
	 * Demonstrate the counting functions.
	 */
	private static void printCountTable() {
		final String[] entries = { Scope.xorDecode(""),
				StringDecoder.decode(""),
				Scope.xorDecode(""),
				StringDecoder.decode("") };
		int j = 0;
		j = 0;
		while (j < entries.length) {
			System.out.println(entries[j]
					+ Scope.xorDecode("")
					+ StringUtils.countOccurrencesAdjusted(entries[j],
							StringDecoder.decode(""))
					+ Scope.xorDecode("")
					+ StringUtils.maxPartLength(entries[j],
							StringDecoder.decode(""))
					+ Scope.xorDecode(""));
			j++;
		}
	}

	/**
	 * Copy the elements of one vector to the end of another.
	 *
	 * @param source vector from which we pick additional items
	 * @param dest vector to which we append additional items
	 */
	public static void appendAll(final Vector source, final Vector dest) {
		final int max = source.size();
		int i = 0;
		while (i < max) {
			dest.addElement(source.elementAt(i++));
		}
	}

	/**
	 * Convert a string to a long and tell user if we could not do it.
	 *
	 * @param letters digits of a long to parse
	 * @param defaultValue value to use if we cannot parse numbers
	 * @return parsed value of parameter string or default value
	 */
	public static long parseLongOrDefault(final String letters,
			final int defaultValue) {
		try {
			return Long.parseLong(letters.trim());
		} catch (final NumberFormatException err) {
			System.out.println(StringDecoder.decode("") + letters + Scope.xorDecode(""));
			return defaultValue;
		}
	}

	/**
	 * Join strings in a vector, placing a delimiter after each one.
	 *
	 * @param strings items to join
	 * @param delimiter string to place after each string
	 * @return joined string
	 */
	public static String joinWith(final Vector strings, final String delimiter) {
		return StringUtils.joinRange(strings, 0, strings.size(), delimiter);
	}

	/**
	 * Find how many times achar occurs in a string.
	 *
	 * @param string string to count char in
	 * @param achar char to count
	 * @return count of char in string
	 */
	public static int countChar(final String string, final char achar) {
		final int max = string.length();
		int count = 0;
		int j = 0;
		j = 0;
		while (j < max) {
			if (string.charAt(j) == achar) {
				count++;
			}
			j++;
		}
		return count;
	}

	/**
	 * Split a string, drop empty tokens and join the remaining tokens back together with a separator.
	 *
	 * @param string to parse
	 * @return tokens joined by the separator
	 */
	public static String joinTokens(final String string) {
		final String[] tokens = string
				.split(StringDecoder.decode(""));
		final Vector tokenCollection = new Vector(2, 2);
		int j = 0;
		final int tokenCount = Array.getLength(tokens);
		j = 0;
		while (j < tokenCount) {
			if (null == tokens[j] || tokens[j].equals("")) {
				j++;
				continue;
			}
			tokenCollection.addElement(tokens[j++]);
		}
		final int nwords = tokenCollection.size();
		String summary = "";
		j = 0;
		while (j < nwords - 1) {
			summary += (String) tokenCollection.elementAt(j++)
					+ Scope.xorDecode("");
		}
		summary += (String) tokenCollection.lastElement();
		return summary;
	}

	/**
	 * Print a tree starting at specified depth. Handle a subtree, entry may be Vector or a string.
	 *
	 * @param tree vector of anything
	 * @param depth depth of tree root in hierarchy
	 */
	private static void printTree(final Vector tree, final int depth) {
		String prefix = "";
		int j = 0;
		j = 0;
		while (j < depth) {
			prefix += StringDecoder.decode("");
			j++;
		}
		final int max = tree.size();
		j = 0;
		while (j < max) {
			if (tree.elementAt(j) instanceof Vector) {
				// the entry is a Vector, print it recursively
				StringUtils.printTree((Vector) tree.elementAt(j), depth + 1);
			} else {
				// the entry is not a Vector, print its text
				System.out.println(prefix
						+ StringUtils.replaceMarkers(tree.elementAt(j)
								.toString()));
			}
			j++;
		}
	}

	/**
	 * Return the set intersection between two sets. Parameter uniquenessFlag tells whether we should drop duplicates.
	 *
	 * @param seta first set
	 * @param setb second set
	 * @param uniquenessFlag whether duplicates should be dropped
	 * @return elements of seta found in setb
	 */
	public static Vector intersect(final Vector seta, final Vector setb,
			final boolean uniquenessFlag) {
		int j1 = 0;
		int j2 = 0;
		final int max1 = seta.size();
		final int max2 = setb.size();
		final Vector summary = new Vector(max1);
		j1 = 0;
		while (j1 < max1) {
			final Object thing = seta.elementAt(j1);
			j2 = 0;
			while (j2 < max2) {
				if (thing.equals(setb.elementAt(j2++))) {
					if (uniquenessFlag) {
						if (!summary.contains(thing)) {
							summary.addElement(thing);
						}
					} else {
						summary.addElement(thing);
					}
					break;
				}
			}
			j1++;
		}
		return summary;
	}

	/**
	 * Join an array of ints, placing a separator after each one.
	 *
	 * @param terms integers to join
	 * @return string containing all integers
	 */
	public static String joinInts(final int[] terms) {
		String summary = "";
		int value = 0;
		final int[] values = terms;
		final int count = terms.length;
		int index = 0;
		while (index < count) {
			value = values[index];
			summary += value + Scope.xorDecode("");
			index++;
		}
		return summary;
	}

	/**
	 * Prompt for a yes or no response and return whether user said yes. Repeats until the answer starts with y or n in
	 * either case.
	 *
	 * @param yesOrNoPrompt prompt to display
	 * @return whether user answered yes
	 */
	public static boolean promptYesNo(final String yesOrNoPrompt) {
		final BufferedReader inputReader = new BufferedReader(new InputStreamReader(
				System.in));
		return StringUtils.promptYesNoWith(inputReader, yesOrNoPrompt);
	}

	/**
	 * Demonstrate the equivalence and equality predicates.
	 */
	private static void printEqualityChecks() {
		final String[] entries1 = { StringDecoder.decode(""),
				Scope.xorDecode(""),
				StringDecoder.decode(""),
				Scope.xorDecode(""),
				StringDecoder.decode(""),
				Scope.xorDecode("") };
		final String[] entries2 = { StringDecoder.decode(""),
				Scope.xorDecode(""),
				StringDecoder.decode(""),
				Scope.xorDecode(""),
				StringDecoder.decode(""),
				Scope.xorDecode("") };
		int j = 0;
		final int max = Array.getLength(entries1);
		j = 0;
		while (j < max) {
			System.out.println(entries1[j]
					+ StringDecoder.decode("")
					+ entries2[j] + Scope.xorDecode("")
					+ StringUtils.equalsNormalized(entries1[j], entries2[j]));
			j++;
		}
	}

	/**
	 * Prompt for a double value and return the corresponding value.
	 *
	 * @param prompt question to present to user
	 * @return double
	 */
	public static double promptDouble(final String prompt) {
		final BufferedReader inputReader = new BufferedReader(new InputStreamReader(
				System.in));
		return StringUtils.promptDoubleFrom(inputReader, prompt);
	}

	/**
	 * Test whether two strings are equal when spaces are ignored.
	 *
	 * @param string1 first string
	 * @param string2 second string
	 * @return whether both strings were consumed completely while matching
	 */
	public static boolean matchesIgnoringSpaces(final String string1,
			final String string2) {
		int i1 = 0;
		int i2 = 0;
		final int max1 = string1.length();
		final int max2 = string2.length();
		// move up to last comparable character
		while (i1 < max1 && i2 < max2) {
			if (' ' == string1.charAt(i1)) {
				// ignore space on string1
				i1++;
			} else if (' ' == string2.charAt(i2)) {
				// ignore space on string2
				i2++;
			} else if (string1.charAt(i1) != string2.charAt(i2)) {
				// the characters differ
				return false;
			} else {
				i1++;
				i2++;
			}
		}
		// bump subscripts over unscanned spaces
		while (i1 < max1 && ' ' == string1.charAt(i1)) {
			i1++;
		}
		while (i2 < max2 && ' ' == string2.charAt(i2)) {
			i2++;
		}
		// equal only if both strings are exhausted
		return i1 >= max1 && i2 >= max2;
	}

	/**
	 * Run the index demonstration.
	 *
	 * @param args command line arguments
	 */
	public static void main(final String[] args) {
		StringUtils.printIndexChecks();
	}

	/**
	 * Copy a vector into a string array.
	 *
	 * @param fromVector source items
	 * @return strings produced from source items
	 */
	public static String[] toStringArray(final Vector fromVector) {
		final String[] toStrings = new String[fromVector.size()];
		int j = 0;
		final int strArrayLength = toStrings.length;
		j = 0;
		while (j < strArrayLength) {
			int lb = j;
			toStrings[lb] = fromVector.elementAt(j++).toString();
		}
		return toStrings;
	}

	/**
	 * Read strings from a file residing a particular folder skipping empty lines and any line starting with a given
	 * string.
	 *
	 * @param folder localization of the file
	 * @param name file name
	 * @param thisPrefix start of string to skip.
	 * @return vector of strings, one trimmed string from each line of the file
	 */
	public static Vector readLinesSkipping(final String folder, final String name,
			final String thisPrefix) {
		final Vector summary = new Vector(10, 10);
		FileInputStream fin;
		BufferedReader lineReader;
		String line;
		String lineCopy;
		try {
			// create the reader and parse each line except empty lines and those which begin with thisPrefix
			if (folder.equals("")) {
				fin = new FileInputStream(name);
			} else {
				fin = new FileInputStream(folder + "" + name);
			}
			for (lineReader = new BufferedReader(new InputStreamReader(fin)); (line = lineReader
					.readLine()) != null;) {
				lineCopy = line.trim();
				if (thisPrefix != null && lineCopy.startsWith(thisPrefix)) {
					continue;
				}
				if (lineCopy.equals("")) {
					continue;
				}
				summary.addElement(lineCopy);
			}
		} catch (final FileNotFoundException err) {
			System.out.println(name + StringDecoder.decode("")
					+ folder);
		} catch (final IOException err) {
			System.out.println(Scope.xorDecode("") + name);
		}
		return summary;
	}

	/**
	 * Produces a list of file names (local) in a specified folder matching a filter, each cut at its last separator.
	 *
	 * @param folder folder to seek files
	 * @param filter filter to match
	 * @return vector of file names
	 */
	public static Vector listFileNamesMatching(final String folder,
			final String filter) {
		final File directory = new File(folder);
		final FileSuffixFilter filenameFilter = new FileSuffixFilter(filter);
		Object filenameArray = null;
		final File[] files = directory.listFiles(filenameFilter);
		final Vector fileNames = new Vector(2, 1);
		final int max = Array.getLength(files);
		int j = 0;
		j = 0;
		while (j < max) {
			final String fileName = files[j++].getName();
			final int deleteFrom = fileName.lastIndexOf("");
			fileNames.addElement(fileName.substring(0, deleteFrom));
		}
		return fileNames;
	}

	/**
	 * Print all of the elements of a vector to the console numbered sequentially from 1.
	 *
	 * @param elements objects to print
	 */
	public static void printNumbered(final Vector elements) {
		final int max = elements.size();
		int j = 0;
		j = 0;
		while (j < max) {
			System.out.println((j + 1) + StringDecoder.decode("")
					+ elements.elementAt(j++).toString());
		}
	}

	/**
	 * Test whether every true item of subset is also true in superset.
	 *
	 * @param superset
	 * @param subset
	 * @return whether all true bits in subset are in superset
	 */
	public static boolean isSubset(final boolean[] superset,
			final boolean[] subset) {
		int i = 0;
		final int max = Array.getLength(superset);
		boolean isSubset = true;
		i = 0;
		while (i < max) {
			if (!superset[i] && subset[i]) {
				isSubset = false;
				break;
			}
			i++;
		}
		return isSubset;
	}

	/**
	 * Return a string of which every instance of achar has been removed.
	 *
	 * @param input input string
	 * @param achar char to remove
	 * @return string without any of the chars
	 */
	public static String removeAllChars(final String input, final char achar) {
		final StringBuffer buffer = new StringBuffer(input);
		int i = 0;
		i = 0;
		while (i < buffer.length()) {
			if (buffer.charAt(i) == achar) {
				buffer.deleteCharAt(i);
			} else {
				i++;
			}
		}
		return buffer.toString();
	}

	/**
	 * Return the index of the first item equal to target, or -1 if not found.
	 *
	 * @param target search term
	 * @param items objects to search
	 * @return index of first item equal to target
	 */
	public static int indexOfObject(final Object target, final Object[] items) {
		int i = 0;
		i = 0;
		while (i < items.length) {
			if (target.equals(items[i])) {
				return i;
			}
			i++;
		}
		return -1;
	}

	/**
	 * Return the elements of a vector without duplicates, keeping the last occurrence of each.
	 *
	 * @param strings items to examine
	 * @return elements that do not occur again later in the vector
	 */
	@SuppressWarnings("unchecked")
	public static Vector uniqueElements(final Vector strings) {
		int j1 = 0;
		int j2 = 0;
		final int max1 = strings.size();
		final Vector contentWords = new Vector(max1);
		j1 = 0;
		while (j1 < max1) {
			boolean unique = false;
			j2 = j1 + 1;
			while (j2 < max1) {

				if (strings.elementAt(j1).equals(strings.elementAt(j2))) {
					unique = true;
					break;
				}
				j2++;
			}
			if (!unique) {
				contentWords.addElement(strings.elementAt(j1));
			}
			j1++;
		}
		return contentWords;
	}

	/**
	 * Test whether two arrays hold the same elements with the same repetitions in some order.
	 *
	 * @param firstVector array to search
	 * @param secondVector array of items that should match
	 * @return whether same items with repetition in any order
	 */
	public static boolean sameElements(final int[] firstVector,
			final int[] secondVector) {
		boolean means = true;
		int j = 0;
		int k = 0;
		if (firstVector.length != secondVector.length) {
			means = false;
		} else {
			// use a bitset with one bit for each possible match
			final boolean[] secondMask = new boolean[secondVector.length];
			k = 0;
			while (k < secondVector.length) {
				secondMask[k++] = false;
			}
			// iterate over first vector item
			k = 0;
			while (k < firstVector.length) {
				/*
				 * match state stays false if no unmatched item matches
				 */
				means = false;
				j = 0;
				while (j < secondVector.length) {
					// if unmatched item and match we remember that and set the mask
					if (!secondMask[j] && 
							(firstVector[k] == secondVector[j])) {
						// this item matches an unmatched entry
						means = true;
						secondMask[j] = true;
						break;
					}
					j++;
				}
				// did we have a match
				if (!means) {
					/*
					 * the kth item in the first vector did not match any unmatched item in the second vector
					 */
					means = false;
					break;
				}
				k++;
			}
		}
		return means;
	}

	/*
	 * Demonstrate taking words by template length.
	 */
	private static void printAlignedPairs() {
		final String[] bullets;
		final String[] shortBullets = { Scope.xorDecode(""),
				StringDecoder.decode(""),
				Scope.xorDecode(""),
				StringDecoder.decode(""),
				Scope.xorDecode(""),
				StringDecoder.decode("") };
		int i = 0;
		final int max = Array.getLength(bullets = new String[] { Scope.xorDecode(""),
				StringDecoder.decode(""),
				Scope.xorDecode(""),
				StringDecoder.decode(""),
				Scope.xorDecode(""),
				StringDecoder.decode("") });
		i = 0;
		while (i < max) {
			System.out.println(Scope.xorDecode("") + bullets[i]
					+ StringDecoder.decode("")
					+ shortBullets[i] + Scope.xorDecode("")
					+ StringUtils.takeWordsMatchingLength(bullets[i], shortBullets[i]));
			i++;
		}
	}

	/**
	 * Count the delimiter separated segments of a string.
	 *
	 * @param aString string to parse
	 * @return number of segments
	 */
	public static int countSegments(final String aString) {
		int offset = 0;
		final int max = aString.length();
		int count = 1;
		offset = 0;
		for (;;) {
			offset = aString.indexOf(StringDecoder.decode(""), offset);
			if (-1 == offset) {
				break;
			}
			count++;
			offset++;
			if (offset >= max) {
				break;
			}
		}
		return count;
	}

	/**
	 * Shuffle a vector of tokens. Select an element in the vector at random and move it to the head of the vector,
	 * three times as often as there are tokens.
	 *
	 * @param tokens to shuffle
	 */
	public static void shuffle(final Vector tokens) {
		final long epoch = (new Date()).getTime();
		final Random randomizer = new Random(epoch);
		final int multiple = 3;
		final int selectionLimit = tokens.size();
		int j = 0;
		j = 0;
		while (j < 3 * selectionLimit) {
			int selection = randomizer.nextInt(selectionLimit);
			final Object dealt = tokens.elementAt(selection);
			tokens.removeElementAt(selection);
			j++;
			tokens.insertElementAt(dealt, 0);
		}
	}

	/**
	 * Concatenate the string forms of all entries of a vector.
	 *
	 * @param entries entries to append in order
	 * @return concatenation of items in vector
	 */
	public static String concatenateAll(final Vector entries) {
		return StringUtils.joinRange(entries, 0, entries.size(), "");
	}

	/**
	 * Prompt user to choose among a collection by number. Display a numbered menu and prompt user to select an item by
	 * number. Return to user the value of the item he has chosen.
	 *
	 * @param inputReader reader from which to gather answer
	 * @param choices possibilities to label
	 * @return string representing user's choice
	 */
	public static String promptChoice(final BufferedReader inputReader,
			final Vector choices) {
		final int max = choices.size();

		int answer = 0;
		do {
			System.out.println(Scope.xorDecode(""));
			int j = 0;
			j = 0;
			while (j < max) {
				System.out.println((j + 1)
						+ StringDecoder.decode("")
						+ (String) choices.elementAt(j++));
			}
			answer = StringUtils.promptIntFrom(inputReader, Scope.xorDecode("") + max);
		} while (answer < 1 || answer > max);
		return (String) choices.elementAt(answer - 1);
	}

	/**
	 * Test whether two boolean arrays are equal item by item.
	 *
	 * @param firstVector first argument
	 * @param secondVector second argument
	 * @return whether all items are equal
	 */
	public static boolean arraysEqual(final boolean[] firstVector,
			final boolean[] secondVector) {
		int i = 0;
		final int max = Array.getLength(firstVector);
		boolean intersects = true;
		i = 0;
		while (i < max) {
			if (firstVector[i] != secondVector[i]) {
				intersects = false;
				break;
			}
			i++;
		}
		return intersects;
	}

	/**
	 * Find total number of elements if main vector is a collection of vectors. Add to total if element is a Vector.
	 *
	 * @param baseVector primary vector
	 * @return total number of elements in all subvectors
	 */

	public static int countNestedElements(final Vector baseVector) {
		int total = 0;
		final int len = baseVector.size();
		int i = 0;
		i = 0;
		while (i < len) {
			if (baseVector.elementAt(i) instanceof Vector) {
				total += ((Vector) baseVector.elementAt(i)).size();
			}
			i++;
		}
		return total;
	}

	/**
	 * Convert an int array to a Vector of Integer.
	 *
	 * @param listOfInts
	 * @return Vector of Integer
	 */
	private static Vector toVector(final int[] listOfInts) {
		final Vector summary = new Vector(listOfInts.length);
		int j = 0;
		j = 0;
		while (j < listOfInts.length) {
			summary.addElement(new Integer(listOfInts[j++]));
		}
		return summary;
	}

	/**
	 * Demonstrate the prefix matching function.
	 */
	private static void printPrefixChecks() {
		final String[] bullets = { StringDecoder.decode(""),
				Scope.xorDecode(""),
				StringDecoder.decode(""),
				Scope.xorDecode(""),
				StringDecoder.decode(""),
				Scope.xorDecode(""),
				StringDecoder.decode(""),
				Scope.xorDecode(""),
				StringDecoder.decode("") };
		final String[] shortBullets = { Scope.xorDecode(""),
				StringDecoder.decode(""),
				Scope.xorDecode(""),
				StringDecoder.decode(""),
				Scope.xorDecode(""),
				StringDecoder.decode(""),
				Scope.xorDecode(""),
				StringDecoder.decode(""),
				Scope.xorDecode("") };
		int i = 0;
		i = 0;
		while (i < bullets.length) {
			System.out.println(StringDecoder.decode("")
					+ bullets[i] + Scope.xorDecode("")
					+ shortBullets[i] + StringDecoder.decode("")
					+ StringUtils.trimCommonPrefix(bullets[i], shortBullets[i])
					+ Scope.xorDecode(""));
			i++;
		}
	}

	/**
	 * Count occurrences of a separator in a trimmed string, plus one if the string does not end with it.
	 *
	 * @param summaryStatistic string to parse
	 * @param parsePrefix separator to count
	 * @return adjusted count
	 */
	public static int countOccurrencesAdjusted(final String summaryStatistic,
			final String parsePrefix) {
		int answer = 0;
		final String summaryStatisticCopy = summaryStatistic.trim();
		answer = StringUtils.countOccurrences(summaryStatisticCopy,
				parsePrefix);
		if (!summaryStatisticCopy.endsWith(parsePrefix)) {
			++answer;
		}
		return answer;
	}

	/**
	 * Build a string repeating a filler once for each step from num1 up to num2.
	 *
	 * @param num1 first end point
	 * @param num2 second end point
	 * @return padding suited to make these number align
	 */
	public static String padding(final int num1, final int num2) {
		final int max = num2 - num1;
		String padding = "";
		int j = 0;
		j = 0;
		while (j < max) {
			padding += StringDecoder.decode("");
			j++;
		}
		return padding;
	}

	/**
	 * Return the index of the first string in a collection equal to target ignoring case, or -1.
	 *
	 * @param items vector of elements
	 * @param target string to find
	 * @return index of first object in collection which is equal to target ignoring case
	 */
	public static int indexOfIgnoreCase(final Vector items, final String target) {
		final int max = items.size();
		if (max == 0) {
			return -1;
		}
		int index = 0;
		index = 0;
		while (index < max) {
			if (((String) items.elementAt(index)).equalsIgnoreCase(target)) {
				return index;
			}
			index++;
		}
		return -1;
	}

	/**
	 * Ask user to make a choice from a collection of choices. Write all the choices out with numbers and return the
	 * string that matches his choice.
	 *
	 * @param ainputReader Buffered reader to read input from
	 * @param achoices possible selections
	 * @return choice user made
	 */
	public static String promptChoiceFromArray(final BufferedReader ainputReader,
			final String[] achoices) {
		final BufferedReader inputReader = ainputReader;
		final String[] choices = achoices;
		final int max = Array.getLength(choices);

		int answer = 0;
		do {
			System.out.println(Scope.xorDecode(""));
			int j = 0;
			j = 0;
			while (j < max) {
				System.out.println((j + 1)
						+ StringDecoder.decode("")
						+ choices[j++]);
			}
			answer = StringUtils.promptIntFrom(inputReader, Scope.xorDecode("")
					+ max);
		} while (answer < 1 || answer > max);
		return choices[answer - 1];
	}

	/**
	 * Remove all occurrences of achar from string.
	 *
	 * @param astring string to delete char from
	 * @param achar char to delete
	 * @return string without chars
	 */
	public static String deleteChar(final String astring, final char achar) {
		int j = 0;
		final char[] chars = astring.toCharArray();
		final char[] summary = new char[chars.length];
		int lb = 0;
		j = 0;
		while (j < chars.length) {
			if (chars[j] != achar) {
				summary[lb] = chars[j];
				lb++;
			}
			j++;
		}
		return new String(summary).substring(0, lb);
	}

	/**
	 * Test whether two boolean arrays have a true item in common.
	 *
	 * @param battOne first argument
	 * @param battTwo second argument
	 * @return whether there is any intersection
	 */
	public static boolean intersects(final boolean[] battOne,
			final boolean[] battTwo) {
		int j = 0;
		final int max = Array.getLength(battOne);
		boolean intersects = false;
		j = 0;
		while (j < max) {
			if (battOne[j] && battTwo[j]) {
				intersects = true;
			}
			j++;
		}
		return intersects;
	}

	/**
	 * Return the index of the first element of an array equal to target ignoring case, or -1.
	 *
	 * @param atarget search term
	 * @param aitems array of elements
	 * @return index of first object in collection which is equal to target ignoring case
	 */
	public static int indexOfIgnoreCaseIn(final String atarget,
			final String[] aitems) {
		final String target = atarget;
		final String[] items = aitems;
		int index = 0;
		index = 0;
		while (index < items.length) {
			if (target.equalsIgnoreCase(items[index])) {
				return index;
			}
			index++;
		}
		return -1;
	}

	/**
	 * Split a string and concatenate the parts without delimiters.
	 *
	 * @param string string to combine
	 * @return combined string
	 */
	public static String joinSplitParts(final String string) {
		final String[] parts = string
				.split(StringDecoder.decode(""));
		int j = 0;
		String summary = "";
		j = 0;
		while (j < parts.length) {
			summary += parts[j++];
		}
		return summary;
	}

	/**
	 * Flatten a vector of vectors into a single vector, adding a separator entry after the items of each inner vector.
	 *
	 * @param entries vector of vectors
	 * @return flattened vector
	 */
	@SuppressWarnings("unchecked")
	public static Vector flattenWithSeparators(final Vector entries) {
		final Vector summary = new Vector(10, 10);
		final int max = entries.size();
		int j = 0;
		j = 0;
		while (j < max) {
			summary.addAll((Vector) entries.elementAt(j));
			j++;
			summary.addElement(Scope.xorDecode(""));
		}
		return summary;
	}

	/**
	 * Count the digits, letters a to z (without regard to case) and underscores of a string.
	 *
	 * @param astring input string
	 * @return counts: digits first, then letters, then underscores
	 */
	private static int[] letterHistogram(final String astring) {
		final int maxTableIndex = 36;
		final int affinityTableLength = maxTableIndex + 1;
		final int[] affinityTable = new int[affinityTableLength];
		int j = 0;
		j = 0;
		while (j < affinityTableLength) {
			affinityTable[j++] = 0;
		}
		// letters are counted after the ten digits
		final int letterOffset = 10;
		final int firstLCLetter = Character.getNumericValue('a');
		final int firstUCLetter = Character.getNumericValue('A');
		final int firstNumericValue = Character.getNumericValue('0');
		final String string = astring;
		final int max = string.length();
		char c = 0;
		j = 0;
		while (j < max) {
			c = string.charAt(j);
			// check char
			switch (Character.getType(c)) {
			case Character.UPPERCASE_LETTER:
				if (Character.getNumericValue(c) >= 0)
					affinityTable[letterOffset + Character.getNumericValue(c)
							- firstUCLetter]++;
				break;
			case Character.LOWERCASE_LETTER:
				if (Character.getNumericValue(c) >= 0)
					affinityTable[letterOffset + Character.getNumericValue(c)
							- firstLCLetter]++;
				break;
			case Character.DECIMAL_DIGIT_NUMBER:
				affinityTable[Character.getNumericValue(c)
						- firstNumericValue]++;
				break;
			default:
				if ('_' == c) {
					affinityTable[maxTableIndex]++;
				}
				break;
			}
			j++;
		}
		return affinityTable;
	}

	/**
	 * Print a block of text between a header and a footer line built from its title.
	 *
	 * @param title name of block
	 * @param text lines of block
	 */
	public static void printBlock(final String title, final Vector text) {
		System.out.println(StringDecoder.decode("") + title
				+ Scope.xorDecode(""));
		final int max = text.size();
		int j = 0;
		j = 0;
		while (j < max) {
			System.out.println((String) text.elementAt(j++));
		}
		System.out.println(StringDecoder.decode("") + title
				+ Scope.xorDecode(""));
	}

	/**
	 * Count the non-overlapping occurrences of a small string in a larger string.
	 *
	 * @param bigString larger string to search
	 * @param smallString smaller string to find
	 * @return number of instances of small string in large string
	 */
	public static int countOccurrences(final String bigString,
			final String smallString) {
		int answer = 0;
		int beginSearch = bigString.indexOf(smallString);
		while (beginSearch != -1) {
			answer++;
			beginSearch = bigString.indexOf(smallString, beginSearch
					+ smallString.length());
		}
		return answer;
	}

	/**
	 * Return index of the first similar string in a collection, or -1. Similarity is judged by isSimilar().
	 *
	 * @param items vector of elements
	 * @param target search term
	 * @return index of first object in collection which is similar to target
	 */
	public static int indexOfSimilar(final Vector items, final String target) {
		final int max = items.size();
		if (max == 0) {
			return -1;
		}
		int index = 0;
		index = 0;
		while (index < max) {
			if (StringUtils.isSimilar((String) items.elementAt(index), target)) {
				return index;
			}
			index++;
		}
		return -1;
	}

	/**
	 * Find the folder, from resourceSubfolder up to resourceFolder, that holds a resource; failing that return
	 * resourceFolder.
	 *
	 * @param resourceFolder root folder
	 * @param resourceSubfolder folder below the root to start from
	 * @param resourceName something within the folder
	 * @return folder containing the resource, or the root folder
	 */
	public static String findResourceRoot(final String resourceFolder,
			final String resourceSubfolder, final String resourceName) {
		String resourceRoot = resourceSubfolder;
		while (!resourceRoot.equals(resourceFolder)) {
			if (StringUtils.class.getResourceAsStream(resourceRoot
					+ "" + resourceName) != null) {
				// we found a root containing the resource
				break;
			}
			resourceRoot = resourceRoot.substring(0, resourceRoot
					.lastIndexOf(""));
		}
		return resourceRoot;
	}

	/**
	 * Demonstrate counting of non-blank characters.
	 */
	private static void printLengths() {
		final String[] strings = { StringDecoder.decode(""),
				Scope.xorDecode(""),
				StringDecoder.decode(""),
				Scope.xorDecode(""),
				StringDecoder.decode("") };
		int j = 0;
		j = 0;
		while (j < strings.length) {
			System.out.println(Scope.xorDecode("")
					+ strings[j] + StringDecoder.decode("")
					+ StringUtils.countNonSpace(strings[j++]));
		}
	}
	/**
	 * Return the largest index of an item whose text contains a fragment. Progress from the back of the list.
	 *
	 * @param variants vector of strings
	 * @param fragment information to search for
	 * @return last index of an item containing fragment, or -1
	 */
	public static int lastIndexContaining(final Vector variants,
			final String fragment) {
		int index = variants.size();
		index--;
		while (index >= 0) {
			if (variants.get(index).toString().indexOf(fragment) != -1) {
				return index;
			}
			index--;
		}
		return -1;
	}

	/**
	 * Split string to find length of the longest part.
	 *
	 * @param s string to examine
	 * @param simpleDelimiter delimiter for parsing string
	 * @return length of longest part
	 */
	public static int maxPartLength(final String s,
			final String simpleDelimiter) {
		final String[] parts = s.trim().split(simpleDelimiter);
		int max = 0;
		int j = 0;
		j = 0;
		while (j < parts.length) {
			if (null != parts[j] && max < parts[j].length()) {
				max = parts[j].length();
			}
			j++;
		}
		return max;
	}

	/**
	 * Read a non-empty line after having given a prompt to user.
	 *
	 * @param inputReader reader to read from
	 * @param choiceTitle string to present to user
	 * @return trimmed line, or an empty string on a read error
	 */

	public static String readNonEmptyLine(final BufferedReader inputReader,
			final String choiceTitle) {
		String answer = null;
		try {
			do {
				System.out.println(choiceTitle);
				answer = inputReader.readLine().trim();
			} while (answer == null || answer.equals(""));
		} catch (final IOException err) {
			System.out.println(Scope.xorDecode(""));
			answer = "";
		}
		return answer;
	}

	/**
	 * Demonstrate equality ignoring spaces.
	 */
	private static void printMatchChecks() {
		final String[] bullets;
		final String[] shortBullets = { StringDecoder.decode(""),
				Scope.xorDecode(""),
				StringDecoder.decode(""),
				Scope.xorDecode(""),
				StringDecoder.decode(""),
				Scope.xorDecode(""),
				StringDecoder.decode(""),
				Scope.xorDecode("") };
		int i = 0;
		final int max = Array.getLength(bullets = new String[] { StringDecoder.decode(""),
				Scope.xorDecode(""),
				StringDecoder.decode(""),
				Scope.xorDecode(""),
				StringDecoder.decode(""),
				Scope.xorDecode(""),
				StringDecoder.decode(""),
				Scope.xorDecode("") });
		i = 0;
		while (i < max) {
			System.out.println(StringDecoder.decode("")
					+ bullets[i] + Scope.xorDecode("")
					+ shortBullets[i] + StringDecoder.decode("")
					+ StringUtils.matchesIgnoringSpaces(bullets[i],
							shortBullets[i]));
			i++;
		}
	}

	/**
	 * Wrap all the strings of a vector with markup and enclose the result in markup.
	 *
	 * @param baseList items to wrap
	 * @param markup markup placed around the whole result
	 * @param cChar markup placed around each item
	 * @return wrapped vector contents
	 */
	public static String wrapAll(final Vector baseList, final String markup,
			final String cChar) {
		String summary = new String("");
		summary += "" + markup + "";
		int j = 0;
		j = 0;
		while (j < baseList.size()) {
			summary += StringUtils.wrapWith(baseList.elementAt(j++)
					.toString(), cChar)
					+ Scope.xorDecode("");
		}
		summary += StringDecoder.decode("") + markup + "";
		summary += Scope.xorDecode("");
		return summary;
	}

	/**
	 * Transform a string to an integer and tell user if the string is not numeric.
	 *
	 * @param astring text to convert to value
	 * @param missingValue value if we cannot convert string
	 * @return parsed value of parameter string
	 */
	public static int parseIntOrDefault(final String astring,
			final int missingValue) {
		final String string = astring;
		try {
			return Integer.parseInt(string.trim());
		} catch (final NumberFormatException err) {
			System.out.println(StringDecoder.decode("") + string
					+ Scope.xorDecode(""));
			return missingValue;
		}
	}

	/**
	 * Ask a yes or no question until the answer starts with y or n in either case.
	 *
	 * @param inputReader buffered reader
	 * @param choiceTitle question to present to user
	 * @return whether user responded yes
	 */
	public static boolean promptYesNoWith(final BufferedReader inputReader,
			final String choiceTitle) {
		String answer;
		char first = 'w';
		do {
			try {
				System.out.println(choiceTitle
						+ StringDecoder.decode(""));
				answer = inputReader.readLine().trim();
				if (answer.equals("")) {
					first = 'w';
				} else {
					first = answer.charAt(0);
				}
			} catch (final IOException err) {
				System.out.println(Scope.xorDecode(""));
				return false;
			}
		} while (first != 'n' && first != 'N' && first != 'y' && first != 'Y');
		if ('y' != first && 'Y' != first) {
			return false;
		}
		// is 'y' or 'Y'
		return true;
	}

	/**
	 * Convert a string to an integer and tell user if we could not do it.
	 *
	 * @param letters string to find int representation of
	 * @return parsed value of parameter string, or -1
	 */
	public static int parseIntOrMinusOne(final String letters) {
		return StringUtils.parseIntOrDefault(letters, -1);
	}

	/**
	 * Find the length of the longest string in an array.
	 *
	 * @param a array of strings to find length of longest
	 * @return length of longest string in collection
	 */
	public static int maxLength(final String[] a) {
		int i = 0;
		final int max = Array.getLength(a);
		int answer = 0;
		i = 0;
		while (i < max) {
			if (answer < a[i].length()) {
				answer = a[i].length();
			}
			i++;
		}
		return answer;
	}

	/**
	 * Join a range of vector entries, placing a joint after each one.
	 *
	 * @param apronStrings vector of items to join
	 * @param j1 start of range
	 * @param j2 end of range (exclusive)
	 * @param subjoint string placed after each element
	 * @return joined string
	 */
	public static String joinRange(final Vector apronStrings, final int j1,
			final int j2, final String subjoint) {
		final Vector strings = apronStrings;
		int pos = j1;
		final int j2Limit = j2;
		final String joint = subjoint;
		String summary = "";
		while (pos < j2Limit) {
			summary = summary + strings.elementAt(pos++).toString()
					+ joint;
		}
		return summary;
	}

	/**
	 * Copy the items between a section boundary to a destination vector.
	 *
	 * @param dest vector to obtain items
	 * @param section section header
	 * @param strings vector to list from
	 */
	public static void appendSectionItems(final Vector dest, final String section,
			final Vector strings) {
		int j = 0;
		final int max = strings.size();
		while (j < max
				&& !((String) strings.elementAt(j)).equalsIgnoreCase(section)) {
			j++;
		}
		j++;
		while (j < max && ((String) strings.elementAt(j)).charAt(0) != '*') {
			dest.addElement(strings.elementAt(j++));
		}
	}

	/**
	 * Test whether every &-separated alternative of aParsePrefix occurs as a word of anAlternativeString.
	 *
	 * @param anAlternativeString string in which to search
	 * @param aParsePrefix alternatives delimited by &
	 * @return whether all alternatives were found, or whether both strings are equal ignoring case
	 */
	public static boolean matchesAllAlternatives(final String anAlternativeString,
			final String aParsePrefix) {
		if (aParsePrefix.equalsIgnoreCase(anAlternativeString)) {
			return true;
		}
		int atIndex = 0;
		int endIndex = 0;
		final String alternativeString = anAlternativeString;
		final String parsePrefix = aParsePrefix;
		final int max = parsePrefix.length();
		for (; atIndex < max && endIndex < max; atIndex = endIndex + 1) {
			// we are ready to scan the next alternative
			// skip blanks and & characters
			while (atIndex < max
					&& (parsePrefix.charAt(atIndex) == ' ' || parsePrefix
							.charAt(atIndex) == '&')) {
				atIndex++;
			}
			// scan forward over the alternative
			endIndex = atIndex;
			while (endIndex < max
					&& parsePrefix.charAt(endIndex) != '&') {
				endIndex++;
			}
			// back up over trailing blanks
			endIndex--;
			while (endIndex >= atIndex && parsePrefix.charAt(endIndex) == ' ') {
				endIndex--;
			}
			if (!StringUtils.containsWordIgnoreCase(
					parsePrefix.substring(atIndex, endIndex + 1),
					alternativeString)) {
				return false;
			}
		}
		// all alternatives were found
		return true;
	}

	/**
	 * Return the index of the n-th occurrence of a pattern in a string.
	 *
	 * @param text string to search
	 * @param pattern string to find
	 * @param aNumberOfOccurrences number of the desired occurrence, 1 for the first
	 * @return index of the occurrence, or -1
	 */
	public static int indexOfNth(final String text, final String pattern,
			final int aNumberOfOccurrences) {
		int numberOfOccurrences = aNumberOfOccurrences;
		--numberOfOccurrences;
		final String target = pattern;
		final String searchString = text;
		int result = searchString.indexOf(target);
		final int limit = searchString.length();
		while (result != -1 && result < limit - 1 && numberOfOccurrences > 0) {
			--numberOfOccurrences;
			result = searchString.indexOf(target, result + 1);
		}
		if (numberOfOccurrences == 0) {
			return result;
		}
		// we never found enough occurrences
		return -1;
	}

	/**
	 * Return a string produced from reader until user enters a non-empty string.
	 *
	 * @param prompt statement to present
	 * @return string entered by user
	 */
	public static String promptLine(final String prompt) {
		final BufferedReader inputReader = new BufferedReader(new InputStreamReader(
				System.in));
		return StringUtils.readNonEmptyLine(inputReader, prompt);
	}

	/**
	 * Return index of the first place in phrase where word occurs, ignoring spaces.
	 *
	 * @param aphrase string to find word within
	 * @param aword string to find
	 * @return index of word in phrase, or -1
	 */
	public static int indexOfWord(final String aphrase, final String aword) {
		final String word = aword;
		final String phrase = aphrase;
		int offset = 0;
		final char targetChar = word.charAt(0);
		final int phraseEnd = phrase.length();
		offset = 0;
		for (;;) {
			offset = phrase.indexOf(targetChar, offset);
			if (-1 == offset) {
				return -1;
			}
			if (-1 != StringUtils.indexOfIgnoringSpaces(phrase, word,
					offset)) {
				return offset;
			}
			offset++;
			if (offset >= phraseEnd) {
				break;
			}
		}
		return -1;
	}

	/*
	 * Demonstrate finding words in phrases.
	 */
	private static void printIndexChecks() {
		final String[] bullets = { Scope.xorDecode(""),
				StringDecoder.decode(""),
				Scope.xorDecode(""),
				StringDecoder.decode(""),
				Scope.xorDecode("") };
		final String[] shortBullets = { StringDecoder.decode(""),
				Scope.xorDecode(""),
				StringDecoder.decode(""),
				Scope.xorDecode(""),
				StringDecoder.decode("") };
		int i = 0;
		i = 0;
		while (i < shortBullets.length) {
			System.out.println(StringDecoder.decode("")
					+ bullets[i] + Scope.xorDecode("")
					+ shortBullets[i] + StringDecoder.decode("")
					+ StringUtils.indexOfWord(shortBullets[i], bullets[i]));
			++i;
		}
	}

	/**
	 * Return int user has entered. Ask again if the input is not a number.
	 *
	 * @param ainputReader inputReader to read from
	 * @param arg prompt to present
	 * @return int corresponding to user input
	 */
	public static int promptIntFrom(final BufferedReader ainputReader,
			final String arg) {
		String prompt = arg;
		final BufferedReader inputReader = ainputReader;
		final String input = readNonEmptyLine(inputReader, prompt);
		try {
			return Integer.parseInt(input);
		} catch (final NumberFormatException nfe) {
			System.out.println(Scope.xorDecode(""));
		}
		return promptIntFrom(inputReader, prompt);
	}

	/**
	 * Test whether all letters in parameter string are upper case.
	 *
	 * @param s string to test
	 * @return whether every letter is upper case
	 */
	public static boolean isAllUpperCase(final String s) {
		int j = 0;
		final int max = s.length();
		j = 0;
		while (j < max) {
			if (Character.isLetter(s.charAt(j))
					&& !Character.isUpperCase(s.charAt(j))) {
				return false;
			}
			j++;
		}
		return true;
	}

	/**
	 * Format a time interval in milliseconds as hours (if any), minutes and seconds.
	 *
	 * @param miliseconds time interval
	 * @return formatted duration
	 */
	public static String formatDuration(long miliseconds) {
		final long timeInSeconds = miliseconds / 1000;
		final long hours = timeInSeconds / 3600;
		String report = "";
		long minutes;
		if (hours != 0) {
			report += hours + "";
		}
		long secondsLeftOver = timeInSeconds % 3600;
		minutes = secondsLeftOver / 60;
		report += minutes + "";
		secondsLeftOver %= 60;
		if (secondsLeftOver < 10) {
			report += "";
		}
		report += secondsLeftOver;
		return report;
	}

	/**
	 * Print a titled list between a header and a footer; null entries are printed as a placeholder.
	 *
	 * @param title name of block
	 * @param alist lines of block
	 */
	public static void printListWithTitle(final String title, final Vector alist) {
		System.out.println(StringDecoder.decode("") + title
				+ Scope.xorDecode(""));
		final Vector list = alist;
		final int max = list.size();
		int j = 0;
		j = 0;
		while (j < max) {
			if (null == list.elementAt(j)) {
				System.out
				.println(StringDecoder.decode(""));
			} else {
				System.out.println(list.elementAt(j).toString());
			}
			j++;
		}
		System.out.println(Scope.xorDecode("") + title
				+ StringDecoder.decode(""));
	}

	/**
	 * Return the number of non-blanks in a string. Iterate over string characters totaling count of non blanks.
	 *
	 * @param l textual description
	 * @return number of characters that are not spaces
	 */
	public static int countNonSpace(final String l) {
		final String letters = l;
		int answer = 0;
		int i = 0;
		final int max = letters.length();
		i = 0;
		while (i < max) {
			if (' ' != letters.charAt(i)) {
				++answer;
			}
			i++;
		}
		return answer;
	}

	/**
	 * Surround string with markup at both endpoints.
	 *
	 * @param string content to wrap
	 * @param cChar markup to surround content with
	 * @return wrapped string
	 */
	public static String wrapWith(final String string, final String cChar) {
		return "" + cChar
				+ "" + string
				+ Scope.xorDecode("") + cChar
				+ "";
	}

	/**
	 * Return a vector of the parts of phrase delimited by instances of delimiter.
	 *
	 * @param phrase string to split up
	 * @param delimiter boundary between elements
	 * @return vector of split items
	 */
	public static Vector splitOn(final String phrase,
			final String delimiter) {
		final Vector summary = new Vector(4, 1);
		int cut = 0;
		int searchPos = 0;
		final int max = phrase.length();
		final int delimiterLength = delimiter.length();
		boolean complete = false;
		while (searchPos < max) {
			cut = phrase.indexOf(delimiter, searchPos);
			if (-1 == cut) {
				complete = true;
				break;
			}
			summary.addElement(phrase.substring(searchPos, cut));
			searchPos = cut + delimiterLength;
		}
		if (complete) {
			// no delimiter follows: add the rest of the phrase
			summary.addElement(phrase.substring(searchPos));
		}
		return summary;
	}

	/**
	 * Print a tree starting at depth zero.
	 *
	 * @param tree vector of anything
	 */
	public static void printTreeFromRoot(final Vector tree) {
		StringUtils.printTree(tree, 0);
	}

	/**
	 * Prompt for a double value from a reader, asking again if the input is not a number.
	 *
	 * @param inputReader reader to read input from
	 * @param thePrompt prompt to present
	 * @return parsed number
	 */
	public static double promptDoubleFrom(final BufferedReader inputReader,
			final String thePrompt) {
		final String prompt = thePrompt;
		final String userAnswer = StringUtils.readNonEmptyLine(inputReader,
				prompt);
		try {
			return Double.parseDouble(userAnswer);
		} catch (final NumberFormatException nfe) {
			System.out.println(StringDecoder.decode(""));
		}
		return StringUtils.promptDoubleFrom(inputReader, prompt);
	}

	/**
	 * Test whether two strings are equal after trimming and joining their tokens with joinTokens().
	 *
	 * @param stem first string
	 * @param stemCopy second string
	 * @return whether the normalized strings are equal
	 */
	public static boolean equalsNormalized(String stem, String stemCopy) {
		stem = stem.trim();
		stemCopy = stemCopy.trim();
		if (stem.equals("")) {
			if (stemCopy.equals("")) {
				return true;
			} else {
				return false;
			}
		} else if (stemCopy.equals("")) {
			return false;
		} else {
			return StringUtils.joinTokens(stem).equals(
					StringUtils.joinTokens(stemCopy));
		}
	}

	/**
	 * Test whether two strings are similar: their lengths and their counts of letters, digits and underscores may
	 * differ by at most 0.4 times the length of the first string.
	 *
	 * @param aFirstString first input string
	 * @param aSecondString second input string
	 * @return whether the strings are similar
	 */
	public static boolean isSimilar(final String aFirstString,
			final String aSecondString) {
		final double MISMATCH_THRESHOLD = 0.4;
		final double LENGTH_THRESHOLD = 0.4;
		double deviation = 0;
		final int firstLength = aFirstString.length();
		if ((double) Math.abs(firstLength - aSecondString.length())
				/ firstLength > LENGTH_THRESHOLD) {
			return false;
		}
		int j = 0;
		final int[] first = StringUtils.letterHistogram(aFirstString);
		final int[] second = StringUtils.letterHistogram(aSecondString);
		final int max = Array.getLength(first);
		int total = 0;
		j = 0;
		while (j < max) {
			total += Math.abs(first[j] - second[j]);
			j++;
		}
		deviation = (double) total / firstLength;
		boolean similar = false;
		if (deviation <= MISMATCH_THRESHOLD) {
			similar = true;
		}
		return similar;
	}

	/**
	 * Read strings from a file residing a particular folder.
	 *
	 * @param folder localization of the file
	 * @param name file name
	 * @return vector of strings or one string from each line from the file
	 */
	public static Vector readLines(final String folder, final String name) {
		return StringUtils.readLinesSkipping(folder, name, "");
	}

	/**
	 * Read strings from a resource, either through a URL or from the class path, skipping empty lines and any line
	 * starting with a given string.
	 *
	 * @param folder folder of the resource
	 * @param name file
	 * @param thisPrefix start of string to skip.
	 * @return vector of strings, one trimmed string from each line of the resource
	 */
	public static Vector readResourceLines(final String folder, final String name,
			final String thisPrefix) {
		final Vector summary = new Vector(50, 20);
		URL resourceURL = null;
		InputStream inputStream;
		BufferedReader lineReader = null;
		String line;
		String lineCopy;
		if (TutorSettings.diagnosisFlag) {
			if (TutorSettings.timedFlag) {
				System.out.println(Scope.xorDecode("")
						+ StringUtils.parseDirective(Metadata.authorName)
						+ "" + folder + "" + name);
			} else {
				System.out.println(StringDecoder.decode("") + folder
						+ "" + name);
			}
		}
		try {
			if (TutorSettings.timedFlag) {
				resourceURL = new URL(
						"" 
						+ parseDirective(Metadata.authorName)
						+ "" + folder + "" + name);
				inputStream = resourceURL.openStream();
			} else {
				inputStream = StringUtils.class
						.getResourceAsStream("" + folder 
								+ "" + name);
			}
			for (lineReader = new BufferedReader(new InputStreamReader(
					inputStream)); (line = lineReader.readLine()) != null;) {
				lineCopy = line.trim();
				if (thisPrefix != null
						&& lineCopy.startsWith(thisPrefix)) {
					continue;
				}
				if (lineCopy.equals("")) {
					continue;
				}
				summary.addElement(lineCopy);
			}
		} catch (final IOException err) {
			System.out.println(Scope.xorDecode("") + err);
		} catch (final NullPointerException err) {
			System.out.println(StringDecoder.decode("") + err
					+ Scope.xorDecode("") + folder + ""
					+ name);
		}
		return summary;
	}

	/**
	 * Split a string into words and capitalize the first letter of each word, joining them with a separator.
	 *
	 * @param lowerCaseString sequence of words
	 * @return words with first letter capitalized
	 */
	public static String capitalizeWords(final String lowerCaseString) {
		final String[] words = lowerCaseString
				.split(StringDecoder.decode(""));
		int j = 0;
		final int max = words.length;
		String summary = "";
		String string = "";
		j = 0;
		while (j < max - 1) {
			string = words[j];
			summary += Character.toUpperCase(string.charAt(0))
					+ string.substring(1)
					+ Scope.xorDecode("");
			j++;
		}
		string = words[j];
		summary += Character.toUpperCase(string.charAt(0))
				+ string.substring(1);
		return summary;
	}

	/**
	 * Copy elements from one vector into another.
	 *
	 * @param sourceVector vector from which we pick additional items
	 * @param destVector vector to which we append additional items
	 */
	public static void copyInto(final Vector sourceVector,
			final Vector destVector) {
		final int max = sourceVector.size();
		int i = 0;
		for (; i < max; i++) {
			destVector.addElement(sourceVector.elementAt(i));
		}
	}

	/**
	 * Demonstrate the capitalize function.
	 */
	private static void printCapitalizeChecks() {
		final String[] labels = { StringDecoder.decode(""),
				Scope.xorDecode(""),
				StringDecoder.decode(""),
				Scope.xorDecode(""),
				StringDecoder.decode(""),
				Scope.xorDecode(""),
				StringDecoder.decode(""),
				Scope.xorDecode("") };
		int i = 0;
		i = 0;
		while (i < labels.length) {
			System.out.println(labels[i]
					+ StringDecoder.decode("")
					+ StringUtils.capitalizeWords(labels[i]));
			i++;
		}
	}

	/**
	 * Test whether all alternatives match and both strings have the same length.
	 *
	 * @param aAlternativeString string in which to search
	 * @param aParsePrefix alternatives delimited by &
	 * @return whether matchesAllAlternatives() holds and the lengths are equal
	 */
	public static boolean matchesExactly(final String aAlternativeString,
			final String aParsePrefix) {
		if (StringUtils.matchesAllAlternatives(aAlternativeString,
				aParsePrefix)) {
			if (aAlternativeString.length() == aParsePrefix.length()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Test whether string occurs within set.
	 *
	 * @param labels strings to search
	 * @param match search term
	 * @param ignoringCase case folding switch
	 * @return whether a string is in the array
	 */
	public static boolean containsString(final String[] labels,
			final String match, final boolean ignoringCase) {
		int i = 0;
		final int max = Array.getLength(labels);
		boolean found = false;
		i = 0;
		while (i < max) {
			if (ignoringCase) {
				if (labels[i].equalsIgnoreCase(match)) {
					found = true;
					break;
				}
			} else if (labels[i].equals(match)) {
				found = true;
				break;
			}
			i++;
		}
		return found;
	}

	/**
	 * Return the value of a public string field of a class given by its fully qualified name. The field name is
	 * matched without regard to case.
	 *
	 * @param javaClassName fully qualified class name
	 * @param instance object to read the field from
	 * @param variableName name of the field
	 * @return value of the field, or an empty string on failure
	 */
	private static String readStaticString(final String javaClassName,
			final Object instance, final String variableName) {
		String summary = "";
		Class javaClass = null;
		Field[] fields;
		int j = 0;
		Field field = null;
		try {
			javaClass = Class.forName(javaClassName);
		} catch (final ClassNotFoundException cnfe) {
			System.out.println(Scope.xorDecode("")
					+ javaClassName + StringDecoder.decode(""));
			return summary;
		}
		fields = javaClass.getFields();
		j = 0;
		while (j < fields.length) {
			// look for the variable name
			field = fields[j];
			if (field.getName().equalsIgnoreCase(variableName)) {
				// we found the field having a correct name
				// check type of the field
				if (field.getType().getName().equals(
						Scope.xorDecode(""))) {
					try {
						summary = (String) field.get(instance);
						break;
					} catch (final IllegalAccessException err) {
						System.out.println(StringDecoder.decode("")
								+ variableName
								+ Scope.xorDecode("")
								+ javaClassName);
						break;
					}
				} else {
					System.out.println(StringDecoder.decode("")
							+ variableName
							+ Scope.xorDecode("")
							+ javaClassName);
					break;
				}
			}
			j++;
		}
		if (j >= fields.length) {
			System.out
			.println(StringDecoder.decode("")
					+ variableName
					+ Scope.xorDecode("") + javaClassName);
		}
		return summary;
	}

	/**
	 * Replace each occurrence of a four-character marker in a string.
	 *
	 * @param countersName string to scan
	 * @return string with the markers replaced
	 */
	private static String replaceMarkers(final String countersName) {
		int endIndex = 0;
		String summary = "";
		int j1 = 0;
		j1 = 0;
		while ((endIndex = countersName.indexOf(Scope.xorDecode(""), j1)) != -1) {
			summary += countersName.substring(j1, endIndex)
					+ StringDecoder.decode("");
			// skip over the marker
			j1 = endIndex + 4;
		}
		return summary + countersName.substring(j1);
	}

	/**
	 * Let the user select items from a numbered menu, one number or a range at a time, until he enters zero.
	 *
	 * @param inputReader reader to read from
	 * @param toBeSelectedFrom collection of items for user to choose
	 * @return vector of selected items
	 */
	public static Vector selectItems(final BufferedReader inputReader,
			final Vector toBeSelectedFrom) {
		final int max = toBeSelectedFrom.size();
		final boolean[] usedAlready = new boolean[max];
		String inputLine;
		int current = 0;
		int first = 0;
		int last = 0;
		int j = 0;
		j = 0;
		while (j < max) {
			usedAlready[j++] = false;
		}
		while (true) {
			// display menu
			System.out.println(StringDecoder.decode(""));
			j = 0;
			while (j < max) {
				if (usedAlready[j]) {
					System.out.println(Scope.xorDecode("")
							+ (String) toBeSelectedFrom.elementAt(j));
				} else {
					System.out.println((j + 1)
							+ StringDecoder.decode("")
							+ (String) toBeSelectedFrom.elementAt(j));
				}
				j++;
			}
			System.out.println(Scope.xorDecode("") + max
					+ StringDecoder.decode(""));
			// read selection
			try {
				inputLine = inputReader.readLine().trim();
				if ((first = inputLine.indexOf('-')) != -1) {
					try {
						current = Integer.parseInt(inputLine.substring(0,
								first));
						last = Integer.parseInt(inputLine
								.substring(first + 1));
					} catch (final NumberFormatException nfe) {
						System.out.println(StringDecoder.decode(""));
						continue;
					}
					// check that the range is valid
					if (current <= 0 || last <= 0
							|| current > last || last > max) {
						System.out.println(Scope.xorDecode(""));
						continue;
					}
					j = current;
					while (j <= last) {
						usedAlready[j++ - 1] = true;
					}
					continue;
				}
				try {
					current = Integer.parseInt(inputLine);
				} catch (final NumberFormatException nfe) {
					System.out.println(StringDecoder.decode(""));
					continue;
				}
				if (current < 0 || current > max) {
					System.out.println(Scope.xorDecode("")
							+ current);
					continue;
				}
				if (current >= 1 && current <= max) {
					usedAlready[current - 1] = true;
					continue;
				} else if (current == 0) {
					break;
				}
			} catch (final IOException err) {
				System.out.println(Scope.xorDecode(""));
				break;
			}
		}
		final Vector selectedStrings = new Vector(max);
		j = 0;
		while (j < max) {
			if (usedAlready[j]) {
				selectedStrings.addElement(toBeSelectedFrom.elementAt(j));
			}
			j++;
		}
		return selectedStrings;
	}

	/**
	 * Copy an array of objects into a Vector.
	 *
	 * @param elements objects to copy
	 * @return Vector of the same references
	 */
	public static Vector toVector(final Object[] elements) {
		final int max = Array.getLength(elements);
		int i = 0;
		final Vector summary = new Vector(max);
		i = 0;
		while (i < max) {
			summary.addElement(elements[i++]);
		}
		return summary;
	}

	/**
	 * Test whether parameter string is without upper case letters.
	 *
	 * @param s string to test
	 * @return whether string has no upper case letter
	 */
	public static boolean hasNoUpperCase(final String s) {
		int j = 0;
		final int max = s.length();
		j = 0;
		while (j < max) {
			if (Character.isUpperCase(s.charAt(j++))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Demonstrate prefix matching ignoring spaces.
	 */
	private static void printBooleanChecks() {
		final String[] bullets = { StringDecoder.decode(""),
				Scope.xorDecode(""),
				StringDecoder.decode(""),
				Scope.xorDecode(""),
				StringDecoder.decode(""),
				Scope.xorDecode(""),
				StringDecoder.decode(""),
				Scope.xorDecode(""),
				StringDecoder.decode("") };
		final String[] shortBullets = { Scope.xorDecode(""),
				StringDecoder.decode(""),
				Scope.xorDecode(""),
				StringDecoder.decode(""),
				Scope.xorDecode(""),
				StringDecoder.decode(""),
				Scope.xorDecode(""),
				StringDecoder.decode(""),
				Scope.xorDecode("") };
		int i = 0;
		i = 0;
		while (i < bullets.length) {
			System.out
			.println(StringDecoder.decode("")
					+ bullets[i] + Scope.xorDecode("")
					+ shortBullets[i]
							+ StringDecoder.decode("")
							+ StringUtils.equalsIgnoringSpaces(bullets[i],
									shortBullets[i]));
			i++;
		}
	}

	/**
	 * Find the first index of a value within a range of an array.
	 *
	 * @param values array to search
	 * @param target value to find
	 * @param fi first index of the range
	 * @param li end of the range (exclusive)
	 * @return index of the value, or -1
	 */
	public static int indexOfInRange(final int[] values,
			final int target, final int fi, final int li) {
		int i = fi;
		final int last = li;
		i = fi;
		while (i < last) {
			if (values[i] == target) {
				return i;
			}
			i++;
		}
		// we got through without finding a match
		return -1;
	}

	/**
	 * Remove split delimiters as they exist in the parameter string.
	 *
	 * @param s string to remove delimiters from
	 * @param simpleDelimiter char sequence to remove
	 * @return string parts bound together
	 */
	public static String removeSplitDelimiters(final String s,
			final String simpleDelimiter) {
		final String[] parts = s.split(simpleDelimiter);
		int j = 0;
		String summary = "";
		j = 0;
		while (j < parts.length) {
			if (null != parts[j]) {
				summary += parts[j];
			}
			j++;
		}
		return summary;
	}

	/**
	 * Test whether all characters in a non-empty string are hex digits.
	 *
	 * @param s string to test
	 * @return whether the string is a hexadecimal number
	 */
	public static boolean isHexString(final String s) {
		int j = 0;
		final int max = s.length();
		if (0 == max) {
			return false;
		}
		j = 0;
		while (j < max) {
			switch (s.charAt(j)) {
			case '0':
			case '1':
			case '2':
			case '3':
			case '4':
			case '5':
			case '6':
			case '7':
			case '8':
			case '9':
			case 'a':
			case 'A':
			case 'b':
			case 'B':
			case 'c':
			case 'C':
			case 'd':
			case 'D':
			case 'e':
			case 'E':
			case 'f':
			case 'F':
				j++;
				break;
			default:
				return false;
			}
		}
		return true;
	}

	/**
	 * A number followed by its ordinal suffix.
	 *
	 * @param questionNumber number to find suffix for
	 * @return number with ordinal suffix
	 */
	public static String ordinalOf(final int questionNumber) {
		String summary = "" + questionNumber;
		switch (questionNumber % 10) {
		case 1:
			if (11 == questionNumber) {
				summary += Scope.xorDecode("");
				return summary;
			} else {
				summary += StringDecoder.decode("");
				return summary;
			}
		case 2:
			if (12 == questionNumber) {
				summary += Scope.xorDecode("");
				return summary;
			} else {
				summary += StringDecoder.decode("");
				return summary;
			}
		case 3:
			if (13 == questionNumber) {
				summary += Scope.xorDecode("");
				return summary;
			} else {
				summary += StringDecoder.decode("");
				return summary;
			}
		default:
			summary += Scope.xorDecode("");
			return summary;
		}
	}

	/**
	 * Let the user select items from a menu read from the console.
	 *
	 * @param toBeSelectedFrom collection of items for user to choose
	 * @return vector of selected items
	 */
	public static Vector selectItemsFromConsole(final Vector toBeSelectedFrom) {
		final BufferedReader inputReader = new BufferedReader(new InputStreamReader(
				System.in));
		return StringUtils.selectItems(inputReader, toBeSelectedFrom);
	}

}
