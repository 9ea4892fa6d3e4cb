/*
 * Turns a question's type name into the matching input panel, and also offers a helper that XORs
 * the characters of a string with two fixed keys. createWidget compares the name without regard to
 * case, by exact match for most types and by prefix for a few, and passes the prompt, options and
 * background color to the chosen panel.
 */
package org.garlavio.forms;

import java.awt.Color;
import java.lang.reflect.Array;

/**
 * Creates the question widgets from their type names.
 */
public class QuestionFactory {

  /**
   * Going backwards from the end, characters are XORed alternately with 50 (evenKey) and 56
   * (oddKey): the last uses 50, the one before it 56, so which key index 0 gets depends on the
   * length. Applying the method twice gives back the input.
   */
  public static String unscramble(String input) {
    int seed = 1 << 3 ^ 2;
    char[] e = new char[input.length()];
    int oddKey = (2 ^ 5) << 3;
    int evenKey = (3 ^ 5) << 3 ^ 2;
    // characters are XORed alternately from the end of the string
    for (int i = e.length - 1; i >= 0; i--) {
      e[i] = (char) (input.charAt(i) ^ evenKey);
      i--;
      if (i < 0) {
        break;
      }
      e[i] = (char) (input.charAt(i) ^ oddKey);
    }
    String rslt = new String(e);
    return rslt;
  }
  
  public static void main(String[] argv) {
    
  }
  
  /**
   * Returns null for an unknown question type.
   * @param q
   * @param cs
   * @return
   */
  public static QuestionPanel2 createWidget (Question q, Color cs) {
    // An unknown type returns null, so callers must check the result before adding it.
    QuestionPanel2 qp = null ;
    String qType = q.getName() ;
    String qPrompt = q.getPrompt() ;
    if( qType.equalsIgnoreCase("Likert") ) {
      qp = new OptionQuestion(qPrompt, cs) ;
    }
    else if( qType.equalsIgnoreCase("Boolean") ) {
      qp = new YesNoQuestion(qPrompt, cs) ;
    }
    else if( qType.toLowerCase().startsWith("CustomRadio".toLowerCase()) ) {
      // For "CustomRadio/name" the trimmed text after the slash goes to FileOptionPanel; without a
      // slash a plain OptionQuestion is made.
      int len = qType.indexOf("/") ;
      if( len == -1 )
        qp = new OptionQuestion(qPrompt, cs) ;
      else
        qp = new FileOptionPanel(qPrompt, qType.substring(len+1).trim(), cs) ;
    }
    else if( qType.equalsIgnoreCase("RadioButton") ) {
      qp = new RadioQuestion(qPrompt, q.getOptions(), cs, true);
    }
    else if( qType.equalsIgnoreCase("ComboBox") ) {
      qp = new ComboBoxPanel(qPrompt, q.getOptions(), cs) ;
    }
    else if ( qType.equalsIgnoreCase("CheckBox") ) {
      if( Array.getLength( q.getOptions()) > 2 )
        qp = new CheckboxGroup(qPrompt, q.getOptions(), cs, true ) ;
      else
        qp = new CheckboxGroup(qPrompt, q.getOptions(), cs) ;
    }
    else if( qType.equalsIgnoreCase("Slider") ) {
      qp = new SliderQuestion(qPrompt, q.getOptions(), cs, true) ;
    }
    else if ( qType.toLowerCase().startsWith("TextArea".toLowerCase()) )  {
      // "TextArea/5" gives five rows; a non-numeric part after the slash, such as "TextArea/x" or
      // "TextArea/ 5" (not trimmed), falls back to three. Columns are always 45.
      int len = qType.indexOf("/") ;
      if( len == -1 )
        qp = new TextQuestion(qPrompt, 3, 45, cs) ;
      else {
        int rows = 3 ;
        try {
          rows = Integer.parseInt(qType.substring(len+1)) ;
        }
        catch( NumberFormatException e ) {
          rows = 3 ;
        }
        qp = new TextQuestion(qPrompt, rows, 45, cs) ;
      }
    }
    else if( qType.equalsIgnoreCase("TextField") ) {
      qp = new TextInputPanel(qPrompt, cs) ;
    }
    else if( qType.equalsIgnoreCase("RankedChoice") ) {
      qp = new PairMatrix (qPrompt, q.getOptions(), cs) ;
    }
    else if( qType.equalsIgnoreCase("DateInput") ) {
      qp = new DatePicker (qPrompt, cs) ;
    }
    else if( qType.equalsIgnoreCase("Text") || qType.equalsIgnoreCase("Title") 
        || qType.equalsIgnoreCase("Subtitle") ){
      qp = new LabelQuestion(qPrompt, cs) ;
    }
    else if( qType.toLowerCase().startsWith("Label".toLowerCase()) ) {
      // Any name starting with "Label" lands here, and the first option becomes the label text, so
      // such a question needs at least one option.
      qp = new LabelPanel(qPrompt, q.getOptions()[0], cs); 
    }
    else if ( qType.equalsIgnoreCase("Password") ){
      qp = new PasswordInput (qPrompt, cs) ;
    }
    else if( qType.equalsIgnoreCase("") ) {
      qp = new ConsentPanel(qPrompt, cs) ;
    }
    return qp ;
  }
}
