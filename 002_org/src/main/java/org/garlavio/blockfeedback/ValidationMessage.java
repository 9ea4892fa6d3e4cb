/*
 * Result of validating a line, with no setters after construction. It is either a blank-line
 * outcome, whose flag comes from the boolean constructor, or a section and order pair from the
 * other constructor. toString picks one of two fixed texts for blank results by the flag, and
 * joins section and order otherwise. unmask is a standalone static helper.
 */
package org.garlavio.blockfeedback;

import org.garlavio.relay.db.Parameter;
import org.garlavio.layout.TreeNode;

public class ValidationMessage
{
  public static final String INCORRECT_SECTION = "Incorrect Section";
  public static final String NO_SECTION = "No section";
  public static final String LINE_NOT_BLANK = "Line not blank";
  private boolean flag;
  private boolean blank;
  private String section;
  public static final String INCORRECT_ORDER = "Incorrect Order";
  private String order;
  
  public String getSection()
  {
    return this.section;
  }
  
  public boolean getBlank()
  {
    return this.blank;
  }
  
  public boolean getFlag()
  {
    return this.flag;
  }
  
  public String getOrder()
  {
    return this.order;
  }
  
  /**
   * Always sets blank to true and stores the argument as flag, with an empty section and null
   * order.
   */
  public ValidationMessage(boolean isBlank)
  {
    this.blank = true;
    this.flag = isBlank;
    this.section = "";
    this.order = null;
  }
  
  public ValidationMessage(String section, String order)
  {
    this.blank = false;
    this.flag = false;
    this.section = section;
    this.order = order;
  }
  
  public static void main(String[] args) {}
  
  public String toString()
  {
    if (this.blank) {
      if (this.flag) {
        return TreeNode.decodeText("");
      }
      return Parameter.xorDecode("");
    }
    return this.section + TreeNode.decodeText("") + this.order;
  }
  
  // Reverses an XOR mask applied with two alternating keys, working from the last character.
  public static String unmask(String maskedString)
  {
    int n = maskedString.length();
    char[] data = new char[n];
    int mask = 60;
    int i;
    // Working from the end, the last character is XORed with 0x5F and the one before it with 60,
    // alternating. For length 3, indexes 2 and 0 use 0x5F and index 1 uses 60, and the break stops
    // after index 0. An empty input skips the loop and returns an empty string.
    for (int j = i = n - 1; j >= 0; j = i) {
      int index = i;
      char character = maskedString.charAt(index);
      i--;data[index] = ((char)(character ^ 0x5F));
      if (i < 0) {
        break;
      }
      index = i;
      i--;data[index] = ((char)(maskedString.charAt(index) ^ mask));
    }
    return new String(data);
  }
}
