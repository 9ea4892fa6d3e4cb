package org.garlavio.answer2;

import org.demo.StringDecoder;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;

import org.garlavio.bkt.PredictionResult;
import org.garlavio.history.ui.ActivityRecorder;
import org.garlavio.settings.TutorSettings;

/**
 * This is the menu where the user can switch the feedback mode. 
 * <p> 
 * The three items set the feedback type to 0, 1 or 2 respectively.
 * </p>
 */
public class ModeMenu extends JMenu implements ActionListener
{    
	private static final long serialVersionUID = 1L;
	
	/**
	 * The session recorder in case entries need to be added to the log.
	 */
	ActivityRecorder session;
	
	/**
	 * A menu item that makes the feedback system silent.
	 */
	JCheckBoxMenuItem modeOffItem;
	
	/** 
	 * A menu item that turns on very strict feedback. 
	 */
	JCheckBoxMenuItem modeStrictItem;
	
	/** 
	 * A menu item that turns on lenient feedback. 
	 */
	JCheckBoxMenuItem modeLenientItem;
	
	/** 
	 * Sets the feedback type according to the menu item that was chosen.
	 *
	 * @param   ae  the event that occurred.
	 */ 
	@Override
	public void actionPerformed (ActionEvent ae) {
	    Object source;
	    
		source = ae.getSource();
		
		if (source == this.modeOffItem) {
			TutorSettings.feedbackType = 0;
		} else if (source == this.modeStrictItem) {
			TutorSettings.feedbackType = 1;
		} else if (source == this.modeLenientItem) {
			TutorSettings.feedbackType = 2;
		}
		
		this.repaint();
	}
	
	/**
	 * A general constructor used to set up the mode options.
	 * 
	 * @param title - the title for the menu.
	 * @param session - the session recorder also notified of the item choices.
	 */
	public ModeMenu (String title, ActivityRecorder session) {
		super(title);
		
	    ButtonGroup modeGroup;
		
		// Make the session recorder available in case entries need to be added to the log.
		this.session = session;
		
		// Set up the general menu attributes.
		this.setMnemonic(KeyEvent.VK_S);

		modeGroup = new ButtonGroup();

		this.modeOffItem = new JCheckBoxMenuItem ("");
		this.modeOffItem.setMnemonic(KeyEvent.VK_N);
		this.modeOffItem.setActionCommand(PredictionResult.decode(""));
		
		modeGroup.add (this.modeOffItem);
		this.add(this.modeOffItem);
		this.modeOffItem.setEnabled(true);
		
		// If the item is selected, then notify this menu and the session recorder.
		this.modeOffItem.addActionListener(this);
		this.modeOffItem.addActionListener(this.session);
		
		this.modeStrictItem = new JCheckBoxMenuItem (StringDecoder.decode(""));
		this.modeStrictItem.setMnemonic(KeyEvent.VK_S);
		this.modeStrictItem.setActionCommand(PredictionResult.decode(""));
		
		modeGroup.add (this.modeStrictItem);
		this.add(this.modeStrictItem);
		this.modeStrictItem.setEnabled(true);
		
		// If the item is selected, then notify this menu and the session recorder.
		this.modeStrictItem.addActionListener(this);
		this.modeStrictItem.addActionListener(this.session);
		
		this.modeLenientItem = new JCheckBoxMenuItem (StringDecoder.decode(""));
		this.modeLenientItem.setMnemonic(KeyEvent.VK_D);
		this.modeLenientItem.setActionCommand(PredictionResult.decode(""));
		
		modeGroup.add (this.modeLenientItem);
		this.add(this.modeLenientItem);
		this.modeLenientItem.setEnabled(true);
		
		// If the item is selected, then notify this menu and the session recorder.
		this.modeLenientItem.addActionListener(this);
		this.modeLenientItem.addActionListener(this.session);
		
		switch (TutorSettings.feedbackType) {
			case 0:
				this.modeOffItem.setSelected(true);
				break;
			case 1:
				this.modeStrictItem.setSelected(true);
				break;
			case 2:
				this.modeLenientItem.setSelected(true);
				break;
		}
	}
}
