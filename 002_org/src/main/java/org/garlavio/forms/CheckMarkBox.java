package org.garlavio.forms;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JCheckBox;

/**
 * This is a customized checkbox which can indicate the correctness
 * of student's response in a check box. A red cross mark indicates
 * a wrong answer and a green check mark indicates a correct answer. 
 *
 */
class CheckMarkBox extends JCheckBox {

	private boolean marked ;
	private int mode ;
	private boolean alternateMark ;
	
	private static final long serialVersionUID = 1L;

	/**
	 * Chooses the check mark instead of the cross mark; outside
	 * mode 0 the box is also frozen and marked.
	 * @param mark
	 */
	public void setAlternateMark(boolean mark) {
		alternateMark = mark ;
		if( mode != 0 ) {
			super.setEnabled(false) ;
			marked = true ;
			repaint() ;
		}
	}
	
	
	/**
	 * Disables the box and marks it if it is selected (mode 0 only).
	 */
	public void freeze() {
		if( mode == 0 ) {
			super.setEnabled(false) ;
			if( this.isSelected() ) {
				marked = true ;
			}
			repaint() ;
		}
	}
	
	public void setMode(int val) {
		mode = val ;
	}
	
	public CheckMarkBox(String label, boolean state) {
		super(label, state) ;
		setForeground(Color.black) ;
		setBackground(Color.white) ;
		mode = 0 ;
		marked = false ;
		alternateMark = false ;
	} // end constructor
	
	private void paintCheck(Graphics g) {
		Color c = g.getColor() ;
		g.setColor(Color.green.brighter().brighter().brighter()) ;
		Dimension d = g.getClipBounds().getSize() ;
		
		int y0 = d.height/2 ;
		int y1 = y0 - 8 ;
		int y2 = y0 + 8 ;
				
		int x0 = 0 ;
		int x1 = x0 + 2 ;
		int x2 = x0 + 10 ;
		int x3 = x0 + 7 ;
		g.fillPolygon(new int[] {x0, x1, x2, x3}, 
				new int[] {y1+1, y1-1, y2-1, y2+1}, 4) ;
		g.fillPolygon(new int[] {x3, x2, x1, x0}, 
				new int[] {y1-1, y1+1, y2+1, y2-1}, 4) ;
		g.setColor(c) ;		
	} // end paintCheck()
	
	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g) ;
		if( marked == true ) {
			if( alternateMark ) 
				paintCheck(g) ;
			else
				paintCross(g) ;
		}
	} // end paintComponent()
	
	/**
	 * Enables and clears the box and removes its mark.
	 */
	public void reset() {
		super.setEnabled(true) ;
		super.setSelected(false) ;
		marked = false ;
		repaint() ;
	}
	
	private void paintCross(Graphics g) {
		Color c = g.getColor() ;
		g.setColor(Color.red) ; 
		Dimension d = g.getClipBounds().getSize() ;
		
		
		int y0 = d.height/2 ;
		int y1 = y0 - 8 ;
		int y2 = y0 + 8 ;
				
		int x0 = 0 ;
		int x1 = x0 + 2 ;
		int x2 = x0 + 18 ;
		int x3 = x0 + 16 ;
		g.fillPolygon(new int[] {x0, x1, x2, x3}, 
				new int[] {y1+1, y1-1, y2-1, y2+1}, 4) ;
		g.fillPolygon(new int[] {x3, x2, x1, x0},  
				new int[] {y1-1, y1+1, y2+1, y2-1}, 4) ;
		
		g.setColor(c) ;
	}
}
