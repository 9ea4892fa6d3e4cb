package org.garlavio.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.garlavio.answer2.AttemptTracker;
import org.garlavio.net.client.ServerConnector;
import org.garlavio.filter.Rule;
import org.garlavio.feedback.SessionDriver;
import org.garlavio.editor.rearrange.ParsonsPanel;
import org.garlavio.parsons.feedback.PaperGenerator;
import org.garlavio.tree2.PathResolver;
import org.garlavio.settings.EventCodes;
import org.garlavio.settings.SessionEvent;
import org.garlavio.settings.TutorSettings;

public class ModelPanel extends TutorPanel
{
  // model builder, created when loading problems
  protected PaperGenerator presenter;

  @Override
  public void actionPerformed(ActionEvent ae) {
    Object source = ae.getSource();
    String text = ae.getActionCommand();
    int configuration = TutorSettings.problemSequenceIndex;

    if (text.equals("Pulse")) { //$NON-NLS-1$
      // pulses are ignored
      return;
    }

    taskPanel.actionPerformed(ae);
    if (text.equals("PROBLEM STARTED")) { //$NON-NLS-1$
      int problemNumber = TutorSettings.problemSequenceIndex;

      if (problemLoader.isValid() == false) {
        // choose a problem
        problemModel = problemLoader.newInstance();

        // load it into the model
        presenter.initialize(problemModel);
        // Put scroller back to top left
        scrollPane.getHorizontalScrollBar().setValue(0);
        scrollPane.getVerticalScrollBar().setValue(0);
        startPanel.actionPerformed(ae);

      } else
        endStage(false);
    } // end if started
    else if (text.equals("STAGE ENDED")) { // $NON-NLS-1$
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
    presenter = new PaperGenerator(td, logger);
    // create the highlight driver
    SessionDriver highlight = new SessionDriver(session,
        logger);
    // reset the view state
    EventCodes.currentState = EventCodes.STATE_SESSION_STARTED;
    // create the problem view
    startPanel = new ParsonsPanel(presenter, session, highlight, logger, this, timerDisplay);
  }

  public static void main(String[] args)
  {
  }

  public ModelPanel(PathResolver newTree, AttemptTracker newSession,
      ServerConnector newLogger, ActionListener newListener) {
    super(newTree, newSession, newLogger, newListener);
  }
}
