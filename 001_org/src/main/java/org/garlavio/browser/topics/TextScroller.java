package org.garlavio.browser.topics;

import org.demo.StringDecoder;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JLabel;

import org.garlavio.settings.Fonts;
import org.garlavio.view.BasePanel;
import org.garlavio.services.TopicLoader;

public class TextScroller extends BasePanel {

	private JLabel label;
	private String text;
	private final int step = 5;
	private JButton prevButton;
	private final int CHAR_WIDTH = 9;  // approximate width of a character in pixels
	private int offset;
	private JButton nextButton;
	private int length;
	
	/**
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		Object o;
		if ((o = e.getSource()) == nextButton) {
			if (offset + step >= length) {
				nextButton.setEnabled(false);
			} else {
				offset = offset + step;
				label.setText(text.substring(offset));
				prevButton.setEnabled(true);    // there is now text before the offset
				if (offset + step >= length) {   // reached the end of the text
					nextButton.setEnabled(false);
				}
			}
		} else if (o == prevButton){
			if (offset > 0) {
			offset = offset - step;
			label.setText(text.substring(offset));
			if (offset == 0) {
				prevButton.setEnabled(false);
			}
			if (getWidth() < text.substring(offset).length()*CHAR_WIDTH) {
				nextButton.setEnabled(true);
			}
			}
		}
		
	}
	/**
	 * For testing only.
	 * @param args
	 */
	public static void main(String[] args) {
		
	}
	
	/**
	 * Sets the content text for this frame, repositions within it to the start
	 * of the text, and enables the prev and next buttons as needed.
	 * @param string
	 */
	public void setContent(String string) {
		text = string;
		length = text.length();
		offset = 0;
		label.setText(text);
		prevButton.setEnabled(false);
		if (getWidth() < length*CHAR_WIDTH) {
			nextButton.setEnabled(true);
		} else {
			nextButton.setEnabled(false);
		}
	}

	public TextScroller(String txt) {
		text = txt;
		length = text.length();
		offset = 0;
		label = new JLabel(text);
		label.setBackground(Color.white);
		label.setForeground(Color.black);
		label.setFont(Fonts.normalFont);
		prevButton = new JButton("<");
		prevButton.addActionListener(this);
		prevButton.setVisible(true);
		prevButton.setEnabled(false);  // nothing to scroll back to yet
		nextButton = new JButton(">");
		nextButton.addActionListener(this);
		nextButton.setVisible(true);
		if (getWidth() < length*CHAR_WIDTH) {  // enable the next button if we need room to display the text
			nextButton.setEnabled(true);
		} else {
			nextButton.setEnabled(false);
		}
		setLayout(new BorderLayout());
		add(prevButton, "West");
		add(label, StringDecoder.decode(""));
		add(nextButton, "East");
	}

}
