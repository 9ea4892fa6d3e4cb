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
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.garlavio.player.Question;
import org.garlavio.answers.Answer;
import org.garlavio.answers.AnswerStatus;
import org.garlavio.settings.Fonts;
import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.diff.Match;

/**
 * A class to represent the editor dialog for allowing a student to view
 * and change their answers.
 */
public class EntryEditorDialog extends OkCancelDialog implements DocumentListener {

  /** The version number for this dialog */
  private static final long version = 1;

  /** The various text areas for the student's answers */
  private Vector textAreas;

  /** The panel responsible for holding all of the responses */
  private JPanel textPanel;

  /** Default width of this dialog in pixels */
  private static final int DIALOG_WIDTH = 400;

  /** The layout for the area in which the panel is held */
  protected GridLayout areaLayout;

  /** The student's current entries */
  private Vector entries;

  /** Any *new* entries the student adds to the list */
  private Vector newEntries;

  public static void main(String[] args) {
  }

  /**
   * Creates the dialog to obtain input for a given index
   * @param cnt Index position for this dialog
   * @param previous Vector of previous entries for this index
   * @param added Vector of added entries
   */
  public EntryEditorDialog(int cnt,
                           Vector previous,
                           Vector added) {
    super(cnt);
    super.setTitle(Question.decodeText("") + cnt + "");
    entries = previous;
    int size = entries.size();
    newEntries = added;
    JLabel stemLabel = new JLabel(Match.decodeString("")
        + currentIndex);
    JLabel entryLabel = new JLabel(Question.decodeText(""));
    JLabel addLabel = new JLabel(Match.decodeString(""));
    JLabel actionLabel = new JLabel(Question.decodeText(""));
    JPanel helpPanel = new JPanel();
    helpPanel.setLayout(new GridLayout(size > 0 ? 4 : 3, 1));
    helpPanel.add(stemLabel);
    helpPanel.add(entryLabel);
    helpPanel.add(addLabel);
    if (size > 0) {
      helpPanel.add(actionLabel);
    }
    textPanel = new JPanel();
    areaLayout = new GridLayout(size + 2, 1);
    textPanel.setLayout(areaLayout);
    textAreas = new Vector(2, 1);
    for (int i = 0; i < size + 2; ++i) {
      String ent = "";
      if (i < size) {
        ent = ((Answer) entries.elementAt(i)).getText();
      }
      JTextArea ta = new JTextArea(ent);
      ta.setLineWrap(false);
      if (i < size) { // current response
        ta.setBackground(Color.LIGHT_GRAY);
        if (1 == TutorSettings.defaultFeedbackType) {
          AnswerStatus as = (AnswerStatus) entries.elementAt(i);
          if (as.isStarted()) {
            ta.setForeground(Fonts.STARTED_COLOR);
          } else {
            ta.setForeground(Fonts.NOT_STARTED_COLOR);
          }
        }
      }
      ta.setEditable(true);
      ta.setFocusable(true);
      ta.getDocument().addDocumentListener(this);
      if (i == size) {
        ta.requestFocusInWindow();
      }
      textAreas.addElement(ta);
      JScrollPane jsp = new JScrollPane(ta);
      textPanel.add(jsp);
    }
    JScrollPane scrollPane = new JScrollPane(textPanel);
    JPanel mainPanel = new JPanel();
    GridBagLayout gridbag = new GridBagLayout();
    mainPanel.setLayout(gridbag);
    GridBagConstraints c = new GridBagConstraints();
    c.gridx = 0;
    c.gridy = 0;
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.gridheight = GridBagConstraints.RELATIVE;
    c.fill = GridBagConstraints.BOTH;
    c.weightx = 1.0d;
    c.weighty = 3.0d;
    gridbag.setConstraints(helpPanel, c);
    mainPanel.add(helpPanel);
    c.gridx = 0;
    c.gridy = GridBagConstraints.RELATIVE;
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.gridheight = 0;
    c.fill = GridBagConstraints.BOTH;
    c.weightx = 1.0d;
    c.weighty = 3 * (size + 2);
    gridbag.setConstraints(scrollPane, c);
    mainPanel.add(scrollPane);
    contentPane.add(mainPanel, Match.decodeString(""));
    int dialog_height = 210 + 30 * (size + 2);
    setSize(DIALOG_WIDTH, dialog_height);
    show();
  }

  /**
   * Performs the appropriate action when the user hits the OK button.
   * This essentially will save the text in the text areas as answers.
   * @return Whether the acceptance was successful or not
   */
  @Override
  protected boolean accept() {
    int areas = textAreas.size();
    int size = entries.size();
    for (int i = 0; i < size; ++i) {
      String newText = ((JTextArea)textAreas.elementAt(i)).getText();
      if (newText.equals("")) {
        entries.setElementAt(null, i);
      } else {
        ((Answer)entries.elementAt(i)).setText(newText);
      }
    }
    for (int i = size; i < areas; ++i) {
      String newText = ((JTextArea)textAreas.elementAt(i)).getText();
      if (!newText.equals("")) {
        newEntries.addElement(new AnswerStatus(newText, currentIndex));
      }
    }
    return (true);
  }

  /**
   * Doesn't do anything.  This is fulfilled as part of implementing
   * the DocumentListener interface.
   */
  @Override
  public void changedUpdate(DocumentEvent e) {}

  /**
   * When the user inputs a message, this will add a new panel
   * to enter text, as long as the user is typing text in the last
   * box.
   */
  @Override
  public void insertUpdate(DocumentEvent e) {
    if (e.getDocument() == ((JTextArea)textAreas.lastElement()).getDocument()) {
      JTextArea newArea = new JTextArea("");
      newArea.setLineWrap(false);
      newArea.setEditable(true);
      newArea.setFocusable(true);
      newArea.getDocument().addDocumentListener(this);
      textAreas.addElement(newArea);
      JScrollPane jsp = new JScrollPane(newArea);
      int rows = textAreas.size();
      areaLayout.setRows(rows);
      textPanel.add(jsp);
      int dialog_height = 210 + 30 * rows;
      setSize(DIALOG_WIDTH, dialog_height);
      validate();
    }
  }

  /**
   * Doesn't do anything.  This is fulfilled as part of implementing
   * the DocumentListener interface.
   */
  @Override
  public void removeUpdate(DocumentEvent e) {}

}
