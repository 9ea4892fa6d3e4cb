/*
 * Shows a history of strings one at a time in a rounded box, with left and right arrows for
 * stepping through them. addItem appends a value only when it differs, ignoring case, from the
 * last one; it then moves the selection forward by one and flags the box for highlighting. layout
 * decides from the width whether the text fits, and it also sets canGoNext and canGoPrevious,
 * which onClick reads, so clicks act on the state left by the most recent layout.
 */
package org.garlavio.view.node;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Vector;

import org.garlavio.ui.animation.Marker;

public class ItemPager extends Marker {
    private final static int ARROW_SIZE=25;
    private final static int TEXT_PADDING=6;
    private static final int ITEM_HEIGHT = 25;
    private static final Color ACTIVE_ARROW_COLOR=Color.black;

    private static final Color INACTIVE_ARROW_COLOR=Color.lightGray;
    /**
     * Index into items of the entry being shown; it starts at 0.
     */
    protected int selectedIndex;
    private Vector items = new Vector(2, 1);

    private boolean selected;// draws the pager in the active colours
    private boolean highlighted;// the last added item differed from the one before it
    protected boolean canGoNext;
    protected boolean canGoPrevious;

    @Override
    protected int layout(Graphics g, Font fnt, FontMetrics fm, int x, int y, int width) {
        super.layout(g, fnt, fm, x, y, width);

        // Width of the selected entry, used both for the fit test and for centring the text.
        int maxW = fm.stringWidth((String) items.elementAt(selectedIndex));

        boolean arrow = false;
        boolean selectedText = false;
        String txt = null;

        canGoNext=canGoPrevious=false;

        // The text fits only if the box leaves two arrow areas plus 12 pixels beside it; a value
        // of 100 allows text up to 38 pixels wide.
        if (value - 2 * ARROW_SIZE - 12 < maxW){
            // too narrow for the text: repeat dots instead
            arrow =(value >= 2*ARROW_SIZE+TEXT_PADDING*2);
            selectedText=false;
            txt = ".";
        }
        else {
            arrow = true;
            selectedText=true;
            txt = (String) items.elementAt(selectedIndex);
        }

        // draw border
        if (selected) g.setColor(foreground);
        else g.setColor(mutedColor);

        // A highlighted box is filled first, so the border drawn next sits on top of the fill.
        if (highlighted) {
            g.setColor(highlightColor);
            g.fillRoundRect(this.x, this.y, value, ITEM_HEIGHT, 10, 10);
        }

        if (selected) g.setColor(foreground);
        else g.setColor(mutedColor);

        g.drawRoundRect(this.x, this.y, value, ITEM_HEIGHT, 10, 10);

        if (arrow) {
            // An arrow becomes active only while the pager is selected and there is an entry on
            // that side; both flags were cleared above.
            if (selectedIndex < items.size() - 1){
                if(selected){
                    canGoNext=true;
                }
                else{
                    canGoNext=false;
                }
            }
            if (selectedIndex > 0){
                if(selected){
                    canGoPrevious=true;
                }
                else{
                    canGoPrevious=false;
                }
            }

            // Vertical dividers mark off the 25-pixel arrow areas at each end.
            g.drawLine(this.x + ARROW_SIZE, this.y, this.x + ARROW_SIZE, this.y + ITEM_HEIGHT);
            g.drawLine(this.x + value - ARROW_SIZE, this.y, this.x + value - ARROW_SIZE, this.y + ITEM_HEIGHT);

            drawArrows(g);
        }

        //draw the text or the repeated dots
        if (selectedText) {
            if (selected) {
                // With the newest entry selected, it is drawn in the foreground colour; an older
                // entry is drawn muted, with a 1-pixel line in the divider colour 12 pixels below
                // the top.
                if (selectedIndex == items.size() - 1){
                    g.setColor(foreground);
                    g.drawString((String) items.elementAt(selectedIndex), this.x + value/2  - maxW/2, this.y + 12 + (int) (ascent *0.48));
                }
                else {
                    g.setColor(mutedColor);
                    g.drawString((String) items.elementAt(selectedIndex), this.x + value/2  - maxW/2, this.y + 12 + (int) (ascent *0.48));

                    g.setColor(dividerColor);
                    g.fillRect(this.x + value/2  - maxW/2, this.y + 12, maxW, 1);
                    g.setColor(foreground);
                }
            }
            else {
                // When the pager is not selected, the newest entry is shown whatever selectedIndex
                // holds.
                int n = items.size() - 1;
                String s = (String) items.elementAt(n);
                g.setColor(mutedColor);
                g.drawString(s, this.x + value/2  - maxW/2, this.y + 12 + (int) (ascent *0.48));
            }
        }
        else {
            g.setColor(foreground);

            int count = 0;
            // Dots are drawn in pairs outward from the centre, stepping by the dot width plus 6,
            // until the right-hand copy reaches endX; the left-hand copy mirrors it.
            int tx = value/2 + this.x;
            int tw = fm.stringWidth(txt);
            int endX = 0;
            if (arrow) endX = (this.x + value) - ARROW_SIZE - TEXT_PADDING;
            else endX = (this.x + value);

            while (tx + count < endX) {
                g.drawString(txt, this.x + value/2 + count, this.y + 12 + (int) (ascent *0.48));
                g.drawString(txt, this.x + value/2 - count, this.y + 12 + (int) (ascent *0.48));
                count += tw + TEXT_PADDING;
            }
        }

        // The height is always one row of ITEM_HEIGHT.
        column = ITEM_HEIGHT;
        return column;
    }

    public ItemPager(String s) {
        items.addElement(s);
        selectedIndex = 0;
        selected = false;
        highlighted = false;

        canGoNext=canGoPrevious=false;
    }

    private void drawArrows(Graphics g) {
        int [] xPoints = new int[3];
        int [] yPoints = new int[3];
        //draw left arrow
        xPoints[0] = x + TEXT_PADDING;
        // The left triangle points left from TEXT_PADDING; it is 10 pixels wide and 12 tall, with
        // its tip 13 pixels below the top.
        yPoints[0] = 1 + y + 12;

        xPoints[1] = x + TEXT_PADDING + 10;
        yPoints[1] = 1 + y + 6;

        xPoints[2] = x + TEXT_PADDING + 10;
        yPoints[2] = 1 + y + 18;

        if (canGoPrevious) g.setColor(ACTIVE_ARROW_COLOR);
        else g.setColor(INACTIVE_ARROW_COLOR);

        g.fillPolygon(xPoints, yPoints, 3);

        //draw right arrow
        xPoints[0] = x + value - TEXT_PADDING;

        xPoints[1] = x + value - TEXT_PADDING - 10;

        xPoints[2] = x + value - TEXT_PADDING - 10;

        // The right triangle mirrors the left one against the right edge and keeps the same y
        // points.
        if (canGoNext) g.setColor(ACTIVE_ARROW_COLOR);
        else g.setColor(INACTIVE_ARROW_COLOR);

        g.fillPolygon(xPoints, yPoints, 3);
    }

    @Override
    public void onClick(int xPoint, int yPoint) {
        if(canGoPrevious){
            // Clicks are tested against the arrow areas with strict bounds, so a click on an edge
            // does not count.
            if ((xPoint > x) && (xPoint < (x + ARROW_SIZE))) {
                if ((yPoint > y) && (yPoint < (y + ITEM_HEIGHT))) {selectedIndex--;}
            }
        }
        if(canGoNext){
            if ((xPoint > (x + value - ARROW_SIZE)) && (xPoint < (x + value))) {
                if ((yPoint > y) && (yPoint < (y + ITEM_HEIGHT))) {selectedIndex++;}
            }
        }
    }

    public static void main(String[] args) {

    }

    public void setSelected(boolean selected1) {
        this.selected = selected1;
    }

    public void addItem(String str) {
        //if last item different than str => add as new string
        if (!str.equalsIgnoreCase((String) items.lastElement())) {
            items.addElement(str);
            selectedIndex++;
            // The highlight lasts until the next addItem call that brings an unchanged value.
            highlighted=true;
        }
        else highlighted = false;
    }
}
