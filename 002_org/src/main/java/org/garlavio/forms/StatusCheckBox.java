/*
 * Draws a green tick over a selected checkbox when it is marked and a red cross when it is not;
 * unselected boxes are painted normally. The marked flag is set through the constructor or through
 * markChecked and markUnchecked, and it takes effect at the next repaint.
 */
package org.garlavio.forms;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JCheckBox;

/**
 * A JCheckBox with status
 */
public class StatusCheckBox extends JCheckBox {
	private static final long serialVersionUID = 1L;
	
	private boolean marked;
	
	public void markChecked() {
		marked = true;	
	}
	
	@Override
	public void paintComponent(Graphics g) {
		// The standard checkbox is painted first so the mark overlays it.
		super.paintComponent(g);
		
        if (isSelected()) {
	        if (marked) 
    		    paintPositiveMark(g);
            else 
    		    paintNegativeMark(g);
    	}	
	}
	// paint a red cross in the checkbox 
	private void paintNegativeMark(Graphics g) {
		// The previous colour is restored at the end so later painting with this Graphics is
		// unaffected.
		Color save = g.getColor();
		g.setColor(Color.red);
		
		// Height comes from the clip bounds, so the mark is centred in the region being repainted.
		// The cross is 16 pixels tall: with a height of 20, top = 2 and bottom = 18.
		Dimension size = g.getClipBounds().getSize();
		int halfHeight = size.height/2;
		int top=halfHeight - 8;
		int bottom = halfHeight + 8;
		
		// Each bar is a thin parallelogram about 2 pixels wide. This one runs from the top-left
		// (0..2) down to the bottom-right (16..18), and the second bar mirrors it.
		int x[]=    {  0, 2, 18, 16};
		int y[] = {  top + 1, top - 1, bottom - 1, bottom + 1};
		
		g.fillPolygon(x,y,4);
	
		x[0] = 16;
		x[1] = 18;
		x[2] = 2;
		x[3] = 0;		
		y[0] = top - 1;
		y[1] = top + 1;
		y[2] = bottom + 1;
		y[3] = bottom - 1;
		
		g.fillPolygon(x,y,4);		
	
		g.setColor(save);
		
	}
	
	// paint a green mark in the checkbox
	private void paintPositiveMark(Graphics g) {
		Color save = g.getColor();
		g.setColor(Color.green.brighter().brighter().brighter());
		
		Dimension size = g.getClipBounds().getSize();
		int halfHeight = size.height/2;
		int top = halfHeight - 8;
		int bottom = halfHeight + 8;
		// The two strokes of the tick meet near the left edge and reach x = 10, which is narrower
		// than the cross's 18.
		int x[]=    {  0, 2, 10, 7};
		int y[] = {  top + 1, top - 1, bottom - 1, bottom + 1};
		
		g.fillPolygon(x,y,4);
	
		x[0] = 7;
		x[1] = 10;		
		x[2] = 2;
		x[3] = 0;		
		y[0] = top - 1;
		y[1] = top + 1;
		y[2] = bottom + 1;
		y[3] = bottom - 1;
		
		g.fillPolygon(x,y,4);		
	
		g.setColor(save);
		
	}
	public void markUnchecked() {
		marked = false;
	}
	
	public StatusCheckBox(String caption, boolean state) {
	   this(caption, state, false);
	}	
	
    /**
     * Create a new object of <code>StatusCheckBox</code>.
     *
     * @param caption the desired label
     * @param state the initial selection state
     * @param marked <code>true</code> for a check
     */
	public StatusCheckBox(String caption, boolean state, boolean marked) {
		super(caption, state);
		this.marked = marked;
	}	

}
