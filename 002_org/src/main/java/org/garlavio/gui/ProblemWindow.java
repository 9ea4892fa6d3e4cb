/*
 * Drives a problem window built on TutorPanel. initProblem creates the page cache and the start
 * panel, and actionPerformed routes session commands, sending every event except Pulse to the task
 * panel first. initProblem must have run before PROBLEM STARTED arrives, since that branch loads
 * into problemSource.
 */
package org.garlavio.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.garlavio.answer2.AttemptTracker;
import org.garlavio.cache.PageCache;
import org.garlavio.feedback.SessionDriver;
import org.garlavio.filter.Rule;
import org.garlavio.net.client.ServerConnector;
import org.garlavio.settings.EventCodes;
import org.garlavio.settings.SessionEvent;
import org.garlavio.settings.TutorSettings;
import org.garlavio.tree2.PathResolver;
import org.garlavio.ui.editor.ProblemPanel;

public class ProblemWindow extends TutorPanel {
	private PageCache problemSource;

	public static void main(String[] args) {

	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		int sequence=TutorSettings.problemSequenceIndex;
		String command = e.getActionCommand();
		// Pulse events return before they reach the task panel or any other handler.
		if (command.equals("Pulse")){
			return;
		}
		taskPanel.actionPerformed(e);
		if (command.equals("PROBLEM STARTED")) {
			int questY=TutorSettings.problemSequenceIndex;
			// A new model is made only when the loader is not valid; otherwise the stage ends
			// without creating one. The scroll bars reset to the top-left only for a new model.
			if (!problemLoader.isValid()){
				problemModel=problemLoader.newInstance();				
				problemSource.load(problemModel);
				this.scrollPane.getHorizontalScrollBar().setValue(0);
				this.scrollPane.getVerticalScrollBar().setValue(0);
			    this.startPanel.actionPerformed(e);
			}
			else{
				endStage(false);
			}
		}
		else if(command.equals("STAGE ENDED")){
			// STAGE ENDED is passed on to the outer listener only while a dialog is open;
			// otherwise it is dropped here.
			if (BasePanel.dialogOpen){
				refresh();
				onTimerTick(source);			
				ActionEvent event=new SessionEvent(this,"STAGE ENDED");
				listener.actionPerformed(event);
			}
		}		
		else{
			super.actionPerformed(e);
		}
			
	
	}


	public ProblemWindow( PathResolver locationFile,
			AttemptTracker problemSet, ServerConnector profile, ActionListener listener){
		super(locationFile,
			       problemSet, profile, listener);
	}


	@Override
	protected void initProblem(Rule rule) {
		
		problemSource=new PageCache(rule);
        SessionDriver driver= new SessionDriver(session,logger);

        EventCodes.currentState=EventCodes.STATE_SESSION_STARTED;
		this.startPanel=new ProblemPanel(problemSource, session,
				driver, logger,this,timerDisplay);

	}

	
}
