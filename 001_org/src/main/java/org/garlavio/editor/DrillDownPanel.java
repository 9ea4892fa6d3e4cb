/*
 * Adds a drill-down button to an exercise panel. The button starts disabled and is enabled only
 * when an immediate-feedback event arrives while options still holds values. Each press takes the
 * next value from options, records it in settings, notifies the listener and disables the button
 * once options is used up. All other events go straight on to the listener.
 */
package org.garlavio.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

import org.garlavio.parsons.support.TutorEvent;
import org.garlavio.practice.ui.SessionRecorder;
import org.garlavio.spec.script.ExerciseData;
import org.garlavio.ui.callout.link.ConnectorSet;

/**
 * Contains a button for drilling down on
 * an exercise.
 *
 *
 */
public class DrillDownPanel extends AbstractExercise {


	private static final String DRILL_DOWN_COMMAND = "Drill Down Explnation";

	/**
	 * Digs deeper into exercises.
	 */
	protected JButton drillDownButton;

	public DrillDownPanel(String initialMessage,
			SessionRecorder sessionRecorder, ActionListener listener,
			ExerciseData model) {
		super(initialMessage, sessionRecorder, listener, model);
		this.drillDownButton = new JButton(ConnectorSet.unscramble(""));
		this.drillDownButton.setActionCommand(DRILL_DOWN_COMMAND);
		// Both this panel and settings receive the button's clicks, so a press runs the branch
		// below as well as whatever settings does with it.
		this.drillDownButton.addActionListener(this);
		this.drillDownButton.addActionListener(settings);
		this.drillDownButton.setEnabled(false);
	}

	public static void main(String[] args) {

	}

	@Override
	public void actionPerformed(ActionEvent a) {

		// The feedback event does not come from the button, so it also falls into the else branch
		// below and is forwarded to the listener.
		if (a.getActionCommand().equals("IMMEDIATE FEEDBACK PROVIDED")) {
			if (options.hasMoreValues()) {
				drillDownButton.setEnabled(true);
			}
		}

		if (a.getSource() == drillDownButton) {
			String text = this.options.advanceValue();

			this.settings.addEntry(text, 16);
			this.listener.actionPerformed(new TutorEvent(this, ""));
			if (!this.options.hasMoreValues()) {
				// Once the last value has been shown the button stays off until the next feedback
				// event enables it again.
				this.drillDownButton.setEnabled(false);
			}
		} else {
			this.listener.actionPerformed(a);
		}
	}

	@Override
	protected void initModel(ExerciseData model) {

	}
}
