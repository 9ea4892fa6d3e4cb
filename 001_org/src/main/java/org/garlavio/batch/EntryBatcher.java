/*
 * Hands out a document's tags in runs that share one order value. The constructor fetches the
 * sorted tag list once. Each nextGroup call then removes the next run from the front of that list
 * and returns it. The class also holds a static XOR string routine and an empty main.
 */
package org.garlavio.batch;

import java.util.Vector;

import org.garlavio.spec.model.TagSpec;
import org.garlavio.spec.model.TaggedDocument;

public class EntryBatcher {
  /**
   * Consumed from the front by nextGroup and never refilled; once it is empty, every call returns
   * an empty vector.
   */
  private Vector<TagSpec> entries;
  public static void main(String[] args) {
  }
  /**
   * Decodes a string by XOR-ing its characters, from the end,
   * alternately with two keys.
   */
  public static String decode(String target) {
      int upper = 4;
      int shift = 3;
      int lower = upper << 4 ^ shift;
      upper = 3;
      shift = 3;
      int extra = shift << 3 ^ upper;
      shift = 3;
      upper = 5;
      int mask = (shift ^ upper) << 4;
      upper = 3;
      mask = mask ^ upper << 1;
      int len = target.length();
      char[] scheme = new char[len];
      int i = len - 1;
      int localHead = i;
      int extra1;
      char val;
      // Walks from the last index down, two characters per pass: mask goes on the last character
      // and every second one before it, extra on the rest; the break ends an odd-length string at
      // index 0.
      while (localHead >= 0) {
          extra1 = localHead;
          val = target.charAt(extra1);
          localHead--;
          scheme[extra1] = (char)(val ^ mask);
          if (localHead < 0) break;
          extra1 = localHead;
          val = target.charAt(extra1);
          localHead--;
          scheme[extra1] = (char)(val ^ extra);
      }
      String result = new String(scheme);
      return result;
  }
  public EntryBatcher(TaggedDocument theDoc) {
    entries = theDoc.getSortedTags();
  }
    /**
     * Grouping relies on equal orders being adjacent in the sorted list; for example, orders 1,1,2
     * give [1,1], then [2], then an empty vector.
     */
    public Vector<TagSpec> nextGroup() {
      Vector<TagSpec> ans = new Vector(5, 2);
      if (entries.size() == 0) return ans;
      TagSpec first = entries.firstElement();
      int ord = first.getOrder();
      ans.addElement(entries.firstElement());
      entries.remove(0);
      while (entries.size() > 0 && entries.firstElement().getOrder() == ord) {
        ans.addElement(entries.firstElement());
        entries.remove(0);
      }
      return ans;
    }
}
