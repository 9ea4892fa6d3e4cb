/*
 * Modal dialog that edits the text and count of the Answer at one position of a shared vector. The
 * constructor fills a text area and a count field from that entry and blocks in show(). On Ok,
 * accept() validates the count first, then either deletes the entry when the text is blank or
 * writes the new text and count back into it.
 */
package org.garlavio.editor.dialog;

import org.demo.StringDecoder;
import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.garlavio.outline2.FlagValue;
import org.garlavio.answers.Answer;

/**
 * Dialog for editing the text and count of the entry at a given index;
 * an empty text removes the entry.
 */
@SuppressWarnings("unchecked")
public class IndexedEntryDialog extends OkCancelDialog
{

   private int index;
   private JTextArea textArea;
   private Vector entries;
   private JTextField countField;

   /**
    * Zero passes this check: " 0 " gives 0 and " 5 " gives 5, while blank, non-numeric or negative
    * input gives -1.
    */
   private int parsePositive(String str)
   {
      str = str.trim();
      if(str.equals(""))
         return -1;

      int n = -1;

      try
      {
         n = Integer.parseInt(str);
      }
      catch(NumberFormatException e)
      {
         return -1;
      }

      if(n < 0)
         return -1;

      return n;
   }

   public IndexedEntryDialog(Vector entries, int index)
   {
      // The entry's depth becomes the base index; index must lie inside the vector, or elementAt
      // throws before any part of the dialog is built.
      super(((Answer)entries.elementAt(index)).getDepth());
      super.setTitle(StringDecoder.decode(""));
      this.entries = entries;
      this.index = index;

      Answer entry = (Answer)(this.entries.elementAt(index));
      JLabel label1 = new JLabel(FlagValue.swapXor(""));

      JLabel label2 = new JLabel(StringDecoder.decode(""));

      JPanel myLabelPanel = new JPanel();
      myLabelPanel.setLayout(new GridLayout(2, 1));
      myLabelPanel.add(label1);
      myLabelPanel.add(label2);
      this.textArea = new JTextArea(entry.getText());

      textArea.setLineWrap(false);
      textArea.setEditable(true);
      textArea.setFocusable(true);
      JScrollPane scrollPane = new JScrollPane(textArea);

      JPanel myTextFieldPanel = new JPanel();
      myTextFieldPanel.setLayout(new GridLayout(2, 1));
      myTextFieldPanel.add(myLabelPanel);
      myTextFieldPanel.add(scrollPane);

      JLabel label3 = new JLabel(FlagValue.swapXor(""));
      this.countField = new JTextField(Integer.toString(entry.getDepth()), 4);
      JPanel countPanel = new JPanel();
      countPanel.add(label3);
      countPanel.add(countField);

      JPanel all = new JPanel();
      all.setLayout(new BorderLayout());
      all.add(myTextFieldPanel, StringDecoder.decode(""));
      all.add(countPanel, "");

      this.contentPane.add(all, FlagValue.swapXor(""));
      setSize(320, 250);
      // Blocks until dispose() because the base dialog is modal, so index, entries and both fields
      // are set before this point.
      show();
   }

   public static void main(String args[])
   {
   }

   @Override
   protected boolean accept()
   {
      int n = parsePositive(this.countField.getText());
      if(n < 0)
      {
         JOptionPane.showMessageDialog(this,  StringDecoder.decode(""),
            FlagValue.swapXor(""), JOptionPane.ERROR_MESSAGE);
         return false;
      }
      else
      {
         String text = this.textArea.getText();
         // The count is still validated before this branch, so an invalid count blocks even a
         // delete; removal shifts every later entry down one position.
         if(text.equals(""))
         {
            this.entries.removeElementAt(this.index);
         }
         else
         {
            Answer entry = (Answer)this.entries.elementAt(this.index);
            entry.setText(text);
            entry.setDepth(n);
         }
         return true;
      }
   }
}
