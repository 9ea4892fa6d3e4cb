/*
 * Shows the tracker's answer Vector in a scrolled list above a button panel, with both views
 * sharing that same Vector, and reports changes to the outer listener as an ANSWER ATTEMPTED
 * action. Mouse edits and removals, and the list's modified-output command, first copy the leaves
 * of the Session output into the tracker through setDisplay. PROBLEM STARTED or ANSWER ATTEMPTED
 * events from other sources instead reload the entries from the tracker into both views.
 */
package org.garlavio.answer.ui;

import org.demo.StringDecoder;
import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

import org.garlavio.grammar.Grammar;
import org.garlavio.history.ui.ActivityRecorder;
import org.garlavio.answer2.AttemptTracker;
import org.garlavio.gui.BasePanel;
import org.garlavio.cache.Session;
import org.garlavio.answer.Choice;
import org.garlavio.dialog.EditEntryDialog;
import org.garlavio.settings.TutorSettings;

public class AnswerPanel extends BasePanel implements MouseListener {

  public static void main(String[] a) {

  }

  @Override
  public void actionPerformed(ActionEvent evt) {
    Object view = evt.getSource();
    String id = evt.getActionCommand();
    // Events from the panel's own views are forwarded upward without a reload, so the views keep
    // their current contents.
    if (view == list || view == controls) {
      if (id.equals("OutputStreamView modified output")) {
        session.setDisplay(outputView.getOutput().getLeaves());
      }
      listener.actionPerformed(new ActionEvent(this, 0,
              "ANSWER ATTEMPTED"));


    } else if (id.equals("PROBLEM STARTED")) {
      answers = session.getEntries();
      list.setModels(answers);
      controls.setItems(answers);
    } else if (id.equals("ANSWER ATTEMPTED")) {
      answers = session.getEntries();
      list.setModels(answers);
      controls.setItems(answers);
    }
    repaint();
  }


  protected void selectAnswer(int i) {
    // Constructs the edit dialog on the shared answers for row i, then replaces row i of the list
    // with whatever answers holds at i afterwards; if answers is now shorter, the row is only
    // removed.
    EditEntryDialog dlg;
    dlg = new EditEntryDialog(answers, i);
    list.removeItem(i);
    if (i < answers.size()) {
      Object o;
      o = answers.elementAt(i);
      Choice k = (Choice) o;
      list.insertItem(k, i);
    }
  }


  // a left double click edits the answer, a right click offers to remove it
  @Override
  public void mouseClicked(MouseEvent evt) {
    // A negative index stops here, before any element of answers is read.
    int index = list.getSelectedIndex();
    if (index < 0) {
      return;
    }
    int but = evt.getButton();
    // Button 1 is the left button and 3 the right; left double clicks edit, single left clicks do
    // nothing, and other buttons are ignored.
    if (but == 1) {
      int clicks = evt.getClickCount();
      if (clicks >= 2) {
        selectAnswer(index);
        session.setDisplay(outputView.getOutput().getLeaves());
        listener.actionPerformed(new ActionEvent(this,
                0, "ANSWER ATTEMPTED"));
      }
      return;
    }
    if (but != 3) {
      return;
    }
    int val;
    dialogOpen = false;
    val = JOptionPane.showConfirmDialog(this,
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            JOptionPane.YES_NO_OPTION);
    dialogOpen = true;
    // YES_OPTION and OK_OPTION share the same value, so choosing Yes removes the answer, first
    // from answers and then from the list, keeping the two index-aligned.
    if (val == JOptionPane.OK_OPTION) {
      answers.remove(index);
      list.removeItem(index);
      session.setDisplay(outputView.getOutput().getLeaves());
      listener.actionPerformed(new ActionEvent(this, 0,
              "ANSWER ATTEMPTED"));
    }
  }


  @Override
  public void mouseEntered(MouseEvent mouseevent) {

  }


  @Override
  public void mouseExited(MouseEvent mouseevent) {

  }


  @Override
  public void mousePressed(MouseEvent mouseevent) {

  }


  @Override
  public void mouseReleased(MouseEvent mouseevent) {

  }

  public AnswerPanel(ActionListener l,
                     AttemptTracker tracker,
                     ActivityRecorder activityrecorder,
                     Session session1) {
    listener = l;
    session = tracker;
    recorder = activityrecorder;
    outputView = session1;
    answers = tracker.getEntries();
    setLayout(new BorderLayout());
    list = new OutputStreamView(this, answers);
    list.addMouseListener(this);
    add(new JScrollPane(list), StringDecoder.decode(""));
    controls = new OutputButtonPanel(this, answers, list, recorder);
    add(controls, BorderLayout.SOUTH);
    String s = StringDecoder.decode("");
    if (TutorSettings.problemSequenceIndex == 1) {
      s += StringDecoder.decode("");
    }
    s += ":";
    add(new JLabel(s), BorderLayout.NORTH);
  }

  private ActionListener listener;
  private AttemptTracker session;
  private Session outputView;
  private OutputStreamView list;
  private OutputButtonPanel controls;
  private ActivityRecorder recorder;
  private Vector answers;
  private static final long serialVersionUID = 1L;
}
