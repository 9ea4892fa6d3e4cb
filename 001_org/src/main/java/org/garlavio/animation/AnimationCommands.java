/*
 * Shared action-command strings that buttons, panels and controllers compare with equals to choose
 * an animation step; the last constant is a status message rather than a command.
 */
package org.garlavio.animation;

/**
 * @description Defines standard animation command strings.
 */
public interface AnimationCommands {
	public static final String RESET_COMMAND = "Reset Animation";
	public static final String START_COMMAND = "Start Animation";
	public static final String NEXT_COMMAND = "Next Animation";
	public static final String PREVIOUS_COMMAND = "Previous Animation";
	public static final String FINISH_COMMAND = "Finish Animation";
	public static final String SET_COMMAND = "Set Animation";
	public static final String COMPLETED_MESSAGE = "Animation completed";
}
