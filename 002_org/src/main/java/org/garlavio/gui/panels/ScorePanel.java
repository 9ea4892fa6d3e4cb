/*
 * Stacks one BarItem per PageInfo in a single column and keeps every bar on a common maximum.
 * refresh re-reads each value and raises that maximum once any value has reached it. It then sizes
 * the panel to half the MainFrame width and height, minus 10 pixels each.
 */
package org.garlavio.gui.panels;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.JPanel;

import org.garlavio.services.MainFrame;

public class ScorePanel extends JPanel{
	private int count;
	private Vector items, rows;
	private int width = 0;
	
	private static final long serialVersionUID = 1L;
	
	private int computeWidth(){
		int max = 0;
		for(int i = 0; i < count; i++){
			int value = ((PageInfo) items.elementAt(i)).getValue();
			if ( max < value ) max = value;
		}
		
		// Rounds up to the next multiple of DEFAULT_MAX strictly above the largest value: a top
		// value of 37 gives 40, and a top value of 40 gives 50. An empty list gives 10.
		return (max/PageInfo.DEFAULT_MAX + 1) * PageInfo.DEFAULT_MAX;
	}
	
	public static void main(String[] args){
	}

	private void updateSize(){
		int frameWidth = MainFrame.frameWidth/2 - 10;
		int frameHeight = MainFrame.frameHeight/2 - 10;
		setPreferredSize( new Dimension( frameWidth, frameHeight ) );
		revalidate();
	}
	
	public ScorePanel(Vector items) {
		super();
		this.items = items;
		// count is fixed here, so elements added to the Vector later get no bar and are never
		// read.
		count = this.items.size();
		
		rows = new Vector(count);
		
		BarItem barItem;
		setLayout(new GridLayout(count,1));
		for(int i = 0; i < count; i++){
			barItem = new BarItem((PageInfo) this.items.elementAt(i));
			rows.addElement( barItem );
			add(barItem);
		}
		
		updateSize();
	}
	
	public void refresh(){
		for(int i = 0; i < count; i++)
			((BarItem) rows.elementAt(i)).update();
		
		refreshLayout();
		updateSize();
		
		repaint();
		
	}
	private void refreshLayout(){
		int maximum = computeWidth();
		// width starts at 0, so the first refresh always sets it. After that it only grows, and
		// bars keep the larger maximum when values drop.
		if(width < maximum){
			width = maximum;
			for(int i = 0; i < count; i++){
				((BarItem) rows.elementAt(i)).setMaximum(width);
				((PageInfo) items.elementAt(i)).setMax(width);
			}
		}
	}
}
