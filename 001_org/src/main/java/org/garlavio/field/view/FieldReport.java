package org.garlavio.field.view;

import java.awt.event.ActionListener;
import java.util.Vector;

import org.garlavio.net.client.DataTransport;
import org.garlavio.browser.topics.QuestionPanel2;
import org.garlavio.cache.Tracker;
import org.garlavio.util.text.codec.Decoder;

// begin FieldReport class extends ViewFactory

public class FieldReport extends ViewFactory {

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

        System.out.println(Decoder.decode("") + qm
          + "" + gp);

        String minorTag = qmTag;
        String majorTag = qsTag;
        int phase;
        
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

        String qualifier = Tracker.decode("");

        String preamble = Decoder.decode("") + qmTag
          + Tracker.decode("") + gpTag + Decoder.decode("")
          + qualifier + Tracker.decode("") + qm
          + ""
          + gp + Decoder.decode("")
          + qualifier;

        if (phase <= 3) {
          result = preamble + Tracker.decode("");
        }
        else if (phase <= 5) {
          result = preamble + Decoder.decode("") + minorTag
            + Tracker.decode("") + qualifier + majorTag;
        }
        else {
          result = preamble + Decoder.decode("") + minorTag
            + Tracker.decode("") + qualifier + majorTag;
        }

        return result;
    } // end method

    public FieldReport(ActionListener listener,
                     DataTransport dataTransport,
                     String contentID,
                     int level) {
      super (listener, null, dataTransport, contentID,
             level);

    }

    // Sums the per-line counts into four groups, or into a single group
    // (index 2) when there are exactly 11 lines
    protected static int[][] sumCounts(int [][] ck) {
      int[][] result = new int [KIND_FOUR][2];

      for (int i = 0; i < result.length; i++) {
        result[i][0] = 0;
        result[i][1] = 0;
      }

      if (11 == ck.length) {
        for (int i = 0; i < ck.length; i++) {
          result[KIND_TWO][0] += ck[i][0];
          result[KIND_TWO][1] +=
            ck[i][1];
        }
      }
      else {
        for (int i = 0; i < ck.length; i += 4) {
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

    protected static int[][] countKinds(Vector values) {
      int lineCount = values.size();
      int[][] result = new int[lineCount][2];
      String line;

      for (int i = 0; i < lineCount; i++) {
        result[i][0] = 0;
        result[i][1] = 0;

        line = (String)values.elementAt(i);
        if (line.startsWith(Decoder.decode(""))) {
          result[i][0]++;
        }
        else if (line.startsWith(
          Tracker.decode(""))) {
          result[i][1]++;
        }
      }

      return result;
    }

    @Override
    protected Vector prependTitle(Vector lines) {
      Vector values = extractValues(lines);
      int lineCount = values.size();
      if (lineCount % 11 != 0) {
        System.out.println(Decoder.decode("") + lineCount + 
          Tracker.decode(""));
        return lines;
      }

      int[][] counts = countKinds(values);
      counts = sumCounts(counts);
      Vector result = new Vector(2, 1);
      result.addElement(Decoder.decode(""));
      result.addElement(Tracker.decode(""));

      if (11 == lineCount) {
        result.addElement(Decoder.decode("") + 
          formatComparison(counts[KIND_TWO][0],
          counts[KIND_TWO][1], Tracker.decode(""),
          Decoder.decode(""), Tracker.decode(""),
          Decoder.decode("")));
      }
      else {
        result.addElement(Tracker.decode("") + 
          formatComparison(counts[KIND_NONE][0],
          counts[KIND_NONE][1], Decoder.decode(""),
          Tracker.decode(""), Decoder.decode(""),
          Tracker.decode("")));
        result.addElement(Decoder.decode("") + 
          formatComparison(counts[KIND_ONE][0],
          counts[KIND_ONE][1], Tracker.decode(""),
          Decoder.decode(""), Tracker.decode(""),
          Decoder.decode("")));
        result.addElement(Tracker.decode("") + 
          formatComparison(counts[KIND_TWO][0],
          counts[KIND_TWO][1], Decoder.decode(""),
          Tracker.decode(""), Decoder.decode(""),
          Tracker.decode("")));
        result.addElement(Decoder.decode("") + 
          formatComparison(counts[KIND_THREE][0],
          counts[KIND_THREE][1], "",
          "", Tracker.decode(""),
          Decoder.decode("")));
      }
      result.addElement(Tracker.decode(""));

      return result;
    }

    public static void main(String[] argv) {
    }

    public static String summarize(Vector lines) {
      Vector values = extractValues(lines);
      int lineCount = values.size();
      int[][] counts = countKinds(values);
      counts = sumCounts(counts);
      StringBuffer buffer = new StringBuffer();
      Decoder.decode("");
      buffer.append(Tracker.decode(""));

      if (11 == lineCount) {
        buffer.append(counts[KIND_TWO][0] +
          Decoder.decode("") + 
          counts[KIND_TWO][1]);
      }
      else {
        for (int i = 0; i < KIND_FOUR; i++) {
          buffer.append(counts[i][0] + 
            Tracker.decode("") +
            counts[i][1] + 
          Decoder.decode(""));
        }
      }

      return buffer.toString();
    }
} // end FieldReport class
