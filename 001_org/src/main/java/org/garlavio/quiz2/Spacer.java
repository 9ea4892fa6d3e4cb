/*
 * Declares an empty class with no fields or methods of its own.
 */
package org.garlavio.quiz2;

public class Spacer {
}
