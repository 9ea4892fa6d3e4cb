package org.garlavio.naming;

import org.demo.StringDecoder;
import java.util.Vector;


public class NameChecker
{
	// Various helper functions
	// Edit Distance Between Two Strings
	private static int levenshteinDistance(String a, String b)
	{
		a = a.toLowerCase();
		b = b.toLowerCase();
		int la = a.length();
		int lb = b.length();

		if (la == 0) return lb;
		if (lb == 0) return la;

		int[][] d = new int[la+1][lb+1];
		for (int i=0; i<=la; i++)
			d[i][0] = i;
		for (int j=0; j<=lb; j++)
			d[0][j] = j;

		for (int i=1; i <= la; i++)
		{
			char ai = a.charAt(i-1);
			for (int j=1; j <= lb; j++)
			{
				int s = (ai == b.charAt(j-1)) ? 0 : 1;
				d[i][j] = minOf3(d[i-1][j] + 1, d[i][j-1] + 1, d[i-1][j-1] + s);
			}
		}
		return d[la][lb];
	}
	
	private static final String ALPHABET_GROUPS = "abcde efghijklmno pqrswxyz";
	
	/**
	 * Does any of the words contain the given piece
	 * @param toMatch The piece to look for
	 * @param words The words to search
	 * @return true if some word contains the piece
	 */
	private static boolean containsAnyPart(String toMatch, String[] words)
	{
		String s = "";
		toMatch = toMatch.toLowerCase();

		int i=0;
		int l = words.length;
		for(i = 0; i < l; i++)
		{
			s = words[i];
			if(s.indexOf(toMatch) != -1)
				return true;
		}
		return false;
	}
	
	// Keywords accepted as parts of a name
	private static final String[] KEYWORDS =
	{
		StringDecoder.decode(""),
		"for",
		StringDecoder.decode(""),
		"",
		StringDecoder.decode(""),
		StringDecoder.decode(""),
		StringDecoder.decode(""),
		"min",
		"max",
		StringDecoder.decode(""),
		StringDecoder.decode(""),
		StringDecoder.decode(""),
		StringDecoder.decode(""),
		StringDecoder.decode(""),
		StringDecoder.decode("")
	};
	
	/**
	 * Count each kind of letter and digit in the supplied string
	 * @param s Count the letters of this string
	 * @return The count of each digit (indexes 0 to 9) and letter a to z (indexes 10 to 35, either case)
	 */
	private static int[] letterCounts(String s)
	{
		int sl = 36;	// Digits and letters
		int[] a = new int[sl];

		int i = 0;
		for(; i < sl; i++)
			a[i] = 0;

		int A = Character.getNumericValue('a');
		int N = Character.getNumericValue('A');
		int Z = Character.getNumericValue('0');
		int l = s.length();
		for(i = 0; i < l; i++)
		{
			char c = s.charAt(i);
			if(Character.getNumericValue(c) < 0)
				continue;	// a letter outside a to z has no slot
			switch(Character.getType(c))
			{
				case Character.UPPERCASE_LETTER:
					a[Character.getNumericValue(c) - N + 10]++;
					break;
				case Character.LOWERCASE_LETTER:
					a[Character.getNumericValue(c) - A + 10]++;
					break;
				case Character.DECIMAL_DIGIT_NUMBER:
					a[Character.getNumericValue(c) - Z]++;
					break;
				default:
			}
		}

		return a;
	}
	
	/**
	 * Find an exemplar that is close to the given word
	 * @param toMatch The non matching word to find a replacement for
	 * @param exemplars A set of replacements
	 * @return The first close exemplar
	 */
	public static String suggest( String toMatch, Vector<String> exemplars )
	{
		double maxError = 0.2;
		String[] pieces = splitWords(toMatch);
		
		int i = 0;
		int l = 0;
		l = toMatch.length();
		int[] pc = letterCounts(toMatch);
		int[] ec;
		int sl = pc.length;
		Vector<String> filter = new Vector<String>();
		// Keep the exemplars whose letter counts are close
		for(i = 0; i < exemplars.size(); i++)
		{
			String nextMatch = exemplars.elementAt(i);
			int errors = 0;
			ec = letterCounts(nextMatch);
			for(int j = 0; j < sl; j++)
			{
				errors+=Math.abs(pc[j] - ec[j]);
			}
			if((double)errors/l < maxError)
			{
				filter.add(nextMatch);
			}
		}
		
		int j = 0;
		// Return the first exemplar whose word pieces are close by edit distance
		for(i = 0; i < filter.size(); i++)
		{
			int runningTotal = 0;
			String nextExemplar = filter.elementAt(i);
			String[] exemplarPieces = splitWords(nextExemplar);
			int el = exemplarPieces.length;
			
			for(j = 0; j < pieces.length; j++)
			{
				int minDist = 1000000000;
				for(int k = 0; k < el; k++)
				{
					int distance = levenshteinDistance(exemplarPieces[k],
						pieces[j]);
					if(distance < minDist)
						minDist = distance;
				}
				runningTotal+=minDist;
			}
			if((double)runningTotal/l < maxError)
			{
				return nextExemplar;
			}
		}
		return StringDecoder.decode("");
	}

	/**
	 * Simple test method
	 * @param argv Arguments from the command line
	 */
	public static void main( String[] argv )
	{
		Vector<String> exemplars = new Vector<String>();
		exemplars.add(StringDecoder.decode(""));
		exemplars.add(StringDecoder.decode(""));
		exemplars.add(StringDecoder.decode(""));
		exemplars.add(StringDecoder.decode(""));
		exemplars.add(StringDecoder.decode(""));

		String[] attempts =
		{
			StringDecoder.decode(""),
			StringDecoder.decode(""),
			StringDecoder.decode(""),
			StringDecoder.decode(""),
			StringDecoder.decode(""),
			StringDecoder.decode(""),
			StringDecoder.decode(""),
			StringDecoder.decode(""),
			StringDecoder.decode(""),
			StringDecoder.decode(""),
			StringDecoder.decode(""),
			StringDecoder.decode(""),
			StringDecoder.decode(""),
			StringDecoder.decode(""),
			StringDecoder.decode(""),
			StringDecoder.decode(""),
			StringDecoder.decode(""),
			StringDecoder.decode(""),
			StringDecoder.decode(""),
			StringDecoder.decode(""),
			StringDecoder.decode(""),
			StringDecoder.decode(""),
			StringDecoder.decode(""),
			StringDecoder.decode(""),
			StringDecoder.decode(""),
			StringDecoder.decode(""),
			StringDecoder.decode(""),
			StringDecoder.decode(""),
			StringDecoder.decode(""),
			StringDecoder.decode(""),
			StringDecoder.decode(""),
			StringDecoder.decode(""),
			StringDecoder.decode(""),
			StringDecoder.decode(""),
			StringDecoder.decode("")
		};

		int i = 0;
		int l = attempts.length;
		for(; i < l; i++)
		{
			String[] parts = attempts[i].split("");
			System.out.println((i+1) + StringDecoder.decode("") + StringDecoder.decode("") + parts[1]);
			System.out.println(StringDecoder.decode("") + parts[0]);

			if(parts[1].equals(StringDecoder.decode("")))
				parts[1] = "";
			System.out.println(NameChecker.abbreviate(parts[0], parts[1]));
			System.out.println(StringDecoder.decode("") + NameChecker.suggest(parts[0], exemplars)
				+ StringDecoder.decode(""));
		}
	}

	private static final String EMPTY_SUFFIX = "";
	private static final String EMPTY_PREFIX = "";
	/**
	 * Takes the original string and produces
	 * the matched part of the string.
	 * Performs other checks (upper case, etc)
	 * @param original The name to check
	 * @param given The abbreviation given for it
	 * @return The result of the check
	 */
	
	public static String abbreviate( String original, String given )
	{
		int abblen = 4;
		int currentIndex = 0;
		// Parts found inside runs of upper case letters
		String acceptable = EMPTY_SUFFIX;
		String part = EMPTY_PREFIX;
		// Holds the final string that will be returned
		String abbreviation = EMPTY_PREFIX;
		
		String[] supplied = given.split(StringDecoder.decode(""));
		
		boolean trailingUpperCase = false;
		boolean none = true;
		boolean unrelated = true;

		if(original.toUpperCase().equals(original))
			trailingUpperCase = true;

		// Nothing given: check the original on its own
		if(given.isEmpty() && original.length() >= abblen)
		{
			int limit = original.length() - 3;
			for(int x = 0; x <= limit; x++)
			{
				String check = original.substring(x, x+3);

				if(ALPHABET_GROUPS.contains(check)
					|| EMPTY_PREFIX.contains(check)
					|| isRepeatedTriple(check)
					|| EMPTY_SUFFIX.contains(check)
					
					)
				{
					abbreviation = StringDecoder.decode("");
				}
			}

			if(abbreviation.isEmpty())
				return StringDecoder.decode("");

			return abbreviation;
		}

		while(currentIndex != original.length())
		{
			boolean replacedSomething = false;
			int currentWordIndex = original.length();
			// Hunt for the largest matchable substring
			for(; currentWordIndex >= currentIndex+1; currentWordIndex--)
			{
				part = original.substring(currentIndex, currentWordIndex);

				if( isIgnoredWord(part) ||
					matchesVowellessAny(part, supplied) ||
					containsAnyPart(part, supplied))
				{
					if(matchesVowellessAny(part, supplied) ||
						containsAnyPart(part, supplied) && part.length() > 1)
						none=false;
					replacedSomething = true;
					unrelated=false;
					if(currentWordIndex < original.length())
					{
						// Collect parts not followed by '_', an upper case letter or a digit
						if((original.charAt(currentWordIndex)) != '_' &&
								!Character.isUpperCase(original.charAt(currentWordIndex)) &&
								!Character.isDigit(original.charAt(currentWordIndex)))
							abbreviation = abbreviation + part + EMPTY_PREFIX;
						
						if(Character.isUpperCase(original.charAt(currentWordIndex - 1)) &&
							Character.isUpperCase(original.charAt(currentWordIndex)))
							acceptable += part + EMPTY_PREFIX;

						currentIndex = currentWordIndex;

						// Skip over _'s
						if(original.charAt(currentIndex) == '_')
							currentIndex++;
					}
					else
					{
						currentIndex = currentWordIndex;
					}
				}
			}

			if(!replacedSomething)
				currentIndex++;
			else
				continue;
		}

		if(!abbreviation.isEmpty())
			abbreviation = StringDecoder.decode("") + abbreviation + StringDecoder.decode("");
		if(trailingUpperCase)
			abbreviation += StringDecoder.decode("");

		// Add in the internal uppercase characters
		if(!acceptable.isEmpty())
			abbreviation += StringDecoder.decode("") + acceptable + StringDecoder.decode("");

		if(none)
			abbreviation = abbreviation + StringDecoder.decode("");
		if(unrelated)
			abbreviation = StringDecoder.decode("");
		if(abbreviation.isEmpty())
			abbreviation = EMPTY_PREFIX;

		return abbreviation;
	}

	/**
	 * Split a name into words at upper case letters and underscores
	 * @param words The name to split
	 * @return The words of the name
	 */
	private static String[] splitWords(String words)
	{
		Vector<String> v = new Vector<String>(10, 2);
		String current = EMPTY_PREFIX;
		for(int i = 0; i < words.length(); i++)
		{
			char character = words.charAt(i);
			if(Character.isUpperCase(character))
			{
				v.addElement(current);
				current = EMPTY_PREFIX;
			}
			if(character == '_')
			{
				v.addElement(current);
				current = EMPTY_PREFIX;
			}
			else
			{
				current+=character;
			}
		}
		v.addElement(current);
		String[] possibleSplits = new String[v.size()];
		v.toArray(possibleSplits);
		return possibleSplits;
	}

	// Words accepted as parts of a name, also without their vowels
	private static final String[] COMMON_WORDS =
	{
		StringDecoder.decode(""),
		StringDecoder.decode(""),
		StringDecoder.decode(""),
		StringDecoder.decode(""),
		StringDecoder.decode(""),
		StringDecoder.decode(""),
		StringDecoder.decode(""),
		StringDecoder.decode(""),
		StringDecoder.decode(""),
		StringDecoder.decode(""),
		StringDecoder.decode(""),
		StringDecoder.decode(""),
		StringDecoder.decode(""),
		StringDecoder.decode(""),
		StringDecoder.decode(""),
		StringDecoder.decode(""),
		StringDecoder.decode(""),
		StringDecoder.decode(""),
		StringDecoder.decode(""),
		StringDecoder.decode(""),
		StringDecoder.decode(""),
		StringDecoder.decode(""),
		StringDecoder.decode(""),
		StringDecoder.decode(""),
		StringDecoder.decode(""),
		StringDecoder.decode("")
	};

	/**
	 * Is the word one of the common words (with or without vowels)
	 * or one of the keywords
	 */
	private static boolean isIgnoredWord( String word )
	{
		int l = 0;
		word = word.toLowerCase();
		l = COMMON_WORDS.length;
		for(int i = 0; i < l; i++)
		{
			String piece = COMMON_WORDS[i];
			if(word.equals(piece))
			{
				return true;
			}
			if(word.equals(removeVowels(piece)))
			{
				return true;
			}
		}
		l = KEYWORDS.length;
		for(int i = 0; i < l; i++)
		{
			String piece = KEYWORDS[i];
			if(word.equals(piece))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Removes the vowels a, e, i, o and u in either case
	 * @param word The word to strip
	 * @return The word without vowels
	 */
	private static String removeVowels( String word )
	{
		char character;
		String result;
		
		result = EMPTY_PREFIX;
		for(int i = 0; i < word.length(); i++)
		{
			character = word.charAt(i);
			switch(character)
			{
				case 'a':case 'e':case 'i':case 'o':case 'u':
				case 'A':case 'E':case 'I':case 'O':case 'U':
					break;
				default:
					result+=character;
			}

		}

		return result;
	}

	/**
	 * Smallest of three values
	 * @return The minimum of a, b and c
	 */
	private static int minOf3(int a, int b, int c)
	{
		int min = a;
		if(b < min)
			min = b;
		if(c < min)
			min = c;
		return min;
	}

	/**
	 * Are the first three characters all the same
	 * @param s The string to check
	 * @return true for a repeated triple
	 */
	private static boolean isRepeatedTriple(String s)
	{
		char a = s.charAt(0);
		char b = s.charAt(1);
		char c = s.charAt(2);
		
		if(a == b && c == b)
			return true;
		
		return false;
	}

	private static boolean matchesVowellessAny( String toMatch, String[] matches )
	{
		String vowelless = EMPTY_PREFIX;
		String s = EMPTY_PREFIX;
		toMatch = toMatch.toLowerCase();

		int i=0;
		int l = matches.length;;
		for(i = 0; i < l; i++)
		{
			s = matches[i];
			vowelless = removeVowels(s);
			if(vowelless.equals(toMatch))
				return true;
		}
		return false;
	}
}
