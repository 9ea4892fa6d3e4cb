/*
 * Lets any object report its resolved name as a single string.
 */
package org.garlavio.compiler.eval;

public interface Labelled {
    String getResolvedName();
}
