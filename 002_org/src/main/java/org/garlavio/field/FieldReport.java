package org.garlavio.field;

import java.awt.event.ActionListener;
import java.util.Vector;

import org.garlavio.net.client.ServerConnector;
import org.demo.StringDecoder;
import org.garlavio.forms.QuestionPanel2;

public class FieldReport extends FieldViewFactory {

  private static final int LAYOUT_ONE = 1;
  private static final long SERIAL_ONE = 1L;
  private static final int LAYOUT_TWO = 2;
  private static final int LAYOUT_ZERO = 0;
  private static final int LAYOUT_FOUR = 4;
  private static final int LAYOUT_THREE = 3;

  // returns an int[4][2] which sums the two per-line prefix counts
  //  into four groups; with exactly 11 lines everything goes into
  //  group 2, otherwise the lines are spread over the groups in turn
  //  (lines after the last full turn are left out)
  protected static int[][] tallyGroups(int[][] aa) {
    int[][] answer = new int[LAYOUT_FOUR][2];
    for (int ii = 0; ii < LAYOUT_FOUR; answer[ii++][0] = 0) {
      answer[ii][1] = 0;
    }
    if (aa.length == 11) {
      for (int ii = 0; ii < aa.length; ii++) {
        answer[2][0] += aa[ii][0];
        answer[2][1] += aa[ii][1];
      }
    }
    else {
      for (int ii = 0; ii + 3 < aa.length; ii += 4) {
        answer[0][0] += aa[ii][0];
        answer[0][1] += aa[ii][1];
        answer[1][0] += aa[ii + 1][0];
        answer[1][1] += aa[ii + 1][1];
        answer[2][0] += aa[ii + 2][0];
        answer[2][1] += aa[ii + 2][1];
        answer[3][0] += aa[ii + 3][0];
        answer[3][1] += aa[ii + 3][1];
      }
    }
    return answer;
  }

  public FieldReport(ActionListener var, ServerConnector srv, String us,
        int label) {
    super(var, null, srv, us, label);
  }


  // returns a string comparing the two counts; the wording depends
  // on which count is larger and by how much
  protected static String formatPair(int cs, int rs, String cl, String cr, 
      String rl, String rr) {
    System.out.println(StringDecoder.decode("") + cs + "" + rs);
    String lastMost, xxx;
    int tally;
    if (cs > rs) {
      tally = cs - rs;
      xxx = cl;
      lastMost = rl;
    }
    else {
      tally = rs - cs;
      xxx = cr;
      lastMost = rr;
    }
    // rl is reused as a separator from here on
    rl = StringDecoder.decode("");
    String prefix = StringDecoder.decode("") + cl + StringDecoder.decode("") + cr
         + StringDecoder.decode("") + rl + StringDecoder.decode("")
         + cs + "" + rs + StringDecoder.decode("") + rl;
    if (tally <= 3) { 
      return (prefix + StringDecoder.decode(""));
    }
    if (tally <= 5) {
      return (prefix + StringDecoder.decode("") + xxx +
         StringDecoder.decode("") + rl + lastMost);
    }
    return (prefix + StringDecoder.decode("") + xxx +
         StringDecoder.decode("") + rl + lastMost);
  }

  // returns a summary string of the grouped prefix counts
  public static String format(Vector vv) {
    vv = extractLines(vv);
    int size = vv.size();
    int[][] tally = tallyGroups(countPrefixes(vv));
    StringBuffer sb = new StringBuffer();
    // two formatting cases, one for all four groups and another
    // for exactly 11 lines (group 2 only)
    StringDecoder.decode("");
    sb.append(StringDecoder.decode(""));
    if (11 != size) {
      for (int ii = 0; ii < LAYOUT_FOUR; ii++) {
        sb.append("" + tally[ii][0] + StringDecoder.decode("") +
           tally[ii][1] + StringDecoder.decode(""));
      }
    }
    else {
      sb.append("" + tally[2][0] + StringDecoder.decode("") + 
          tally[2][1]);
    }
    return sb.toString();
  }

  // for each element of vv, checks which of two prefixes it starts with;
  // returns int [len_of_vv][2] which holds a 1 in
  // the first column of i-th row if vv[i] began with
  // the first prefix and a 1 in the second column if it began
  // with the second one
  protected static int[][] countPrefixes(Vector vv) {
    int len = vv.size();
    int[][] counts = new int[len][LAYOUT_TWO];
    for (int ii = 0; ii < len; ii++) {
      counts[ii][0] = 0;
      counts[ii][1] = 0;
      String zz = (String) vv.elementAt(ii);
      if (zz.startsWith(StringDecoder.decode(""))) {
        counts[ii][0]++;
      }
      else if (zz.startsWith(StringDecoder.decode(""))) {
        counts[ii][1]++;
      }
    }
    return counts;
  }

  protected static Vector extractLines(Vector vv) {
    int len = vv.size();
    Vector retval = new Vector(len);
    for (int ii = 0; ii < len; ii++) {
      String q = (String) vv.elementAt(ii);
      int oo = q.indexOf(QuestionPanel2.SEPARATOR);
      if (-1 != oo) {
        q = q.substring(oo + QuestionPanel2.SEPARATOR.length()).trim();
        retval.addElement(q);
      }
    }
    return retval;
  }

  @Override
  protected Vector addLabel(Vector zz) {
    Vector lines = extractLines(zz);
    int size = lines.size();
    if (0 != (size % 11)) {
      System.out.println(StringDecoder.decode("") + size + StringDecoder.decode(""));
      return zz;
    }
    int[][] tally = tallyGroups(countPrefixes(lines));
    Vector answer = new Vector(Integer.valueOf(LAYOUT_TWO).intValue(),
        Integer.valueOf(LAYOUT_ONE).intValue());
    answer.addElement(StringDecoder.decode(""));
    answer.addElement(StringDecoder.decode(""));
    if (11 == size) {
      answer.addElement(StringDecoder.decode("") + formatPair(tally[2][0], tally[2][1],
          StringDecoder.decode(""), StringDecoder.decode(""),
          StringDecoder.decode(""), StringDecoder.decode("")));
    }
    else {
      answer.addElement(StringDecoder.decode("") + formatPair(tally[0][0],
          tally[0][1], StringDecoder.decode(""), StringDecoder.decode(""),
          StringDecoder.decode(""), StringDecoder.decode("")));
      answer.addElement(StringDecoder.decode("") + formatPair(tally[1][0],
          tally[1][1], StringDecoder.decode(""), StringDecoder.decode(""),
          StringDecoder.decode(""), StringDecoder.decode("")));
      answer.addElement(StringDecoder.decode("") + formatPair(tally[2][0],
          tally[2][1], StringDecoder.decode(""), StringDecoder.decode(""),
          StringDecoder.decode(""), StringDecoder.decode("")));
      answer.addElement(StringDecoder.decode("") + formatPair(tally[3][0],
       tally[3][1], "", "", StringDecoder.decode(""), StringDecoder.decode("")));
    }
    answer.addElement(StringDecoder.decode(""));
    return answer;
  }

  public static void main(String[] args) {
  }

}
