/*
 * Holds three string settings for each entry of TutorSettings.parameterNames, filled from text
 * lines whose first token names the parameter. Up to three more tokens fill the primary, secondary
 * and tertiary arrays, and missing ones are copied from the primary value. parseLines can run
 * again on an existing table, and then it overwrites only the slots named in the new lines. clone
 * copies the three arrays and the line vector, so parsing into a copy leaves the source unchanged.
 */
package org.garlavio.lesson.sequence;

import org.demo.StringDecoder;
import java.lang.reflect.Array;
import java.util.StringTokenizer;
import java.util.Vector;

import org.garlavio.groups.PatternScorer;
import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.progress.AttemptLog;

public class SlotTable implements Cloneable 
{
  private Vector lines;
  private String[] primary;
  private String[] secondary;
  private String[] tertiary;
  /**
   * Fixed when the object is built; all three arrays use this size, and index i in each refers to
   * parameterNames[i].
   */
  private int slotCount = Array.getLength(TutorSettings.parameterNames);

  public SlotTable(Vector lines) {
    primary = new String[slotCount];
    secondary = new String[slotCount];
    tertiary = new String[slotCount];
    this.lines = lines;
    // Null marks a slot that no line has set, and printSlots leaves null parts out.
    for (int i = 0; i < slotCount; i++) {
      primary[i] = null;
      secondary[i] = null;
      tertiary[i] = null;
    }
    parseLines(lines);
  }

  /**
   * These getters return the live arrays rather than copies, so a caller that writes into them
   * changes this table.
   */
  public final String[] getPrimary()
  {
    return primary;
  }
  public final String[] getSecondary()
  {
    return secondary;
  }
  public final String[] getTertiary()
  {
    return tertiary;
  }
  
  // Walks the string from its end, alternating between two xor keys.
  public static String decode(String s) {
    int seg2 = 3 << 3 ^ 1;
    int seg3 = 3 ^ 5;
    
    int seg4 = 4 << 4 ^ seg3 << 1;
    int seg1 = 2 ^ 5;
    int i1 = seg3 << 4 ^ seg1 << 1;
  
    char ac[] = new char[s.length()];
    // The last character always takes the first key, so position counted from the end picks the
    // key; the break stops the second write on odd lengths.
    for (int i2 = s.length() - 1; i2 >= 0; ) {
      ac[i2] = (char)(s.charAt(i2) ^ i1);
      i2--;
      if (i2 < 0) {
        break;
      }
      ac[i2] = (char)(s.charAt(i2) ^ seg4);
      i2--;
    }
    String ret = new String(ac);
    return ret;
  }

  /**
   * Joins a slot's non-null parts with separators from StringDecoder; a slot with no part set
   * joins to the empty string and is not printed.
   */
  public void printSlots() {
    String s = "";
    for (int i = 0; i < slotCount; i++) {
      String ln = "";
      if (primary[i] != null) {
        ln += primary[i] + StringDecoder.decode("");
      }
      if (secondary[i] != null) {
        ln += secondary[i] + StringDecoder.decode("");
      }
      if (tertiary[i] != null) {
        ln += tertiary[i];
      }
      if (!ln.equals(s)) {
        System.out.println(TutorSettings.parameterNames[i] + StringDecoder.decode("") + ln);
      }
    }
  }

  /**
   * Slots not named keep their earlier values, and a later line for the same name overwrites an
   * earlier one. Example: values a b give slots a, b, a; a single value v gives v, v, v.
   */
  public void parseLines(Vector lines) {
    int nLines = lines.size();
    for (int i = 0; i < nLines; i++) {
      String line = (String)lines.elementAt(i);
      StringTokenizer st = new StringTokenizer(line, StringDecoder.decode(""));
      // A line with no tokens makes nextToken throw NoSuchElementException, which ends the whole
      // parse.
      String id = st.nextToken();
      int j = 0;
      for (j = 0; j < slotCount; j++) {
        if (TutorSettings.parameterNames[j].equalsIgnoreCase(id)) {
          break;
        }
      }

      // j reaches slotCount only when no name matched; the line is reported and skipped.
      if (j >= slotCount) {
        System.out.println(StringDecoder.decode("") + id);
        continue;
      }

      if (st.hasMoreTokens())
      {
        primary[j] = st.nextToken();
        if (st.hasMoreTokens())
        {
          secondary[j] = st.nextToken();
          if (st.hasMoreTokens()) {
            tertiary[j] = st.nextToken();
          }
          else {
            tertiary[j] = primary[j];
          }
        }
        else
        {
          secondary[j] = primary[j];
          tertiary[j] = primary[j];
        }
      }
      else
      {
        // A name with no values is reported, and its slots keep their previous contents.
        System.out.println(StringDecoder.decode("") + id);
      }
    }
  }

  @Override
  public Object clone() {
    try {
      // super.clone shares the arrays, so they are replaced with copies before the clone is
      // returned.
      SlotTable that = (SlotTable)super.clone();
      that.primary = (String[])primary.clone();
      that.secondary = (String[])secondary.clone();
      that.tertiary = (String[])tertiary.clone();
      that.lines = (Vector)lines.clone();
      return that;
    }
    catch(CloneNotSupportedException cex) {
      System.out.println(StringDecoder.decode(""));
    }
    // Because the class is Cloneable this is not reached; it would rebuild from lines alone and
    // lose slots set by later parseLines calls.
    SlotTable ret = new SlotTable(lines);
    return ret;
  }

  public static void main(String[] args) {
    Vector behaviors = new Vector(4, 2);
    behaviors.addElement(StringDecoder.decode(""));
    // Builds a table from one line, parses a second line into a clone, then prints the original
    // again, which still shows only the first line's values.
    SlotTable _SlotTable = new SlotTable(behaviors);
    System.out.println(StringDecoder.decode(""));
    
    _SlotTable.printSlots();

    Vector b2 = new Vector(2, 1);
    b2.addElement(StringDecoder.decode(""));

    SlotTable st2 = (SlotTable)_SlotTable.clone();
    st2.parseLines(b2);
    System.out.println(StringDecoder.decode(""));
    st2.printSlots();

    System.out.println(StringDecoder.decode(""));
    _SlotTable.printSlots();
  }
}
