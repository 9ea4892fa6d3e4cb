/*
 * Builds and reads back a short reference code held in fixed character positions. generateCode
 * fills the positions from ReportInfo static fields (course code, course, heading, subtitle,
 * category), the current date and time, and the scores the quiz model computes. Small numbers are
 * stored as single ALPHABET characters and larger ones as two-character base-24 pairs. describe
 * reverses the same positions into readable text and appends a note whenever a stored check
 * character does not match one recomputed from the decoded values.
 */
package org.garlavio.messages.ui;

import org.demo.StringDecoder;
import java.lang.reflect.Array;
import java.util.Calendar;

import org.garlavio.quiz3.QuizModel;
import org.garlavio.text.TextUtil;
import org.garlavio.codegen.statement.SequenceComparator;
import org.garlavio.nav.NodeLocator;
import org.garlavio.parsons.support.ReportInfo;

public class ReferenceCodeBuilder {

   /**
    * The quiz model whose computeScores supplies the score values written into the code.
    */
   private QuizModel source;


   private static final int FIRST_POS = 0;

   private static final int FIRST_INDEX = 1;

   private static final int MONTH_CHECK_POS = 2;

   private static final int TOTAL_CHECK_POS = 3;

   private static final int DAY_POS = 5;

   private static final int YEAR_POS = 6;

   private static final int HOUR_POS = 7;

   private static final int MINUTE_POS = 8;

   private static final int TYPE_POS = 12;

   private static final int DAY_OF_YEAR_POS = 13;

   private static final int FINAL_CHECK_POS = 14;

   /**
    * Radix of the two-character pairs, so one pair holds values from 0 up to 33*24+23 before the
    * high digit leaves the alphabet.
    */
   private static final int BASE = 24;

   private static final String ALPHABET = "ABCDEFGHJKLMNPQRSTUVWXYZ0123456789";

   /**
    * Flat list read in pairs: even entries are matched against a single uppercase character, odd
    * entries hold the text for that character.
    */
   private static final String[] pairTable = {StringDecoder.decode(""), "", StringDecoder.decode(""),
         "", StringDecoder.decode(""), "", StringDecoder.decode(""), "",
         StringDecoder.decode(""), "", StringDecoder.decode(""), "",
         StringDecoder.decode(""), "", StringDecoder.decode(""), StringDecoder.decode(""),
         StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
         "", StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
         StringDecoder.decode(""), "", StringDecoder.decode(""),
         StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
         StringDecoder.decode(""), StringDecoder.decode(""),
         StringDecoder.decode(""), StringDecoder.decode(""),
         StringDecoder.decode(""), StringDecoder.decode(""),
         StringDecoder.decode("")};

   /**
    * Flat list read in rows of three: the first entry is matched against a code character, the
    * second against lowercased text, and the third is returned as the description.
    */
   private static final String[] tripleTable = {"", StringDecoder.decode(""), StringDecoder.decode(""),
         "", StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
         StringDecoder.decode(""), StringDecoder.decode(""), "",
         StringDecoder.decode(""), StringDecoder.decode(""), "",
         StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
         StringDecoder.decode(""), StringDecoder.decode("")};

   private static final int BLOCK_SIZE_SMALL = 10;

   private static final int BLOCK_SIZE_LARGE = 15;

   public String prefixFromTriple(String s)
   {
      int i, last;
      s = s.toLowerCase();
      // Scans only the second entry of each row and returns the first entry of the same row, or
      // "*" when nothing matches.
      for (i = 1, last = tripleTable.length; i < last; i += 3)
      {
         if (tripleTable[i].equals(s)) return tripleTable[i - 1];
      }
      return "*";
   }

   /**
    * Expects a reference of at least 19 characters; shorter input makes charAt throw. Pairs 10-11,
    * 15-16 and 17-18 are decoded the same way generateCode encoded them.
    */
   public String describe(String reference)
   {
      int month = decodeBase24(new StringBuilder().append(reference.charAt(10)).append(reference.charAt(11)).toString(), false);
      int valueF = decodeBase24(new StringBuilder().append(reference.charAt(15)).append(reference.charAt(16)).toString(), false);
      int valueM = decodeBase24(new StringBuilder().append(reference.charAt(17)).append(reference.charAt(18)).toString(), false);
      // Rebuilds the score from the whole part and hundredths, e.g. pairs giving 7 and 45 yield
      // 7.45.
      double value = ((double) (valueM)) / 100.0 + valueF;
      String saturation = lookupTripleByChar(reference.charAt(14));
      int day = indexInAlphabet(reference.charAt(DAY_POS));

      String s = new StringBuilder().append(reference.charAt(FIRST_POS)).append(reference.charAt(FIRST_INDEX)).append(StringDecoder.decode("")).append(month).append(StringDecoder.decode("")).append(value).append(StringDecoder.decode(""))
            .append(lookupPairByChar(reference.charAt(TYPE_POS))).append(StringDecoder.decode("")).append(saturation)
            .append(StringDecoder.decode("")).append(indexInAlphabet(reference.charAt(YEAR_POS))).append("").append(day).append(
                  StringDecoder.decode("")).append(indexInAlphabet(reference.charAt(HOUR_POS))).append("").append(
                  2 * indexInAlphabet(reference.charAt(MINUTE_POS))).append(StringDecoder.decode("")).toString();
      // Recomputes each check character from the decoded numbers and compares it,
      // case-insensitively, against positions 2, 3 and 13 as written by generateCode.
      if (alphabetChar(checkDigit(month)) != Character.toUpperCase(reference.charAt(MONTH_CHECK_POS)))
         s += StringDecoder.decode("");
      if (alphabetChar(checkDigit(valueF + valueM)) != Character.toUpperCase(reference.charAt(TOTAL_CHECK_POS)))
         s += StringDecoder.decode("");
      if (alphabetChar(checkDigit(day)) != Character.toUpperCase(reference.charAt(FINAL_CHECK_POS - 1))) s +=
            StringDecoder.decode("");
      return s;
   }

   public String lookupPairByChar(char c)
   {
      String s = "" + Character.toUpperCase(c);
      int i, last;
      // Steps over even entries only, so a character is never matched against a text entry.
      for (i = 0, last = Array.getLength(pairTable); i < last; i += 2)
         if (pairTable[i].equals(s)) return pairTable[i + 1];
      return StringDecoder.decode("");
   }

   /**
    * Case-insensitive; returns -1 for '*', I, O or any other character outside ALPHABET.
    */
   public int indexInAlphabet(char c)
   {
      return ALPHABET.indexOf(Character.toUpperCase(c));
   }

   /**
    * Returns the key of the first entry whose text starts with s, so the whole of s must be a
    * prefix of a table text.
    */
   public String lookupCharByPrefix(String s)
   {
      int i, last;
      for (i = 1, last = Array.getLength(pairTable); i < last; i += 2)
      {
         if (pairTable[i].startsWith(s)) return pairTable[i - 1];
      }
      return "*";
   }

   public char firstLetter(String s)
   {
//   get first character in string; replace invalid or empty value by wildcard
      char c;
      if (s == null) return '*';
      s = s.trim();
      if (s.equals("")) return '*';
      // The first visible character is uppercased, e.g. " cs101" gives 'C'; a digit or symbol
      // gives '*'.
      if (Character.isLetter(c = s.toUpperCase().charAt(FIRST_POS))) return c;
      return '*';
   }

   public String lookupTripleByChar(char c)
   {
      String s = "" + c;
      int i, last;
      // Compares against the first entry of each row and returns the third entry, the inverse
      // direction of prefixFromTriple.
      for (i = 0, last = tripleTable.length; i < last; i += 3)
         if (tripleTable[i].equals(s)) return tripleTable[i + 2];
      return StringDecoder.decode("");
   }

   public char alphabetChar(int i)
   {
//   return letter in 'ABCDEFGHJKLMNPQRSTUVWXYZ0123456789' at i'th position; return wildcard if i outside valid range
      if ((i >= 0) && (i < ALPHABET.length())) return ALPHABET.charAt(i);
      return '*';
   }

   private int checkDigit(int i)
   {
//   zero stays zero, multiples of 9 give 9, anything else gives its remainder modulo 9
      if (i == 0) return i;
      // A negative input keeps Java's negative remainder (-5 gives -5), which alphabetChar then
      // turns into '*'.
      if (i % 9 == 0) return 9;
      return i % 9;
   }

   /**
    * E.g. 57 gives high 2 and low 9, so "CK". A negative value gives negative digits and so "**",
    * which decodeBase24 reads back as -1.
    */
   private String encodeBase24(int value, boolean reverse)
   {
      int high = value / BASE;
      int low = value % BASE;
      if (reverse) return new StringBuilder().append(alphabetChar(low)).append(alphabetChar(high)).toString();
      return new StringBuilder().append(alphabetChar(high)).append(alphabetChar(low)).toString();
   }

   public String generateCode()
   {
      int day;
      StringBuffer buffer = new StringBuffer("");
      // Positions 0 and 1 take the first letters of the course code and course, or '*' when
      // absent.
      buffer.setCharAt(FIRST_POS, firstLetter(ReportInfo.courseCode));
      buffer.setCharAt(FIRST_INDEX, firstLetter(ReportInfo.course));
      String s = ReportInfo.heading;
      if (ReportInfo.subtitle != null && !ReportInfo.subtitle.equals(""))
         s += "" + ReportInfo.subtitle;
      // Only the first character of the lookup result is stored; "*" comes back when no table text
      // starts with the heading and subtitle.
      buffer.setCharAt(TYPE_POS, lookupCharByPrefix(s).charAt(0));
      Calendar calendar = Calendar.getInstance();
      day = calendar.get(Calendar.DAY_OF_MONTH);
      buffer.setCharAt(DAY_POS, alphabetChar(day));
      // Position 13 holds the check digit of the day stored at position 5, which describe
      // verifies.
      buffer.setCharAt(DAY_OF_YEAR_POS, alphabetChar(checkDigit(day)));
      // Calendar.MONTH counts from zero, so one is added to store 1-12.
      buffer.setCharAt(YEAR_POS, alphabetChar(calendar.get(Calendar.MONTH) + 1));
      buffer.setCharAt(HOUR_POS, alphabetChar(calendar.get(Calendar.HOUR_OF_DAY)));
      // Divides minutes by two, so position 8 holds 0-29 and describe's doubling loses odd
      // minutes: 37 is stored as 18 ('U') and read back as 36.
      buffer.setCharAt(MINUTE_POS, alphabetChar(calendar.get(Calendar.MINUTE) / (BLOCK_SIZE_SMALL / 5)));
      int valueF, valueM, values[] = new int[6];
      double value = source.computeScores(values);
      // The difference of the first and last score slots goes into pair 10-11, and its check digit
      // goes into position 2.
      String s1 = encodeBase24((valueF = values[0] - values[5]), false);
      buffer.setCharAt(10, s1.charAt(0));
      buffer.setCharAt(11, s1.charAt(1));
      buffer.setCharAt(MONTH_CHECK_POS, alphabetChar(checkDigit(valueF)));
      // Position 14 takes the row key whose second entry equals the lowercased category, or '*'.
      buffer.setCharAt(FINAL_CHECK_POS, prefixFromTriple(ReportInfo.category).charAt(0));
      valueF = (int) value;
      // The hundredths are truncated, not rounded: 7.456 gives 7 and 45.
      valueM = (int) ((value - valueF) * 100.0);
      s1 = encodeBase24(valueF, false);
      buffer.setCharAt(15, s1.charAt(0));
      buffer.setCharAt(16, s1.charAt(1));
      s1 = encodeBase24(valueM, false);
      buffer.setCharAt(17, s1.charAt(0));
      buffer.setCharAt(18, s1.charAt(1));
      // Check digit of whole part plus hundredths, e.g. 7 + 45 = 52 gives 52 % 9 = 7, stored as
      // 'H'.
      buffer.setCharAt(TOTAL_CHECK_POS, alphabetChar(checkDigit(valueF + valueM)));
      return buffer.toString();
   }

   public ReferenceCodeBuilder(QuizModel model)
   {
      source = model;
   }

   private int decodeBase24(String s, boolean reverse)
   {
      int first = indexInAlphabet(s.charAt(0));
      int second = indexInAlphabet(s.charAt(1));
      // Either character outside ALPHABET makes the whole pair decode to -1 rather than a partial
      // value.
      if (-1 == first || -1 == second) return -1;
      // reverse reads the low digit first; every shown caller passes false.
      if (reverse) return BASE * second + first;
      return BASE * first + second;
   }

   /**
    * Console driver that either asks for the ReportInfo fields and prints a generated code, or
    * reads a reference and prints its description.
    */
   public static void main(String[] args)
   {
      ReportInfo.heading = TextUtil.readLine(StringDecoder.decode(""));
      QuizModel model = new QuizModel(new NodeLocator("", ReportInfo.heading, null));
      ReferenceCodeBuilder tester = new ReferenceCodeBuilder(model);
      if (TextUtil.askYesNoStdin(StringDecoder.decode("")))
      {
         ReportInfo.category = TextUtil.readLine(StringDecoder.decode(""));
         ReportInfo.courseCode = TextUtil.readLine(StringDecoder.decode(""));
         ReportInfo.course = TextUtil.readLine(StringDecoder.decode(""));
         ReportInfo.subtitle = TextUtil.readLine(StringDecoder.decode(""));
         if (ReportInfo.subtitle.equals(StringDecoder.decode("")))
         {
            ReportInfo.subtitle = "";
         }
         System.out.println(tester.generateCode());
      } else
      {
         String s = TextUtil.readLine(StringDecoder.decode(""));
         System.out.println(tester.describe(s));

      }
   }
}
