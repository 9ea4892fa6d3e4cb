/*
 * Builds a page wizard whose previous, finish and next buttons also report to a session recorder,
 * in addition to the action listener passed to the superclass. Each of the four constructors first
 * runs the matching superclass constructor, so that the buttons exist. It then calls
 * bindListeners, which sets each button's action command and registers the recorder on it.
 */
package org.garlavio.problem.ui;

import java.awt.event.ActionListener;
import java.util.Vector;

import org.garlavio.cache.HistoryStack;
import org.garlavio.batch.TreeWalker;
import org.garlavio.view.PageWizard;
import org.garlavio.practice.ui.SessionRecorder;

/**
 * ControlPanel forwards its navigation buttons to a session recorder.
 * 
 */
public class ControlPanel extends PageWizard {
  /**
   * Recorder registered on the three navigation buttons; it is set once, by bindListeners, during
   * construction.
   */
  private SessionRecorder listener2;

  public static void main(String[] args) {
  }

  public ControlPanel(ActionListener aListener, boolean forwardEnabled, boolean finishEnabled,
      SessionRecorder sListener) {
    super(aListener, forwardEnabled, finishEnabled);
    bindListeners(sListener);
  }

  public ControlPanel(Vector aPages, ActionListener aListener, SessionRecorder sListener) {
    super(aPages, aListener);
    bindListeners(sListener);
  }

  public ControlPanel(ActionListener aListener, SessionRecorder sListener) {
    super(aListener);
    bindListeners(sListener);
  }

  public ControlPanel(Vector aPages, ActionListener aListener, boolean forwardEnabled, boolean finishEnabled,
      SessionRecorder sListener) {
    super(aPages, aListener, forwardEnabled, finishEnabled);
    bindListeners(sListener);
  }

  /**
   * Must run after the superclass constructor because it uses the inherited buttons, so every
   * constructor calls it last.
   */
  private void bindListeners(SessionRecorder sListener) {
    listener2 = sListener;
    previousButton.setActionCommand(HistoryStack.decodeString(""));
    previousButton.addActionListener(listener2);
    finishButton.setActionCommand("");
    finishButton.addActionListener(listener2);
    nextButton.setActionCommand(TreeWalker.decode(""));
    nextButton.addActionListener(listener2);
  }
}
