/*
 * Turns lists of answer lines into score summaries: each entry's trailing value, after the last
 * separator, is added into one of four columns chosen by its position, or counted as unanswered in
 * a fifth slot. The verdict method compares two differences between those column sums against
 * fixed thresholds to pick one of four assessment strings. formatSummary drops every fifth entry,
 * then joins the five sums and the verdict into one string. prependTitle flattens twelve split
 * lines into forty-eight values and builds display lines from the sums, the verdict and a block of
 * lines chosen by that verdict.
 */
package org.garlavio.field.view;

import org.demo.StringDecoder;
import java.awt.event.ActionListener;
import java.util.Vector;

import org.garlavio.browser.topics.QuestionPanel2;
import org.garlavio.net.client.DataTransport;
import org.garlavio.layout.node.LayoutBox;
import org.garlavio.text.TextUtil;
import org.garlavio.lesson.sequence.SlotTable;

public class ScoreSheet extends ViewFactory {
  private static final int ZERO_INDEX = 0;
  private static final int ONE_INDEX = 1;
  private static final int TWO_INDEX = 2;
  private static final long ONE_LONG = 1L;
  /**
   * Five sum slots: four score columns plus the unanswered counter in the last slot; also the
   * stride used when thinning entries in formatSummary.
   */
  private static final int GROUP_SIZE = 5;
  private static final int ROUND_COUNT = 3;

  public static void main(final String args[]) {
  }

  public static String formatSummary(final Vector lines) {
    // Works from the end so that each removal leaves lower indices unshifted; with 12 entries it
    // removes index 7, then index 2, then stops at -3, while fewer than five entries removes
    // nothing.
    int i = lines.size() - GROUP_SIZE;

    // Remove every fifth entry, counting back from the end.
    while (i >= 0) {
      lines.removeElementAt(i);
      i -= GROUP_SIZE;
    }

    int sums[] = sumColumns(lines);

    String verdict = verdict(sums);
    StringBuffer buffer = new StringBuffer();

    SlotTable.decode("");
    buffer.append(StringDecoder.decode(""));

    // Appends all five sums, the unanswered count last, each followed by the same separator
    // string.
    for (i = 0; i < GROUP_SIZE; i++) {
      buffer.append(sums[i]);

      buffer.append(SlotTable.decode(""));
    }

    buffer.append(verdict);

    return buffer.toString();
  }

  public ScoreSheet(final ActionListener listener,
                    final DataTransport connector) {
    super(listener, null, connector, StringDecoder.decode(""), TWO_INDEX);
  }

  /**
   * Callers must pass String entries whose tail after the last separator is either the unanswered
   * marker or an integer; any other tail makes Integer.parseInt throw NumberFormatException.
   */
  protected static int[] sumColumns(final Vector lines) {
    int[] sums = new int[GROUP_SIZE];
    int i, size;
    String line;

    // Initialize the column sums.
    for (i = 0; i < GROUP_SIZE; sums[i++] = 0);

    final int MARK_SIZE = QuestionPanel2.SEPARATOR.length();

    size = lines.size(); 

    for (i = 0; i < size; i++) {
      line = (String) lines.elementAt(i);

      int offset = line.lastIndexOf(QuestionPanel2.SEPARATOR);

      line = line.substring(offset + MARK_SIZE).trim();

      if (line.equals(QuestionPanel2.NOT_ANSWERED)) {
        sums[GROUP_SIZE - 1]++;
      } else {
        // The column comes from the entry's position rather than its content, so entry 5 goes to
        // column 1; an unanswered entry still uses up its position in the cycle.
        sums[i%(GROUP_SIZE - 1)] += Integer.parseInt(line);
      }
    }

    return sums;
  }

  @Override
  protected Vector prependTitle(Vector lines) {
    int i, size = lines.size();

    // Only exactly twelve lines are processed; any other count is printed and returned unchanged.
    if (size != 12) {
      System.out.println(SlotTable.decode("") + size + StringDecoder.decode(""));
      return lines;
    }

    Vector data = new Vector(48, 4);
    String line;

    for (i = 0; i < size; i++) {
      line = (String) lines.elementAt(i);

      System.out.println(line);

      Vector values = TextUtil.splitBy(line, SlotTable.decode(""));

      // Drop the leading field.
      values.removeElementAt(0);

      data.addAll(values);
    }

    size = data.size();

    // If the count is wrong, the flattened values are returned instead of the built lines.
    if (size != 48) {
      System.out.println(StringDecoder.decode("") + size + SlotTable.decode(""));

      return data;
    }

    int sums[] = sumColumns(data);

    // Rebinding the parameter leaves the caller's Vector as it was; the result is this new list.
    lines = new Vector(2, 1);

    lines.addElement(StringDecoder.decode(""));
    lines.addElement(SlotTable.decode(""));

    lines.addElement(new StringBuilder(StringDecoder.decode("")).
               append(sums[0]).toString());
    lines.addElement(new StringBuilder(SlotTable.decode("")).
               append(sums[1]).toString());
    lines.addElement(new StringBuilder(StringDecoder.decode("")).
               append(sums[2]).toString());
    lines.addElement(new StringBuilder(SlotTable.decode("")).
               append(sums[3]).toString());

    // The last category.
    if (sums[GROUP_SIZE - 1] > 0) {
      lines.addElement(new StringBuilder(StringDecoder.decode("")).
                       append(sums[GROUP_SIZE - 1]).
                       append(SlotTable.decode("")).
                       toString());
    }

    String assessment = verdict(sums);

    lines.addElement(StringDecoder.decode(""));
    lines.addElement(new StringBuilder(SlotTable.decode("")).
               append(assessment).toString());

    lines.addElement(StringDecoder.decode(""));

    // Selects a block of lines by matching the verdict text; if none of the four texts matches, no
    // block is added.
    if (assessment.equals(SlotTable.decode(""))) {
      lines.addElement(StringDecoder.decode(""));
      lines.addElement(SlotTable.decode(""));
      lines.addElement(StringDecoder.decode(""));
      lines.addElement(SlotTable.decode(""));
      lines.addElement(StringDecoder.decode(""));
      lines.addElement(SlotTable.decode(""));
      lines.addElement(StringDecoder.decode(""));
      lines.addElement(SlotTable.decode(""));
    } else if (assessment.equals(StringDecoder.decode(""))) {
      lines.addElement(SlotTable.decode(""));
      lines.addElement(StringDecoder.decode(""));
      lines.addElement(SlotTable.decode(""));
      lines.addElement(StringDecoder.decode(""));
      lines.addElement(SlotTable.decode(""));
      lines.addElement(StringDecoder.decode(""));
      lines.addElement(SlotTable.decode(""));
      lines.addElement(StringDecoder.decode(""));
      lines.addElement(SlotTable.decode(""));
      lines.addElement(StringDecoder.decode(""));
    } else if (assessment.equals(SlotTable.decode(""))) {
      lines.addElement(StringDecoder.decode(""));
      lines.addElement(SlotTable.decode(""));
      lines.addElement(StringDecoder.decode(""));
      lines.addElement(SlotTable.decode(""));
      lines.addElement(StringDecoder.decode(""));
      lines.addElement(SlotTable.decode(""));
      lines.addElement(StringDecoder.decode(""));
      lines.addElement(SlotTable.decode(""));
      lines.addElement(StringDecoder.decode(""));
      lines.addElement(SlotTable.decode(""));
      lines.addElement(StringDecoder.decode(""));
    } else if (assessment.equals(SlotTable.decode(""))) {
      lines.addElement(StringDecoder.decode(""));
      lines.addElement(SlotTable.decode(""));
      lines.addElement(StringDecoder.decode(""));
      lines.addElement(SlotTable.decode(""));
      lines.addElement(StringDecoder.decode(""));
      lines.addElement(SlotTable.decode(""));
      lines.addElement(StringDecoder.decode(""));
      lines.addElement(SlotTable.decode(""));
    }

    return lines;
  }

  protected static String verdict(final int[] sums) {
    // Example: sums {2, 4, 9, 12} give delta1 = 8 and delta2 = 7, so both thresholds are passed
    // and the first string of the first branch is chosen.
    int delta1 = sums[3] - sums[1];
    int delta2 = sums[2] - sums[0];

    String assessment = "";

    // A difference that exactly equals a threshold (5 or 3) falls to the "not above" case.
    if (delta1 > 5) {
      assessment = delta2 > 3 ?
                  StringDecoder.decode("") :
                  SlotTable.decode("");
    } else {
      assessment = delta2 > 3 ?
                  StringDecoder.decode("") :
                  SlotTable.decode("");
    }

    return assessment;
  }
}
