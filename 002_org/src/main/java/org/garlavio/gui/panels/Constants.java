/*
 * Declares two named integer constants, ONE and TWO, in an interface.
 */
package org.garlavio.gui.panels;

public interface Constants {

	public static final int TWO = 2;
	public static final int ONE = 1;

}
