/*
 * Holds one shared state number that SessionEvent updates, plus the values it can take; no
 * constant is defined for 6 or 7.
 */
package org.garlavio.settings;

public class EventCodes {
	public static int currentState = EventCodes.STATE_NONE;
	
	public static final int STATE_NONE = 0;
	public static final int STATE_SESSION_STARTED = 1;
	public static final int STATE_ATTEMPTED = 2;
	public static final int STATE_SUBMITTED=3;
	public static final int STATE_FEEDBACK_PROVIDED=4;
	public static final int STATE_FEEDBACK_DONE=5;
	public static final int STATE_STAGE_ENDED = 8;
	public static final int STATE_SESSION_ENDED = 9;
}
