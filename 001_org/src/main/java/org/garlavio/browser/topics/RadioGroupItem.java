package org.garlavio.browser.topics;

import java.awt.Color;

import javax.swing.JCheckBox;

/**
  * Defines a panel with a set of radio buttons.
  */
public class RadioGroupItem extends CheckBoxGroup {

  private static final long serialVersionUID = 1L;

  /**
    * Builds a new radio button set.
    * 
    * @param name the set name
    * @param  options the set options
    * @param enabled which options are reset; the others are locked
    * @param background the set background color
    * @param createBorder creates a border if true
    */
  public RadioGroupItem (String name, String [] options, 
                    boolean [] enabled, Color background, 
                    boolean createBorder) {
    super (name, options, background, createBorder);
    int i = 0;

    for (; i < count; i++) {
      if (enabled[i]) {
        ((MarkedCheckBox)boxes[i]).reset ();
      }
      else {
        ((MarkedCheckBox)boxes[i]).lock ();
      }
    }
  }

  @Override
  protected JCheckBox[] createBoxes (int count, String[] options, 
                                   Color background) {
    MarkedCheckBox [] checkBoxes = new MarkedCheckBox [count];
    int i = 0;

    for (; i < count; i++) {
      checkBoxes[i] = new MarkedCheckBox (options[i], false);
      checkBoxes[i].setBackground (background);
      checkBoxes[i].setFont (normalFont);
    }
    return checkBoxes;
  }
  
  /**
    * Builds a new radio button set.
    * 
    * @param name the set name
    * @param  options the set options
    * @param enable the index of the option that is reset; the others are locked
    * @param background the set background color
    * @param createBorder creates a border if true
    */
  public RadioGroupItem (String name, String [] options, int enable, 
                     Color background, boolean createBorder) {
    super (name, options, background, createBorder);
    int i = 0;

    for (; i < count; i++) {
      if (i == enable) {
        ((MarkedCheckBox)boxes[i]).reset ();
      }
      else {
        ((MarkedCheckBox)boxes[i]).lock ();
      }
    }
  }

  /**
    * Dummy test.
    *
    * @param args (ignored)
    */
  public static void main (String []args) {
  }
}
