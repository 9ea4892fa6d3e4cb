/*
 * Holds one answer choice as a text plus an integer index, with a blank check, two equality tests,
 * printing and a string form. sameAs and transform both reject a different index first, then
 * compare the texts, sameAs after trimming and transform exactly, each printing a trace first when
 * TutorSettings.diagnosisFlag is on.
 */
package org.garlavio.answer;

import org.demo.StringDecoder;
import org.garlavio.model2.Item;
import org.garlavio.navigation.Scope;
import org.garlavio.settings.TutorSettings;

public class Choice
        extends Item {

  // blank when the text is empty or no index is set
  public boolean isBlank() {
    if (!text.equals("") && index != -1) {
      return false;
    }
    return true;
  }

  private String text;

  /**
   * Shared choice with empty text and index -1, which isBlank reports as blank.
   */
  public static final Choice NONE = new Choice("", -1);


  public Choice(String s, int i) {
    text = s;
    index = i;
  }

  @Override
  public Object clone() {
    try {
      Choice c = (Choice) super.clone();
      return c;
    } catch (InternalError e) {
      System.out.println(e);
      throw new InternalError(Scope.xorDecode(""));
    }
  }


  /**
   * Example: " a " and "a", both with index 2, give true since both trim to "a"; c must not be
   * null.
   */
  public boolean sameAs(Choice c) {
    if (TutorSettings.diagnosisFlag) {
      System.out.println(
              new StringBuilder(StringDecoder.decode(""))
                      .append(toString())
                      .append(Scope
                              .xorDecode(""))
                      .append(c.toString()).toString());
    }
    if (index != c.index) {
      return false;
    }
    String s = text.trim();
    String s1 = c.text.trim();
    if (s.equals(s1)) {
      return true;
    }
    return false;
  }


  @Override
  public void print() {
    System.out.println(new StringBuilder(String.valueOf(text))
            .append(StringDecoder.decode("")).append(index).toString());
  }


  /**
   * With the same pair as in sameAs the result here is false, as the untrimmed texts differ.
   */
  public boolean transform(Choice c) {
    if (TutorSettings.diagnosisFlag) {
      System.out.println(
              new StringBuilder(Scope
                      .xorDecode(""))
                      .append(toString())
                      .append(StringDecoder.decode(""))
                      .append(c.toString()).toString());
    }
    if (index != c.index) {
      return false;
    }
    String s = text;
    String s1 = c.text;
    if (s.equals(s1)) {
      return true;
    }
    return false;
  }

  public static void main(String[] a) {

  }


  @Override
  public String toString() {
    // Index -1 means no index, so only the text is returned.
    if (-1 == index) {
      return text;
    }
    return new StringBuilder(String.valueOf(text))
            .append(Scope.xorDecode("")).append(index).toString();
  }

  public Choice() {
    text = "";
    index = -1;

  }


  public void setText(String s) {
    text = s;
  }


  public String getText() {
    return text;
  }
  public static final String EMPTY = "";
}
