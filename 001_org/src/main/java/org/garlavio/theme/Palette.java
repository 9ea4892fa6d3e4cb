/*
 * Named character, string, colour and integer constants used elsewhere, such as DOT for path
 * joining and UNIT_VALUE for vector sizing. Several names share one value: FOREST_GREEN and
 * DEEP_GREEN are both green darkened twice; STEEL_BLUE, DARK_BLUE and NAVY are all blue darkened
 * once; OFF_WHITE, PURE_WHITE and WHITE are all Color.white.
 */
package org.garlavio.theme;

import java.awt.Color;

public class Palette
{

  public static void main(String[] args)
  {

  }

  public final static char AT_SIGN = '@';
  public final static char CLOSE_BRACE = '}';
  public final static char OPEN_BRACE = '{';
  public final static char OPEN_PAREN = '(';
  public final static char CLOSE_PAREN = ')';
  public final static String SEMICOLON = ";";
  public static final String DOT = ".";
  public static final Color FOREST_GREEN = Color.green.darker().darker();
  
  public static final Color DEEP_GREEN = Color.green.darker().darker();
  public static final Color STEEL_BLUE = Color.blue.darker();
  public static final Color LIGHT_RED = Color.red.brighter();
  public static final Color GREEN = Color.green;
  public static final Color DARK_BLUE = Color.blue.darker();
  public static final Color NAVY = Color.blue.darker();
  public static final Color OFF_WHITE = Color.white;
  public static final Color DARK_RED = Color.red.darker();
  public static final Color DARK_YELLOW = Color.yellow.darker();
  public static final Color YELLOW = Color.yellow;
  public static final Color BLACK = Color.black;
  /**
   * INK refers to the same Color object as BLACK.
   */
  public static final Color INK = BLACK;
  public static final Color PURE_WHITE = Color.white;
  public static final Color WHITE = Color.white;
  public static final int DEFAULT_INDEX = 0;
  public static final int UNIT_VALUE = 1;
}
