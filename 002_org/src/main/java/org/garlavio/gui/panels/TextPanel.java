/*
 * A white panel showing read-only, word-wrapped text in a dark blue font, with a vertical scroll
 * bar only when needed. The text comes from a string or from a Vector of lines joined by
 * StringUtils.concatenateAll. setText replaces the text and returns the scroll bar to the top.
 * appendText adds to the stored text without touching the scroll bar.
 */
package org.garlavio.gui.panels;

import org.demo.StringDecoder;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.demo.FieldHolder;
import org.garlavio.console.StringUtils;
import org.garlavio.settings.TutorSettings;
import org.garlavio.tree.SectionList;

public class TextPanel extends ColoredPanel {
	private String text;
	private JTextArea textArea;	
	private static final Color textColor = Color.blue.darker().darker();
	
	private JScrollPane scrollPane;
	private static final long serialVersionUID = 1L;
	private int fontSize;
	
	public TextPanel(Vector lines, int fontSize){
		super(Color.white);
		init(StringUtils.concatenateAll(lines), fontSize);
	}
	
	public TextPanel(String text, int fontSize){
		super(Color.white);
		init(text, fontSize);
	}
	
	@Override
	public int getHeight(){
		// Copies the text area's current height into the inherited field, so callers get the text
		// area's height rather than the panel's.
		height = textArea.getHeight();
		return height;
	}
	
	@Override
	public void setText(String text){
		this.text = text;
		textArea.setText(this.text);
		// Scrolls back to the top so new text is shown from its start.
		scrollPane.getVerticalScrollBar().setValue(0);
		repaint();
	}
	
	public void appendText(String text){
		// The whole text area is refilled from the accumulated string on every call, so the cost
		// grows with the total length.
		this.text += StringDecoder.decode("") + text;
		textArea.setText(this.text);
		repaint();
	}
	
  private void init(String text, int fontSize){
    this.text = text;
    this.fontSize = fontSize;
    textArea = new JTextArea(this.text);
    textArea.setEditable(false);
    textArea.setLineWrap(true);
    textArea.setWrapStyleWord(true);
    // A tab stops every 5 columns.
    textArea.setTabSize(5);
    textArea.setForeground(textColor);
    
    // The font family comes from TutorSettings.fontName, read once per panel.
    Font font = new Font(TutorSettings.fontName, Font.PLAIN, this.fontSize);
    
    textArea.setFont(font);
    scrollPane = new JScrollPane(textArea, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
    																			 JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    
    setLayout(new BorderLayout());
    add(scrollPane, SectionList.unscramble(""));
  }
}
