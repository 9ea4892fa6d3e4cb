/*
 * Connector draws a red line between the right edges of a Link's two node views, routed through a
 * vertical channel at the x passed to draw. computeBounds caches the source view's right edge and
 * vertical centre as left/top, and the target's as right/bottom. These values go stale when views
 * move, so they must be recomputed before drawing, as ConnectorSet.update does. getTop and
 * getBottom give the vertical span regardless of direction, and that span is used for ordering
 * connectors.
 */
package org.garlavio.ui.callout.link;

import java.awt.Color;
import java.awt.Graphics;

import org.garlavio.ui.animation.Drawable;
import org.garlavio.view.node.AbstractNodeView;

public class Connector implements Drawable {

    public void draw(Graphics g, int x) {
        g.setColor(color);
        int i;
        int k;
        // The selector is the literal 2, which matches neither case label, so the default branch
        // is the one drawn.
        switch(2) {
        case MODE_SINGLE:
            g.drawLine(x, top, x, bottom);
            g.drawLine(left, top, x, top);
            g.drawLine(right, bottom, x, bottom);
            g.drawLine(right + 10, bottom + 5, right, bottom);
            g.drawLine(right + 10, bottom - 5, right, bottom);
            break;

        case MODE_BRACKET:
            if(left < right) {
                i = left;
            } else {
                i = right;
            }
            if(top < bottom) {
                k = top;
            } else {
                k = bottom;
            }
            // Each arc is the right half of an ellipse, sweeping from -90 through 180 degrees;
            // drawing it twice, one pixel apart, thickens the curve.
            g.drawArc(i, k, Math.abs(x - (left < right ? left : right)), Math.abs(top - bottom), -90, 180);
            if(left < right) {
                i = left;
            } else {
                i = right;
            }
            if(top < bottom) {
                k = top;
            } else {
                k = bottom;
            }
            g.drawArc(i + 1, k, Math.abs(x - (left < right ? left : right)), Math.abs(top - bottom), -90, 180);
            g.drawLine(left, top, (x + left) / 2, top);
            g.drawLine(right, bottom, (x + right) / 2, bottom);
            if(top > bottom) {
                g.drawLine(right, bottom + 1, (x + right) / 2, bottom + 1);
                g.drawLine(left, top - 1, (x + left) / 2, top - 1);
            } else {
                g.drawLine(left, top + 1, (x + left) / 2, top + 1);
                g.drawLine(right, bottom - 1, (x + right) / 2, bottom - 1);
            }
            g.fillPolygon(new int[] {
                right + 10, right + 10, right
            }, new int[] {
                bottom + 5, bottom - 5, bottom
            }, 3);
            break;

        default:
            // Endpoints are ordered so the height is never negative; for example, top 40 and
            // bottom 20 give a 2-pixel-wide bar from y 19 with height 22, centred on x.
            if(top > bottom) {
                i = bottom;
                k = top;
            } else {
                i = top;
                k = bottom;
            }
            g.fillRect(x - 1, i - 1, 2, k - i + 2);
            // The horizontal bar from the source edge to the channel spans k - i + 1 pixels,
            // whichever side of x the source lies on.
            if(x > left) {
                i = left;
                k = x;
            } else {
                i = x;
                k = left;
            }
            g.fillRect(i, top - 1, k - i + 1, 2);
            if(x > right) {
                i = right;
                k = x;
            } else {
                i = x;
                k = right;
            }
            g.fillRect(i, bottom - 1, k - i + 1, 2);
            // The filled triangle has its tip at (right, bottom) and a 10-pixel-tall base 10
            // pixels to the right, so it points at the target view.
            g.fillPolygon(new int[] {
                right + 10, right + 10, right
            }, new int[] {
                bottom + 5, bottom - 5, bottom
            }, 3);
            break;
        }
        // The colour is reset to foreground so that later drawing is not painted red.
        g.setColor(foreground);
        return;
    }

    public Link getLink() {
        return link;
    }

    public int getTop() {
        // Returns the smaller of the two endpoint y values; getBottom returns the larger.
        return top >= bottom ? bottom : top;
    }

    public int getBottom() {
        return top <= bottom ? bottom : top;
    }

    public Connector(Link link) {
        this.link = link;
        computeBounds();
    }

    public void computeBounds() {
        AbstractNodeView view = link.getFrom();
        // left is the x coordinate of the view's right edge, i.e. getX plus getWidth.
        left = view.getX();
        left += view.getWidth();
        top = view.centerY();
        view = link.getTo();
        right = view.getX();
        right += view.getWidth();
        bottom = view.centerY();
    }

    private static final int MODE_SINGLE = 1;
    private static final int MODE_DOUBLE = 2;
    private static final int MODE_BRACKET = 3;

    private static final int OFFSET = 10;
    private static final int RADIUS = 2;
    private static final int HALF_WIDTH = 2;
    private static final Color color;
    private Link link;
    private int left;
    private int right;
    private int top;
    private int bottom;

    static  {
        color = Color.red;
    }
}
