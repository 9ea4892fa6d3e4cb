/*
 * Holds shared constants: a few punctuation characters and strings, the ints 0 and 1, and AWT
 * Color values derived from the standard Color constants, which ColorScheme assigns to its named
 * colors. Several names hold equal colors, such as the three BLUE_DARK fields, so changing one of
 * them leaves the others as they are.
 */
package org.garlavio.quiz.colors;

import java.awt.Color;

public class Palette {

    public static final char OPEN_PAREN = '(';
    public static final char CLOSE_PAREN = ')';
    public static final char OPEN_BRACE = '{';
    public static final char CLOSE_BRACE = '}';
    public static final char AT_SIGN = '@';
    public static final String SEMICOLON = ";";
    public static final String DOT = ".";
    
    public static final int ZERO = 0;
    public static final int ONE = 1;
    
    public static final Color BLACK_2 = Color.black;
    
    public static final Color RED_BRIGHT = Color.red.brighter();
    
    public static final Color GREEN = Color.green;
    
    public static final Color BLUE_DARK = Color.blue.darker();
    public static final Color BLUE_DARK_2 = Color.blue.darker();
    public static final Color BLUE_DARK_3 = Color.blue.darker();
    
    public static final Color WHITE = Color.white;
    public static final Color WHITE_2 = Color.white;
    public static final Color WHITE_3 = Color.white;
    
    public static final Color RED_DARK = Color.red.darker();
    
    /**
     * Calling darker twice gives a deeper green than one call would, as used for RED_DARK and
     * YELLOW_DARK.
     */
    public static final Color GREEN_SHADE = Color.green.darker().darker();
    public static final Color GREEN_SHADE_2 = Color.green.darker().darker();
    
    public static final Color YELLOW_DARK = Color.yellow.darker();
    public static final Color YELLOW = Color.yellow;
    
    public static final Color BLACK = Color.black;

    
    public static void main(String[] args) {
    }

}
