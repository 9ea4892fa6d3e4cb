/*
 * Numeric phase codes plus one shared field holding the current phase, which starts at
 * SESSION_START and is overwritten by TutorEvent's constructor for each message it recognises.
 */
package org.garlavio.parsons.support;

public class EventCodes
{
	public static int currentEvent;
	// events
	public static final int PROBLEM_START = 1;
	public static final int ACTIVITY = 2;
	public static final int ANSWER_SUBMITTED = 3;
	public static final int FEEDBACK_IMMEDIATE = 4;
	public static final int FEEDBACK_DONE = 5;
	public static final int STAGE_END = 8;
	public static final int SESSION_END = 9;
	public static final int SESSION_START = 0;

	static
	{
		currentEvent = SESSION_START;
	}
}
