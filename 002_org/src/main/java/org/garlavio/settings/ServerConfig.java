/*
 * Network constants: hosts, ports, identifiers, retry and level limits, and user-facing text.
 */
package org.garlavio.settings;

/**
 * Named constants for network communication.
 */

public interface ServerConfig {
	public static final boolean ENABLED = true;

	public static final String PARSONS_SERVER_HOST = "server-b.example";

	public static final String TUTOR_SERVER_HOST = "server-a.example";

	public static final String SUBMIT_LABEL = "Submit Parsons Solution";

	/**
	 * All five ports share the value 2.
	 */
	public static final int PORT_A = 2;
	public static final int PORT_B = 2;
	public static final int PORT_C = 2;
	public static final int PORT_D = 2;
	public static final int PORT_E = 2;
	public static final int TIMEOUT_MS = 2000;

	/**
	 * Both identifiers share one value.
	 */
	public static final int ID_A = 1235;
	public static final int ID_B = 1235;

	public static final int MIN_LEVEL = 1;
	public static final int LEVEL_DEFAULT = 1;

	public static final String CLEAR_LINES_MESSAGE = "Please clear all the lines from the left panel before submitting your answer.";
	public static final int MAX_RETRIES = 3;

}
