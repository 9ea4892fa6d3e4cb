package org.garlavio.blockfeedback;

/**
 * Provides common references to the type of selection statements supported by Garlavio
 */
public interface SelectionTypeConstants {
  /**
   *  Identify a for loop
   */
  public static final String FOR = "for";
  /**
   *  Identify a switch statement
   */
  public static final String SWITCH = "switch";
  /**
   * Identifies a if-else statement
   */
  public static final String IF_ELSE = "ifelse";
  /**
   *  A dowhile loop
   */
  public static final String DO_WHILE = "dowhile";
  /**
   * A multiway selection statement
   */
  public static final String MULTI_WAY = "multiway";
  /**
   * Empty type, used for a one-way selection statement
   */
  public static final String EMPTY = "";
  /**
   * An elseif nested selection statement
   */
  public static final String ELSIF = "elsif";
  /**
   * A while loop
   */
  public static final String WHILE = "while";

}
