package org.garlavio.grammar;

import java.util.Vector;

public abstract class Rule {

  protected String text;

  /**  Constructor for the Rule object */
  public Rule(String label) {
    this.text = label;
  }

  public abstract int matchLength(Vector<String> tokens, int start);
  
  public abstract Match matchAt(Vector<String> tokens, int start);
  
  public abstract Vector<Vector<Terminal>> getTokens();
  
  /**
   *  Gets the string representation of the name of this Rule usually just the
   * text attribute.
   *
   * @return    a String
   */
  @Override
  public String toString() {
    return text;
  }

  /**
   *  Just a test driver
   *
   * @param  argv  the commandline arguments
   */
  public static void main(String argv[]) {;
  }
}
