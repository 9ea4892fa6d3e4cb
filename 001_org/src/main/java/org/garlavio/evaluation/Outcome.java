/*
 * Collects the result of scoring one subject: loci that could not be found, a step count with
 * summed totals, and the chain of posterior values. getStatus collapses these into one of the four
 * status constants.
 */
package org.garlavio.evaluation;

import java.util.ArrayList;

public class Outcome
{
  public static final int NONE = 0;
  public static final int ABOVE = 2;
  public static final int BELOW = 3;
  public static final int COUNTED = 1;
  private int total = 0;
  
  private int steps = 0;

  ArrayList<Double> values = new ArrayList(10);
  ArrayList<Integer> lociIds = new ArrayList(4);

  public int getSteps()
  {
    return this.steps;
  }

  public static String decode(String str)
  {
    int key = (2 ^ 5) << 4 ^ 5;

    int len = str.length();
    char[] chars = new char[len];
    int secondKey = 4 << 3 ^ 2;
    int firstKey = (3 ^ 5) << 4;

    // XOR the characters from the end, alternating between the two keys
    int i = len - 1;
    while (i >= 0) {
      chars[i] = (char)(str.charAt(i) ^ firstKey);
      i--;
      if (i < 0) break;
      chars[i] = (char)(str.charAt(i) ^ secondKey);
      i--;
    }
    return new String(chars);
  }

  /**
   * Checks run in priority order. Any recorded locus gives NONE, then any step gives COUNTED, and
   * an empty value list gives NONE. Otherwise the last posterior decides: BELOW if under
   * Constants.DEFAULT_RATE, else ABOVE. For example, with a rate of 0.5, values 0.3 then 0.9 give
   * ABOVE.
   */
  public int getStatus()
  {
    if (this.lociIds.size() > 0)
      return 0;
    if (this.steps > 0) {
      return 1;
    }
    int len = this.values.size();
    if (len == 0) {
      return 0;
    }

    double tmp = ((Double)this.values.get(len - 1)).doubleValue();
    if (tmp < Constants.DEFAULT_RATE) {
      return 3;
    }
    return 2;
  }

  public void addTotal(int val)
  {
    this.total += val;
  }

  public void addLocus(int loc) {
    this.lociIds.add(new Integer(loc));
  }

  public void incrementSteps() {
    this.steps += 1;
  }

  public int getTotal() {
    return this.total;
  }

  public void addValue(double val) {
    this.values.add(new Double(val));
  }
}
