/*
 * Draws one PageInfo as a horizontal progress bar with its value printed on it, and pops up the
 * item's name when the mouse enters the bar. Both constructors go through setItem, which builds
 * the popup and registers the bar as its own mouse listener. update re-reads the shared PageInfo,
 * so the bar follows later changes to the item.
 */
package org.garlavio.gui.panels;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;

/**
 * The class <code>BarItem</code> shows the value of a single item
 * as a progress bar; the item's name pops up when the mouse enters the bar.
 */
public class BarItem extends JProgressBar implements MouseListener{
	
	private PageInfo item;
	private int popupWidth;
	private static final long serialVersionUID = 1L;
	private JPopupMenu popup;
	private int popupX;
	private static final int CHAR_WIDTH = 8;

	private void setItem(PageInfo item){
		this.item = item;
		// The popup width is estimated at 8 pixels per character; a 12-character name gives 96
		// pixels.
		popupWidth = CHAR_WIDTH * this.item.getName().length();
		popup = new JPopupMenu();
		popup.setBackground(Color.white);
		
		popup.add(this.item.getName());
		this.addMouseListener(this);
		super.setStringPainted(true);
		super.setBackground(Color.white);
		super.setValue(this.item.getValue());
		super.setString(this.item.getValue() + "");
	}

	@Override
	public void mouseReleased(MouseEvent e){}
	@Override
	public void mouseExited(MouseEvent e){}
	@Override
	public void mouseEntered(MouseEvent e){
		
				popup.setPopupSize(popupWidth, getHeight());
				// Keeps the popup inside the bar's right edge. With a 200-pixel bar and a 96-pixel
				// popup, popupX is 104: a mouse at x=150 shows the popup at 104, and a mouse at
				// x=50 shows it at 50. A popup wider than the bar is clamped to x=0.
				popupX = this.getWidth() - popupWidth;
				if ( popupX < 0 ) popupX = 0;
				
				if ( e.getX() < popupX )
					popup.show(this, e.getX(), 0);
				else
					popup.show(this, popupX, 0);
	}
	@Override
	public void mouseClicked(MouseEvent e){}
	@Override
	public void mousePressed(MouseEvent e){}
	
	public BarItem(PageInfo item){
		// Orientation 0 is horizontal, and the range is 0 to DEFAULT_MAX; ScorePanel may raise the
		// maximum later.
		super(0,0, PageInfo.DEFAULT_MAX);
		setItem(item);
	}
	
	public void update(){
		super.setValue(item.getValue());
		super.setString(item.getValue() + "");
	}
	
	public BarItem(String name, int value){
		super(0,0,PageInfo.DEFAULT_MAX);
		setItem(new PageInfo(name, value));
	}

	public static void main(String[] args){
	}
}
