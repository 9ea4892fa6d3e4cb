/*
 * An ActionEvent whose action command is one of the fixed message strings, with an optional
 * payload object. Creating an event has side effects: the constructor prints a timestamped line
 * when TutorSettings.defaultOpenStudentModel is set, then moves EventCodes.currentEvent to the
 * phase that matches the message. Listeners such as AnswerPanel compare getActionCommand against
 * the same text as these constants.
 */
package org.garlavio.parsons.support;

import org.demo.StringDecoder;
import java.awt.event.ActionEvent;
import java.util.Date;

import org.garlavio.cache.DocumentModel;

/*
'	Extend ActionEvent class so we can easily log event to the shell
*/

public class TutorEvent extends ActionEvent
{
	/**
	 * Matching uses equals, so the exact text and case must match what listeners compare against.
	 */
	public static final String SURVEY_COMPLETED = "SURVEY COMPLETED";
	public static final String BLOCK_SELECTED = "BLOCK SELECTED";

	public static final String CALL_BACK = "Call back";
	public static final String IMMEDIATE_FEEDBACK = "IMMEDIATE FEEDBACK PROVIDED";
	public static final String CODE_REQUESTED = "CODE REQUESTED";
	public static final String BLOCK_REQUEST_TOGGLE = "BLOCK REQUEST TOGGLE";
	public static final String ANSWER_SUBMITTED_EVENT = "ANSWER SUBMITTED";
	public static final String CODE_AWAITED = "CODE AWAITED";
	public static final String CODE_FURNISHED = "CODE FURNISHED";
	public static final String PROBLEM_ABANDONED = "PROBLEM ABANDONED";
	public static final String FEEDBACK_COMPLETED = "FEEDBACK COMPLETED";
	public static final String FEEDBACK_SELF_EXPLAINED = "FEEDBACK SELF EXPLAINED";
	public static final String ANSWER_ATTEMPTED = "ANSWER ATTEMPTED";
	public static final String STAGE_ENDED = "STAGE ENDED";
	public static final String PROBLEM_EXPLAINED = "PROBLEM EXPLAINED";
	public static final String SURVEY_PRESENTED = "SURVEY PRESENTED";
	public static final String PROBLEM_STARTED = "PROBLEM STARTED";
	public static final String LINE_SELECTED = "LINE SELECTED";
	public static final String SESSION_STARTED = "SESSION STARTED";
	public static final String SESSION_ENDED = "SESSION ENDED";

	private static final long SERIAL_VERSION_UID = 1L;

	private java.lang.Object payload;
	
	/**
	 * @return the payload
	 */
	public java.lang.Object getPayload() {
		return payload;
	}

	/**
	 * @param payload
	 * @param message
	 */
	public TutorEvent(java.lang.Object source, java.lang.Object payload, java.lang.String message)
	{
		// Delegates first, so logging and the event-code update run before the payload is stored;
		// payload may be null, and getPayload returns it as given.
		this(source, message);
		this.payload = payload;
	}
	
	/**
	 * Logs the event with a time stamp when enabled and records its event code
	 */

	public TutorEvent(Object source, String message)
	{
		// Events built here always have ID 0, so listeners tell them apart by the command string.
		super(source, 0, message);

		if (TutorSettings.defaultOpenStudentModel)
		{
			System.out.println(StringDecoder.decode("") + message + DocumentModel.decodeString("") + new Date().toString());
		}

		// Matching is exact and case-sensitive, and a null message throws NullPointerException
		// here. Messages not listed below, such as BLOCK_REQUEST_TOGGLE, SURVEY_PRESENTED or
		// CALL_BACK, leave currentEvent unchanged.
		if (message.equals(TutorEvent.SESSION_STARTED))
		{
			EventCodes.currentEvent = EventCodes.SESSION_START;
		}
		else if (message.equals(TutorEvent.PROBLEM_STARTED) || message.equals(TutorEvent.PROBLEM_EXPLAINED))
		{
			// Explaining a problem counts as starting one.
			EventCodes.currentEvent = EventCodes.PROBLEM_START;
		}
		else if (message.equals(TutorEvent.ANSWER_ATTEMPTED) || message.equals(TutorEvent.CODE_AWAITED) || message.equals(TutorEvent.CODE_REQUESTED) || message.equals(TutorEvent.LINE_SELECTED)
				|| message.equals(TutorEvent.BLOCK_SELECTED))
		{
			EventCodes.currentEvent = EventCodes.ACTIVITY;
		}
		else if (message.equals(TutorEvent.CODE_FURNISHED) || message.equals(TutorEvent.ANSWER_SUBMITTED_EVENT))
		{
			// Furnishing code and submitting an answer both count as a submission.
			EventCodes.currentEvent = EventCodes.ANSWER_SUBMITTED;
		}
		else if (message.equals(TutorEvent.IMMEDIATE_FEEDBACK))
		{
			EventCodes.currentEvent = EventCodes.FEEDBACK_IMMEDIATE;
		}
		else if (message.equals(TutorEvent.FEEDBACK_COMPLETED) || message.equals(TutorEvent.PROBLEM_ABANDONED))
		{
			// Abandoning a problem shares the FEEDBACK_DONE phase with completed feedback.
			EventCodes.currentEvent = EventCodes.FEEDBACK_DONE;
		}
		else if (message.equals(TutorEvent.STAGE_ENDED))
		{
			EventCodes.currentEvent = EventCodes.STAGE_END;
		}
		else if (message.equals(TutorEvent.SESSION_ENDED))
		{
			EventCodes.currentEvent = EventCodes.SESSION_END;
		}
	}
}
