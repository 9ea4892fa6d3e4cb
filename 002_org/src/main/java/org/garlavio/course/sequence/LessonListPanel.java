/*
 * Shows the lessons of a LessonSequencer as a scrollable column of stage buttons, grouped by each
 * stage's state, and turns a button click into a choice of the sequencer's current item. The
 * constructor makes one StageButton per stage and then calls rebuildPanel. rebuildPanel lays out
 * the groups and, in review mode, writes the active entries to the ActivityRecorder.
 * actionPerformed uses activeItems from the latest rebuildPanel to log the clicked button's
 * position, then passes control to the outer listener.
 */
package org.garlavio.course.sequence;

import org.demo.StringDecoder;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.garlavio.gui.BasePanel;
import org.garlavio.settings.Fonts;
import org.garlavio.settings.TutorSettings;
import org.garlavio.history.ui.ActivityRecorder;

/**
 * Implements the panel showing the list of tutor lessons
 *
 */
public class LessonListPanel extends BasePanel {
	
	private boolean reviewMode;
	/**
	 * Buttons whose stage state was 2 at the last rebuildPanel, kept in stage order; their
	 * positions give the numbers logged for clicks.
	 */
	private Vector<StageButton> activeItems;
	
	public static final String EMPTY_TEXT = "";
	
	private JLabel reviewLabel;
	private JLabel footerLabel;
	
	// Associated tutor engine instance
	private LessonSequencer lessonSequencer;
	// Associated output object for log of all events
	private ActivityRecorder outputPane;
	// Event listener for this panel
	private ActionListener listener;
	// List of display buttons
	private Vector<StageButton> buttons;
	private JLabel headerLabel;
	/**
	 * Least number of active buttons that, together with no next-state buttons, can switch on
	 * review mode.
	 */
	private static final int MAX_STATE = 2;

	 private JLabel introLabel;
	 
	 /**
	  * Creates one button per lesson stage of the sequencer and builds the panel.
	  * @param sequencer
	  * @param recorder
	  * @param listener
	  */
	 
	public LessonListPanel(LessonSequencer sequencer,
			ActivityRecorder recorder, ActionListener listener) {
		lessonSequencer = sequencer;
		outputPane = recorder;
		this.listener = listener;
		// Create one panel button per stage
		Vector<LessonStage> stages = lessonSequencer.getItems();
		int count = stages.size();
		buttons = new Vector<StageButton>(count);
		for (int i = 0; i < count; i++) {
			buttons.add(new StageButton(stages.get(i), this));
		}
		headerLabel = new JLabel(StringDecoder.decode(""), JLabel.LEFT);
		headerLabel.setBackground(Color.green);
		headerLabel.setFont(Fonts.labelFont);
		introLabel = new JLabel(StringDecoder.decode(""), JLabel.LEFT);
		introLabel.setBackground(Color.yellow);
		introLabel.setFont(Fonts.labelFont);
		footerLabel = new JLabel(StringDecoder.decode(""), JLabel.LEFT);
		footerLabel.setBackground(Color.yellow);
		footerLabel.setFont(Fonts.labelFont);
		reviewLabel = new JLabel(StringDecoder.decode(""), JLabel.LEFT);
		reviewLabel.setForeground(Color.red);
		reviewLabel.setFont(Fonts.labelFont);
		setBackground(Color.white);
		rebuildPanel();
	}

	public static void main(String[] args) {
	}
	
	public boolean isReviewMode() {
		return reviewMode;
	}
	
	/**  <br>Modifies: </br>
	 *    any panel buttons removed from panel
	 *    remaining buttons added to panel
	 */
	public void rebuildPanel() {
		// Works on a clone so that draining buttonsLeft leaves the full button list intact for
		// later rebuilds.
		Vector<StageButton> buttonsLeft = (Vector<StageButton>)buttons.clone();
		Vector<StageButton> nextButtons = new Vector(10, 2);
		activeItems = new Vector(10, 2);
		Vector<StageButton> solvedButtons = new Vector(10, 2);
		Vector<StageButton> lockedButtons = new Vector(10, 2);
		StageButton button = null;
		while (buttonsLeft.size() > 0) {
			button = buttonsLeft.firstElement();
			// State 0 is locked, 1 next, 2 active and 3 solved; a button with any other state is
			// put in no group and never shown.
			switch (button.getStage().getState()) { 
			case 0 : 
				lockedButtons.add(button);
				break;
			case 1 : 
				nextButtons.add(button); 
				break;
			case 2 : 
				activeItems.add(button); 
				break;
			case 3 : 
				solvedButtons.add(button);
				break;
			default: 
				break;
			}
			buttonsLeft.removeElementAt(0);
		}
		Vector<StageButton> actionableItems = new Vector(10, 2);
		actionableItems.addAll(nextButtons);
		actionableItems.addAll(solvedButtons);
		// For example, with bailoutMode 2, no state-1 buttons and two active buttons, review mode
		// is on; with one active button it stays off.
		reviewMode = 
			(TutorSettings.bailoutMode == 2) && 
			(nextButtons.size() == 0) && (activeItems.size() >= MAX_STATE);
		// Clears the previous scroll pane so that repeated calls replace the list instead of
		// stacking it.
		removeAll();
		JPanel inner = new JPanel();
		// One row per button plus the intro, footer and header labels, and a fourth extra row for
		// the review label; buttons with unknown states leave spare rows.
		inner.setLayout(new GridLayout(buttons.size() + (reviewMode ? 4 : 3), 1));
		inner.setBackground(Color.white);
		inner.setAlignmentX(Component.LEFT_ALIGNMENT);
		inner.add(introLabel);
		if (reviewMode) {
			inner.add(reviewLabel);
			// Generate turn log event
			outputPane.addEntry(reviewLabel.getText(), 15);
		}
		int count = activeItems.size();
		for (int i = 0; i < count; i++) {
			button = activeItems.get(i);
			button.refresh(reviewMode);
			inner.add(button);
			// In review mode each active button is logged with its 1-based position.
			if (reviewMode) 
				outputPane.addEntry((StringDecoder.decode("") + (i + 1) + StringDecoder.decode("")) +
							button.toString(), 15);
		}
		inner.add(footerLabel);
		// Next-state buttons come before solved ones, and both are refreshed without review
		// marking.
		for (Iterator iter = actionableItems.iterator(); iter.hasNext(); ) {
			button = (StageButton)iter.next();
			button.refresh(false);
			inner.add(button);
		}
		inner.add(headerLabel);  
		// Add locked steps at end of list
		for (Iterator iter = lockedButtons.iterator(); iter.hasNext(); ) {
			button = (StageButton)iter.next();
			button.refresh(false);
			inner.add(button);
		}
		add(new JScrollPane(inner));
		setAlignmentX(Component.LEFT_ALIGNMENT);
		validate();
	}

  // Handler method for problem selection
	@Override
	public void actionPerformed(ActionEvent e) {
		String selectedItem = e.getActionCommand();
		// Selects the lesson by name; if the action command matches no stage name, the sequencer
		// falls back to its first item.
		lessonSequencer.setCurrentItem(selectedItem);
		System.out.println(StringDecoder.decode("") + selectedItem);
		StageButton button = (StageButton)e.getSource();
		// Gives the 1-based position among the active buttons; a click on a next, solved or locked
		// button gives 0, because indexOf returns -1.
		int i = activeItems.indexOf(button) + 1;
		outputPane.addEntry(StringDecoder.decode("") + i 
				+ StringDecoder.decode("") + selectedItem,
				15);
		System.out.println(StringDecoder.decode("") + i);
		// Call app to continue
		listener.actionPerformed(new ActionEvent(this, 1, EMPTY_TEXT)); 
	}
	
} // end of class LessonListPanel
