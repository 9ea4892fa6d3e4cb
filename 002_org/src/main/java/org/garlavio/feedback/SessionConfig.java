/*
 * Shared constants for the feedback package: seven integer modes numbered 0 to 6, which
 * SessionDriver switches on to pick how its lists are built, and a table of default names filled
 * when the interface is initialized.
 */
package org.garlavio.feedback;

import org.demo.StringDecoder;
import org.garlavio.format.text.ExpressionTable;
import org.garlavio.layout.InputHandler;

public interface SessionConfig
{
    public int MODE_ONE = 1;
    public int MODE_THREE = 3;
    public int MODE_ZERO = 0;

    static public final String[] DEFAULT_NAMES = 
    {
	StringDecoder.decode(""),
	InputHandler.decodeString(""),
	StringDecoder.decode(""),
	InputHandler.decodeString(""),
	StringDecoder.decode(""),
	InputHandler.decodeString(""),
	""
    };

    public int MODE_FIVE = 5;
    public int MODE_FOUR = 4;
    public int MODE_SIX = 6;
    public int MODE_TWO = 2;
}
