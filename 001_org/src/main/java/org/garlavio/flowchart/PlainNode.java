/*
 * Positioned shape with no behaviour of its own; its constructor hands position, text and metrics
 * to PositionedShape.
 */
package org.garlavio.flowchart;

import java.awt.FontMetrics;

public class PlainNode extends PositionedShape
{
	public PlainNode(int x, int y, String s, FontMetrics e)
	{
		super(x, y, s, e);
	}

	public static void main(String[] args)
	{
	}
}
