package org.garlavio.browser.topics;

import java.awt.Color;

import javax.swing.JLabel;

/**
 * A panel to display a label.
 */
public class LabelItem extends QuestionPanel2 {

	private static final long serialVersionUID = 1L;
	
	/*
    * The label text.
	 */
	private String text;
	
	/*
    * The label component.
	 */
	private JLabel label;

	@Override
	public String getAnswer() {
		return translatedText + SEPARATOR + text;
	}
	
	/**
    * Instantiates the label.
    *
    * @param title the label item title.
    * @param text the text to display.
    * @param background the component background color.
	 */
	public LabelItem(String title, String text, Color background) {
	  super(title, background);
	  this.text = text;
	  label = new JLabel(this.text);
	  label.setBackground(background);
	  label.setFont(normalFont);
	  add(label);
	}
	
}
