package org.garlavio.forms;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

import org.garlavio.parser.Record;
import org.garlavio.blockfeedback.AnswerResult;

/**
 * Asks a question requesting confirmation of consent to continue working.
 */
public class AgreementPanel extends QuestionPanel2  {

    public static final String NOT_SELECTED_TEXT = "Not selected" ;
    public static final String SELECTED_TEXT = "Selected" ;
    private JCheckBox checkBox ;
	private static final long serialVersionUID = 1L;

  /**
   * 
   * @param agreementText
   *          the heading shown above the agreement
   * @param html
   *          the agreement itself
   * @param agreeText
   *          the label of the check box, also used as the answer id
   * @param cs
   *          the background color
   */
  public AgreementPanel (String agreementText, String html, String agreeText, Color cs) {
    super(agreeText, cs, true) ;
    JLabel agreementLabel = new JLabel(agreementText) ;
	agreementLabel.setBackground(cs) ;
    agreementLabel.setFont (BOLD_FONT);
    JEditorPane htmlAgreement = new JEditorPane(Record.decrypt(""),html) ;
    htmlAgreement.setEditable(false) ;
    JScrollPane scroller = new JScrollPane(htmlAgreement, 
        JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER) ;
    scroller.setMinimumSize(new Dimension( 1, 20)) ;
    checkBox = new JCheckBox(agreeText, false) ;
    checkBox.setBackground(cs) ;
    checkBox.setFont(BASE_FONT) ;
    setLayout(new BorderLayout()) ;
    add(agreementLabel, BorderLayout.NORTH) ;
    add(scroller, AnswerResult.unscramble("")) ;
    add(checkBox, BorderLayout.SOUTH ) ;
  }

  /**
   * Retrieves the user response.
   */
  @Override
  public String getAnswer () {
    if ( checkBox.isSelected())
      return answer + SEPARATOR + SELECTED_TEXT  ;
    else
      return answer + SEPARATOR + NOT_SELECTED_TEXT ;
  }


} // end class AgreementPanel
