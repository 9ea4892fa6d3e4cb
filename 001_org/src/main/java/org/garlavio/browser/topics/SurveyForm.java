/*
 * Builds a form from a Vector of QuestionData, turns each item into a panel through ItemFactory,
 * and adds a submit button below the items. On submit, actionPerformed asks each panel for its
 * answer, collects the answers in a fresh Vector and checks the items marked required. If a
 * required item is unanswered, it shows a message naming those items and stops; otherwise it
 * disables the button and notifies submitListener, and enableSubmit must be called before another
 * submission.
 */
package org.garlavio.browser.topics;

import org.demo.StringDecoder;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.SpringLayout;

import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.view.BasePanel;

public class SurveyForm extends BasePanel
{
  //a Vector object of type QuestionData
  private Vector items; //the items of the form
  /**
   * This Vector is replaced on each submit click, so getAnswers returns the answers of the last
   * attempt, even one that failed the required check.
   */
  private Vector answers;
  //the panel(s) for each element in the Vector items
  private QuestionPanel2[] questions;
  private ActionListener submitListener;
  private static Color stripeColor = Color.lightGray;
  public final static int SPACING = 25;
  private JButton submitButton;
  private int itemCount = 0;
  //remember which elements are required
  private boolean[] required;
  //use springlayout by default, otherwise gridlayout is used
  private static boolean useSpringLayout = true;
  
  public Vector getAnswers()
  {
    return answers;
  }
  
  public void enableSubmit()
  {
    submitButton.setEnabled(true);
  }

  public static void main(String[] args) {
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    //remember the source
    Object source = e.getSource();
    //save the answers in a new vector
    String requiredFieldMessage = "";
    if( source == submitButton ) {
        answers = new Vector(2,1);
        int l = 0;
        boolean filledIn=true;
        // i only counts the loop; l indexes items, questions and required in step with it.
        for(int i=0; i<itemCount; i++,l++){
            String label = ((QuestionData)items.elementAt(l)).getLabel();
            // Answer kinds are matched by label, ignoring case; labels in none of the three groups
            // add no answer, so answers can be shorter than items.
            if(label.equalsIgnoreCase("Likert")
                    || label.equalsIgnoreCase("Boolean") 
                    || label.toLowerCase().startsWith("CustomRadio".toLowerCase()) 
                    || label.equalsIgnoreCase("Password") 
                    || label.equalsIgnoreCase("RadioButton") 
                    || label.equalsIgnoreCase("ComboBox") 
                    || label.equalsIgnoreCase("Slider") 
                    || label.equalsIgnoreCase("CheckBox") 
                    || label.equalsIgnoreCase("RankedChoice") 
                    || label.equalsIgnoreCase("DateInput")
                    || label.equalsIgnoreCase("StatementConsent")
                    || label.equalsIgnoreCase("")){
                    //must check required option	
                String answerString = questions[l].getAnswer();
                answers.addElement(answerString);
                if(required[l]) {
                   // Here an answer counts as missing when it ends with NOT_ANSWERED, while the
                   // text group below also needs the separator before it; each missing item adds
                   // its value to the message.
                   if(answerString.endsWith(QuestionPanel2.NOT_ANSWERED)){
                        filledIn = false;
                        requiredFieldMessage+=((QuestionData)items.elementAt(l)).getValue()+StringDecoder.decode("");
                   }
                }
            }else if(label.toLowerCase().startsWith("TextArea".toLowerCase()) 
                    || label.equalsIgnoreCase("TextField")){
                //case of text fields
                String answerString = questions[l].getAnswer();
                answers.addElement(answerString);
                if(required[l]) {
                    if(answerString.endsWith(QuestionPanel2.SEPARATOR+QuestionPanel2.NOT_ANSWERED)){
                        filledIn = false;
                        requiredFieldMessage+=((QuestionData)items.elementAt(l)).getValue()+StringDecoder.decode("");
                    }
                }
            }else if(label.equalsIgnoreCase("Text")
                    ||label.equalsIgnoreCase("Title")
                    ||label.equalsIgnoreCase("Subtitle")
                    ||label.toLowerCase().startsWith("Label".toLowerCase())){
                // Display items such as text and labels still add their answer but are never
                // checked as required.
                String answerString = questions[l].getAnswer();
                answers.addElement(answerString);
            }
        }
        if(TutorSettings.defaultOpenStudentModel) {
          int n = answers.size();
          for(int i=0; i<n; i++)
            System.out.println(answers.elementAt(i));
          if (!filledIn) System.out.println(StringDecoder.decode(""));
          else System.out.println(StringDecoder.decode(""));
        }
        // On a missing required item the button stays enabled, so the learner can fill the item in
        // and submit again.
        if (!filledIn) {
         showMessage(this,StringDecoder.decode("")+requiredFieldMessage);
         return;
        }
        submitButton.setEnabled(false);
        // The submit event's source is this form, and its command is the fixed text ANSWER
        // SUBMITTED.
        submitListener.actionPerformed(new ActionEvent(this, 0, "ANSWER SUBMITTED"));
    }
  }

  public SurveyForm(ActionListener submitListener,Vector items) {
    this.submitListener = submitListener;
    this.items = items;
    answers = new Vector(2,1);
    itemCount = this.items.size();
    int l = 0;
    //determine how many layout lines we have
    int lineCount = itemCount;
    for(int i=0; i<itemCount; i++,l++) {
       QuestionData item = (QuestionData)items.elementAt(l);
       String label = item.getLabel().trim();
       if (label.endsWith("*")) lineCount--;
    }
    boolean paintStripe = false;
    SpringLayout layout = null;
    if(useSpringLayout) {
      layout = new SpringLayout();
      this.setLayout(layout);
    }
    else this.setLayout(new GridLayout(lineCount+1, 1));
    this.setBackground(Color.white);
    questions = new QuestionPanel2[itemCount];
    required = new boolean[itemCount];
    Vector layoutVector = new Vector(itemCount);
    for(int i=0; i<itemCount; i++) {
        Color backgroundColor = Color.white;
        // Backgrounds alternate starting with white, so items 0, 2 and 4 are white and items 1, 3
        // and 5 get the stripe color; hidden items still take their turn.
        if(paintStripe) {
          backgroundColor = stripeColor;
          paintStripe = false;
        }
        else paintStripe = true;
        QuestionData item = (QuestionData)items.elementAt(i);
        String label = item.getLabel();
        boolean req = item.isRequired();
        boolean isComponent = true;
        questions[i] = ItemFactory.create(item,backgroundColor);
        //a label ending with * is neither required nor added as a component
        if (label.toLowerCase().startsWith("Label".toLowerCase()) 
               && label.trim().endsWith("*")) {
            // Such items still get a panel in questions, and because their label starts with Label
            // they still add an answer on submit.
            req = false;
            isComponent = false;    //so we won't add to layout 
        }
        if (isComponent) {
          this.add(questions[i]);
          layoutVector.addElement(questions[i]);
        }
        required[i] = req;
    }
    //add a button for submitting answers
    submitButton = new JButton(StringDecoder.decode(""));
    submitButton.setActionCommand(StringDecoder.decode(""));
    submitButton.addActionListener(this);
    this.add(submitButton);
    //this has to be laid out as well
    layoutVector.addElement(submitButton);
    int size = layoutVector.size();
    int width = 0;
    int height = 0;
    int xSpace = 20;
    int ySpace = 10;
    // Passes the visible components in order to BasePanel's layoutVertically, with spacings of 20
    // and 10.
    if(useSpringLayout&&(size>0)) {
      Dimension d = layoutVertically(layoutVector,this,layout,xSpace,ySpace);
      width = (int)d.getWidth();
      height = (int)d.getHeight();
    }
  }
}
