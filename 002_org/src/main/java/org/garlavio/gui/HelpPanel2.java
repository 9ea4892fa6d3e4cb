/*
 * Shows a help text in a read-only scrolling editor pane with one button below it, stacked with
 * BasePanel.layoutVertically. The button's action command joins a decoded prefix with the help
 * text, so the ActivityRecorder registered on it can log which help was closed. This panel answers
 * the same click by sending the help listener an id 0 event with an empty command.
 */
package org.garlavio.gui;

import org.demo.StringDecoder;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.SpringLayout;

import org.garlavio.bkt.Learner;
import org.garlavio.history.ui.ActivityRecorder;
import org.garlavio.settings.Fonts;

public class HelpPanel2 extends BasePanel {
	
	private ActionListener listener;
	private JButton okButton;

	public static void main(String[] args) {
		
	}
	
	public HelpPanel2(String helpText, ActionListener helpListener, ActivityRecorder recorder) {
		
		super();
		
		listener = helpListener;
		
		SpringLayout layout;
		
		layout = new SpringLayout();
		
		this.setLayout(layout);
		
		setBackground(Color.white);
		
		String fullText;
		
		// The help text is placed between decoded pieces before display, and the pane's content
		// type also comes from a decoded value.
		fullText = new StringBuilder(Learner.xorDecode(""))
			.append(helpText)
			.append(StringDecoder.decode(""))
			.append(Learner.xorDecode(""))
			.append(StringDecoder.decode(""))
			.toString();
		
		JEditorPane pane;
		JEditorPane helpArea;
		
		pane = new JEditorPane(Learner.xorDecode(""), fullText);
		helpArea = pane;
		helpArea.setEditable(false);
		helpArea.setFont(Fonts.DEFAULT_FONT);
		JScrollPane scrollPane;
		scrollPane = new JScrollPane(helpArea, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setMinimumSize(new Dimension(1, 20));
		this.add(scrollPane);
		
		okButton = new JButton("");
		okButton.setActionCommand(new StringBuilder(StringDecoder.decode("")).append(helpText).toString());
		okButton.setFont(Fonts.DEFAULT_FONT);
		okButton.addActionListener(this);
		okButton.addActionListener(recorder);
		
		this.add(okButton);
		
		Vector centered = new Vector(2);
		
		centered.addElement(scrollPane);
		centered.addElement(okButton);
		
		int locX = 20;
		int locY = 10;
		
		// Stacks the scroll pane above the button, both 20 pixels from the left edge: the pane
		// sits 10 pixels below the top and the button 10 pixels below the pane. The returned size
		// is not used.
		layoutVertically(centered, this, layout, locX, locY);
		
		return;
	}
	
	@Override
	public void actionPerformed(ActionEvent event) {
		
		// Only the button is handled; the help listener sees this panel as the event source and
		// carries no other data.
		if(event.getSource() == okButton) {
			
			listener.actionPerformed(new ActionEvent(
				this,
				0,
				""));
		}
		
		return;
	}
}
