/*
 * A JPanel with a fixed background colour whose getHeight reports the height field; subclasses
 * fill that field and implement setText.
 */
package org.garlavio.gui.panels;

import java.awt.Color;

import javax.swing.JPanel;

public class ColoredPanel extends JPanel {
	protected int height;
	
	public void setText(String text){
	}
	
	@Override
	public int getHeight(){
		return height;
	}
	
	public ColoredPanel(Color color){
		setBackground(color);
	}
	
}
