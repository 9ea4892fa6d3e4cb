/*
 * Adds a drill-down button that reveals further feedback one entry at a time. The button starts
 * disabled and is enabled when an "IMMEDIATE FEEDBACK PROVIDED" event arrives while
 * options.isLastAnswer() is true. Each press logs options.nextAnswer() with code 16 and emits a
 * new "IMMEDIATE FEEDBACK PROVIDED" event. Every other event is passed to the listener unchanged.
 */
package org.garlavio.blockfeedback;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

import org.garlavio.settings.SessionEvent;
import org.garlavio.script.ExerciseContext;
import org.garlavio.history.ui.ActivityRecorder;
import org.garlavio.answer2.AttemptStats;

public class DrillDownPanel extends AbstractEditor {

	
	
	/**
	 * This command is set on the button, but actionPerformed tells presses apart by event source,
	 * not by this text.
	 */
	private static final String drillDownCommand = "Drill Down Explnation";
	
	protected JButton drillDownButton = new JButton(AttemptStats.decodeText(""));
	

	/**
	 * No feedback options are built here; subclasses fill options themselves.
	 */
	@Override
	protected void populateOptions(ExerciseContext context) {
		
	}
	
	public DrillDownPanel(String questionTemplate, ActivityRecorder recorder, ActionListener listener, ExerciseContext context) {
		super(questionTemplate,recorder,listener,context);
		drillDownButton.setActionCommand(drillDownCommand);
		// This panel and statement are both registered, so statement receives each press as well
		// as this handler.
		drillDownButton.addActionListener(this);
		drillDownButton.addActionListener(statement);
		drillDownButton.setEnabled(false);
	}
	
	public static void main(String[] args) {

	}
	
	@Override
	public void actionPerformed(ActionEvent event) {
		if (event.getActionCommand().equals("IMMEDIATE FEEDBACK PROVIDED")) 
			if (options.isLastAnswer()) 
				drillDownButton.setEnabled(true);
		// A button press is not forwarded as it is; a new SessionEvent with this panel as source
		// replaces it.
		if (event.getSource() == drillDownButton) {
			String actionValue = options.nextAnswer();
			statement.addEntry(actionValue,16);
			SessionEvent generatedEvent = new SessionEvent(this,
								"IMMEDIATE FEEDBACK PROVIDED");
			listener.actionPerformed(generatedEvent);
				
			// The button stays enabled only while isLastAnswer() is still true after the entry was
			// taken.
			if (!options.isLastAnswer()) {
				drillDownButton.setEnabled(false);
			}
		}
		else
			listener.actionPerformed(event);
	}
			
}
