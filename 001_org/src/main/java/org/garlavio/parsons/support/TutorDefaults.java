/*
 * Shared tuning constants, host names, timeouts, counts and user-facing labels. Because this is an
 * interface, classes that implement it inherit the constants directly, as DistracterSettings does
 * when it reads DEFAULT_MODE unqualified.
 */
package org.garlavio.parsons.support;

public interface TutorDefaults
{
	public static final int SAVE_INTERVAL = 2;
	public static final int DEFAULT_MODE = 2;
	public static final int TIMEOUT_MS = 1235;
	public static final boolean ENABLED = true;
	public static final String EVALUATOR_HOST = "evaluator-host.example";
	public static final int RETRY_COUNT = 2;
	public static final int DELAY_MS = 2000;
	public static final String BIT_HOST = "tutor-host.example";
	public static final int VERSION = 2;
	public static final String CLEAR_LINES_MESSAGE = "Please clear all the lines from the left panel before submitting your answer.";
	public static final int MAX_ATTEMPTS = 3;
	public static final int MIN_COUNT = 1;
	public static final int STEP = 1;
	public static final int PORT = 1235;
	public static final int LEVEL = 2;
	public static final String SUBMIT_BUTTON_LABEL = "Submit Parsons Solution";
	
}
