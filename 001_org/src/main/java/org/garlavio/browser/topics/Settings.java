/*
 * A global switch read by QuestionPanel2's constructor; changing it affects only panels built
 * afterwards.
 */
package org.garlavio.browser.topics;

public class Settings {
	public static boolean useGridLayout = true;
}
