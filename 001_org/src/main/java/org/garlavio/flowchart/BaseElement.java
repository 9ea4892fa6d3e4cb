package org.garlavio.flowchart;

import java.awt.FontMetrics;

/* A shape built around a text box, such as a loop or a condition. */
public abstract class BaseElement extends PositionedShape
{
	public BaseElement(int x, int y, String s, FontMetrics e)
	{
		super(x, y, s, e);
	}

	public abstract ArrowShape getTextBox();
}
