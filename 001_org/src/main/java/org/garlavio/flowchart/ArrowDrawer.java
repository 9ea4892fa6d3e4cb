package org.garlavio.flowchart;

import java.awt.Graphics;

/** Draws the connecting arrows of a flow chart. */
public class ArrowDrawer {

	private static final int HEAD_LENGTH = 8;
	private static final double HEAD_ANGLE = Math.PI / 7;

	/** Draws a line from (x1, y1) to (x2, y2) with an arrow head at (x2, y2). */
	public static void drawArrow(Graphics g, int x1, int y1, int x2, int y2) {
		g.drawLine(x1, y1, x2, y2);
		if (x1 == x2 && y1 == y2)
			return;
		double angle = Math.atan2(y2 - y1, x2 - x1);
		int[] xs = new int[3];
		int[] ys = new int[3];
		xs[0] = x2;
		ys[0] = y2;
		xs[1] = x2 - (int) Math.round(HEAD_LENGTH * Math.cos(angle - HEAD_ANGLE));
		ys[1] = y2 - (int) Math.round(HEAD_LENGTH * Math.sin(angle - HEAD_ANGLE));
		xs[2] = x2 - (int) Math.round(HEAD_LENGTH * Math.cos(angle + HEAD_ANGLE));
		ys[2] = y2 - (int) Math.round(HEAD_LENGTH * Math.sin(angle + HEAD_ANGLE));
		g.fillPolygon(xs, ys, 3);
	}
}
