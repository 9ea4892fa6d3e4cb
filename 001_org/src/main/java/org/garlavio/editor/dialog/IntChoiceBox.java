package org.garlavio.editor.dialog;

import org.demo.StringDecoder;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Array;

import org.garlavio.settings.Fonts;
import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.browser.topics.ComboChoice;

/**
 * Combo box of integer choices that colors its text by whether the
 * selection matches the expected value.
 */
@SuppressWarnings("unchecked")
public class IntChoiceBox extends ComboChoice implements ActionListener{

    private int expectedValue;

    public IntChoiceBox(int[] choiceItems, int defaultSelection, int expectedValue,
                        Color backgroundColor)
    {
        super(StringDecoder.decode(""), toObjectArray(choiceItems),
                backgroundColor);
        if(defaultSelection != -1)
            comboBox.setSelectedItem(new Integer(defaultSelection));
        this.expectedValue = expectedValue;
        comboBox.addActionListener(this);
    }

    private static Object[] toObjectArray(int[] source)
    {
        int length = Array.getLength(source);
        Object[] destination = new Object[length];
        for(int i=0; i < length; ++i)
        {
            destination[i] = new Integer(source[i]);
        }
        return destination;
    }
    public void addSelectionListener(ActionListener listener)
    {
        comboBox.addActionListener(listener);
    }
  /**
   * In colorful feedback mode, shows the text in the correct color if the
   * selected value is the expected one, else in the incorrect color.
   */
  public void actionPerformed(ActionEvent ae) {
    if(ae.getSource()==comboBox){
      if(TutorSettings.defaultFeedbackType == 1){
        if(initFonts()==expectedValue){
         comboBox.setForeground(Fonts.CORRECT_COLOR);
       }else{
         comboBox.setForeground(Fonts.INCORRECT_COLOR);
       }
      repaint();
      }
    }
  }

    public static void main(String args[]) {
    }
    public int initFonts() {
      Object obj = comboBox.getSelectedItem();
      if(obj instanceof Integer)
        return ((Integer)obj).intValue();
      return -1;
    }
}
