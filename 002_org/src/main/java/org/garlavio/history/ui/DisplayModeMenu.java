package org.garlavio.history.ui;

import org.demo.StringDecoder;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;

import org.garlavio.bkt.PredictionResult;
import org.garlavio.settings.TutorSettings;

/**
 * A menu of subject modes (pre, post and practice tests).
 * Stores the chosen mode in TutorSettings.timeLimitValue.
 *
 */
public class DisplayModeMenu extends JMenu implements ActionListener
{
	/** Serial version id */
	private static final long serialVersionUID = 1L;
	/** Pretest item */
	JCheckBoxMenuItem pretestItem;
	/** Posttest item */
	JCheckBoxMenuItem posttestItem;
	/** Practice item */
	JCheckBoxMenuItem practiceItem;
	/** Activity recorder. */
	ActivityRecorder recorder;

	/**
	 * Constructor for a subject modes menu.
	 */
	public DisplayModeMenu(String name, ActivityRecorder recorder)
	{
		super(name);

		this.recorder = recorder;
		// Set the KeyCode for it
		this.setMnemonic(KeyEvent.VK_L);
		//It is only a single selection item, so make a button group
		ButtonGroup group = new ButtonGroup();

		pretestItem = new JCheckBoxMenuItem(PredictionResult.decode(""));
		pretestItem.setMnemonic(KeyEvent.VK_G);
		pretestItem.setActionCommand(StringDecoder.decode(""));
		group.add(pretestItem);
		this.add(pretestItem);
		pretestItem.setEnabled(true);
		pretestItem.addActionListener(this);
		pretestItem.addActionListener(this.recorder);

		posttestItem = new JCheckBoxMenuItem(PredictionResult.decode(""));
		posttestItem.setMnemonic(KeyEvent.VK_P);
		posttestItem.setActionCommand(StringDecoder.decode(""));
		group.add(posttestItem);
		this.add(posttestItem);
		posttestItem.setEnabled(true);
		posttestItem.addActionListener(this);
		posttestItem.addActionListener(this.recorder);

		practiceItem = new JCheckBoxMenuItem(PredictionResult.decode(""));
		practiceItem.setMnemonic(KeyEvent.VK_T);
		practiceItem.setActionCommand(StringDecoder.decode(""));
		group.add(practiceItem);
		this.add(practiceItem);
		practiceItem.setEnabled(true);
		practiceItem.addActionListener(this);
		practiceItem.addActionListener(this.recorder);

		// Default selection
		switch (TutorSettings.timeLimitValue)
		{
			case 10:pretestItem.setSelected(true); break;
			case 20: posttestItem.setSelected(true); break;
			case 30: practiceItem.setSelected(true); break;
		}
	}

	/**
	 * Sets the TutorSettings.timeLimitValue based on which menu item is selected.
	 */
	public void actionPerformed(ActionEvent ae)
	{
		Object source = ae.getSource();
		if (source ==  pretestItem) TutorSettings.timeLimitValue = 10;
		else if (source == posttestItem) TutorSettings.timeLimitValue = 20;
		else if (source == practiceItem) TutorSettings.timeLimitValue = 30;
		repaint();
	}
}
