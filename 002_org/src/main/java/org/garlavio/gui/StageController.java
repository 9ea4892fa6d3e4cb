/*
 * Routes session events between the tutor's panels for one problem stage. actionPerformed drops
 * "Pulse", hands every other event to taskPanel, then by command forwards it to the answer panel
 * (stageEndListener), the stage action, the problem panel or the log view, and marks session
 * start, pause or reset. Unmatched commands go to TutorPanel. initProblem builds the panels for
 * one problem, passing the same session, logger and processor to each.
 */
package org.garlavio.gui;

import org.demo.StringDecoder;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.garlavio.answer2.AttemptTracker;
import org.garlavio.console.StringUtils;
import org.garlavio.cache.Session;
import org.garlavio.settings.EventCodes;
import org.garlavio.settings.SessionEvent;
import org.garlavio.settings.TutorSettings;
import org.garlavio.answer.panel.TemplateCardPanel;
import org.garlavio.tree2.PathResolver;
import org.garlavio.feedback.SessionDriver;
import org.garlavio.feedback.stage.StageAction;
import org.garlavio.filter.Rule;
import org.garlavio.net.client.ServerConnector;
import org.garlavio.grammar.TableSet;

public class StageController extends TutorPanel {
	public StageController(PathResolver selector,
			AttemptTracker answers, ServerConnector logger,
			ActionListener feedbackAction) {
		super(selector, answers, logger, feedbackAction);

	}

	public void actionPerformed(ActionEvent e) {
		int rememberedIndex;
		Object source = e.getSource();
		rememberedIndex = TutorSettings.problemSequenceIndex;
		String command = e.getActionCommand();
		// Pulse events return before taskPanel or any other panel sees them.
		if(command.equals("Pulse")) {
			return;
		}

		taskPanel.actionPerformed(e);

                if (command.equals("PROBLEM STARTED")) {
                    rememberedIndex = TutorSettings.problemSequenceIndex;
                    // When problemLoader.isValid() is false a new problem is loaded into the
                    // selector, which must be a Session; otherwise the stage is ended.
                    if(!problemLoader.isValid())
                    {
                    	problemModel = problemLoader.newInstance();


                    	((Session)selector).load(problemModel);
                        // Toolbar, scroll reset, answer panel and problem panel all see the event
                        // before the session is reset.
                        toolbar.actionPerformed(e);

                        scrollPane.getHorizontalScrollBar().setValue(0);
                        scrollPane.getVerticalScrollBar().setValue(0);
                        stageEndListener.actionPerformed(e);

                        startPanel.actionPerformed(e);

                        session.markReset();


                    } else {
                        endStage(true);
                    }

                } else if(command.equals("ANSWER ATTEMPTED")) {
                    stageEndListener.actionPerformed(e);

                    startPanel.actionPerformed(e);

                } else if (command.equals("ANSWER SUBMITTED")) {

					// The session is marked started before the stage action processes the
					// submitted answer.
					session.markStart();
					stageAction.actionPerformed(e);
				    startPanel.actionPerformed(e);

                } else if(command.startsWith(StringDecoder.decode(""))) {
                    stageEndListener.actionPerformed(e);

                } else if (command.equals("FEEDBACK COMPLETED")) {

                    // The session is paused before feedback results go to the stage action and the
                    // log view.
                    session.markPause();

                    stageAction.actionPerformed(e);
					logView.actionPerformed(e);

                    if(TutorSettings.diagnosisFlag) {
                        StringUtils.printListWithTitle(TableSet.unscramble(""),
					                             session.getContentList());
                    }

                } else if(command.equals("STAGE ENDED")) {


	            // "STAGE ENDED" is acted on only while a dialog is open; otherwise it is dropped,
	            // because this branch already matched and TutorPanel never sees it.
	            if(BasePanel.dialogOpen) {
                        stageEndListener.actionPerformed(e);

                      stageAction.actionPerformed(e);

			    refresh();
                        this.onTimerTick(source);

			    // A new "STAGE ENDED" event with this controller as its source is sent to the
			    // outer listener.
			    listener.actionPerformed(new SessionEvent(this, "STAGE ENDED"));
	                      return;
				}
			}else if (command.equals("Undo last answer")||command.equals("Clear entire answer")) {
                startPanel.actionPerformed(e);
			}
		else
		super.actionPerformed(e);

	  }

	@Override
	protected void initProblem(Rule problemModel) {
    	// Order matters: the Session and the card panel must exist before the AnswerPanel that
    	// takes both, which gets full level because the selector is a Session. The answer panel
    	// and stage action must exist before ProblemPanel2.
    	selector = new Session(problemModel);


    	SessionDriver processor = new SessionDriver(session,
    			logger);
    	outputPanel = new TemplateCardPanel(((Session)selector),
    			session,
    			processor,
    			logger, this);

    	// Sets the shared global state to session started before the stage action is built.
    	EventCodes.currentState = EventCodes.STATE_SESSION_STARTED;

    	stageEndListener = new AnswerPanel(selector,
    			outputPanel,
    			session,
    			logger,
    			this);

    	stageAction = new StageAction(context,
    			processor,
    			problemLoader,
    			session,
    			logger,
    			((Session)selector),
    			appletMenu, this);

    	session.markReset();

        startPanel = new ProblemPanel2(stageEndListener,
        									  stageAction,
        									  appletMenu,
        									  session,
        									  logger,
        									  timerDisplay);
	}


	public static void main(String[] arg){}
}
