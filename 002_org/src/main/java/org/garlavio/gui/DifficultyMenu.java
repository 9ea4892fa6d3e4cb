/*
 * Builds a menu of five difficulty choices that mirrors and sets the shared static
 * TutorSettings.feedbackAmountLevel, mapping easy, medium, hard, expert and custom to 0 through 4.
 * The constructor puts every item in one ButtonGroup so that selecting one clears the others, then
 * checks the item that matches the current level. Each item reports both to this menu, which
 * writes the level back, and to the ActivityRecorder passed in.
 */
package org.garlavio.gui;

import org.demo.StringDecoder;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;

import org.garlavio.history.ui.ActivityRecorder;
import org.garlavio.parser2.SourceLocation;
import org.garlavio.settings.TutorSettings;

public class DifficultyMenu extends JMenu implements ActionListener{
	private static final long serialVersionUID = 1L;
	
	JCheckBoxMenuItem mediumItem;
	JCheckBoxMenuItem hardItem;
	JCheckBoxMenuItem expertItem;
	ActivityRecorder listener;
	JCheckBoxMenuItem easyItem;
	JCheckBoxMenuItem customItem;

	public static void main(String[] args) {
	}
	
	/**
	 * The recorder is stored in the field before any item is built because each item registers
	 * this.listener; registering it on every item lets it see each selection alongside the level
	 * update made here.
	 */
	public DifficultyMenu(ActivityRecorder listener) {
		super(StringDecoder.decode(""));
		this.listener=listener;
		setMnemonic(KeyEvent.VK_G);
		// One shared group makes the check items behave as radio choices, so at most one is
		// checked at a time.
		ButtonGroup group=new ButtonGroup();

        easyItem = new JCheckBoxMenuItem(SourceLocation.decodeString(""));
        easyItem.setActionCommand(StringDecoder.decode(""));
        group.add(easyItem);
        add(easyItem);
        easyItem.setEnabled(true);
        easyItem.addActionListener(this);
        easyItem.addActionListener(this.listener);
        
        mediumItem = new JCheckBoxMenuItem(SourceLocation.decodeString(""));
        mediumItem.setActionCommand(StringDecoder.decode(""));
        mediumItem.setMnemonic(KeyEvent.VK_C);
        group.add(mediumItem);
        add(mediumItem);
        mediumItem.setEnabled(true);
        mediumItem.addActionListener(this);
        mediumItem.addActionListener(this.listener);
        
        hardItem = new JCheckBoxMenuItem(SourceLocation.decodeString(""));
        hardItem.setActionCommand(StringDecoder.decode(""));
        hardItem.setMnemonic(KeyEvent.VK_J);
        group.add(hardItem);
        add(hardItem);
        hardItem.setEnabled(true);
        hardItem.addActionListener(this);
        hardItem.addActionListener(this.listener);
        
        expertItem = new JCheckBoxMenuItem(SourceLocation.decodeString(""));
        expertItem.setActionCommand(StringDecoder.decode(""));
        expertItem.setMnemonic(KeyEvent.VK_S);
        group.add(expertItem);
        add(expertItem);
        expertItem.setEnabled(true);
        expertItem.addActionListener(this);
        expertItem.addActionListener(this.listener);

        
        customItem = new JCheckBoxMenuItem(SourceLocation.decodeString(""));
        customItem.setActionCommand(StringDecoder.decode(""));
        customItem.setMnemonic(KeyEvent.VK_P);
        group.add(customItem);
        customItem.setEnabled(true);
        customItem.addActionListener(this);
        customItem.addActionListener(this.listener);
        

        // Only levels 0 to 4 check an item; any other value has no matching case, so the menu
        // opens with nothing checked.
        switch (TutorSettings.feedbackAmountLevel){
        case 0:
        	easyItem.setSelected(true);
        	break;
        case 1:
        	mediumItem.setSelected(true);
        	break;
        case 2:
        	hardItem.setSelected(true);
        	break;
        case 3:
        	expertItem.setSelected(true);
        	break;
        case 4:
        	customItem.setSelected(true);
        }

	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Items are told apart by reference, not by action command. An event from any other source
		// leaves the level unchanged but still repaints. For example, choosing the hard item
		// stores 2, and the constructor maps 2 back to hardItem the next time the menu is built.
		Object source = e.getSource();
		if (source==this.easyItem){
			TutorSettings.feedbackAmountLevel=0;
		}
		else if (source==this.mediumItem){
			TutorSettings.feedbackAmountLevel=1;
		}
		else if (source==this.hardItem){
			TutorSettings.feedbackAmountLevel=2;
		}
		else if (source==this.expertItem){
			TutorSettings.feedbackAmountLevel=3;
		}
		else if (source==this.customItem){
			TutorSettings.feedbackAmountLevel=4;
		}
		repaint();
		
	}



}
