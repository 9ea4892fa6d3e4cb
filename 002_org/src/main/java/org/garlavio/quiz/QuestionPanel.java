package org.garlavio.quiz;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JPanel;

import org.garlavio.gui.BasePanel;
import org.garlavio.gui.panels.TextPanel;

/**
* Presents a multiple choice question
*/
public class QuestionPanel extends BasePanel {
  protected Question question;
  protected Vector answers;
  protected ChoiceGroup choices;
  protected TextPanel header;
  private QuizPanel owner;
  protected JPanel buttons;
  protected String prompt;
  protected String title;

  /** test harness */
  static public void main(String[] args) {
  }

  /**
  * Prepare the answer choices before this panel is shown
  */
  public void reset() {
    choices.initFonts();
  }

  /**
  * When a choice is selected, ask the owning panel to show the
  * section that the chosen answer leads to
  */
  @Override
  public void actionPerformed(ActionEvent e) {
    // Show next section as identified in answer, if any
    int choice;
    if((choice = choices.getSelectedIndex()) != -1) {
      owner.showSection(((Answer) answers.elementAt(choice)).getValue());
    }
  }

  /** Provide question for delivery to subscribers */
  public Question getQuestion() {
    return question;
  }

  /**
  * A question panel with a header and answer choices
  * @owner panel that owns this question panel
  * @question source question data
  */
  public QuestionPanel(QuizPanel owner, Question question) {
    this(owner, question, true);
  }

  /**
  * A question panel with a header and answer choices
  * @owner panel that owns this question panel
  * @question source question data
  * @flag build panel if true
  */
  protected QuestionPanel(QuizPanel owner, Question question,
        boolean flag)
  {
    this.owner = owner;
    this.question = question;

    // Get data from question source
    title = this.question.getText();
    this.answers = this.question.getAnswers();

    // Build GUI
    header = new TextPanel(title,14);
    prompt = "What should you do next?";

    // Answer choice panel
    int i,sz;
    String [] options = new String[sz = answers.size()];
    for(i=0;i<sz;i++) {
      options[i] = ((Answer) answers.elementAt(i)).getText();
    }
    choices = new ChoiceGroup(prompt,options,Color.white);
    choices.addListener(this);
    buttons = new JPanel();
    buttons.setLayout(new GridLayout(1,2));
    buttons.add(choices);

    // Spacer
    JPanel spacer = new JPanel();
    spacer.setBackground(Color.white);
    buttons.add(spacer);

    if(flag == true) {
      // Main layout
      setLayout(new BorderLayout());
      add(header,"North");
      add(buttons,"South");
    }

  }

}
/*_____
| End QuestionPanel class definition
|_____*/
