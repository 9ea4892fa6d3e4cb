/*
 * Modal dialog for typing a new entry at the given index, with the existing answers listed below
 * as read-only rows. The constructor picks one of two layouts depending on whether any answers
 * exist, then blocks in show(). On Ok, accept() appends a new AnswerStatus holding the typed text
 * and this index to the shared entries vector. The answers vector is only read, and entries is
 * only appended to.
 */
package org.garlavio.editor.dialog;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.garlavio.answers.Answer;
import org.garlavio.answers.AnswerStatus;
import org.garlavio.settings.Fonts;
import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.services.KnowledgeAttributes;
import org.garlavio.groups.Grammar;

/**
 * <P>Dialog for adding a new entry at the given index, listing the
 * existing answers below the text area.
 */
@SuppressWarnings("unchecked")
public class NewEntryDialog extends OkCancelDialog implements Fonts
{
  /**
   * The caller's vector; accept() appends to it and never reads or changes existing elements.
   */
  private Vector entries;

  private JTextArea textArea;

  public NewEntryDialog(int currentIndex, Vector answerObjects, Vector entries)
  {
    super(currentIndex);
    super.setTitle(KnowledgeAttributes.unscramble("")+currentIndex+"");
    this.entries = entries;

    JPanel all = new JPanel();

//TOP
    JLabel label1 = new JLabel(Grammar.xorDecode("")+currentIndex);
    textArea = new JTextArea("", 3, 20);
    textArea.setText("");
    textArea.setLineWrap(false);
    JScrollPane scrollPane = new JScrollPane(textArea);

//BOTTOM
    JLabel label2;
    int answersCount = answerObjects.size();
    // With no answers, the label and text area go into a plain panel at a fixed 320 by 150 instead
    // of the grid bag layout.
    if(answersCount > 0)
    {
      JPanel top = new JPanel();
      top.add(label1);
      top.add(scrollPane);
      label2 = new JLabel(KnowledgeAttributes.unscramble(""));
      top.add(label2);

      JPanel bottom = new JPanel();
      bottom.setLayout(new GridLayout(answersCount, 1));
      JTextArea answerArea = null;
      for (int i=0; i < answersCount; i++)
      {
        answerArea = new JTextArea(((Answer)answerObjects.elementAt(i)).getText());
        answerArea.setLineWrap(false);
        answerArea.setEditable(false);

        // Even rows (0, 2, 4, ...) get a light gray background, and odd rows keep the default one.
        if((i % 2) == 0)
          answerArea.setBackground(Color.LIGHT_GRAY);
        if(TutorSettings.defaultFeedbackType == 1)
        {
          // Under feedback mode 1 this cast needs each answer to be an AnswerStatus; its started
          // flag picks the text color.
          if(((AnswerStatus)answerObjects.elementAt(i)).isStarted())
            answerArea.setForeground(CORRECT_COLOR);
          else
            answerArea.setForeground(INCORRECT_COLOR);
        }
        bottom.add(answerArea);
      }
      JScrollPane bottomScrollPane = new JScrollPane(bottom);

      GridBagLayout gridbag = new GridBagLayout();
      all.setLayout(gridbag);
      GridBagConstraints constraints =new GridBagConstraints();
      constraints.gridx = 0;
      constraints.gridy = 0;
      constraints.gridwidth = GridBagConstraints.REMAINDER;
      constraints.gridheight = GridBagConstraints.RELATIVE;
      constraints.fill = GridBagConstraints.BOTH;
      constraints.weightx = 1.;
      constraints.weighty = 2.;
      gridbag.setConstraints(top, constraints);
      all.add(top);

      constraints.gridx = 0;
      constraints.gridy = GridBagConstraints.RELATIVE;
      constraints.gridwidth = GridBagConstraints.REMAINDER;
      constraints.gridheight = GridBagConstraints.REMAINDER;
      constraints.fill = GridBagConstraints.BOTH;
      constraints.weightx = 1.;
      // The top block weighs 2 and the list one part per answer, so with 3 answers the list gets 3
      // of 5 parts of any spare height.
      constraints.weighty = answersCount;
      gridbag.setConstraints(bottomScrollPane, constraints);
      all.add(bottomScrollPane);

      // Each answer adds 30 pixels; 3 answers give 210 + 90 = 300.
      setSize(320, 210 + 30 * answersCount);
    }
    else
    {
      all.add(label1);
      all.add(scrollPane);
      setSize(320, 150);
    }

    contentPane.add(all, Grammar.xorDecode(""));
    show();
  }

  public static void main(String args[])
  {
  }

  /**
   * -Assigns the string typed in the text area an index.
   * -Appends that entry to the vector as a new entry, unless it is empty.
   */
  @Override
  protected boolean accept()
  {
    String text = textArea.getText();
    if (!text.equals(""))
      this.entries.addElement(new AnswerStatus(text,this.currentIndex));
    return true;
  }
}
