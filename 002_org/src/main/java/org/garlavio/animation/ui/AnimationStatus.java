/*
 * Position queries a control panel uses to choose which step buttons to enable.
 */
package org.garlavio.animation.ui;

public interface AnimationStatus {
  public boolean isAtEnd();
  public boolean isAtStart();
}
