package org.garlavio.messages.ui;

/*
 * Describes the modes for setting the viewport location in split panels
 */

public interface ViewModes {

  /**
   * Legal mode values.
   */
  public static final int SECOND_MODE = 2;
  public static final int FIRST_MODE = 1;

}
