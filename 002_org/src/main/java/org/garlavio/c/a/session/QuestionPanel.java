/*
 * Serves as an abstract, focusable Swing panel with a white background for one question, tied to
 * an owner Variable, an optional answer Variable and a caption. Subclasses call
 * fireAnswerAttempted to report an attempt to the ActionListener passed to the constructor. The
 * answered flag starts from whether an answer was given and can then be set freely.
 */
package org.garlavio.c.a.session;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.garlavio.history.ui.ActivityRecorder;
import org.garlavio.settings.SessionEvent;

public abstract class QuestionPanel
    extends JPanel {
	  
  public void setOwner(Variable n) {
	  owner = n;
  }
  public QuestionPanel(ActionListener Q,
      ActivityRecorder model,
      Variable owner,
      Variable selection,
      String prompt) {
      this.listener = Q;
      this.model = model;
      this.owner = owner;
      this.answer = selection;
  this.caption = prompt;
      // A panel built with a non-null selection starts out answered.
      answered = (selection != null);
    setFocusable(true);
    setBackground(Color.white);
    }
  public Dimension getCellSize() {
    // Gives a cell that is 150 wide and twice HEIGHT tall, which is 34.
    return new Dimension(PREFERRED_WIDTH,HEIGHT*2);
  }
  protected ActivityRecorder model;
  protected String caption;
  protected JLabel titleLabel;
  protected boolean answered;
  protected static final int PREFERRED_WIDTH = 150;
  protected static final int HEIGHT = 17;
  protected static final int PADDING = 17;
  protected Variable owner;
  protected Variable answer;
  protected ActionListener listener;
  /**
   * Sends a SessionEvent with this panel as its source and the fixed command text; the listener is
   * used without a null check.
   */
  protected void fireAnswerAttempted() {
      listener.actionPerformed(
              new SessionEvent(
                  this,
                  "ANSWER ATTEMPTED")); //$NON-NLS-1$
  }
  public void setAnswered(boolean v) {
    answered = v;
  }
  public boolean isAnswered() {
    return answered;
  }
    public Variable getOwner() {
        return owner;
    }
    public String getCaption() {
      return caption;
    }
    public void setCaption(String value) {
      caption = value;
    }
  public static void main(String[] args) {
  }

}
