/*
 * Menu of three mutually exclusive check items that read and write the global
 * TutorSettings.diagnosisMode. The constructor ticks the item matching the current mode (0, 1 or
 * 2) and leaves none ticked for any other value. Choosing an item stores its mode straight back to
 * the global field. The ActivityRecorder is registered on each item alongside this menu, so every
 * choice is also logged.
 */
package org.garlavio.gui;

import org.demo.StringDecoder;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;

import org.garlavio.c.a.c.a.a.input.dialog.NumberBase;
import org.garlavio.history.ui.ActivityRecorder;
import org.garlavio.settings.TutorSettings;

public class ModeMenu2 extends JMenu implements ActionListener {

	JCheckBoxMenuItem thirdItem;
	JCheckBoxMenuItem firstItem;
	JCheckBoxMenuItem secondItem;
	ActivityRecorder logger;
	
	public static void main(String[] args) {

	}

	private static final long serialVersionUID = 1L;

	public ModeMenu2(ActivityRecorder recorder) {
		
		super(NumberBase.unscramble(""));
		
		logger = recorder;
	
		setMnemonic(KeyEvent.VK_O);
    
		// The ButtonGroup makes the check items behave like radio buttons, so ticking one clears
		// the others.
		ButtonGroup modeGroup = new ButtonGroup();
    
		firstItem = new JCheckBoxMenuItem("");
		firstItem.setActionCommand(StringDecoder.decode(""));
		firstItem.setMnemonic(KeyEvent.VK_N);
		modeGroup.add(firstItem);
		add(firstItem);
		firstItem.setEnabled(true);
		firstItem.addActionListener(this);
		firstItem.addActionListener(logger);
		
		secondItem = new JCheckBoxMenuItem(NumberBase.unscramble(""));
		secondItem.setActionCommand(StringDecoder.decode(""));
		secondItem.setMnemonic(KeyEvent.VK_S);
		modeGroup.add(secondItem);
		add(secondItem);
		secondItem.setEnabled(true);
		secondItem.addActionListener(this);
		secondItem.addActionListener(logger);
		
		thirdItem = new JCheckBoxMenuItem(NumberBase.unscramble(""));
		thirdItem.setActionCommand(StringDecoder.decode(""));
		thirdItem.setMnemonic(KeyEvent.VK_C);
		modeGroup.add(thirdItem);
		add(thirdItem);
		thirdItem.setEnabled(true);
		thirdItem.addActionListener(this);
		thirdItem.addActionListener(logger);
		
		// Cases run from 2 down, but each value selects its own item: 2 the third, 1 the second, 0
		// the first.
		switch(TutorSettings.diagnosisMode) {
			
			case 2: {
				
				thirdItem.setSelected(true);
				
				break;
			}
			case 1: {
				
				secondItem.setSelected(true);
				
				break;
			}
			case 0: {
				
				firstItem.setSelected(true);
				
				break;
			}
			default: {
				
				break;
			}
		}
	}
	
	@Override
	public void actionPerformed(ActionEvent event) {
	
		Object source;
		
		source = event.getSource();
		
		// Each item maps to a fixed mode (first 0, second 1, third 2); the repaint refreshes the
		// ticks.
		if(firstItem == source) {
			
			TutorSettings.diagnosisMode = 0;
			
			this.repaint();
			
			return;
		}
		if(secondItem == source) {

			TutorSettings.diagnosisMode = 1;
			
			this.repaint();
			
			return;
		}
		if(thirdItem == source) {

			TutorSettings.diagnosisMode = 2;
			
			this.repaint();
			
			return;
		}
		
		// Events from any other source only trigger a repaint.
		this.repaint();
	}
}
