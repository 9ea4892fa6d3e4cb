package org.garlavio.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.garlavio.answer2.AttemptTracker;
import org.garlavio.net.client.ServerConnector;
import org.garlavio.filter.Rule;
import org.garlavio.feedback.SessionDriver;
import org.garlavio.ui.practice.ProblemPanel;
import org.garlavio.editor.statement.SectionEditor;
import org.garlavio.tree2.PathResolver;
import org.garlavio.settings.EventCodes;
import org.garlavio.settings.SessionEvent;
import org.garlavio.settings.TutorSettings;
import org.garlavio.traversal.Walker;

public class SubjectPanel extends TutorPanel
{
  protected Walker display;
  protected SectionEditor model;

  @Override
  public void actionPerformed(ActionEvent ae) {
    Object source = ae.getSource();
    String argument = ae.getActionCommand();
    int configuration = TutorSettings.problemSequenceIndex;

    if (argument.equals("Pulse")) { //$NON-NLS-1$
      // pulses are ignored
      return;
    }

    taskPanel.actionPerformed(ae);
    if (argument.equals("PROBLEM STARTED")) { //$NON-NLS-1$
      int problemNumber = TutorSettings.problemSequenceIndex;

      if (problemLoader.isValid() == false) {
        stopSession();
        // choose a problem
        problemModel = problemLoader.newInstance();
        // load it
        display.initialize(problemModel);
        model.load(problemModel);
        scrollPane.getHorizontalScrollBar().setValue(0);
        scrollPane.getVerticalScrollBar().setValue(0);
        startPanel.actionPerformed(ae);
      } // end if there
      else {
        endStage(false);
      }
    } // end if started
    else if (argument.equals("STAGE ENDED")) { //$NON-NLS-1$
      // only if dialogue is open
      if (BasePanel.dialogOpen == false)
        return;

      // refresh and advance
      refresh();
      this.onTimerTick(source);

      listener.actionPerformed(new SessionEvent(this, "STAGE ENDED")); //$NON-NLS-1$
    } // end if advance
    else {
      super.actionPerformed(ae);
    }
  }

  /**
   *
   * @param td org.garlavio.filter.Rule
   */
  @Override
  protected void initProblem(Rule td) {
    // create the model
    display = new Walker(td);
    // create the problem statement
    model = new SectionEditor(td);
    // create the highlight driver
    SessionDriver highlight = new SessionDriver(
        session, logger);
    // set the view state
    EventCodes.currentState = EventCodes.STATE_SESSION_STARTED;
    // create the problem view
    startPanel = new ProblemPanel(
        display, model, session, highlight, logger,
        this, timerDisplay);
  }

  /**
   *
   * @param newTree
   *          org.garlavio.tree2.PathResolver
   * @param newSession
   *          org.garlavio.answer2.AttemptTracker
   * @param newLogger
   *          org.garlavio.net.client.ServerConnector
   * @param newListener
   *          java.awt.event.ActionListener
   */
  public SubjectPanel(PathResolver newTree, AttemptTracker newSession,
      ServerConnector newLogger, ActionListener newListener) {
    super(newTree, newSession, newLogger, newListener);
  }

  public static void main(String[] args)
  {
  }
}
