/*
 * Builds a summary of answer lines for a report view. prependTitle takes the text after the
 * separator on each line, tallies which of two prefixes each value starts with, and folds those
 * tallies into group totals. With exactly 11 values all totals go into one group; otherwise values
 * are dealt in turn into four groups by position. formatComparison turns each group's pair of
 * totals into a text line, and summarize renders the same totals as one string. The static helpers
 * keep no state and are called in the order extractValues, countKinds, sumCounts.
 */
package org.garlavio.field.view;

import org.demo.StringDecoder;
import java.awt.event.ActionListener;
import java.util.Vector;

import org.garlavio.net.client.DataTransport;
import org.garlavio.browser.topics.QuestionPanel2;
import org.garlavio.cache.Tracker;

// begin FieldReport class extends ViewFactory

public class FieldReport extends ViewFactory {

    /**
     * Row indexes into the totals array built by sumCounts; KIND_FOUR is its row count.
     */
    private static final int KIND_NONE = 0;
    private static final int KIND_TWO = 2;
    private static final int KIND_ONE = 1;
    private static final int KIND_THREE = 3;
    private static final int KIND_FOUR = 4;
    private static final long LONG_ONE = 1L;


    // begin formatComparison method
    // Compares the two counts; the tags of the first side are used when it
    // is larger, otherwise those of the second side
    protected static String formatComparison(int qm,
                                             int gp,
                                             String qmTag,
                                             String gpTag,
                                             String qsTag,
                                             String gsTag) {
        String result;

        System.out.println(StringDecoder.decode("") + qm
          + "" + gp);

        // Both branches below overwrite these starting values.
        String minorTag = qmTag;
        String majorTag = qsTag;
        int phase;
        
        // phase is the absolute difference of the counts; a tie takes the else branch and uses the
        // second side's tags, e.g. qm=4, gp=7 gives phase 3 with gpTag and gsTag.
        if (qm > gp) {
          phase = qm - gp;
  
          minorTag = qmTag;
          majorTag = qsTag;
        }
        else {
          phase = gp - qm;
  
          minorTag = gpTag;
          majorTag = gsTag;
        }

        String qualifier = StringDecoder.decode("");

        String preamble = StringDecoder.decode("") + qmTag
          + StringDecoder.decode("") + gpTag + StringDecoder.decode("")
          + qualifier + StringDecoder.decode("") + qm
          + ""
          + gp + StringDecoder.decode("")
          + qualifier;

        // A gap of 0 to 3 appends no tags, and any larger gap appends minorTag, qualifier and
        // majorTag; e.g. qm=10, gp=4 gives phase 6, which reaches the last branch with qmTag and
        // qsTag.
        if (phase <= 3) {
          result = preamble + StringDecoder.decode("");
        }
        else if (phase <= 5) {
          result = preamble + StringDecoder.decode("") + minorTag
            + StringDecoder.decode("") + qualifier + majorTag;
        }
        else {
          result = preamble + StringDecoder.decode("") + minorTag
            + StringDecoder.decode("") + qualifier + majorTag;
        }

        return result;
    } // end method

    /**
     * Passes null as the QuizModel argument of the ViewFactory constructor.
     */
    public FieldReport(ActionListener listener,
                     DataTransport dataTransport,
                     String contentID,
                     int level) {
      super (listener, null, dataTransport, contentID,
             level);

    }

    // Sums the per-line counts into four groups, or into a single group
    // (index 2) when there are exactly 11 lines; lines after the last full
    // turn of four are left out
    protected static int[][] sumCounts(int [][] ck) {
      int[][] result = new int [KIND_FOUR][2];

      for (int i = 0; i < result.length; i++) {
        result[i][0] = 0;
        result[i][1] = 0;
      }

      // With 11 lines every line adds to row 2, and rows 0, 1 and 3 stay zero.
      if (11 == ck.length) {
        for (int i = 0; i < ck.length; i++) {
          result[KIND_TWO][0] += ck[i][0];
          result[KIND_TWO][1] +=
            ck[i][1];
        }
      }
      else {
        for (int i = 0; i + KIND_THREE < ck.length; i += 4) {
          result[KIND_NONE][0] +=
            ck[i][0];
          result[KIND_NONE][1] += ck[i][1];
          result[KIND_ONE][0] +=
            ck[i + KIND_ONE][0];
          result[KIND_ONE][1] +=
            ck[i + KIND_ONE][1];
          result[KIND_TWO][0] +=
            ck[i + KIND_TWO][0];
          result[KIND_TWO][1] +=
            ck[i + KIND_TWO][1];
          result[KIND_THREE][0] +=
            ck[i + KIND_THREE][0];
          result[KIND_THREE][1] +=
            ck[i + KIND_THREE][1];
        }
      }

      return result;
    }

    /**
     * Keeps only lines that contain the separator and returns the trimmed text after its first
     * occurrence, so the result can be shorter than the input. Each element is cast to String, so
     * an element of another type throws ClassCastException.
     */
    protected static Vector extractValues(Vector lines) {
      int lineCount = lines.size();
      Vector result = new Vector(lineCount);
      String line;

      for (int i = 0; i < lineCount; i++) {
        line = (String)lines.elementAt(i);
        int n = line.indexOf(QuestionPanel2.SEPARATOR);
        if (-1 != n) {
          result.addElement(line.substring(n +
           QuestionPanel2.SEPARATOR.length()).trim());
        }
      }

      return result;
    }

    /**
     * One row per value: column 0 becomes 1 when the value starts with the first prefix, column 1
     * becomes 1 when it starts only with the second, and both stay 0 otherwise; the first test
     * wins if both match.
     */
    protected static int[][] countKinds(Vector values) {
      int lineCount = values.size();
      int[][] result = new int[lineCount][2];
      String line;

      for (int i = 0; i < lineCount; i++) {
        result[i][0] = 0;
        result[i][1] = 0;

        line = (String)values.elementAt(i);
        if (line.startsWith(StringDecoder.decode(""))) {
          result[i][0]++;
        }
        else if (line.startsWith(
          StringDecoder.decode(""))) {
          result[i][1]++;
        }
      }

      return result;
    }

    @Override
    protected Vector prependTitle(Vector lines) {
      // The count is taken after filtering, so the multiple-of-11 test applies only to lines that
      // held the separator.
      Vector values = extractValues(lines);
      int lineCount = values.size();
      // Other counts return the input unchanged. Zero values pass this test and give four
      // comparison lines of zero totals.
      if (lineCount % 11 != 0) {
        System.out.println(StringDecoder.decode("") + lineCount + 
          StringDecoder.decode(""));
        return lines;
      }

      int[][] counts = countKinds(values);
      counts = sumCounts(counts);
      // The result holds two header lines, then one comparison line for the single 11-value group
      // or four lines otherwise, then a closing line; the input lines are not copied into it.
      Vector result = new Vector(2, 1);
      result.addElement(StringDecoder.decode(""));
      result.addElement(StringDecoder.decode(""));

      if (11 == lineCount) {
        result.addElement(StringDecoder.decode("") + 
          formatComparison(counts[KIND_TWO][0],
          counts[KIND_TWO][1], StringDecoder.decode(""),
          StringDecoder.decode(""), StringDecoder.decode(""),
          StringDecoder.decode("")));
      }
      else {
        result.addElement(StringDecoder.decode("") + 
          formatComparison(counts[KIND_NONE][0],
          counts[KIND_NONE][1], StringDecoder.decode(""),
          StringDecoder.decode(""), StringDecoder.decode(""),
          StringDecoder.decode("")));
        result.addElement(StringDecoder.decode("") + 
          formatComparison(counts[KIND_ONE][0],
          counts[KIND_ONE][1], StringDecoder.decode(""),
          StringDecoder.decode(""), StringDecoder.decode(""),
          StringDecoder.decode("")));
        result.addElement(StringDecoder.decode("") + 
          formatComparison(counts[KIND_TWO][0],
          counts[KIND_TWO][1], StringDecoder.decode(""),
          StringDecoder.decode(""), StringDecoder.decode(""),
          StringDecoder.decode("")));
        result.addElement(StringDecoder.decode("") + 
          formatComparison(counts[KIND_THREE][0],
          counts[KIND_THREE][1], "",
          "", StringDecoder.decode(""),
          StringDecoder.decode("")));
      }
      result.addElement(StringDecoder.decode(""));

      return result;
    }

    public static void main(String[] argv) {
    }

    /**
     * Runs the same pipeline as prependTitle but without the multiple-of-11 test, so any count is
     * summarized. With 11 values only the row-2 pair is written; otherwise all four pairs are
     * written, each followed by a separator.
     */
    public static String summarize(Vector lines) {
      Vector values = extractValues(lines);
      int lineCount = values.size();
      int[][] counts = countKinds(values);
      counts = sumCounts(counts);
      StringBuffer buffer = new StringBuffer();
      StringDecoder.decode("");
      buffer.append(StringDecoder.decode(""));

      if (11 == lineCount) {
        buffer.append(counts[KIND_TWO][0] +
          StringDecoder.decode("") + 
          counts[KIND_TWO][1]);
      }
      else {
        for (int i = 0; i < KIND_FOUR; i++) {
          buffer.append(counts[i][0] + 
            StringDecoder.decode("") +
            counts[i][1] + 
          StringDecoder.decode(""));
        }
      }

      return buffer.toString();
    }
} // end FieldReport class
