package org.garlavio.feedback;

/*
 * Implemented by objects that can report whether they are ready.
 */
public interface Validatable {
	boolean isReady();

}
