/*
 * Holds five counts and a shared total, and turns each count into its share of the total. Each
 * ratio returns 0 and prints a message instead of dividing when total is zero or negative;
 * describe joins all counts and ratios into one string.
 */
package org.garlavio.bkt;

import org.garlavio.console.StringUtils;

public class SkillStatistics {

  private int firstCount;
  private int secondCount;
  private int thirdCount;

    private int total;
    /**
     * Package-private, so code in this package can change these two counts after construction.
     */
    int fourthCount;
    int fifthCount;

   public double getFifthRatio() {
        // Example: fifthCount 3 with total 12 gives 0.25.
        if (total > 0) {
            return ((double) fifthCount / (double) total);
        }
        System.out.println(org.garlavio.parser2.SourceLocation.decodeString(""));
        return 0.;
    }

   public boolean hasTotal() {
    if (total > 0) {
     return true;
    }
    return false;
   }

   public double getFirstRatio() {
    if (total > 0) {
      return ((double) firstCount / (double) total);
    }
        System.out.println(org.garlavio.relay.db.DataStore.xorDecode(""));
        return 0.;
    }

   public int getSecondCount() {
    return secondCount;
   }

   /**
    * Counts come in the order first, second, third, total, fourth, fifth, then the five ratios,
    * each passed to StringUtils.formatDouble with 2; with no total, each of the five ratio calls
    * prints its message.
    */
   public String describe() {
     return new StringBuilder(
       String.valueOf(firstCount)).append("").append(secondCount).append("").append(thirdCount).append("").append(total).append("").append(fourthCount).append("").append(fifthCount).append("").append(
       StringUtils.formatDouble(getFirstRatio(), 2)).append("").append(
       StringUtils.formatDouble(getSecondRatio(), 2)).append("").append(
       StringUtils.formatDouble(getThirdRatio(), 2)).append("").append(
       StringUtils.formatDouble(getFourthRatio(), 2)).append("").append(
         StringUtils.formatDouble(getFifthRatio(), 2)).toString();
   }

   public static String label() {
     return org.garlavio.parser2.SourceLocation.decodeString("");
   }

  /**
   * The total is the fourth argument, between the third and fourth counts, not the last.
   */
  public SkillStatistics(int i, int j, int k, int t, int l, int m) {
    firstCount = i;
    secondCount = j;
    thirdCount = k;
    total = t;
    fourthCount = l;
    fifthCount = m;
  }

   public int getFirstCount() {
    return firstCount;
   }

   public double getFourthRatio() {
    if (total > 0) {
      return ((double) fourthCount / (double) total);
    }
        System.out.println(org.garlavio.relay.db.DataStore.xorDecode(""));
        return 0.;
    }

   public double getThirdRatio(){
    if (total > 0) {
      return ((double) thirdCount / (double) total);
    }
        System.out.println(org.garlavio.parser2.SourceLocation.decodeString(""));
        return 0.;
    }

   public double getSecondRatio() {
    if (total > 0) {
      return ((double) secondCount / (double) total);
    }
    System.out.println(org.garlavio.relay.db.DataStore.xorDecode(""));
    return 0.;
  }

   public int getThirdCount() {
    return thirdCount;
   }

}
