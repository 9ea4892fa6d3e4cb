package org.garlavio.feedback;

import org.garlavio.format.text.ExpressionTable;
import org.garlavio.layout.InputHandler;

public interface SessionConfig
{
    public int MODE_ONE = 1;
    public int MODE_THREE = 3;
    public int MODE_ZERO = 0;

    static public final String[] DEFAULT_NAMES = 
    {
	ExpressionTable.lookup(""),
	InputHandler.decodeString(""),
	ExpressionTable.lookup(""),
	InputHandler.decodeString(""),
	ExpressionTable.lookup(""),
	InputHandler.decodeString(""),
	""
    };

    public int MODE_FIVE = 5;
    public int MODE_FOUR = 4;
    public int MODE_SIX = 6;
    public int MODE_TWO = 2;
}
