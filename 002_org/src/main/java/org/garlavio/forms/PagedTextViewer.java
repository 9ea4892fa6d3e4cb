/*
 * Shows a long string in a label that the user moves through five characters at a time with a back
 * and a forward button. The constructor and setText both put the offset at zero and decide whether
 * forward starts enabled; actionPerformed moves the offset and shows the text from that offset on,
 * switching each button off when its end is reached.
 */
package org.garlavio.forms;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JLabel;

import org.garlavio.quiz.session.Session;
import org.garlavio.gui.BasePanel;
import org.garlavio.settings.Fonts;

/**
 * This is used to show texts, which is larger than 
 * the window size. 
 */
public class PagedTextViewer extends BasePanel {

	private JButton nextButton ;
	private String text ;
	private JLabel label ;
	private int offset ;
	private JButton previousButton ;
	private int textLength ;
	private final int step = 5 ;

	private final int CHAR_WIDTH = 9 ;
	
	/**
	 * Forward stops once offset + step reaches the length: for 12 characters the offset goes 0, 5,
	 * 10, and forward is disabled after the move to 10 because 15 >= 12. The offset only changes
	 * by five and restarts at zero, so back lands exactly on 0.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource() ;
		if(source == nextButton) {
			if( offset + step >= textLength ) {
				nextButton.setEnabled(false) ;
				return ;
			}
			offset = offset + step ;
			label.setText(text.substring(offset)) ;
			previousButton.setEnabled(true) ;
			if( offset + step >= textLength ) {
				nextButton.setEnabled(false) ;
			}
		}
		else if(source == previousButton) {
			if( offset > 0 ) {
				offset = offset - step ;
				label.setText(text.substring(offset)) ;
			}
			else
				return ;
			if( offset == 0) {
				previousButton.setEnabled(false) ;
			}
			// Forward comes back only if the remaining text, at nine pixels a character, is wider
			// than the panel.
			if( this.getWidth() < CHAR_WIDTH * text.substring(offset).length() ) {
				nextButton.setEnabled(true) ;
			}
		}
		
	} // end actionPerformed()

	/**
	 * At any time, text can be changed
	 * @param val
	 */
	public void setText(String val) {
		// A null value throws NullPointerException at the length call.
		text = val ;
		textLength = text.length() ;
		offset = 0 ;
		label.setText(text) ;
		previousButton.setEnabled(false) ;
		if( this.getWidth() < CHAR_WIDTH * textLength ) {
			nextButton.setEnabled(true) ;
		}
		else {
			nextButton.setEnabled(false) ;
		}
	}
	/**
	 * 
	 * @param txt
	 */
	public PagedTextViewer(String txt) {
		super() ;
		text = txt ;
		textLength = text.length() ;
		offset = 0 ;
		label = new JLabel(text) ;
		label.setBackground(Color.white) ;
		label.setForeground(Color.black) ;
		label.setFont(Fonts.TEXT_FONT) ;
		previousButton = new JButton("<") ;
		previousButton.addActionListener(this) ;
		previousButton.setVisible(true) ;
		previousButton.setEnabled(false) ;
		nextButton = new JButton(">") ;
		nextButton.addActionListener(this) ;
		nextButton.setVisible(true) ;
		// A panel not yet laid out has width zero, so here any non-empty text enables forward.
		if( this.getWidth() < CHAR_WIDTH * textLength ) {
			nextButton.setEnabled(true) ;
		}
		else {
			nextButton.setEnabled(false) ;
		}
		setLayout(new BorderLayout()) ;
		add(previousButton, BorderLayout.WEST) ;
		add(label, Session.decrypt("")) ;
		add(nextButton, BorderLayout.EAST) ;
	} // end constructor
	
	public static void main(String[] ipargs) {
		
	}
	
} // end PagedTextViewer
