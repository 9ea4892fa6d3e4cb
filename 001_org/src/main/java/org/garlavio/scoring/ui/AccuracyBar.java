/*
 * Draws one Concept's answer counts as a stacked horizontal bar: green for correct, yellow for
 * partial and red for wrong, read from score indices 1, 2 and 3. Each answer adds one
 * BAR_HEIGHT-pixel unit of width. Every segment shows its integer percentage of the total. The
 * label text is looked up from SummaryPanel.strings by the concept's path and drawn to the right
 * of the bar. Mouse movement shows a hover popup, and mouseMoved relies on showPopup having built
 * that popup and its size first.
 */
package org.garlavio.scoring.ui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import org.garlavio.nav.Concept;

public class AccuracyBar extends JPanel
    implements MouseMotionListener
{
    private Concept result;

    private String label;

    private static final long serialVersionUID = 1L;
    
    private JPopupMenu popup;
    
    private static final int PADDING = 9, LABEL_GAP = 10, MIN_POPUP_HEIGHT = 30, MAX_POPUP_HEIGHT = 60;
    
    private int popupWidth, popupHeight;
    
    private static final Color correctColor = new Color(58, 180, 41);
    
    private static final Color partialColor = new Color(244, 244, 0);
    
    private static final Color wrongColor = new Color(226, 38, 29);
    
    public static final int BAR_HEIGHT = 35, BAR_WIDTH = 40;

    /**
     * Sums the three counts the bar draws. SummaryPanel uses this number to size its widest row.
     */
    public int totalCount()
    {
        int[] scores = result.getScores();

        return scores[1] + scores[2] + scores[3];
    }

    public void paintComponent(Graphics g)
    {
        setBackground(Color.white);
        super.paintComponent(g);

        int[] scores = result.getScores();

        int correct = scores[1], partial = scores[2],

        incorrect = scores[3], total = correct + partial + incorrect;

        // offset and start are both 0, so the first segment begins at the panel's left edge.
        int h = getHeight(), offset = 0, start = 0;

        // Clear the background
        g.setColor(Color.white);
        // The white backing covers exactly the bar's width, for example 4 answers give 4 * 35 =
        // 140 pixels.
        g.fill3DRect(start, 0, BAR_HEIGHT * total, h, true);

        // Draw each bar set in a different color and with the appropriate
        // size based on the counts of correct, partially correct
        // and incorrect answers : In that order

        if (correct > offset)
            drawBar(g, correctColor, start, offset, 0, correct, h, total);

        // Each segment starts after the units of the earlier ones. With 2 correct and 1 partial,
        // the partial segment starts at unit 2, which is pixel 70.
        if (partial > 0)
            drawBar(g, partialColor, start, offset + correct, 0, partial, h,
                total);

        if (incorrect > 0)
            drawBar(g, wrongColor, start, offset + correct + partial, 0,
                incorrect, h, total);

        // A one-answer bar is only 35 pixels wide, so the label gap is doubled from 9 to 18 pixels
        // to keep the text clear of the percentage.
        int padding = PADDING;

        if (1 == total)
            padding += PADDING;

        // Display the label
        g.setColor(Color.black);
        // The label starts just past the bar's right end. Its baseline is at (h + 10) / 2, so with
        // h = 40 it is at 25.
        g.drawString(label, start + total * BAR_HEIGHT + padding, 0 + (h + LABEL_GAP) / 2);
    }

    public void mouseMoved(MouseEvent e)
    {
        int x = 0, y = 0;
       
        x = e.getX();
        // Pulls x left when the popup would run past the right edge. y is 0 in both branches, so
        // the popup is always placed at the top edge.
        if(e.getX() + popupWidth> getWidth())
            x = getWidth() - popupWidth;
        if(e.getY() + popupHeight> getHeight())
            y = 0;
        popup.show(AccuracyBar.this, x,y);
       
    }

    public void mouseDragged(MouseEvent e)
    {
    }
    
    /**
     * Estimates the popup width as 9 pixels per character. The height follows the panel height but
     * is clamped to 30..60, so 80 becomes 60 and 20 becomes 30.
     */
    private void showPopup(final String s)
    {
        popup = new JPopupMenu();
        popup.add(s);
        popupWidth = s.length()*PADDING;
        popupHeight = getHeight();
        if(popupHeight > MAX_POPUP_HEIGHT)
            popupHeight = MAX_POPUP_HEIGHT;
        if(popupHeight < MIN_POPUP_HEIGHT)
            popupHeight = MIN_POPUP_HEIGHT;
        popup.setPopupSize(popupWidth, popupHeight);
    }

    /**
     * Each segment is subTotal * 35 pixels wide at x = startPixel + offsetIndex * 35. The
     * percentage uses integer division, so 1 of 3 gives 33%. Callers pass a positive subTotal, so
     * total is never zero here. A one-unit segment puts its text a third of the way in. Wider
     * segments centre it, shifted left by PADDING.
     */
    private void drawBar(Graphics g, Color color, int startPixel,
        int offsetIndex, int startY, int subTotal, int height, int total)
    {
        g.setColor(color);
        g.fill3DRect(startPixel + offsetIndex * BAR_HEIGHT, startY,
            subTotal * BAR_HEIGHT, height, true);

        g.setColor(Color.black);
        if(subTotal == 1)
            g.drawString(Integer.toString(subTotal * 100 / total) + "%",
                startPixel + offsetIndex * BAR_HEIGHT + subTotal * BAR_HEIGHT / 3, startY + (height + LABEL_GAP) / 2);
        else
            g.drawString(Integer.toString(subTotal * 100 / total) + "%",
                startPixel + offsetIndex * BAR_HEIGHT + subTotal * BAR_HEIGHT / 2 - PADDING, startY + (height + LABEL_GAP) / 2);
    }

    /**
     * The label is looked up once here, so later changes to the shared strings do not reach an
     * existing bar.
     */
    public AccuracyBar(Concept r)
    {
        result = r;
        label = SummaryPanel.strings.getValue(result.getPath());
    }
}
