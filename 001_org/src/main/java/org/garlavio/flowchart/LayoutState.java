package org.garlavio.flowchart;

/* Running bounds of a layout: left edge, bottom and right edge so far. */
public class LayoutState
{
	public int cursorX, cursorY, width;

	public LayoutState(int x, int y, int w)
	{
		cursorX = x; cursorY = y; width = w;
	}
}
