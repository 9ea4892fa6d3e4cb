/*
 * A coloured panel holding one read-only JTextField in plain SansSerif at the given size; setText
 * replaces the field's text.
 */
package org.garlavio.gui.panels;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JTextField;

public class LabelPanel extends ColoredPanel {
	private String text;
	private JTextField field;
	
	private static final long serialVersionUID = 1L;
	private int fontSize;
	
	@Override
	public int getHeight(){
		// Copies the field's current height into the inherited field, so the panel reports its
		// text field's height rather than its own.
		height = field.getHeight();
		return height;
	}
	
	@Override
	public void setText(String text){
		this.text = text;
		field.setText(this.text);
		repaint();
	}
	
  private void init(String text, int fontSize){
    this.text = text;
    this.fontSize = fontSize;
    
    field = new JTextField(this.text);
    field.setEditable(false);
    
    Font font = new Font("SansSerif", Font.PLAIN, this.fontSize);
     
    field.setFont(font); 
    add(field);
  }
  
  public LabelPanel(String text, int fSize, Color color){
  	super(color);
  	init(text, fSize);
  }
}
