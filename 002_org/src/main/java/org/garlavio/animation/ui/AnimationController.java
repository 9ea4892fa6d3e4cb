/*
 * Tracks a position through a Vector of steps and moves it in response to the animation commands.
 * The step count is cached in length whenever steps are set. Reaching the end with next, or
 * jumping there with finish, sends a SessionEvent carrying COMPLETED_MESSAGE to the listener given
 * at construction.
 */
package org.garlavio.animation.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import org.garlavio.bkt.Topic;
import org.garlavio.settings.SessionEvent;
import org.garlavio.settings.TutorSettings;

public class AnimationController implements ActionListener, AnimationCommands {

  protected Vector steps;
  protected int position;
  /**
   * Lower bound for position. Reset, set and start all return to it.
   */
  protected int startPosition = 0;
  protected int length;
  protected ActionListener listener;

  public int getPosition() {
    return position;
  }

  /**
   * Also true right after a reset, when both length and position are zero.
   */
  public boolean isAtEnd() {
    if (length == position) return true;
    return false;
  }

  protected void reset() {
    steps = null;
    length = 0;
    position = startPosition;
  }

  public boolean isAtStart() {
    if (position == 0) return true;
    return false;
  }

  /**
   * s must be non-null, since its size is read at once.
   */
  public void setSteps(Vector s) {
    steps = s;
    length = steps.size();
    position = startPosition;
  }

  public void actionPerformed(ActionEvent event) {
    if (TutorSettings.diagnosisFlag)
    System.out.println(Topic.xorDecode("") + event.getActionCommand());

    event.getSource();
    String command = event.getActionCommand();

    if (command.equals(RESET_COMMAND)) {
      reset();
      return;
    } else if (command.equals(SET_COMMAND)) {
        position = startPosition;
        return;
    } else if (command.equals(START_COMMAND)) {
        position = startPosition;
        return;
    } else if (command.equals(PREVIOUS_COMMAND)) {
        // Previous never goes below startPosition: from 0 it drops to -1 and is set back to 0.
        position--;
        if (position < startPosition) {
          position = startPosition;
          return;
        }
    } else if (command.equals(NEXT_COMMAND)) {
        // Next is clamped to length, and the listener is told each time it hits the end. With
        // three steps, the move from 2 to 3 fires the event, and a further next fires it again.
        position++;
        if (position >= length) {
          position = length;
          listener.actionPerformed(new SessionEvent(this, COMPLETED_MESSAGE));
        }
    } else if (command.equals(FINISH_COMMAND)) {
        position = length;
        listener.actionPerformed(new SessionEvent(this, COMPLETED_MESSAGE));
    }
  }

  public AnimationController(ActionListener listener) {
    this.listener = listener;
    reset();
  }

  public AnimationController(ActionListener listener, Vector steps) {
    this.listener = listener;
    setSteps(steps);
  }
}
