/*
 * Extends Choice with a state number that starts at 0, becomes 1 through markDone and 3 through
 * markFlagged; isComplete is true only for 1, so a flagged choice is not complete.
 */
package org.garlavio.answer;

import org.garlavio.grammar.Match;

public class MarkedChoice extends Choice {

  private int state = 0;

  public MarkedChoice(String s, int i) {
    super(s, i);
  }

  @Override
  public Object clone() {
    try {
      MarkedChoice c = (MarkedChoice) super.clone();
      return c;
    } catch (InternalError e) {
      System.out.println(e);
      throw new InternalError(Match.unscramble(""));
    }
  }


  public int getState() {
    return state;
  }


  public boolean isComplete() {
    if (1 == state)
      return true;
    return false;
  }


  public void markDone() {
    state = 1;
  }

  public MarkedChoice() {

  }

  public void markFlagged() {
    state = 3;
  }

  public static void main(String[] a) {

  }
}
