/*
 * Adapts the history panel for problem work. An abandoned problem resynchronises and redraws the
 * entries, and the Escape key is refused; all other commands and keys go to the superclass.
 */
package org.garlavio.problem.ui;

import java.awt.event.ActionEvent;

import org.garlavio.model.NamedValue;
import org.garlavio.practice.ui.HistoryPanel;
import org.garlavio.practice.ui.SessionRecorder;

/**
 * ProblemView is handling the java events.
 * 
 */
public class ProblemView extends HistoryPanel {
  public static void main(String[] args) {
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    String aCommand = event.getActionCommand();
    if (aCommand.equals("PROBLEM ABANDONED")) {
      syncEntries();
      repaint();
    } else {
      super.actionPerformed(event);
    }
  }

  /**
   * Escape is rejected here, so it never reaches the superclass key handling.
   */
  @Override
  protected boolean acceptKey(NamedValue keyCode) {
    boolean isAccepted;
    if (keyCode.getCode() == java.awt.event.KeyEvent.VK_ESCAPE) {
      isAccepted = false;
    } else {
      isAccepted = super.acceptKey(keyCode);
    }
    return isAccepted;
  }

  public ProblemView(SessionRecorder aListener)
  {
    super(aListener);
  }
}
