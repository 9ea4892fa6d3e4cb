/*
 * Lets an object give a text description of itself.
 */
package org.garlavio.c.a.session;

public interface Describable {
  public String describe();
}
