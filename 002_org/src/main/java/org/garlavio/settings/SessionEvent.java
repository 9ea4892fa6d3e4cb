/*
 * An ActionEvent with id 0 whose constructor doubles as a state update. When diagnosisFlag is set
 * it prints the command with a timestamp, then sets EventCodes.currentState from the command.
 * Because the state is static, the most recently created event decides it, whether or not that
 * event is dispatched. The three-argument constructor also attaches a payload.
 */
package org.garlavio.settings;

import java.util.Date;

import org.garlavio.navigation.Scope;
import org.garlavio.view.items.Token;

/**
 * An event for a step of a tutoring session. Creating one records the
 * matching state in {@link EventCodes#currentState}.
 */
public class SessionEvent extends java.awt.event.ActionEvent {

	private static final long serialVersionUID = 1L;

	public static final String CALL_BACK = "Call back";
	public static final String ANSWER_ATTEMPTED = "ANSWER ATTEMPTED";
	public static final String PROBLEM_STARTED = "PROBLEM STARTED";
	public static final String SESSION_ENDED = "SESSION ENDED";
	public static final String CODE_FURNISHED = "CODE FURNISHED";
	public static final String CODE_AWAITED = "CODE AWAITED";
	public static final String SURVEY_PRESENTED = "SURVEY PRESENTED";
	public static final String BLOCK_REQUEST_TOGGLE = "BLOCK REQUEST TOGGLE";
	public static final String CODE_REQUESTED = "CODE REQUESTED";
	public static final String IMMEDIATE_FEEDBACK_PROVIDED = "IMMEDIATE FEEDBACK PROVIDED";
	public static final String PROBLEM_ABANDONED = "PROBLEM ABANDONED";
	public static final String STAGE_ENDED = "STAGE ENDED";
	public static final String PROBLEM_EXPLAINED = "PROBLEM EXPLAINED";
	public static final String SESSION_STARTED = "SESSION STARTED";
	public static final String SURVEY_COMPLETED = "SURVEY COMPLETED";
	public static final String FEEDBACK_COMPLETED = "FEEDBACK COMPLETED";
	public static final String LINE_SELECTED = "LINE SELECTED";

	public static final String FEEDBACK_SELF_EXPLAINED = "FEEDBACK SELF EXPLAINED";
	public static final String ANSWER_SUBMITTED = "ANSWER SUBMITTED";

	public static final String BLOCK_SELECTED = "BLOCK SELECTED";

	/**
	 * Null unless the three-argument constructor is used.
	 */
	private Object payload;

	public Object getPayload() {
		return payload;
	}

	/**
	 * A null command throws NullPointerException at the first comparison.
	 */
	public SessionEvent(Object source, String command) {
		super(source, 0, command);

		if (TutorSettings.diagnosisFlag) {
			System.out.println(Scope.xorDecode("") + command
					+ Token.decrypt("") + new Date().toString());
		}

		// SESSION_STARTED resets to STATE_NONE, and PROBLEM_STARTED then moves to
		// STATE_SESSION_STARTED. Commands not listed, such as CALL_BACK, SURVEY_PRESENTED or
		// FEEDBACK_SELF_EXPLAINED, leave the state unchanged.
		if (command.equals(SESSION_STARTED)) {
			EventCodes.currentState = EventCodes.STATE_NONE;
		} else if (command.equals(PROBLEM_STARTED)
				|| command.equals(PROBLEM_EXPLAINED)) {
			EventCodes.currentState = EventCodes.STATE_SESSION_STARTED;
		} else if (command.equals(ANSWER_ATTEMPTED)
				|| command.equals(CODE_AWAITED)
				|| command.equals(CODE_REQUESTED)
				|| command.equals(LINE_SELECTED)
				|| command.equals(BLOCK_SELECTED)) {
			EventCodes.currentState = EventCodes.STATE_ATTEMPTED;
		} else if (command.equals(CODE_FURNISHED)
				|| command.equals(ANSWER_SUBMITTED)) {
			EventCodes.currentState = EventCodes.STATE_SUBMITTED;
		} else if (command.equals(IMMEDIATE_FEEDBACK_PROVIDED)) {
			EventCodes.currentState = EventCodes.STATE_FEEDBACK_PROVIDED;
		} else if (command.equals(FEEDBACK_COMPLETED)
				|| command.equals(PROBLEM_ABANDONED)) {
			EventCodes.currentState = EventCodes.STATE_FEEDBACK_DONE;
		} else if (command.equals(STAGE_ENDED)) {
			EventCodes.currentState = EventCodes.STATE_STAGE_ENDED;
		} else if (command.equals(SESSION_ENDED)) {
			EventCodes.currentState = EventCodes.STATE_SESSION_ENDED;
		}
	}

	public SessionEvent(Object source, Object payload, String command) {
		// The state is already updated before the payload is stored.
		this(source, command);
		this.payload = payload;
	}

}
