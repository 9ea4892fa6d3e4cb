/*
 * Declares one boolean check, isValid, for implementing types.
 */
package org.garlavio.engine;

public interface Validatable {

	public boolean isValid();

}
