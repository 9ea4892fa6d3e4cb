/*
 * Declares a single no-argument refresh method for implementing classes to supply.
 */
package org.garlavio.gui;

public interface Refreshable {
	public void refresh();
	
}
