package org.garlavio.quiz.colors;

import java.awt.Color;
import java.util.Vector;

public class ColorScheme {
    public static Color textColor = Palette.BLACK_2; //black
    public static Color linkColor = Palette.BLUE_DARK; //dark blue
    public static Color highlightColor = Palette.RED_BRIGHT; //bright red
    
	public static Color primaryColor = Palette.BLUE_DARK_2; //dark blue
    public static Color borderColor = Palette.BLACK; //black
    public static Color accentColor = Palette.BLUE_DARK_3; //dark blue
    public static final Color backgroundColor = Palette.WHITE_2; //white
    public static Color panelColor = Palette.WHITE; //white
    
    public static Color successColor = Palette.GREEN; //green
    public static Color errorColor = Palette.RED_DARK; //dark red
    public static Color correctColor = Palette.GREEN_SHADE; //darker shade of green
    public static Color passColor = Palette.GREEN_SHADE_2; //darker shade of green 2
    public static Color warningColor = Palette.YELLOW_DARK; //darker shade of yellow
    public static Color cautionColor = Palette.YELLOW; //yellow
    public static Color emptyColor = Palette.WHITE_3; //white
    

    public static Vector entries = new Vector();
    public static Vector items = new Vector();

    public static void main(String[] args) {
    }
}
