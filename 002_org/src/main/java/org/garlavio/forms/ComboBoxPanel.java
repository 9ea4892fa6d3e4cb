package org.garlavio.forms;

import java.awt.Color;
import java.awt.GridLayout;
import java.lang.reflect.Array;

import javax.swing.JComboBox;

/**
 * A question answered by picking one option from a combo box.
 */
public class ComboBoxPanel extends QuestionPanel2 {

  protected JComboBox      optionBox ;
  protected int            optionCount ;
  
  /**
   * Fills the combo box, with the placeholder entry for no answer first.
   * @param options
   */
  protected void fillOptions(Object[] options) {
    optionBox.addItem(new String(NOT_ANSWERED)) ;
    for( int i = 0; i < optionCount; i++ ) {
      optionBox.addItem(options[i]) ;
    }
  }
  
  public ComboBoxPanel(String ans, Object[] opts, Color bgColor) {
    this(ans, opts, bgColor, true) ;
  }
  public ComboBoxPanel(String ans, Object[] opts, Color bgColor, boolean hasTitle) {
    super(ans, bgColor, hasTitle) ;

    if( hasTitle ) {
      setLayout(new GridLayout(2,1));
      add(titleLabel) ;
    }
    
    optionCount = Array.getLength(opts) ;
    optionBox = new JComboBox() ;
    optionBox.setEditable(false) ;
    optionBox.setBackground(bgColor) ;
    optionBox.setFont(BASE_FONT) ;
    
    fillOptions(opts) ;

    add(optionBox) ;
  }
  
  @Override
  public String getAnswer() {
    return answer + SEPARATOR + (String)optionBox.getSelectedItem();
  }

}
