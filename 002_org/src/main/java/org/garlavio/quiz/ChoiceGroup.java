/*
 * Wraps a radio-button question so a panel can read the chosen option and listen for selections;
 * both methods scan the inherited radioButtons array from 0 up to optionCount.
 */
package org.garlavio.quiz;

import java.awt.Color;
import java.awt.event.ActionListener;

import org.garlavio.forms.RadioQuestion;

public class ChoiceGroup extends RadioQuestion {

  public int getSelectedIndex() {
    int i;
    for(i=0;i<optionCount;i++)
      if(radioButtons[i].isSelected()) return i;


    // Returns -1 when no button is selected, which QuestionPanel.actionPerformed treats as no
    // choice and ignores.
    return -1;
  }

  public ChoiceGroup(String _title, String[] _options, Color _bkColor) {
        super(_title, _options, _bkColor, false);
  }

  public static void main(String[] args) { }

  /**
  * Add listener to each option's button
  */
  public void addListener(ActionListener l) {
    int i;
    for(i=0;i<optionCount;i++) {
      radioButtons[i].addActionListener(l);
    }
  }

}
