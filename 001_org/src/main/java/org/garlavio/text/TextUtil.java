/*
 * Static helpers for a text-driven program: comparing strings while ignoring spaces, case or small
 * spelling differences, splitting and joining text and Vectors, and editing line lists where a
 * header line opens a section that runs until the next line starting with '*'. Other helpers read
 * lines from files, classpath resources or URLs, and prompt on the console until they get a usable
 * number, choice or yes/no answer. The class has no fields, so the methods share no state and work
 * only on their arguments; readResourceLines is the exception, as it also reads flags from
 * TutorSettings and ReportInfo. Messages go to System.out using text obtained from
 * StringDecoder.decode.
 */
package org.garlavio.text;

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

import org.garlavio.compare.SuffixFileFilter;
import org.demo.StringDecoder;
import org.garlavio.parsons.support.ReportInfo;
import org.garlavio.parsons.support.TutorSettings;

public class TextUtil
{
	/**
	 * Ignores its arguments and runs only the findIgnoringSpaces demo.
	 */
	public static void main(String[] a)
	{
		printIndexDemo();
	}

	/**
	 * True only when every '&'-separated term of s2 starts a word of s1 and both strings have the
	 * same length; for example "cat dog" against "dog&cat" passes, since both terms are found and
	 * both lengths are 7.
	 */
	public static boolean isExactMatch(String s1, String s2)
	{
		if (matchesAllTerms(s1, s2) && s1.length() == s2.length()) {return true;}
		else {return false;}
	}

	/**
	 * Only the plain space character is skipped, so tabs and other whitespace count; "a b\t" gives
	 * 3.
	 */
	public static int countNonSpace(String s)
	{
		int count = 0;
		for (int p = 0, len = s.length(); p < len; p++)
		{if (' ' != s.charAt(p)) {count++;}}
		return count;
	}

	/**
	 * s2 is a regular expression for String.split, so every match is removed; with "\\." the input
	 * "a.b" becomes "ab", while a bare "." matches every character and leaves nothing.
	 */
	public static String splitAndJoin(String s, String s2)
	{
		String s3 = "";
		String pieces[] = s.split(s2);

		for (int i = 0, len = pieces.length; i < len; i++)
		{
			if (pieces[i] != null) {s3 += pieces[i];}
		}
		return s3;
	}

	/**
	 * Loads cname by name and returns the String value of its first public field whose name equals
	 * fname ignoring case; obj is the instance passed to Field.get, which ignores it for static
	 * fields. Every failure prints a message and returns "".
	 */
	private static String readStaticField(String cname, Object obj, String fname)
	{
		Class cl;
		Field f;
		Field fields[];

		try
		{cl = Class.forName(cname);}
		catch (ClassNotFoundException e)
		{
			System.out.println(StringDecoder.decode("") + cname + StringDecoder.decode(""));
			return "";
		}

		// getFields returns public fields only, inherited ones included, so a non-public field
		// with this name is reported as not found.
		fields = cl.getFields();
		for (int i = 0, len = fields.length; i < len; i++)
		{
			f = fields[i];
			if (f.getName().equalsIgnoreCase(fname)) // found a match
			{
				// The field is read only when its type name equals the decoded type name; a match
				// of any other type stops the search instead of trying later fields.
				if (f.getType().getName().equals(StringDecoder.decode("")))
				{
					try
					{return (String) f.get(obj);}
					catch (IllegalAccessException e)
					{
						System.out.println(StringDecoder.decode("") + fname + StringDecoder.decode("") + cname);
						return "";
					}
				}
				else // wrong field type, give an error message and leave.
				{
					System.out.println(StringDecoder.decode("") + fname + StringDecoder.decode("") + cname);
					return "";
				}
			}
		}
		System.out.println(StringDecoder.decode("") + fname + StringDecoder.decode("") + cname);
		return "";
	}

	/**
	 * Returns the index of the n-th occurrence of target in str, counting from 1, or -1. For
	 * "abab", target "ab", n 2: n drops to 1, the first find is 0, one loop pass finds 2 and
	 * leaves n at 0, so 2 is returned.
	 */
	public static int indexOfNth(String str, String target, int n)
	{
		int find, len;

		// n is lowered once up front because the first indexOf already accounts for one
		// occurrence; n of 0 or less leaves the loop unentered and gives -1.
		n--;
		find = str.indexOf(target);
		len = str.length();
		// The search stops once a match sits on the last character, because no later occurrence
		// can start after it; n then stays above 0 and -1 is returned.
		while (find != -1  &&  find < len-1  &&  n > 0)
		{
			n--;
			find = str.indexOf(target, find+1);
		}
		if (n == 0) {return find;}
		else {return -1;}
	}

	// xors the characters from the end, alternating between two keys.
	public static String swapXorChars(String s)
	{
		char c;
		char[] cs;
		int n;
		int len = s.length();
		// The keys are fixed integer expressions; only key2 and key3 are applied below.
		int key1 = (4 << 3 ^ 2);
		int key2 = (0x4 << 4 ^ (2 ^ 5) << 1);
		int key3 = (3 ^ 5) << 4 ^ (3 << 2 ^ 3);

		cs = new char[len];
		// Walks from the last index down, two characters per pass, and n keeps each result at its
		// input position. Characters at an even distance from the end get key3, the others key2;
		// for length 3, index 2 gets key3, index 1 key2 and index 0 key3, after which the break
		// ends the loop. Because the key choice depends only on position and length, applying the
		// method twice returns the input.
		for (int i=len-1; i>=0; )
		{
			c = (char) (s.charAt(n=i--) ^ key3);
			if (i < 0)
			{
				cs[n] = c;
				break;
			}
			cs[n] = c;

			c = (char) (s.charAt(n=i--) ^ key2);
			cs[n] = c;
		}
		return new String(cs);
	}

	/**
	 * Compares the two strings as bags of letters, digits and underscores, ignoring case and
	 * order; both ratios divide by w1's length, so swapping the arguments can change the answer.
	 */
	public static boolean isSimilar(String w1, String w2)
	{
		final double cMaxDiffThreshold = 0.4;
  		int sum;
		int ind;
		int[] h1, h2;

  		// Rejects strings whose lengths differ by more than 40% of w1; an empty w1 gives an
  		// infinite or NaN ratio, and with two empty strings the final NaN comparison returns
  		// false.
  		if (Math.abs(w1.length()-w2.length()) / (double)(w1.length()) > cMaxDiffThreshold) {return false;}

		// compute the histograms
		h1 = charHistogram(w1);
		h2 = charHistogram(w2);

  		// compare the sum of the differences of the histogram
		int len = Array.getLength(h1);
  		// Example: "color" against "colour" passes the length test with 1/5 = 0.2, and the
  		// histograms differ only by the single 'u', so the sum is 1 and 1/5 = 0.2 returns true.
  		for (ind = 0, sum = 0; ind < len; ind++) {sum += Math.abs(h1[ind]-h2[ind]);}
  		if ((sum / (double)(w1.length())) <= cMaxDiffThreshold) {return true;}
  		else {return false;}
  	}

	/**
	 * Buckets 0 to 9 count digits, 10 to 35 count letters a to z with case folded, and 36 counts
	 * underscores; "a_1" sets buckets 10, 36 and 1 to one each.
	 */
	private static int[] charHistogram(String w)
  	{
	    final int cAlphabetLength = 36+1;
  		int[] h = new int[cAlphabetLength];
  		char c;

  		for (int ind = 0; ind < cAlphabetLength; ){h[ind++] = 0;}
		// Character.getNumericValue gives 10 for both 'a' and 'A' and 0 for '0', so subtracting
		// these bases maps 'b' and 'B' to 10 + 11 - 10 = 11.
		int aLower = Character.getNumericValue('a');
		int aUpper = Character.getNumericValue('A');
		int zero = Character.getNumericValue('0');
  		for (int ind = 0, len = w.length(); ind < len; ind++)
  		{
  			c = w.charAt(ind);
			switch (Character.getType(c))
			{
		      	// Letters without a numeric value, such as accented ones, return -1 and are
		      	// skipped by the guard; digits of other scripts still land in buckets 0 to 9.
		      	case Character.UPPERCASE_LETTER: if (Character.getNumericValue(c) >= 0) {h[10 + Character.getNumericValue(c) - aUpper] += 1;} break;
		      	case Character.LOWERCASE_LETTER: if (Character.getNumericValue(c) >= 0) {h[10 + Character.getNumericValue(c) - aLower] += 1;} break;
				case Character.DECIMAL_DIGIT_NUMBER: h[Character.getNumericValue(c) - zero] += 1; break;
				// Every other character, including spaces and punctuation, is left out of the
				// histogram.
				default: if ('_' == c) {h[cAlphabetLength-1] += 1;}
		    }
		}

  		return h;
	}

	/**
	 * The index moves forward only when the character is kept, so runs are removed whole: "aab"
	 * with 'a' gives "b".
	 */
	public static String removeChar(String origStr, char stripChar)
	{
		int ind = 0;
		StringBuffer buf = new StringBuffer(origStr);

		while (ind < buf.length())
		{
			if (buf.charAt(ind) == stripChar) {buf.deleteCharAt(ind);}
			else {ind++;}
		}
		return buf.toString();
	}

	/**
	 * Splits on delim as literal text rather than a regular expression. Leading delimiters give
	 * empty pieces, but a trailing one adds no empty piece: "a,b," gives [a, b], because the loop
	 * ends once the index reaches the length, and an empty st gives an empty Vector.
	 */
	public static Vector splitBy(String st, String delim)
  	{
		Vector vec = new Vector(4, 1);
  		int index = 0, prev = 0;
		int len = st.length();
		int deLen = delim.length();

  		while (index < len)
  		{
  			if ((index = st.indexOf(delim, prev)) == -1) // no delim found
  			{
    			vec.addElement(st.substring(prev));
    			return vec;
 			} 
 			else  // delim found at index
 			{
    			vec.addElement(st.substring(prev, index));
				// The next search starts just past the delimiter so its characters are not
				// included in the following piece.
				index = index + deLen;
   				prev = index;
	   		} 
	   	} 
		return vec;
	}

	/**
	 * An element is kept only if no equal element follows it, so the last occurrence survives in
	 * its position: [a, b, a] gives [b, a]. The nested scan costs O(n²) equals calls.
	 */
	public static Vector removeDuplicates(Vector data)
	{
		Vector nodup = new Vector(data.size());
		boolean dup;

		for (int i = 0, len = data.size(); i < len; i++)
		{
			dup = false;
			for (int j  = i+1; j < len; j++)
			{
				if (data.elementAt(i).equals(data.elementAt(j)))
				{
					dup = true;
					break;
				}
			}
			if (!dup) {nodup.addElement(data.elementAt(i));}
		}
		return nodup;
	}

	/**
	 * Returns the first index whose entry equals val ignoring case; null entries never match
	 * because equalsIgnoreCase(null) is false.
	 */
	public static int indexOfIgnoreCase(String val, String[] data)
	{
		for (int i = 0; i < data.length; i++)
		{
			if (val.equalsIgnoreCase(data[i])) {return i;}
		}
		return -1;
	}

	/**
	 * Every element is cast to String, so a non-String element throws ClassCastException once
	 * reached.
	 */
	public static int indexOfTextIgnoreCase(Vector vec, String val)
	{
		int len = vec.size();

		if (len == 0) {return -1;}
		for (int i = 0; i < len; i++)
		{
			if (((String) vec.elementAt(i)).equalsIgnoreCase(val)) {return i;}
		}
		return -1;
	}

	/**
	 * Sets entry n of the section under header, where n counts from the first line after the
	 * header. The header must be present, and every line after it must be non-empty, because
	 * charAt(0) is read to find the end of the section.
	 */
	public static void setItemInSection(Vector a, String header, String b, int n)
	{
		int start = 0, stop = 0;
		int size = a.size();

		// find the header
		while (start < size  &&  !((String) a.elementAt(start)).equalsIgnoreCase(header)) {start++;}
		// start becomes the first entry line and stop ends at the next '*' line or at the end of
		// the Vector, so stop - start is the number of entries.
		stop = ++start;

		// find the end of the section. it will either be at the end of the vector, or at a line that starts with *
		while (stop<size  &&  ((String) a.elementAt(stop)).charAt(0) != '*') {stop++;}

		// an index inside the section.
		if (n <= stop-start)
		{
			// only replace the entry if it still holds the filler value.
			if (((String) a.elementAt(start+n)).equals(StringDecoder.decode("")))
			{
				// An existing entry is replaced only while it still holds the decoded filler;
				// anything else prints a message and is left untouched.
				a.setElementAt(b, start+n);

				return;
			}
			else
			{
				System.out.println(StringDecoder.decode(""));
				return;
			}
		}

		// new index. add filler items. add one each iteration to keep the stop index
		// increasing by one each iteration.
		else
		{
			// Filler lines go in at the end of the section one at a time, each raising the count
			// by one, until the count equals n. With 2 entries and n 4, two fillers are added, and
			// b then lands at offset 4, the same offset the replacement branch checks.
			while (n > stop-start)
			{
				a.insertElementAt(StringDecoder.decode(""), stop++);
			}
			a.insertElementAt(b, stop);
		}
	}

	/**
	 * The delimiter follows every element, the last included: [a, b] with "," gives "a,b,".
	 */
	public static String joinAll(Vector vec, String delim)
	{
		return joinRange(vec, 0, vec.size(), delim);
	}

	/**
	 * Joins all elements with nothing between them.
	 */
	public static String concatAll(Vector vec)
	{
		return joinRange(vec, 0, vec.size(), "");
	}

	/**
	 * stop is exclusive, and each element is converted with toString, so a null element throws
	 * NullPointerException.
	 */
	public static String joinRange(Vector vec, int start, int stop, String delim)
	{
		String str = "";
		for (int i = start; i < stop; i++) {str += vec.elementAt(i).toString()+delim;}
		return str;
	}

	/**
	 * Scans from the end and returns the index of the last element whose text contains val as a
	 * substring, or -1.
	 */
	public static int lastIndexContaining(Vector vec, String val)
	{
		for (int i = vec.size()-1; i >= 0; i--)
		{
			if (vec.get(i).toString().indexOf(val) != -1) {return i;}
		}
		return -1;
	}

	// true if q, ignoring spaces, is a prefix of p.
	public static boolean startsWithIgnoringSpaces(String p, String q)
	{
		int ind = 0, ind2 = 0;
		int plen = p.length();
		int qlen = q.length();

		// Spaces on either side are skipped one at a time, and only non-space characters are
		// compared. "ab c" against "a b" returns true; against "abcd", p runs out while q still
		// holds 'd'.
		while (ind < plen  &&  ind2 < qlen)
		{
			if (' ' == p.charAt(ind)) {ind++;}
			else if (' ' == q.charAt(ind2)) {ind2++;}
			else if (p.charAt(ind) != q.charAt(ind2)) {return false;}
			else {ind++; ind2++;}
		}
		// Drains trailing spaces from both sides; the first non-space character found decides:
		// true if q is used up, even when p has more text, false otherwise.
		while (ind < plen  ||  ind2 < qlen)
		{
			if (ind < plen  &&  ' ' == p.charAt(ind)) {ind++;}
			else if (ind2 < qlen  &&  ' ' == q.charAt(ind2)) {ind2++;}
			else {return ind2 >= qlen;}
		}
		return true;
	}

	/**
	 * True when p and q hold the same non-space characters in the same order, for example "a b"
	 * and "ab ", unlike startsWithIgnoringSpaces, which lets p be longer.
	 */
	public static boolean matchIgnoringSpaces(String p, String q)
	{
		int ind = 0, ind2 = 0;
		int plen = p.length();
		int qlen = q.length();

		while (ind < plen  && ind2 < qlen)
		{
			if (' ' == p.charAt(ind)) {ind++;}
			else if (' ' == q.charAt(ind2)) {ind2++;}
			else if (p.charAt(ind) != q.charAt(ind2)) {return false;}
			else {ind++; ind2++;}
		}
		// Any non-space character left on either side after the shorter string ends makes the
		// strings differ.
		while (ind < plen  || ind2 < qlen)
		{
			if (ind < plen  &&  ' ' == p.charAt(ind)) {ind++;}
			else if (ind2 < qlen  &&  ' ' == q.charAt(ind2)) {ind2++;}
			else if (ind < plen  ||  ind2 < qlen) {return false;} 
			else {return true;}
		}
		return true;
	}

	// returns start if pat, ignoring spaces, matches str from start on; -1 otherwise.
	public static int matchAt(String str, String pat, int start)
	{
		int ind = start, ind2 = 0;
		int len = str.length();
		int patLen = pat.length();

		// Text in str after the pattern does not matter; only pat has to be used up. A space at
		// start is skipped too, so a match may begin at a later position than the one returned.
		while (ind < len  &&  ind2 < patLen)
		{
			if (' ' == str.charAt(ind)) {ind++;}
			else if (' ' == pat.charAt(ind2)) {ind2++;}
			else if (str.charAt(ind) != pat.charAt(ind2)) {return -1;}
			else {ind++; ind2++;}
		}
		// Trailing spaces in the pattern are allowed to go unmatched.
		while (ind2 < patLen  &&  ' ' == pat.charAt(ind2)) {ind2++;}
		if (ind2 < patLen) {return -1;}
		return start;
	}

	// returns what is left of p after matching q against its start, ignoring spaces.
	public static String remainderAfter(String p, String q)
	{
		int ind = 0, ind2 = 0;
		int plen = p.length();
		int qlen = q.length();

		// On success the result starts after the matched part: p "ab cd" with q "a b" gives "cd".
		while (ind < plen  &&  ind2 < qlen)
		{
			if (' ' == p.charAt(ind)) {ind++;}
			else if (' ' == q.charAt(ind2)) {ind2++;}
			else if (p.charAt(ind) != q.charAt(ind2))
			{
				System.out.println(StringDecoder.decode("") + p + StringDecoder.decode("") + q + StringDecoder.decode(""));
				// On a mismatch a message is printed and the rest of p from the mismatch point is
				// returned, so callers get text back either way.
				return p.substring(ind);
			}
			else {ind++; ind2++;}
		}
		// Leading spaces of the remainder are skipped so the result starts at its first non-space
		// character.
		while (ind < plen  &&  ' ' == p.charAt(ind)) {ind++;}
		while (ind2 < qlen  &&  ' ' == q.charAt(ind2)) {ind2++;}
		// If p ended before q was used up, a message is printed, but the remainder of p, possibly
		// empty, is still returned.
		if (ind2 < qlen)
		{
			System.out.println(StringDecoder.decode("") + p + StringDecoder.decode("") + q + StringDecoder.decode(""));
		}
		return p.substring(ind);
	}

	/**
	 * Returns the first position where pat matches str while ignoring spaces, or -1; pat must be
	 * non-empty because its first character is read.
	 */
	public static int findIgnoringSpaces(String str, String pat)
	{
		char first = pat.charAt(0);
		int pos = 0;
		int len = str.length();

		do
		{
			// Only positions holding the first character of pat are tried; each is checked in full
			// by matchAt. For str "xa bc" and pat "abc", position 1 matches.
			pos = str.indexOf(first, pos);
			if (-1 == pos) {return -1;}
			if (-1 != matchAt(str, pat, pos)) {return pos;}
		} while (++pos < len);
		return -1;
	}

	/**
	 * Returns true on the first option equal to value, compared with or without case by
	 * ignoreCase.
	 */
	public static boolean containsOption(String[] options, String value, boolean ignoreCase)
	{
		int len = Array.getLength(options);

		for (int i = 0; i < len; i++)
		{
			if (ignoreCase)
			{
				if (options[i].equalsIgnoreCase(value)) {return true;}
			}
			else
			{
				if (options[i].equals(value)) {return true;}
			}
		}
		return false;
	}

	/**
	 * Builds one string: start, then each element wrapped by wrapWith and followed by decoded
	 * text, then more decoded text with start repeated near the end.
	 */
	public static String formatList(Vector vec, String start, String wrapText)
	{
		int index;
		String ret = new String("");

		ret += "";
		ret += start;
		ret += "";
		for (index = 0; index < vec.size(); index++)
		{
			ret += wrapWith(vec.elementAt(index).toString(), wrapText);
			ret += StringDecoder.decode("");
		}
		ret += StringDecoder.decode("");
		ret += start;
		ret += "";
		ret += StringDecoder.decode("");
		return ret;
	}

	/**
	 * Same as readFileLines with "" passed as the comment prefix.
	 */
	public static Vector readFileLinesPlain(String path, String fname)
	{
		return readFileLines(path, fname, "");
	}

	/**
	 * Returns the trimmed non-blank lines of the file, leaving out lines that start with comment;
	 * a null comment keeps every non-blank line. Errors are printed and never thrown.
	 */
	public static Vector readFileLines(String path, String fname, String comment)
	{
		String input;
		String temp;
		Vector cupboard = new Vector(10, 10);

		try
		{
			FileInputStream fs;
			BufferedReader rdr;

			// An empty path opens fname as given; otherwise path and fname are joined.
			if (path.equals("")) {fs = new FileInputStream(fname);}
			else {fs = new FileInputStream(path+""+fname);}

			rdr = new BufferedReader(new InputStreamReader(fs));
			while ((input = rdr.readLine()) != null)
			{
				temp = input.trim(); // get rid of leading & trailing spaces
				if ((comment == null || !temp.startsWith(comment))  &&  !temp.equals("")) {cupboard.addElement (temp);}
			}
		}
		catch (FileNotFoundException e) // could not open the file
		{
			// A file that cannot be opened yields an empty Vector; a read error yields the lines
			// read before it.
			System.out.println(fname+StringDecoder.decode("")+path);
			return cupboard;
		}
		catch (IOException e) // error while reading
		{
			System.out.println(StringDecoder.decode("")+fname);
			return cupboard;
		}
		return cupboard;
	}

	/**
	 * Reads trimmed non-blank lines, leaving out comment lines, from a URL when
	 * TutorSettings.strictMode is set, otherwise from a classpath resource. Failures print a
	 * message and return the lines collected so far.
	 */
	public static Vector readResourceLines(String path, String fname, String comment)
	{
		String input;
		String temp;
		Vector cupboard = new Vector(50, 20);

		// With debugFlag set, the location about to be read is printed first.
		if (TutorSettings.debugFlag)
		{
			if (TutorSettings.strictMode) {System.out.println(StringDecoder.decode("") + normalizeBase(ReportInfo.tutorName) + "" + path + "" + fname);}
			else {System.out.println(StringDecoder.decode("") + path + "" + fname);}
		}

		try
		{
			InputStream is;
			BufferedReader rdr;

			// The URL form starts from normalizeBase(ReportInfo.tutorName); the classpath form
			// resolves relative to this class, as Class.getResourceAsStream does.
			if (TutorSettings.strictMode) {is = new URL("" + normalizeBase(ReportInfo.tutorName) + "" + path + "" + fname).openStream();}
			else {is = TextUtil.class.getResourceAsStream("" + path + "" + fname);}

			// getResourceAsStream returns null for a missing resource, and InputStreamReader then
			// throws the NullPointerException handled below.
			rdr = new BufferedReader(new InputStreamReader(is));
			while ((input = rdr.readLine()) != null)
			{
				temp = input.trim();
				if ((comment == null || !temp.startsWith(comment))  &&  !temp.equals("")) {cupboard.addElement(temp);}
			}
			return cupboard;
		}
		catch (IOException e)
		{
			System.out.println(StringDecoder.decode("") + e);
			return cupboard;
		}
		catch (NullPointerException e) // resource not found
		{
			// Reports the missing resource together with the location that was looked up.
			System.out.println(StringDecoder.decode("") + e.toString() + StringDecoder.decode("") + path + "" + fname);
			return cupboard;
		}
	}

	/**
	 * Prints each pair of decoded strings with its matchIgnoringSpaces result; both arrays must
	 * have the same length.
	 */
	private static void printComparisons()
	{
		String s1[] = {	StringDecoder.decode(""),
				StringDecoder.decode(""),
				StringDecoder.decode(""),
				StringDecoder.decode(""),
				StringDecoder.decode(""),
				StringDecoder.decode(""),
				StringDecoder.decode(""),
				StringDecoder.decode("")};

		String s2[] = { StringDecoder.decode(""),
				StringDecoder.decode(""),
				StringDecoder.decode(""),
				StringDecoder.decode(""),
				StringDecoder.decode(""),
				StringDecoder.decode(""),
				StringDecoder.decode(""),
				StringDecoder.decode("")};

		for (int i = 0; i < s1.length; i++)
		{System.out.println (StringDecoder.decode("") + s1[i] + StringDecoder.decode("") + s2[i] + StringDecoder.decode("") + matchIgnoringSpaces(s1[i], s2[i]));}
	}

	/**
	 * Copies the array into a new Vector in the same order.
	 */
	public static Vector toVector(Object[] array)
	{
		int len = Array.getLength(array);
		Vector vec = new Vector(len);

		for (int i = 0; i < len; ) {vec.addElement(array[i++]);}
		return vec;
	}

	/**
	 * Compares p and q after trimming and normalizeWords. Two blank inputs are equal, and one
	 * blank input is never equal to a non-blank one.
	 */
	public static boolean sameWords(String p, String q)
	{
		p = p.trim();
		q = q.trim();
		// The blank cases are settled here because normalizeWords ends with lastElement, which
		// throws when no piece is left.
		if (p.equals(""))
		{
			if (q.equals("")) {return true;}
			else {return false;}
		}
		if (q.equals("")) {return false;}
		return normalizeWords(p).equals(normalizeWords(q));
	}

	/**
	 * Only the characters listed below count; '*', '&' and '_', for example, do not.
	 */
	public static boolean isPunctuation(char c)
	{
		switch (c)
		{
			case ',':
			case '.':
			case '(':
			case ')':
			case '[':
			case ']':
			case '{':
			case '}':
			case '-':
			case ';':
			case '\'':
			case '!':
			case '?':
			case ':':
			case '"':
			case '\\':
			case '/':
				 return true;
			default: return false;
		}
	}

	/**
	 * True when str is non-empty and every character is a hex digit of either case; signs and
	 * prefixes such as "0x" make it false.
	 */
	public static boolean isHexString(String str)
	{
		int len = str.length();

		if (len == 0) {return false;}
		for (int i = 0; i < len; i++)
		{
			switch (str.charAt(i))
			{
				case '0': case '1': case '2': case '3': case '4':
				case '5': case '6': case '7': case '8': case '9':
				case 'A': case 'B': case 'C': case 'D': case 'E': case 'F':
				case 'a': case 'b': case 'c': case 'd': case 'e': case 'f':
					break;
				default: return false;
			}
		}
		return true;
	}

	/**
	 * Prints each pair of decoded words with its sameWords result; both arrays must have the same
	 * length.
	 */
	private static void printEqualityDemo()
	{
		String[] w1 = {StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")};
		String[] w2 = {StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")};

		for (int i = 0, len = Array.getLength(w1); i < len; i++) {System.out.println (w1[i] + StringDecoder.decode("") + w2[i] + StringDecoder.decode("") + sameWords(w1[i], w2[i]));}
	}

	/**
	 * Returns the elements of one that also occur in two, in the order of one.
	 */
	public static Vector intersection(Vector one, Vector two, boolean distinct)
	{
		Vector ret = new Vector(one.size());
		int len1 = one.size();
		int len2 = two.size();

		for (int i = 0; i < len1; i++)
		{
			Object o1 = one.elementAt(i);

			for (int j = 0; j < len2; j++)
			{
				Object o2 = two.elementAt(j);
				// The break stops after the first equal element of two, so each element of one is
				// added at most once. Elements of two can match again, so one [1, 1, 2] with two
				// [1] gives [1, 1], or [1] when distinct is set.
				if (o1.equals(o2))
				{
					if (distinct) {if (!ret.contains(o1)) {ret.addElement(o1);}} 
					else {ret.addElement(o1);}
					break;
				}
			}
		}
		return ret;
	}

	/**
	 * Places wrapStr on both sides of str, with decoded text in between.
	 */
	public static String wrapWith(String str, String wrapStr)
	{
		String ret;

		ret = ""+wrapStr+""+str+StringDecoder.decode("")+wrapStr+"";
		return ret;
	}

	/**
	 * Appends every element of from to to in order, leaving from unchanged; the size is read once,
	 * so passing the same Vector twice appends one copy of its original elements.
	 */
	public static void copyAll(Vector from, Vector to)
	{
		for (int it = 0, len = from.size(); it < len; ) {to.addElement(from.elementAt(it++));}
	}

	/**
	 * Appends v's elements to w in order, with the size read once, as copyAll does.
	 */
	public static void addAllTo(Vector v, Vector w)
	{
		for (int i = 0, len = v.size(); i < len;  ) {w.addElement(v.elementAt(i++));} 
	}

	/**
	 * Appends to target the lines under seekHead up to the next '*' line. A missing header leaves
	 * start past the end, so nothing is copied; lines in the section must be non-empty because
	 * charAt(0) is read.
	 */
	public static void copySection(Vector target, String seekHead, Vector source)
	{
		int start = 0, stop = 0;
		int size = source.size();

		// find the header
		while (start < size  &&  !((String) source.elementAt(start)).equalsIgnoreCase(seekHead)) {start++;}

		// stop line starts at one after the found header.
		stop = ++start;

		// find the end of the section and copy it over.
		while (stop<size  &&  ((String) source.elementAt(stop)).charAt(0) != '*')
		{
			target.addElement(source.elementAt(stop)); 
			stop++;
		}
	}

	/**
	 * Boxes each int into an Integer, keeping the order.
	 */
	private static Vector intArrayToVector(int[] p)
	{
		Vector q = new Vector(p.length);
		int i = 0;

		while (i < p.length) {q.addElement(new Integer(p[i++]));}
		return q;
	}

	/**
	 * True when both arrays hold the same values with the same counts, in any order.
	 */
	public static boolean sameMultiset(int[] p, int[] q)
	{
		boolean contPrrt;
		boolean[] matchq;

		if (p.length != q.length) {return false;}
		matchq = new boolean[q.length];
		for (int i = 0, len = q.length; i < len; ) {matchq[i++] = false;}

		for (int i = 0, len = p.length; i < len; i++)
		{
			contPrrt = false;
			for (int j = 0, lenQ = q.length; j < lenQ; j++)
			{
				// Each value of p claims one equal entry of q that has not been claimed yet. With
				// p [1, 1, 2] and q [1, 2, 2], the second 1 finds no free match, so the result is
				// false.
				if (!matchq[j]  &&  p[i] == q[j])
				{
					contPrrt = true;
					matchq[j] = true;
					break;
				}
			}
			if (!contPrrt) {return false;}
		}
		return true;
	}

	/**
	 * Runs selectItems on standard input.
	 */
	public static Vector selectItemsFromInput(Vector items)
	{
		return selectItems(new BufferedReader(new InputStreamReader(System.in)), items);
	}

	/**
	 * Lets the user mark items by number, as a single number or an "N-M" range, until 0 is
	 * entered. It returns the marked items in their original order. Marks are never cleared, so
	 * entering a number twice has no further effect.
	 */
	public static Vector selectItems(BufferedReader rdr, Vector items)
	{
		Vector ret;
		boolean[] flags;
		int len = items.size();
		int start, stop;

		// initialize the selection vector.
		flags = new boolean[len];
		for (int i = 0; i < len; ) {flags[i++] = false;}

		// show possible values and selected values.
		loop:
		while (true)
		{
			System.out.println(StringDecoder.decode(""));
			for (int i = 0; i < len; i++)
			{
				if (flags[i]) {System.out.println(StringDecoder.decode("")+(String) items.elementAt(i));}
				else {System.out.println ((i+1)+StringDecoder.decode("")+(String) items.elementAt(i));}
			}
			System.out.println (StringDecoder.decode("")+len+StringDecoder.decode(""));

			// read back a value from the user.
			String input = null;
			// A read error ends the loop, and the items marked so far are returned.
			try {input = rdr.readLine().trim();}
			catch (IOException e)
			{
				System.out.println (StringDecoder.decode("")); 
				break loop;
			}

			// check for contiguous value.
			int len2 = input.indexOf('-');
			// Any input containing '-' is taken as a range; "2-4" with five items marks indexes 1
			// to 3.
			if (len2 != -1) // range in form "N-M"
			{
				try
				{
					start = Integer.parseInt(input.substring(0, len2));
					stop =  Integer.parseInt(input.substring(len2+1));
				}
				catch (NumberFormatException e) {System.out.println(StringDecoder.decode("")); continue;}

				// A range is accepted only when 1 <= start <= stop <= len; anything else prints a
				// message and asks again.
				if (start <= 0  ||  stop <= 0 || start > stop  ||  stop > len)
				{
					System.out.println (StringDecoder.decode(""));
					continue;
				}
				else // valid range. enter values.
				{
					for (int i = start; i <= stop; i++) {flags [i-1] = true;}
				}
			}
			else // single value or exit.
			{
				try {len2 = Integer.parseInt(input);}
				catch (NumberFormatException e) 
				{
					System.out.println(StringDecoder.decode(""));
					continue;
				}
				// Numbers outside 0..len are reported and asked for again; 1..len marks the item,
				// and 0 ends the loop.
				if (len2 < 0  ||  len2 > len)
				{
					System.out.println(StringDecoder.decode("")+len2);
					continue;
				}
				else if (len2 >= 1 && len2 <= len) // valid value.
				{
					flags[len2-1] = true;
				}
				else if (len2 == 0) {break loop;} // exit.
			}
		}

		// the flags are set. return the result vector.
		ret = new Vector(len);
		for (int i = 0; i < len; i++)
		{
			if (flags[i]) {ret.addElement(items.elementAt(i));}
		}
		return ret;
	}

	/**
	 * For each row pair of t1 and t2, prints both rows and their intersection; t2 needs at least
	 * as many rows as t1.
	 */
	private static void printVectorOps()
	{
		Vector q1, q2, q3;
		int[][] t1 = {};
		int[][] t2 = {};

		for (int i = 0, len = t1.length; i < len; i++)
		{
			q1 = intArrayToVector(t1[i]);
			q2 = intArrayToVector(t2[i]);
			q3 = intersection(q1, q2, false);

			System.out.println(StringDecoder.decode(""));
			for (int j = 0; j < q1.size(); j++) {System.out.print(((Integer) q1.elementAt(j)).intValue()+"  ");}

			System.out.println(StringDecoder.decode(""));
			for (int j = 0; j < q2.size(); j++) {System.out.print(((Integer) q2.elementAt(j)).intValue()+"  ");}

			System.out.println(StringDecoder.decode(""));
			for (int j = 0; j < q3.size(); j++) {System.out.print(((Integer) q3.elementAt(j)).intValue()+"  ");}
			System.out.println(StringDecoder.decode(""));
		}
	}

	/**
	 * Returns the first index whose entry equals o, or -1; o must be non-null because its equals
	 * is called.
	 */
	public static int indexOfObject(Object o, Object[] objs)
	{
		for (int i = 0; i < objs.length; i++) {if (o.equals(objs[i])) {return i;}}
		return -1;
	}

	/**
	 * Flattens a Vector of Vectors, appending a decoded separator element after each chunk: [[a,
	 * b], [c]] gives a, b, separator, c, separator. Every element of orig must be a Vector.
	 */
	public static Vector withSeparators(Vector orig)
	{
		Vector vec = new Vector(10, 10);
		Vector chunk;
		int i, len;

		len = orig.size();
		for (i = 0; i < len; i++)
		{
			chunk = (Vector) orig.elementAt(i);
			vec.addAll(chunk); 
			vec.addElement(StringDecoder.decode(""));
		}
		return vec;
	}

	/**
	 * Prints the nested Vectors with top-level items at indentation level 0.
	 */
	public static void printTree(Vector root)
	{
		printTree(root, 0);
	}

	/**
	 * Nested Vectors are printed one level deeper; all other elements are printed as text after
	 * replaceMarkers.
	 */
	private static void printTree(Vector vec, int tabs)
	{
		int i, len;
		String space = "";

		// The indent is one decoded unit repeated once per level.
		for (i = 0; i < tabs; i++) {space += StringDecoder.decode("");}
		len = vec.size();
		for (i = 0; i < len; i++)
		{
			if (vec.elementAt(i) instanceof Vector) {printTree((Vector) vec.elementAt(i), tabs+1);}
			else {System.out.println(space+replaceMarkers(vec.elementAt(i).toString()));}
		}
	}

	/**
	 * Replaces each occurrence of the decoded marker with decoded text and copies everything else
	 * unchanged.
	 */
	private static String replaceMarkers(String str)
	{
		int last = 0;
		int find = 0;
		String part;
		String ret = "";

		while ((find = str.indexOf(StringDecoder.decode(""), last)) != -1)
		{
			part = str.substring(last, find);
			ret += part + StringDecoder.decode("");
			// The scan resumes four characters after each match start.
			last = find + 4;
		}
		ret += str.substring(last);
		return ret;
	}

	/**
	 * Characters that are not letters are ignored, so "AB1" and "" both give true.
	 */
	public static boolean isUpperLetters(String str)
	{
		for (int i = 0, len = str.length(); i < len; i++)
		{if (Character.isLetter(str.charAt(i)) && !Character.isUpperCase(str.charAt(i))) {return false;}}
		return true;
	}

	/**
	 * True when no character is uppercase; "" gives true.
	 */
	public static boolean hasNoUpperCase(String str)
	{
		for (int i = 0, len = str.length(); i < len; i++)
		{if (Character.isUpperCase(str.charAt(i))) {return false;}}
		return true;
	}

	/**
	 * Prints each decoded word with its capitalizeWords result.
	 */
	private static void printDemo()
	{
		String words[] = {
			StringDecoder.decode(""),
			StringDecoder.decode(""),
			StringDecoder.decode(""),
			StringDecoder.decode(""),
			StringDecoder.decode(""),
			StringDecoder.decode(""),
			StringDecoder.decode(""),
			StringDecoder.decode("")
		};
		for (int i = 0; i < words.length; i++) {System.out.println (words[i] + StringDecoder.decode("") + capitalizeWords(words[i]));}
	}

	/**
	 * Prints each decoded word with its piece count and its longest piece length, using the same
	 * decoded separator for both.
	 */
	private static void printCaseDemo()
	{
		String words[] = {
			StringDecoder.decode(""),
			StringDecoder.decode(""),
			StringDecoder.decode(""),
			StringDecoder.decode("")
		};

		for (int i = 0; i < words.length; i++)
		{
			System.out.println(words[i] + StringDecoder.decode("") + countPieces(words[i], StringDecoder.decode("")) + StringDecoder.decode("") + maxPieceLength(words[i], StringDecoder.decode("")) + StringDecoder.decode(""));
		}
	}

	/**
	 * Prints each decoded keyword and answer pair with the takeWordsLike result.
	 */
	private static void printSimilarity()
	{
		String keyword[] = {StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")};
		String answer[] = {StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")};

		for (int i = 0, len = Array.getLength(keyword); i < len; i++)
		{System.out.println(StringDecoder.decode("") + keyword[i] + StringDecoder.decode("") + answer[i] + StringDecoder.decode("") + takeWordsLike(keyword[i], answer[i]));}
	}

	/**
	 * Prints each decoded pair with its startsWithIgnoringSpaces result.
	 */
	private static void printMatchChecks()
	{
		String keyword[] = {StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")};
		String answer[] = {StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")};

		for (int i = 0; i < keyword.length; i++)
		{System.out.println (StringDecoder.decode("") + keyword[i] + StringDecoder.decode("") + answer[i] + StringDecoder.decode("") + startsWithIgnoringSpaces(keyword[i], answer[i]));}
	}

	/**
	 * Prints each decoded pair with its remainderAfter result.
	 */
	private static void printRemainderDemo()
	{
		String keyword[] = {StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")};
		String answer[] = {StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")};

		for (int i = 0; i < keyword.length; i++)
		{System.out.println (StringDecoder.decode("") + keyword[i] + StringDecoder.decode("") + answer[i] + StringDecoder.decode("") + remainderAfter(keyword[i], answer[i]) + StringDecoder.decode(""));}
	}

	/**
	 * Prints each decoded word with its countNonSpace result.
	 */
	private static void printNonSpaceDemo()
	{
		String words[] = {StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")};

		for (int i = 0; i < words.length; i++)
		{System.out.println (StringDecoder.decode("") + words[i] + StringDecoder.decode("") + countNonSpace(words[i]));}
	}

	/**
	 * Prints each decoded pattern and text pair with the findIgnoringSpaces result; both arrays
	 * must have the same length.
	 */
	private static void printIndexDemo()
	{
		String text[] = {StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")};
		String pattern[] = {StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")};

		for (int i = 0; i < text.length; i++)
		{System.out.println (StringDecoder.decode("") + pattern[i] + StringDecoder.decode("") + text[i] + StringDecoder.decode("") + findIgnoringSpaces(text[i], pattern[i]));}
	}

	/**
	 * The length of one sets how far the scan goes, so two must be at least as long; every index
	 * is checked, with no early exit.
	 */
	public static boolean allEqual(boolean[] one, boolean[] two)
	{
		boolean retval = true;
		int len = Array.getLength(one);

		for (int i = 0; i < len; i++) {if (one[i] != two[i]) {retval = false;}} 
		return retval;
	}

	// false if two has a true entry where one does not.
	public static boolean covers(boolean[] one, boolean[] two)
	{
		boolean retval = true;
		int len = Array.getLength(one);

		// Only entries within one's length are checked; two must be at least that long.
		for (int i = 0; i < len; i++) {if (!one[i] && two[i]) {retval = false;}} 
		return retval;
	}

	/**
	 * True when some index is true in both arrays; one's length sets the range.
	 */
	public static boolean anyBothTrue(boolean[] one, boolean[] two)
	{
		boolean retval = false;
		int len = Array.getLength(one);

		for (int i = 0; i < len; i++)
		{
			if (one[i] && two[i]) {retval = true;}
		}
		return retval;
	}

	/**
	 * Returns the longest string length, or 0 for an empty array.
	 */
	public static int maxLength(String[] val)
	{
		int max = 0;
		int len = Array.getLength(val);

		for (int i = 0; i < len; i++) {if (max < val[i].length()) {max = val[i].length();}}
		return max;
	}

	public static int chooseIndex(String msg, Vector vec)
	{
		String answer;
		BufferedReader rdr;

		rdr = new BufferedReader(new InputStreamReader(System.in));
		System.out.println(msg);
		answer = chooseItem(rdr, vec);
		// indexOf finds the first element equal to the chosen one, so with duplicate entries the
		// first copy's index is returned.
		return vec.indexOf(answer);
	}

	/**
	 * Lists the elements numbered from 1 and asks until a number in 1..size is entered; elements
	 * must be Strings.
	 */
	public static String chooseItem(BufferedReader rdr, Vector vec)
	{
		int choice, len;

		len = vec.size();
		while (true)
		{
			System.out.println(StringDecoder.decode(""));
			for (int i = 0, len2 = len; i < len2; i++) {System.out.println((i+1)+StringDecoder.decode("")+(String) vec.elementAt(i));}

			// read back a value from the user.
			choice = readIntPrompt(rdr, StringDecoder.decode("")+len);
			if (choice < 1 || choice > len) {continue;} // repeat.
			else {return (String) vec.elementAt(choice-1);}
		}
	}

	/**
	 * Same numbered menu as chooseItem, but over a String array.
	 */
	public static String readIntPromptHelper(BufferedReader rdr, String[] options)
	{
		int choice, len;

		len = Array.getLength(options);
		while (true)
		{
			System.out.println (StringDecoder.decode(""));
			for (int i = 0, len2 = len; i < len2;  ) {System.out.println((i+1) + StringDecoder.decode("") + options[i++]);}
			choice = readIntPrompt(rdr, StringDecoder.decode("") + len);
			if (choice < 1  ||  choice > len) {continue;} // repeat.
			else {return options[choice-1];}
		}
	}
	
	/**
	 * Reads a double from standard input.
	 */
	public static double readDouble(String prompt)
	{
		return readDoublePrompt(new BufferedReader(new InputStreamReader(System.in)), prompt);
	}
	
	/**
	 * Keeps asking until the answer parses as a double.
	 */
	public static double readDoublePrompt(BufferedReader rdr, String prompt)
	{
		double val;
		String answer;

		answer = readNonEmpty(rdr, prompt);
		try {val = Double.parseDouble(answer);}
		catch (NumberFormatException e)
		{
			System.out.println(StringDecoder.decode(""));
			// Each retry is a recursive call, so every bad answer adds a stack frame.
			val = readDoublePrompt(rdr, prompt);
		}
		return val;
	}

	/**
	 * Reads an int from standard input.
	 */
	public static int readInt(String prompt)
	{
		return readIntPrompt(new BufferedReader(new InputStreamReader(System.in)), prompt);
	}

	/**
	 * Keeps asking until the answer parses as an int, retrying through recursion as
	 * readDoublePrompt does.
	 */
	public static int readIntPrompt(BufferedReader rdr, String prompt)
	{
		int val;
		String answer;

		answer = readNonEmpty(rdr, prompt);
		try {val = Integer.parseInt(answer);}
		catch (NumberFormatException e)
		{
			System.out.println(StringDecoder.decode(""));
			val = readIntPrompt(rdr, prompt);
		}
		return val;
	}

	public static boolean askYesNoStdin(String str)
	{
		return askYesNo(new BufferedReader(new InputStreamReader(System.in)), str);
	}

	/**
	 * Only the first character of the trimmed answer counts, so "yes" and "Yup" give true and
	 * "nope" gives false; other answers ask again.
	 */
	public static boolean askYesNo(BufferedReader rdr, String str)
	{
		String answer;
		char c;

		try
		{
			do
			{
				System.out.println(str + StringDecoder.decode(""));
				answer = rdr.readLine().trim();
				// A blank answer becomes a character that is neither yes nor no, so the loop asks
				// again.
				if (answer.equals("")) {c = 'w';} // any character that is not an answer
				else {c = answer.charAt(0);}
			} while (c != 'n' && c != 'N' && c != 'y' && c != 'Y');
			if (c == 'y' || c == 'Y') {return true;}
			else {return false;}
		}
		catch (IOException e)
		{
			// A read error counts as no.
			System.out.println(StringDecoder.decode(""));
			return false;
		}
	}

	/**
	 * Reads a non-blank line from standard input.
	 */
	public static String readLine(String str)
	{
		return readNonEmpty(new BufferedReader(new InputStreamReader(System.in)), str);
	}

	/**
	 * Repeats the prompt until a non-blank trimmed line is read; a read error returns "".
	 */
	public static String readNonEmpty(BufferedReader rdr, String str)
	{
		String answer = null;

		while (true)
		{
			System.out.println(str);
			try
			{
				answer = rdr.readLine().trim();
				if (answer != null && !answer.equals("")) {return answer;}
			}
			catch (IOException e)
			{
				System.out.println(StringDecoder.decode(""));
				return "";
			}

		}
	}

	/**
	 * Builds nested Vectors whose sizes come from counts: [2, 3] gives two Vectors, each holding
	 * three references to the same obj.
	 */
	public static Vector combinations(Vector counts, Object obj)
	{
		Vector retval;
		int count, scores;

		// scores is the size before removal, so 1 means this is the last level and obj itself
		// becomes the leaf.
		scores = counts.size();
		count = ((Integer) counts.firstElement()).intValue(); // current level number of choices
		// The first count is removed from the caller's Vector, so the caller sees counts shrink by
		// one.
		counts.removeElementAt(0);

		retval = new Vector(count);
		for (int i = 0; i < count; i++)
		{
			// Each child gets its own clone so every sibling sees the same remaining counts.
			if (1 == scores) {retval.addElement(obj);}
			else {retval.addElement(combinations((Vector) counts.clone(), obj));}
		}
		return retval;
	}

	/**
	 * Looks for file as a classpath resource in curr and each parent path above it, returning the
	 * first path where it exists, or basedir. curr must reduce to basedir by cutting trailing
	 * segments.
	 */
	public static String findResourceRoot(String basedir, String curr, String file)
	{
		Object inStream;
		String path = curr;

		while (!path.equals(basedir))
		{
			// check to see if the file exists in this path
			inStream = TextUtil.class.getResourceAsStream(""+path+""+file);
			if (inStream != null) {return path;}

			// go up one level
			path = path.substring(0, path.lastIndexOf(""));
		}
		return basedir;
	}

	public static boolean hasCommonElement(Vector vec1, Vector vec2)
	{
		String o1;

		for (int i = 0, len1 = vec1.size(); i < len1; i++)
		{
			// Elements are compared as trimmed toString text, ignoring case.
			o1 = vec1.elementAt(i).toString().trim();
			for (int j = 0, len2 = vec2.size(); j < len2; j++)
			{
				if (o1.equalsIgnoreCase(vec2.elementAt(j).toString().trim())) {return true;}
			}
		}
		return false;
	}

	/**
	 * Prints vec between two lines built around name; null elements print decoded placeholder
	 * text.
	 */
	public static void printBlock(String name, Vector vec)
	{
		System.out.println(StringDecoder.decode("")+name+StringDecoder.decode(""));
		Object obj;

		for (int i = 0, len = vec.size(); i < len; i++)
		{
			obj = vec.elementAt(i);
			if (obj == null) {System.out.println(StringDecoder.decode(""));}
			else {System.out.println(vec.elementAt(i).toString());}
		}
		System.out.println(StringDecoder.decode("")+name+StringDecoder.decode(""));
	}

	/**
	 * Prints the elements between two lines built around head; elements must be Strings.
	 */
	public static void printHeaderList(String head, Vector vec)
	{
		System.out.println(StringDecoder.decode("")+head+StringDecoder.decode(""));
		for (int i = 0, len = vec.size(); i < len;  ) {System.out.println((String) vec.elementAt(i++));}
		System.out.println(StringDecoder.decode("")+head+StringDecoder.decode(""));
	}

	/**
	 * Gives the same result as removeChar with one copy pass: "abca" with 'a' gives "bc".
	 */
	public static String stripChar(String s, char ch)
	{
		char[] carr = s.toCharArray();
		char[] retarr = new char[carr.length];
		int i = 0, ind = 0;

		for (; i < carr.length; ++i)
		{
			if (carr[i] != ch) {retarr[ind++] = carr[i];}
		}
		// Only the first ind slots were filled, so the rest of the buffer is cut off.
		return new String(retarr).substring(0, ind);
	}

	/**
	 * Inserts b as the last entry under header, just before the next '*' line or at the end. The
	 * header must be present and the section lines non-empty.
	 */
	public static void insertInSection(Vector a, String header, String b)
	{
		int start, stop;
		int size = a.size();

		// find the header
		start = 0;
		while (start < size  &&  !((String) a.elementAt(start)).equalsIgnoreCase(header)) {start++;}

		// start moves past the header, and stop scans from there for the section end.
		stop = ++start;

		// find the end of the section. 
		// It will either be at the end of the vector, 
		// or at a line that starts with *
		while (stop < size  &&  ((String) a.elementAt(stop)).charAt(0) != '*') {stop++;}

		// append the new entry to the end of the list.
		a.insertElementAt(b, stop);
	}

	/**
	 * Prints the elements numbered from 1.
	 */
	public static void printNumbered(Vector vec)
	{
		for (int i = 0, len = vec.size(); i < len;  ) {System.out.println((i+1)+StringDecoder.decode("")+vec.elementAt(i++).toString());} 
	}

	/**
	 * Counts non-overlapping occurrences: "aaaa" with "aa" gives 2, since each search resumes past
	 * the whole match.
	 */
	public static int countOccurrences(String str, String pat)
	{
		int len = pat.length();
		int n = 0;
		int pos = 0;

		while ((pos = str.indexOf(pat, pos)) != -1) 
		{
			n++;
			// Move to just past the current match so we don't rematch
			pos += len;
		}
		return (n);
	}

	/**
	 * Counts the pieces sep would split the trimmed str into: "a,b" and "a,b," both give 2,
	 * because a trailing separator adds no piece.
	 */
	public static int countPieces(String str, String sep)
	{
		int n;

		str = str.trim();
		n = countOccurrences(str, sep);
		if (!str.endsWith(sep)) {n++;}
		return n;
	}

	/**
	 * sep is a regular expression for String.split; returns the length of the longest piece of the
	 * trimmed str.
	 */
	public static int maxPieceLength(String str, String sep)
	{
		String[] pieces = str.trim().split(sep);
		int max = 0;

		for (int i = 0; i < pieces.length; i++)
		{
			if (pieces[i] != null  &&  max < pieces[i].length()) {max = pieces[i].length();}
		}
		return max;
	}

	/**
	 * Counts exact matches of ch.
	 */
	public static int countChar(String str, char ch)
	{
		int count = 0;

		for (int i = 0, len = str.length(); i < len; i++) {if (str.charAt(i) == ch) {count++;}}
		return count;
	}

	/**
	 * Returns 1 plus the number of places the decoded marker is found. The scan resumes one
	 * character after each match start, so overlapping occurrences are each counted.
	 */
	public static int countParts(String str)
	{
		int count = 1;
		int pos = 0;
		int len = str.length();

		do
		{
			if ((pos = str.indexOf(StringDecoder.decode(""), pos)) == -1) {return count;}
			count++;
		} while (++pos < len);
		return count;
	}

	/**
	 * Lists the files in dirPath that the SuffixFileFilter accepts and returns each name cut at
	 * the position lastIndexOf gives.
	 */
	public static Vector listBaseNames(String dirPath, String suffix)
	{
		File dir = new File(dirPath);
		SuffixFileFilter sff = new SuffixFileFilter(suffix);
		File names[] = dir.listFiles(sff);
		Vector vec = new Vector(2, 1);

		for (int i = 0, nameCount = Array.getLength(names);  i < nameCount;  )
		{
			String name = names[i++].getName();
			int end = name.lastIndexOf("");
			vec.addElement (name.substring(0, end));
		}
		return vec;
	} 

	public static void writeLines(String path, String fname, Vector vec)
	{
		try
		{
			// A non-empty path is joined in front of fname.
			if (!path.equals("")) {fname = path+""+fname;}
			// FileWriter replaces any existing file; elements must be Strings.
			FileWriter fw = new FileWriter(fname);
			PrintWriter pw = new PrintWriter(fw);

			System.out.println(StringDecoder.decode("")+fname);
			for (int i = 0, len = vec.size(); i < len; ) {pw.println((String) vec.elementAt(i++));}
			pw.close();
			System.out.println(StringDecoder.decode(""));
		}
		catch (IOException e) {System.out.println(StringDecoder.decode("")+e);}
	}

	/**
	 * Each int is followed by the decoded separator, the last included.
	 */
	public static String joinInts(int[] vec)
	{
		String str = "";
		for (int i : vec) {str += i+StringDecoder.decode("");}
		return str;
	}

	/**
	 * Converts each element with toString, keeping the order.
	 */
	public static String[] toStringArray(Vector vec)
	{
		String[] arr = new String[vec.size()];
		for (int i = 0, len = vec.size(); i < len;  ) {arr[i] = vec.elementAt(i++).toString();}
		return arr;
	}

	/**
	 * Removes every match of the decoded regular expression from str.
	 */
	public static String joinPieces(String str)
	{
		String[] pieces = str.split(StringDecoder.decode(""));
		String org = "";

		for (int i = 0, len = pieces.length; i < len; i++) {org += pieces[i];}
		return org;
	}

	/**
	 * Uppercases the first character of each piece split by the decoded expression and rejoins
	 * them with decoded text; every piece must be non-empty because charAt(0) is read.
	 */
	public static String capitalizeWords(String str)
	{
		String[] words = str.split(StringDecoder.decode(""));
		String ret = "";
		int i;

		for (i = 0; i < words.length-1; i++)
		{ret += Character.toUpperCase(words[i].charAt(0)) + words[i].substring(1) + StringDecoder.decode("");}
		return ret + Character.toUpperCase(words[i].charAt(0)) + words[i].substring(1);
	}

	// takes words of p until they add up to the letter count of q.
	public static String takeWordsLike(String p, String q)
	{
		String[] words, qWords;
		String ret;
		int total = 0;

		p = p.trim();
		q = q.trim();
		words = p.split(StringDecoder.decode(""));
		qWords = q.split(StringDecoder.decode(""));
		// total is the character count of q's pieces, separators excluded.
		for (int i = 0; i < qWords.length; i++) {total += qWords[i].length();}

		ret = "";
		// Words are taken until their lengths use up total, so the last word may overshoot: with
		// total 6 and word lengths 3, 5, 5, two words are taken, since total goes 6, 3, -2.
		for (int i = 0; i < words.length  &&  total > 0; i++)
		{
			ret += words[i] + StringDecoder.decode("");
			total -= words[i].length();
		}
		return ret;
	}

	public static String normalizeBase(String str)
	{
		String head, rest;
		String ret = "";
		int ind;

		// The input is trimmed and lowercased first, so every later comparison ignores case.
		str = str.trim().toLowerCase();
		if (str.startsWith(StringDecoder.decode(""))) {return StringDecoder.decode("");}
		// Without the decoded marker, a fixed decoded result is returned.
		ind = str.indexOf(StringDecoder.decode(""));
		if (-1 == ind) {return StringDecoder.decode("");}

		// head is the text before the marker; rest keeps the marker itself.
		head = str.substring(0, ind).trim();
		rest = str.substring(ind).trim();
		if (head.equals(StringDecoder.decode(""))) {ret += StringDecoder.decode("");}
		else if (head.equals(StringDecoder.decode(""))) {ret += StringDecoder.decode("");}
		else if (head.equals(StringDecoder.decode(""))) {ret += StringDecoder.decode("");}
		else {ret += StringDecoder.decode("");}

		// The first two characters of rest are dropped when it starts with the decoded text.
		if (rest.startsWith(StringDecoder.decode(""))) {return ret + rest.substring(2);}
		return ret + rest;
	}

	/**
	 * new BigDecimal(double) uses the exact binary value, so 2.675 is stored slightly below and
	 * gives "2.67" at 2 places; NaN and infinities throw NumberFormatException and fall back to
	 * Double.toString.
	 */
	public static String formatDecimal(double value, int places)
	{
		try {return new BigDecimal(value).setScale(places, 4).toString();} // 4: round half up
		catch (NumberFormatException e) {return Double.toString(value);}
	}

	public static String formatElapsed(long ms)
	{
		String ret = "";
		long hours, minutes, seconds;

		// Milliseconds are cut to whole seconds: 3725000 gives 3725, which splits into 1 hour, 2
		// minutes and 5 seconds.
		ms /= 1000L;
		hours = ms / 3600L;
		// Hours appear only when non-zero; minutes always appear and are never padded.
		if (hours != 0L) {ret += hours + "";}
		ms %= 3600L;
		minutes = ms / 60L;
		ret += minutes + "";
		seconds = ms % 60L;
		// Seconds below 10 get extra text added before them.
		if (seconds < 10L) {ret += "";}
		return ret + seconds;
	}

	/**
	 * Numbers 1 to 9 map to decoded labels; any other n is printed as a number followed by decoded
	 * text.
	 */
	public static String numberLabel(int n)
	{
		switch (n)
		{
			case 1: return StringDecoder.decode("");
			case 2: return StringDecoder.decode("");
			case 3: return StringDecoder.decode("");
			case 4: return StringDecoder.decode("");
			case 5: return StringDecoder.decode("");
			case 6: return StringDecoder.decode("");
			case 7: return StringDecoder.decode("");
			case 8: return StringDecoder.decode("");
			case 9: return StringDecoder.decode("");
			default: return n + StringDecoder.decode("");
		}
	}

	// true if every '&'-separated term of terms starts a word of text.
	public static boolean matchesAllTerms(String text, String terms)
	{
		int start = 0, end = 0;
		int len;

		// A case-insensitive exact match passes without splitting terms.
		if (terms.equalsIgnoreCase(text)) {return true;}
		len = terms.length();
		// Walks the '&'-separated terms; empty terms give true. For "ca & do" against "cat dog",
		// the first pass gives "ca", the next start lands on the blank after it and is moved past
		// blanks and '&', and the second pass gives "do".
		for (start = 0; start < len  &&  end < len; start = end + 1)
		{
			// skip blanks and separators
			while (start < len  &&  (terms.charAt(start) == ' '  ||  terms.charAt(start) == '&')) {start++;}

			// find the end of the term, then back up over trailing blanks
			end = start;
			while (end < len  &&  terms.charAt(end) != '&') {end++;}
			// end first stops on the '&' or the length, so stepping back once puts it on the
			// term's last character.
			end--;
			while (end >= start  &&  terms.charAt(end) == ' ') {end--;}

			// start..end is inclusive, so the substring needs end + 1.
			if (!containsWord(terms.substring(start, end + 1), text)) {return false;}
		}
		return true;
	}

	// true if some word of text starts with word, ignoring case.
	public static boolean containsWord(String word, String text)
	{
		int ind = 0;
		int len = text.length();
		int wordLen = word.length();

		while (ind < len)
		{
			// Only positions at the start of a word are tried, so "ca" matches "the cat" but "at"
			// does not.
			while (ind < len  &&  text.charAt(ind) == ' ') {ind++;}
			// regionMatches with true ignores case, and a word longer than the rest of text fails
			// instead of throwing.
			if (text.regionMatches(true, ind, word, 0, wordLen)) {return true;}
			while (ind < len  &&  text.charAt(ind) != ' ') {ind++;}
		}
		return false;
	}

	public static void printDate(String intro, long ms)
	{
		// Formats with the decoded pattern in the default time zone, as SimpleDateFormat does.
		SimpleDateFormat format = new SimpleDateFormat(StringDecoder.decode(""));
		Date datetime;

		datetime = new Date(ms);
		System.out.println(intro + format.format(datetime));
	}

	/**
	 * Moves a random element to the front 3 × size times, with the generator seeded from the
	 * current time; an empty Vector makes no moves, so nextInt is never called with 0.
	 */
	public static void shuffle(Vector vec)
	{
		int i;
		Object temp;

		long ms = new Date().getTime();
		Random random = new Random(ms);
		int vecLen = vec.size();
		int shuffleCount = 3 * vecLen;

		for (i = 0; i < shuffleCount; i++)
		{
			int shuffI = random.nextInt(vecLen);

			temp = vec.elementAt(shuffI);
			vec.removeElementAt(shuffI);
			vec.insertElementAt(temp, 0);
		}
	}

	/**
	 * Parses an int, giving -1 for bad input.
	 */
	public static int parseIntOrMinusOne(String str)
	{
		return parseIntOr(str, -1);
	}

	/**
	 * Trims, then parses; bad input prints a message and returns defValue.
	 */
	public static int parseIntOr(String str, int defValue)
	{
		int value;

		try {value = Integer.parseInt(str.trim());}
		catch (NumberFormatException e)
		{
			System.out.println(StringDecoder.decode("") + str + StringDecoder.decode(""));
			value = defValue;
		}
		return value;
	}

	/**
	 * Same as parseIntOr for long; the int default is widened.
	 */
	public static long parseLongOr(String str, int defValue)
	{
		long value;

		try {value = Long.parseLong(str.trim());}
		catch (NumberFormatException e)
		{
			System.out.println(StringDecoder.decode("") + str + StringDecoder.decode(""));
			value = defValue;
		}
		return value;
	}

	/**
	 * Repeats the decoded unit end - begin times; end <= begin gives "".
	 */
	public static String spaces(int begin, int end)
	{
		String retval;

		retval = "";
		for (int len = end-begin; len > 0; len--) {retval += StringDecoder.decode("");}
		return retval;
	}

	/**
	 * range is an exclusive end index, not a count: values [5, 7, 5], value 5, start 1, range 3
	 * gives 2.
	 */
	public static int indexInRange(int[] values, int value, int start, int range)
	{
		int i;
		int len;

		len = range;
		i = start;
		while (i < len)
		{
			if (values[i] == value) {return i;}
			else {i++;}
		}
		return -1;
	}

	/**
	 * Returns the first index whose element isSimilar to val; the element is passed first, so its
	 * length is used as the divisor.
	 */
	public static int indexOfSimilar(Vector vec, String val)
	{
		int len = vec.size();

		if (len == 0) {return -1;}
		for (int i = 0; i < len; i++)
		{
			if (isSimilar((String) vec.elementAt(i), val)) {return i;}
		}
		return -1;
	}

	/**
	 * Splits on the decoded expression, drops empty pieces and rejoins with decoded text, so runs
	 * of separators collapse to one.
	 */
	public static String normalizeWords(String str)
	{
		String[] pieces = str.split(StringDecoder.decode(""));
		Vector vec = new Vector(2, 2);
		String ret;

		for (int i = 0, len = Array.getLength(pieces); i < len; i++)
		{if (pieces[i] != null  &&  !pieces[i].equals("")) {vec.addElement(pieces[i]);}}

		ret = "";
		for (int i = 0, len = vec.size(); i < len-1; i++) {ret += (String) vec.elementAt(i) + StringDecoder.decode("");}
		// lastElement throws NoSuchElementException when no piece survived.
		ret += (String) vec.lastElement();
		return ret;
	}


	public static String ordinalSuffix(int i)
	{
		String p = ""+i;
		// The last digit picks the suffix, with 11, 12 and 13 matched as exact values.
		switch (i%10)
		{
			case 1: if (11==i) {return p+StringDecoder.decode("");}  else {return p+StringDecoder.decode("");}
			case 2: if (12==i) {return p+StringDecoder.decode("");}  else {return p+StringDecoder.decode("");}
			case 3: if (13==i) {return p+StringDecoder.decode("");}  else {return p+StringDecoder.decode("");}
			default: return p+StringDecoder.decode("");
		}
	}

	/**
	 * Adds up the sizes of direct Vector children only; other elements and deeper levels are not
	 * counted.
	 */
	public static int totalNestedSize(Vector vec)
	{
		int total;

		total = 0;
		for (int i = 0, len = vec.size(); i < len; i++) {if (vec.elementAt(i) instanceof Vector) {total += ((Vector) vec.elementAt(i)).size();}} 
		return total;
	}

}
