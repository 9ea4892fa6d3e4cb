/*
 * Runs a template-based problem session. initProblem builds a text-node selector from the rule,
 * wraps its expression in a table, and wires the selection, timer, answer, stage-controller and
 * problem views around that shared table. actionPerformed then routes each session command to
 * those views in a fixed order. Commands it does not recognize go to the superclass. The PROBLEM
 * STARTED branch uses templateModel and casts selector, so it depends on initProblem having run
 * first.
 */
package org.garlavio.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.garlavio.answer2.AttemptTracker;
import org.garlavio.net.client.ServerConnector;
import org.garlavio.layout.TreeNode;
import org.garlavio.filter.Rule;
import org.garlavio.filter.Stage;
import org.garlavio.feedback.stage.StageController;
import org.garlavio.console.StringUtils;
import org.garlavio.format.text.Expression;
import org.garlavio.format.text.ExpressionTable;
import org.garlavio.format.text.TextNode;
import org.garlavio.c.a.c.a.a.input.dialog.NumberBase;
import org.garlavio.trial.ui.SelectionPanel;
import org.garlavio.trial.ui.TimedProblemPanel;
import org.garlavio.tree2.PathResolver;
import org.garlavio.settings.EventCodes;
import org.garlavio.settings.SessionEvent;
import org.garlavio.settings.TutorSettings;

public class TemplatePanel extends TutorPanel
{

  public static void main(String[] argument)
  {
  }

  /**
   * Set only in initProblem; later problems re-root this one table so every view built around it
   * sees the new tree.
   */
  private ExpressionTable templateModel;

  @Override
  public void actionPerformed(ActionEvent ae) {
    Object source = ae.getSource();
    String argument = ae.getActionCommand();
    int configuration = TutorSettings.problemSequenceIndex;

    // Pulses return before the task panel sees them.
    if (argument.equals("Pulse")) { //$NON-NLS-1$
      // pulses are ignored
      return;
    }

    // Every other command reaches the task panel before any branch below.
    taskPanel.actionPerformed(ae);
    if (argument.equals("PROBLEM STARTED")) { //$NON-NLS-1$
      int problemNumber = TutorSettings.problemSequenceIndex;

      // if not done, load the next problem
      if (problemLoader.isValid() == false) {
        problemModel = problemLoader.newInstance();
        ((TextNode) selector).setSource(problemModel);
        // The template's score is logged with code 11; a Stage also logs its own description.
        logger.addEntry(new StringBuilder("Using Template # ") //$NON-NLS-1$ 
            .append(problemModel.getScore()).toString(),
            11);
        if (problemModel instanceof Stage)
          logger.addEntry(((Stage) problemModel).describe(),
              11);
        // change the tree
        templateModel.setRoot((Expression) selector);
        ((SelectionPanel) outputPanel).actionPerformed(ae);

        ((TimedProblemPanel) timerListener).actionPerformed(ae);
        // Scrolling is reset to the top-left so a new problem never opens at the old offset.
        scrollPane.getHorizontalScrollBar().setValue(0);
        scrollPane.getVerticalScrollBar().setValue(0);
        // The answer panel is updated before the problem view.
        stageEndListener.actionPerformed(ae);
        startPanel.actionPerformed(ae);
      } // end if there
      else
        endStage(true);
    } // end if started
    else if (argument.equals("ANSWER ATTEMPTED")) { //$NON-NLS-1$
      // Attempts go to the answer panel and submissions to the stage controller, each followed by
      // the problem view.
      stageEndListener.actionPerformed(ae);
      startPanel.actionPerformed(ae);
    } // end if attempted
    else if (argument.equals("ANSWER SUBMITTED")) { //$NON-NLS-1$
      stageAction.actionPerformed(ae);
      startPanel.actionPerformed(ae);
    } // end if submitted
    else if (argument.startsWith(TreeNode.decodeText(""))) { // $NON-NLS-1$
      // Commands with this prefix reach only the answer panel.
      stageEndListener.actionPerformed(ae);
    }
    else if (argument.equals("FEEDBACK COMPLETED")) { // $NON-NLS-1$
      stageAction.actionPerformed(ae);
      logView.actionPerformed(ae);
      // In diagnosis mode the session's content list is printed after the views are updated.
      if (TutorSettings.diagnosisFlag)
        StringUtils.printListWithTitle(NumberBase.unscramble(""), session.getContentList()); //$NON-NLS-1$
    } // if feedback
    else if (argument.equals("STAGE ENDED")) { // $NON-NLS-1$
      // only if dialogue is open
      if (BasePanel.dialogOpen == false)
        return;

      // The answer panel and stage controller see the end first, then the view refreshes and the
      // timer ticks.
      stageEndListener.actionPerformed(ae);
      stageAction.actionPerformed(ae);
      // refresh and advance
      refresh();

      this.onTimerTick(source);
      // A new event with this panel as source is passed outward.
      listener.actionPerformed(new SessionEvent(this, "STAGE ENDED")); //$NON-NLS-1$
    } // end if advance
    else {
      // invoke the super-class if stage unknown
      super.actionPerformed(ae);
    } // end else unknown
  }

  /**
   *
   * @param temp
   *          org.garlavio.filter.Rule
   */
  @Override
  protected void initProblem(Rule temp) {
    // create the model
    selector = new TextNode(temp);
    logger.addEntry(new StringBuilder("Using Template # ") //$NON-NLS-1$ 
        .append(temp.getScore()).toString(), 11);
    if (temp instanceof Stage)
      logger.addEntry(((Stage) temp).describe(),
          11);
    // change the tree
    templateModel = new ExpressionTable((Expression) selector);
    // create the output and timer panels
    outputPanel = new SelectionPanel(
        templateModel, session, logger, this);
    // The selection and timer panels share the same table and session.
    timerListener = new TimedProblemPanel(
        templateModel, session, logger, this);
    // reset the view state
    EventCodes.currentState = EventCodes.STATE_SESSION_STARTED;
    // create the problem view
    stageEndListener = new AnswerPanel(selector,
        outputPanel, session, logger, this);
    // The stage controller is driven by the timer panel; the problem view combines it with the
    // answer panel.
    stageAction = new StageController(
        timerListener, logger,
        appletMenu, this);
    startPanel = new ProblemPanel3(
        stageEndListener, stageAction, appletMenu, timerDisplay);
  }

  public TemplatePanel(PathResolver newTree, AttemptTracker newSession,
      ServerConnector newLogger, ActionListener newListener) {
    // All setup is left to the superclass constructor.
    super(newTree, newSession, newLogger, newListener);
  }
}
