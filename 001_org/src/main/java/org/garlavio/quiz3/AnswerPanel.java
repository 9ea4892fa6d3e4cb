/*
 * Shows the model's current answer list in an ItemListPanel between two hint labels, and keeps the
 * list and the labels in step with the model. On "PROBLEM STARTED" it reloads the list from
 * model.getAnswers() and resets both labels to the empty hints. On "ANSWER ATTEMPTED" it reloads
 * the list and picks the labels by whether the list is empty. When the item list itself fires, it
 * updates the labels, records the command and passes an "ANSWER ATTEMPTED" event to the listener
 * given at construction.
 */
package org.garlavio.quiz3;

import org.demo.StringDecoder;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JLabel;

import org.garlavio.settings.Fonts;
import org.garlavio.view.BasePanel;
import org.garlavio.ui.items.ItemListPanel;
import org.garlavio.practice.ui.SessionRecorder;

/**
 * The panel that shows the student's answer so far.
 */
public class AnswerPanel extends BasePanel {
  private SessionRecorder recorder;
  private ItemListPanel itemList;
  private ActionListener listener;
  private static final String SO_FAR_TEXT = "Your answer so far:";
  private JLabel bottomLabel;
  private static final String SUBMIT_HINT = "When you are done, please click on the 'Submit Answer' button at the bottom left.";
  private static final String EMPTY_HINT = "Your answer will be displayed below.";
  /**
   * Holds the vector last returned by model.getAnswers(); it is fetched again on both model events
   * so that updateLabels counts the current list.
   */
  private Vector items;
  private QuizModel model;
  private JLabel topLabel;
  private static final String ATTEMPT_HINT = "Please attempt the problem in the left panel.";

  public static void main(String[] args) {
  }

  public AnswerPanel(ActionListener ac, QuizModel model, SessionRecorder rec) {

    listener = ac;
    this.model = model;
    recorder = rec;

    topLabel = new JLabel(EMPTY_HINT);
    topLabel.setFont(Fonts.LABEL_FONT);
    topLabel.setBackground(Color.white);

    bottomLabel = new JLabel(ATTEMPT_HINT);
    bottomLabel.setFont(Fonts.LABEL_FONT);
    bottomLabel.setBackground(Color.white);

    items = model.getAnswers();
    // Passing this panel as the list's listener routes the list's events back into
    // actionPerformed, where they are recognised by source == itemList.
    itemList = new ItemListPanel(this, items);

    setLayout(new BorderLayout());
    add(topLabel, "North");
    add(itemList, StringDecoder.decode(""));
    add(bottomLabel, "South");
  }

  /**
   * If either the items themselves change, or someone pragmatically changes
   * this panel's items, we need to make this panel's local reference point
   * to the same underlying representation.
   */
  @Override
  public void actionPerformed(ActionEvent e) {
    Object source = e.getSource();
    String cmd = null;

    // The command is tested before the source, so an item-list event carrying one of these two
    // commands is handled as a model event and not forwarded; a null action command would throw
    // here.
    if ((cmd = e.getActionCommand()).equals("PROBLEM STARTED")) {
      items = model.getAnswers();
      itemList.setItems(items);

      topLabel.setText(EMPTY_HINT);
      bottomLabel.setText(ATTEMPT_HINT);

      // Re-lays out the panel after the list contents were replaced.
      this.validate();
    }
    else if (cmd.equals("ANSWER ATTEMPTED")) {
      items = model.getAnswers();
      itemList.setItems(items);

      updateLabels();
      this.validate();
    }
    else if (source == itemList) {
      updateLabels();
      recorder.addEntry(cmd, 12);
      // The forwarded event has this panel as source and id 0.
      listener.actionPerformed(new ActionEvent(this, 0,
                                               "ANSWER ATTEMPTED"));
    }

    repaint();
  }

  /**
   * With one or more items the labels read "so far" and the submit hint; with zero items both go
   * back to the empty hints.
   */
  private void updateLabels() {
    if (items.size() > 0) {
      topLabel.setText(SO_FAR_TEXT);
      bottomLabel.setText(SUBMIT_HINT);
    }
    else {
      topLabel.setText(EMPTY_HINT);
      bottomLabel.setText(ATTEMPT_HINT);
    }
  }
}
