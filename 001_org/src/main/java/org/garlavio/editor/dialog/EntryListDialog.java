/*
 * Modal dialog showing one editable text area for each entry of the given vector, stacked in a
 * scrolling grid under three label rows. Text area i is stored at position i of textAreas, in the
 * same order as entries, and accept() relies on that to write each edited text back to its entry.
 * An entry whose area is left empty is set to null in place rather than removed, so the vector
 * keeps its size and positions.
 */
package org.garlavio.editor.dialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.garlavio.evaluation.Pedigree;
import org.garlavio.codegen.statement.SequenceComparator;
import org.garlavio.answers.Answer;
import org.garlavio.answers.AnswerStatus;
import org.garlavio.settings.Fonts;
import org.garlavio.parsons.support.TutorSettings;

/**
 * EntryListDialog is a Java dialog that pops up when the user wants to view
 * all entries of a particular parson problem. <p>
 */
@SuppressWarnings("unchecked")
public class EntryListDialog extends OkCancelDialog
{
  /**
   * Shared with the caller and changed in place by accept(); elements are read as Answer for text
   * and as AnswerStatus for coloring.
   */
  private Vector entries;
  private Vector textAreas;

  public static void main(String args[])
  {
  }

  public EntryListDialog(int currentIndex, Vector entries)
  {
    super(currentIndex);
    super.setTitle(new StringBuilder(Pedigree.decode(""))
			    .append(currentIndex).append("").toString());
    this.entries = entries;
    int entriesCount = entries.size();

   JLabel label1 = new JLabel(new StringBuilder(SequenceComparator.reverseXorText(""))
			    .append(this.currentIndex).toString());
   JLabel label2 = new JLabel(Pedigree.decode(""));
   JLabel label3 = new JLabel(SequenceComparator.reverseXorText(""));

    JPanel top = new JPanel();
    top.setLayout(new GridLayout(3, 1));
    top.add(label1);
    top.add(label2);
    top.add(label3);


    JPanel bottom = new JPanel();
    bottom.setLayout(new GridLayout(entriesCount, 1));
    this.textAreas = new Vector(2,1);
    for (int i=0; i < entriesCount; i++)
    {
      JTextArea area = new JTextArea(((Answer)entries.elementAt(i)).getText());
      area.setLineWrap(false);
      // In feedback mode 1 each area is colored by the entry's started flag; this cast needs the
      // element to be an AnswerStatus, not just an Answer.
      if(TutorSettings.defaultFeedbackType == 1)
      {
        if(((AnswerStatus)entries.elementAt(i)).isStarted())
          area.setForeground(Fonts.CORRECT_COLOR);
        else
          area.setForeground(Fonts.INCORRECT_COLOR);
      }
      this.textAreas.addElement(area);
      JScrollPane scrollPane = new JScrollPane(area);
      bottom.add(scrollPane);
    }
    JScrollPane bottomScrollPane = new JScrollPane(bottom);

    JPanel all = new JPanel();
    GridBagLayout gridbag = new GridBagLayout();
    all.setLayout(gridbag);
    GridBagConstraints constraints =new GridBagConstraints();
    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    constraints.gridheight = GridBagConstraints.RELATIVE;
    constraints.fill = GridBagConstraints.BOTH;
    constraints.weightx = 1.;
    // The label block weighs 3 and the list 3 per entry, so with 4 entries the list gets 12 of 15
    // parts of any spare height.
    constraints.weighty = 3.;
    gridbag.setConstraints(top, constraints);
    all.add(top);

    constraints.gridx = 0;
    constraints.gridy = GridBagConstraints.RELATIVE;
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    constraints.gridheight = GridBagConstraints.REMAINDER;
    constraints.fill = GridBagConstraints.BOTH;
    constraints.weightx = 1.;
    constraints.weighty = entriesCount * 3;
    gridbag.setConstraints(bottomScrollPane, constraints);
    all.add(bottomScrollPane);

    this.contentPane.add(all, Pedigree.decode(""));
    // The height grows by 30 pixels per entry; 4 entries give a 320 by 330 dialog.
    this.setSize(320, 210 + 30 *entriesCount);
    this.show();
  }

  /**
   * When "Ok" is clicked, we will save the changes the user has
   * entered in the text area. An entry whose text area is empty
   * is replaced by null.
   */
  @Override
  protected boolean accept()
  {
    int textCount = this.entries.size();

    for (int i=0; i < textCount; i++)
    {
      JTextArea area = (JTextArea)this.textAreas.elementAt(i);
      String areaText = area.getText();
      if (areaText.equals(""))
      {
        System.out.println(SequenceComparator.reverseXorText(""));
	// Storing null instead of removing keeps every later entry at the same index as its text area
	// while this loop runs.
	this.entries.setElementAt(null, i);
      }
      else
      {
        Answer entry = (Answer)this.entries.elementAt(i);
        entry.setText(areaText);
      }
    }
    // Always true, so Ok closes the dialog even when entries were nulled.
    return true;
  }
}
