/*
 * Modal dialog that edits the text and a positive count of one AnswerStatus. The constructor
 * builds a text area and a count field, then blocks in show() until Ok or Cancel is pressed. On Ok
 * the base class calls accept(), which parses the count and checks the text before writing
 * anything. A rejected input therefore leaves the entry unchanged and the dialog open.
 */
package org.garlavio.editor.dialog;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.garlavio.evaluation.Template;
import org.garlavio.flowchart.NodeFactory;
import org.garlavio.answers.AnswerStatus;

/**
 * EntryEditDialog is a Java dialog for entering the text of an entry
 * and its count. <p>
 */
public class EntryEditDialog extends OkCancelDialog
{
  private AnswerStatus entry;
  private JTextArea textArea;
  private JTextField countField;

  /**
   * Returns the trimmed text as an int when it is a whole number above zero, and -1 otherwise; for
   * example " 7 " gives 7, while "0", "" and "x" all give -1, so callers test only for a negative
   * result.
   */
  private int parsePositive(String str)
  {
    str = str.trim();
    if(str.equals(""))
      return -1;
    int n = -1;
    try {
      n = Integer.parseInt(str);
    }catch(NumberFormatException e) {
      return -1;
    }
    if(n <= 0) return -1;
    return n;
  }

  public EntryEditDialog(AnswerStatus entry)
  {
    super(-1);
    this.entry = entry;
    super.setTitle(Template.xorDecode(""));

    JLabel label1 = new JLabel(NodeFactory.decryptString(""));
    JPanel myLabelPanel = new JPanel();
    myLabelPanel.setLayout(new GridLayout(2, 1));
    myLabelPanel.add(label1);

    textArea = new JTextArea("");
    textArea.setLineWrap(false);
    textArea.setEditable(true);
    textArea.setFocusable(true);
    JScrollPane scrollPane = new JScrollPane(textArea);
    JPanel myTextFieldPanel = new JPanel();
    myTextFieldPanel.setLayout(new GridLayout(2, 1));
    myTextFieldPanel.add(myLabelPanel);
    myTextFieldPanel.add(scrollPane);

    JLabel label2 = new JLabel(Template.xorDecode(""));
    // Filled from the base index of -1, so the field opens showing -1, which accept() rejects
    // until a positive number is typed.
    countField = new JTextField(Integer.toString(this.currentIndex), 4);
    JPanel countPanel = new JPanel();
    countPanel.add(label2);
    countPanel.add(countField);

    JPanel all = new JPanel();
    all.setLayout(new BorderLayout());
    all.add(myTextFieldPanel, NodeFactory.decryptString(""));
    all.add(countPanel, "");

    contentPane.add(all, Template.xorDecode(""));
    setSize(320, 250);
    // The base makes the dialog modal, so show() returns only after dispose(); every field that
    // accept() reads is assigned before this call.
    show();
  }

  public static void main(String args[])
  {
  }

  /**
   * Assign the info stored on screen to the associate parson object
   */
  @Override
  protected boolean accept()
  {
    int n = parsePositive(countField.getText());
    if(n < 0)
    {
     JOptionPane.showMessageDialog(this, NodeFactory.decryptString(""),
                                    Template.xorDecode(""),
                                    JOptionPane.ERROR_MESSAGE);
      return false;
    }
    else
    {
      String text = textArea.getText();
      // Text and depth are written together, and only after both checks pass; empty text returns
      // false without a message, so the dialog stays open and the entry is left as it was.
      if (!text.equals(""))
      {
        this.entry.setText(text);
        this.entry.setDepth(n);
        return true;
      }
      return false;
    }
  }
}
