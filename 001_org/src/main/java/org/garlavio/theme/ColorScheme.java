/*
 * Gathers the application's colour roles as static fields initialised from Palette constants, plus
 * two shared static vectors. Every field except panelColor is non-final, so any code can reassign
 * a role at runtime and later readers see the change.
 */
package org.garlavio.theme;

import java.awt.Color;
import java.util.Vector;

public class ColorScheme
{

  public static void main(String[] args)
  {

  }
  public static Color linkColor = Palette.STEEL_BLUE;
  public static Color errorColor = Palette.LIGHT_RED;
  public static Color successColor = Palette.GREEN;
  public static Color accentColor = Palette.DARK_BLUE;
  public static Color borderColor = Palette.NAVY;
  public static Color backgroundColor = Palette.OFF_WHITE;
  /**
   * greenColor is set from Palette.DARK_RED, which is Color.red darkened once.
   */
  public static Color greenColor = Palette.DARK_RED;
  public static Color correctColor = Palette.DEEP_GREEN;
  public static Color passColor = Palette.FOREST_GREEN;
  public static Color warningColor = Palette.DARK_YELLOW;
  public static Color highlightColor = Palette.YELLOW;
  public static Color textColor = Palette.BLACK;
  public static Color foregroundColor = Palette.INK;
  public static final Color panelColor = Palette.PURE_WHITE;
  public static Color secondaryBackground = Palette.WHITE;
  public static Vector itemList = new Vector();
  public static Vector stageList = new Vector();
}
