package org.garlavio.animation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import org.garlavio.evaluation.Outcome;
import org.garlavio.parsons.support.TutorEvent;
import org.garlavio.parsons.support.TutorSettings;

/**
 * Converts events from AnimationCommands interface into state transitions.
 */
public class AnimationController implements ActionListener, AnimationCommands {
	protected int minPosition = 0;
	protected int count;
	protected int position;
	protected Vector items;
	protected ActionListener listener;

	public void actionPerformed(ActionEvent e) {
		if (TutorSettings.defaultOpenStudentModel) System.out.println(Outcome.decode("") + e.getActionCommand());

		Object source = e.getSource();
		String command = e.getActionCommand();

		if (command.equals(AnimationCommands.RESET_COMMAND)) {
			reset();
			return;
		}

		if (command.equals(AnimationCommands.SET_COMMAND)) {
			position = minPosition;
			return;
		}

		if (command.equals(AnimationCommands.START_COMMAND)) {
			position = minPosition;
			return;
		}

		if (command.equals(AnimationCommands.PREVIOUS_COMMAND)) {
			position--;

			if (position < minPosition) position = minPosition;

			return;
		}

		if (command.equals(AnimationCommands.NEXT_COMMAND)) {
			position++;

			if (position >= count) {
				position = count;
				listener.actionPerformed(new TutorEvent(this, ""));
			}

			return;
		}

		if (command.equals(AnimationCommands.FINISH_COMMAND)) {
			position = count;
			listener.actionPerformed(new TutorEvent(this, ""));
		}
	}

	/**
	 * Returns the current state.
	 * 
	 * @return Current position.
	 */
	public int getPosition() {
		return position;
	}

	protected void reset() {
		items = null;
		count = 0;
		position = minPosition;
	}

	public AnimationController(ActionListener listener) {
		this.listener = listener;
		reset();
	}

	/**
	 * Indicates whether we are at the initial (pre animation) state.
	 * 
	 * @return True if animation is in the initial state.
	 */
	public boolean isAtStart() {
		if (position == 0) return true;

		return false;
	}

	public AnimationController(ActionListener listener, Vector items) {
		this.listener = listener;
		setItems(items);
	}

	/**
	 * Sets items to animate.
	 * 
	 * @param items
	 *            Items to animate.
	 */
	public void setItems(Vector items) {
		this.items = items;
		count = this.items.size();
		position = minPosition;
	}

	/**
	 * Indicates whether we are at the final position.
	 * 
	 * @return Indication of last position.
	 */
	public boolean isAtEnd() {
		if (count == position) return true;

		return false;
	}
}
