/*
 * Card panel that starts with an empty panel Vector and stores a level that setLevel keeps between
 * 0 and 5, ignoring other values.
 */
package org.garlavio.answer.ui;

import java.util.Vector;

import org.garlavio.gui.CardPanel;

public class LevelList
        extends CardPanel {

  public static void main(String[] a) {

  }


  public void setLevel(int i) {
    if (i >= 0 && i < 6) {
      level = i;
    }
  }

  public LevelList(int i, int j) {
    setPanels(new Vector(2, 1));
    level = 0;
  }
  private int level;
}
