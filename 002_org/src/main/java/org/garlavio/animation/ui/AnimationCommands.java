/*
 * Command strings that the control panel, the animated panel and the controller each compare
 * against an event's command. The controller sends COMPLETED_MESSAGE to its listener when the end
 * is reached.
 */
package org.garlavio.animation.ui;

public interface AnimationCommands {

  public final String START_COMMAND = "Start Animation";
  public final String FINISH_COMMAND = "Finish Animation";
  public final String NEXT_COMMAND = "Next Animation";
  public final String COMPLETED_MESSAGE = "Animation completed";
  public final String PREVIOUS_COMMAND = "Previous Animation";
  public final String RESET_COMMAND = "Reset Animation";
  public final String SET_COMMAND = "Set Animation";

}
