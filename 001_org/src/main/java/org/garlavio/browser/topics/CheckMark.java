/*
 * A check box that, when selected, paints an extra mark over its normal look: a green mark if it
 * is flagged correct, a red X otherwise. The flag comes from the three-argument constructor and
 * can be flipped with setGreen and setRed; the new color shows on the next repaint.
 */
package org.garlavio.browser.topics;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JCheckBox;

public class CheckMark extends JCheckBox {
	private static final long serialVersionUID = 1L;
	private boolean correct; 

    public CheckMark(String s, boolean b) {
		this(s, b, false);
	}

	@Override
	public void paintComponent(Graphics g) {
	    super.paintComponent(g);
        if (isSelected()) {
            if (correct) paintGreenMark(g);            
            else paintRedMark(g);
        }
    }

    /**
     * Two crossing bands about 2 pixels thick span x 0 to 18 over a 16-pixel height centered on
     * the clip height; with a clip height of 20, m is 10 and the bands run from y 2 to 18.
     */
    private void paintRedMark(Graphics g) {
        // The caller's color is saved here and restored at the end so Swing's later painting is
        // not tinted.
        final Color c = g.getColor();
        g.setColor(Color.red);
        final Dimension d = g.getClipBounds().getSize();
        final int m = d.height / 2;
        final int x0 = m - 8;
        final int x1 = m + 8;
        g.fillPolygon(new int[]{0, 2, 18, 16}, new int[]{x0 + 1, x0 - 1, x1 - 1, x1 + 1}, 4);
        g.fillPolygon(new int[]{16, 18, 2, 0}, new int[]{x0 - 1, x0 + 1, x1 + 1, x1 - 1}, 4);
        g.setColor(c);
    }

    private void paintGreenMark(Graphics g) {
        final Color c = g.getColor();
        g.setColor(Color.green.brighter().brighter().brighter());
        final Dimension d = g.getClipBounds().getSize();
        final int m = d.height / 2;
        final int x0 = m - 8;
        final int x1 = m + 8;
        g.fillPolygon(new int[]{0, 2, 10, 7}, new int[]{x0 + 1, x0 - 1, x1 - 1, x1 + 1}, 4);
        g.fillPolygon(new int[]{7, 10, 2, 0}, new int[]{x0 - 1, x0 + 1, x1 + 1, x1 - 1}, 4);
        g.setColor(c);
      
    }


    public CheckMark(String s, boolean b, boolean cor) {
		super(s, b);
        correct = cor;
	}

    public void setGreen() {
        correct = true;
    }

    public void setRed() {
        correct = false;
    }
}
