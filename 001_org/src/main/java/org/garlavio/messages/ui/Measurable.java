/*
 * Declares a single count method for types that report a count.
 */
package org.garlavio.messages.ui;

public interface Measurable {
	public int count ();
}
