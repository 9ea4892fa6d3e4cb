/*
 * Draws one connection as a red routed line, with the route fixed by the STYLE constant.
 * updateBounds caches the right-edge x and centre y of the source and target items. Painter calls
 * it again whenever the items may have moved and then hands each arrow its own vertical lane x.
 * getTop and getBottom expose the vertical span that Painter uses to order the lanes.
 */
package org.garlavio.graph.link;

import java.awt.Color;
import java.awt.Graphics;

import org.garlavio.ui.animation.Drawable;
import org.garlavio.ui.animation.item.BaseItem;

public class ConnectionArrow implements Drawable
{
    private static final Color ARROW_COLOR = Color.red;

    private ChangeEvent2 connection;

    private static final int STYLE_LINE = 1;
    private static final int STYLE_BAR = 2;

    /**
     * Horizontal depth of the arrowhead; it is half as tall as it is deep, at 5 pixels above and 5
     * below the target's centre line.
     */
    private static final int ARROW_LENGTH = 10;
    private static final int STYLE_ARC = 3;
    // drawing style in use; STYLE_BAR is drawn by the default branch
    private static final int STYLE = 2;
    /**
     * Bars are 2 pixels thick and shifted by LINE_WIDTH/2 so that they are centred on the route.
     */
    private static final int LINE_WIDTH = 2;

    private int startY, endY;
    private int startX, endX;

    public ConnectionArrow(ChangeEvent2 connection)
    {
	this.connection = connection;

	updateBounds();
    }

    /**
     * Both ends attach at an item's right edge (x + width) and vertical centre. These values are
     * cached, so they go stale until this method is called again.
     */
    public void updateBounds()
    {
	BaseItem item = connection.getSource();

	startX = item.getX();
	startX += item.getWidth();
	startY = item.getCenterY();

	item = connection.getTarget();
	endX = item.getX();
	endX += item.getWidth();
	endY = item.getCenterY();
    }

    /**
     * The smaller y, which is the higher point on screen.
     */
    public int getTop()
    {
	if (startY < endY)
	    return startY;
	return endY;
    }

    public ChangeEvent2 getConnection()
    {
	return connection;
    }

    public int getBottom()
    {
	if (startY > endY)
	    return startY;
	return endY;
    }

    /**
     * lineX is the x of the vertical segment, which Painter chooses so that different arrows use
     * separate lanes.
     */
    public void paint(Graphics canvas, int lineX)
    {
	int x = lineX, y = startY, width, height;

	canvas.setColor(ARROW_COLOR);


	switch (STYLE) {
	case STYLE_ARC: {
	    int x2, y2, x1, y1, w, h;

	    // 1st arc
	    if (startX < endX) {
		x1 = startX;
	    } else {
		x1 = endX;
	    }

	    if (startY < endY) {
		y1 = startY;
	    } else {
		y1 = endY;
	    }

	    w = Math.abs(x - (startX < endX?startX:endX));
	    h = Math.abs(startY - endY);

	    canvas.drawArc(x1, y1, w, h, -90, 180);

	    // 2nd arc
	    x2 = 1 + (startX < endX?startX:endX);

	    if (startY < endY) {
		y2 = startY;	    
	    } else {
		y2 = endY;
	    }

	    canvas.drawArc(x2, y2, w, h, -90, 180);

	    // horizontal lines
	    canvas.drawLine(startX, startY, (x+startX) / 2, startY); 
	    canvas.drawLine(endX, endY, (x+endX) / 2, endY); 

	    // fill
	    if (startY > endY) {
		canvas.drawLine(endX, endY+1, (x+endX) / 2, endY+1);
		canvas.drawLine(startX, startY-1, (x+startX) / 2, startY-1);
	    } else {
		canvas.drawLine(startX, startY+1, (x+startX) / 2, startY+1);
		canvas.drawLine(endX, endY-1, (x+endX) / 2, endY-1);
	    }

	    int [] xs = {
		endX + ARROW_LENGTH, endX + ARROW_LENGTH, endX
	    };
	    int [] ys = { endY + 5, endY - 5, endY };

	    canvas.fillPolygon(xs, ys, 3);

	    break;
	}
	case STYLE_LINE:
	    if (true) {
		canvas.drawLine(x, startY, x, endY);
		canvas.drawLine(startX, startY, x, startY);
		canvas.drawLine(endX, endY, x, endY);

		canvas.drawLine(endX + ARROW_LENGTH,
			endY + 5, endX, endY);
		canvas.drawLine(endX + ARROW_LENGTH,
			endY - 5, endX, endY);
		canvas.setColor(foreground);
		return;
	    }
	default:
	    // Draws the vertical bar from the upper to the lower endpoint, then one horizontal bar
	    // from each endpoint to the lane.
	    x = lineX;

	    // vertical
	    y = startY;
	    height = endY;

	    if (startY > endY) {
		y = endY;
		height = startY;
	    }

	    // For example, startY = 40 and endY = 10 give a bar from y = 9 that is 32 pixels tall,
	    // covering 10..40 plus a pixel of overhang at each end.
	    canvas.fillRect(x - LINE_WIDTH/2, y - LINE_WIDTH/2,
		    LINE_WIDTH, height - y + LINE_WIDTH);

	    // horizontal startX
	    x = lineX;
	    width = startX;

	    // Swapping the ends lets a bar run left or right. For example, lineX = 200 and startX =
	    // 120 give a bar at x = 120 that is 81 pixels wide.
	    if (x > startX) {
		x = startX;
		width = lineX;
	    }

	    canvas.fillRect(x, startY - LINE_WIDTH/2,
		    width - x + LINE_WIDTH/2, LINE_WIDTH);

	    // horizontal endX
	    x = lineX;
	    width = endX;

	    if (x > endX) {
		x = endX;
		width = lineX;
	    }

	    canvas.fillRect(x, endY - LINE_WIDTH/2,
		    width - x + LINE_WIDTH/2, LINE_WIDTH);

	    // A filled triangle whose tip is at the target's right edge and whose base is ARROW_LENGTH
	    // to the right, so it points left into the item.
	    int [] xs = {
		endX + ARROW_LENGTH, endX + ARROW_LENGTH, endX
	    };
	    int [] ys = { endY + 5, endY - 5, endY };

	    canvas.fillPolygon(xs, ys, 3);

	    break;
	}

	// Restores the foreground colour for whatever draws next on the same Graphics.
	canvas.setColor(foreground);
    }
}
