/*
 * Walks a learner through reporting one error in three steps: pick a line number, pick one of that
 * line's errors, then pick an option from a popup menu. Each choice is pushed into the
 * ResponseCheck controller. After the line and error steps, the controller's findMatch result on
 * the session's sorted entries sets the background colour and the gauge. The parent listener
 * receives "Completed Single Error Input" with id 1 when an option is chosen, or with id 2 from
 * the done path, which also runs when a step has nothing to offer. The ActivityRecorder is
 * registered on every control, so it sees the same user events.
 */
package org.garlavio.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Array;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.border.MatteBorder;

import org.garlavio.answer2.ResponseCheck;
import org.garlavio.cache.AbstractSession;
import org.garlavio.cache.Session;
import org.garlavio.error.ProblemException;
import org.garlavio.history.ui.ActivityRecorder;
import org.garlavio.model2.Label;
import org.garlavio.parser.Resolver;
import org.garlavio.settings.Fonts;
import org.garlavio.settings.TutorSettings;
import org.garlavio.view.Gauge;

public class ErrorInputPanel extends BasePanel {
	
	private ActionListener parentListener;
	
	/**
	 * Reassigned by loadSession and set to null by the done path, so loadSession must run before
	 * the panel takes new selections after done.
	 */
	private ResponseCheck controller;
	private ActivityRecorder logger;
	
	private Session exercise;
	/**
	 * Error objects of the chosen line, kept in the same order as the errorCombo entries after the
	 * "Select" placeholder, so combo entry i maps to element i - 1.
	 */
	private Vector errors;
	
	public static final int ROW_HEIGHT = 30;
	public static final int TWO = 2;
	
	/**
	 * Colour of the option button while it is disabled.
	 */
	private Color idleColor = Color.LIGHT_GRAY;
	
	public static final String COMPLETED_COMMAND = "Completed Single Error Input";

	private JComboBox lineCombo;
	private JComboBox errorCombo;
	private JButton menuButton;
	private JPopupMenu popupMenu;
	private Color baseColor;
	
	public static final int ONE = 1;
	private static final String SELECT_LABEL = "Select";
	private static final String INSTRUCTION = "First, select the line on which the error is located:";
	private JLabel instructionLabel;
	private Gauge overlay;
	private JButton doneButton;
	
	public ErrorInputPanel(ActionListener stateListener,
			Session session, ResponseCheck responder,
			ActivityRecorder tracker, Color bkgdColor) {
		
		super();
		
		parentListener = stateListener;
		
		exercise = session;
		controller = responder;
		logger = tracker;
		baseColor = bkgdColor;
		
		this.setBackground(baseColor);
		this.setBorder(new MatteBorder(new Insets(1, 1, 1, 1), Color.blue));
		
		instructionLabel = new JLabel(INSTRUCTION);
		instructionLabel.setFont(Fonts.LABEL_FONT);
		instructionLabel.setBackground(baseColor);
		
		this.setLayout(new BorderLayout());
		this.add(instructionLabel, BorderLayout.NORTH);
		
		JPanel innerPanel = new JPanel();
		
		innerPanel.setBackground(baseColor);

		lineCombo = createCombo(baseColor);
		// Items are line numbers from getNonEmptyIndices; actionPerformed parses the chosen one
		// with Integer.parseInt and treats it as 1-based.
		fillCombo(lineCombo, exercise.getNonEmptyIndices());
		lineCombo.setEnabled(true);
		innerPanel.add(lineCombo);
		
		errorCombo = createCombo(baseColor);
		errorCombo.setEnabled(false);
		innerPanel.add(errorCombo);
		
		menuButton = new JButton(Resolver.decrypt(""));
		menuButton.setBackground(idleColor);
		menuButton.setFont(Fonts.DEFAULT_FONT);
		menuButton.addActionListener(this);
		menuButton.setEnabled(false);
		innerPanel.add(menuButton);
		
		doneButton = new JButton(org.garlavio.error.ProblemException.unscramble(""));
		doneButton.setActionCommand(Resolver.decrypt(""));
		doneButton.addActionListener(this);
		doneButton.addActionListener(logger);
		doneButton.setVisible(true);
		innerPanel.add(doneButton);
		
		// The gauge is always built so applyStyle can update it, but it is only shown when
		// problemSequenceIndex is 1.
		overlay = new Gauge(0.4);
		
		if(TutorSettings.problemSequenceIndex == ONE) {
			
			innerPanel.add(overlay);
		}
	
		this.add(innerPanel, org.garlavio.error.ProblemException.unscramble(""));
	}
	
	public void setDoneEnabled(boolean enabled) {
		
		doneButton.setEnabled(enabled);
	}
	
	
	private JComboBox createCombo(Color color) {
		
		JComboBox combo = new JComboBox();
		
		combo.setBackground(color);
		combo.setEditable(false);
		combo.setFont(Fonts.DEFAULT_FONT);
		combo.addActionListener(this);
		combo.addActionListener(logger);
		
	  return combo;
	}
	
	/**
	 * Returns the panel to its first step for a new responder: base background, gauge level 0,
	 * line combo refilled and enabled, error combo emptied and disabled, option button reset and
	 * popup dropped.
	 */
	public void loadSession(ResponseCheck responder) {
		
		controller = responder;
		
		applyStyle(0);
		
		instructionLabel.setText(INSTRUCTION);
		lineCombo.removeAllItems();
		lineCombo.setEnabled(true);
		
		fillCombo(lineCombo, exercise.getNonEmptyIndices());
		
		errorCombo.removeAllItems();
		errorCombo.setEnabled(false);
		
		menuButton.setText(Resolver.decrypt(""));
		menuButton.setBackground(idleColor);
		menuButton.setEnabled(false);
		popupMenu = null;
		
		doneButton.setVisible(true);
		
		return;
	}
	
	/**
	 * Puts the "Select" placeholder at index 0 ahead of the items and selects it, so real items
	 * start at index 1.
	 */
	private void fillCombo(JComboBox combo, Vector items) {
		
		combo.addItem(SELECT_LABEL);
		
		int counter;
		int length;
		
		length = items.size();
		
		for(counter = 0; counter < length; counter += 1) {
			
			combo.addItem(items.elementAt(counter));
		}
		
		combo.setSelectedIndex(0);
		
	  return;
	}

	/**
	 * Collects the labels of the errors on the given line that offer options;
	 * errors without options are dropped from the list.
	 */
	private Vector getLineErrors(Session session, int line) {

		Object object;
	    Label label;
	    String[] names;
	    Vector cleanVector;
	    int counter;
	    int length;
	    String selectionLabel;
	    
	    // The line index is 0-based here; the caller passes the chosen line number minus one.
	    label = (Label) session.copyItems().elementAt(line);
		errors = label.getUniqueItems();
		
		length = errors.size();
		
		cleanVector = new Vector(length);
			
		for(counter = 0; counter < length; counter += 1) {
			
			object = errors.elementAt(counter);
			
			names = optionsOf(object);
			
			// An error with no options can't be answered in the popup step, so it is removed from
			// errors. counter steps back and length is reread, so the element shifted into this
			// slot is checked next. With [A without options, B], A is removed, counter goes from 0
			// to -1 and back to 0, and B is examined at index 0.
			if((names == null) || (Array.getLength(names) == 0)) {
			
				System.out.println(new StringBuilder(ProblemException.unscramble(""))
				.append(object instanceof AbstractSession ? ((AbstractSession) object).getDisplayName() : object)
				.append(Resolver.decrypt(""))
				.toString());
		
				errors.removeElementAt(counter);
						
				length = errors.size();
				counter -= 1;
			}
			else {
				
				selectionLabel = new String("");
		    	
		    	if(object instanceof AbstractSession) {

		    		// Only the text goes into the returned list, while errors keeps the matching
		    		// object at the same position.
		    		selectionLabel = ((AbstractSession) object).getText();
		    		
		    		cleanVector.addElement(selectionLabel);
		    	}
		    	else {
		    	
					System.out.println(new StringBuilder(ProblemException.unscramble(""))
					.append(((AbstractSession) object).getDisplayName())
					.append(Resolver.decrypt(""))
					.toString());
			
					errors.removeElementAt(counter);
					
					length = errors.size();
					counter -= 1;
		    	}
			}
		}
		
	  return cleanVector;
	}
	
	/**
	 * Returns the option names of an AbstractSession and null for anything else; callers treat
	 * null the same as an empty array.
	 */
	private String[] optionsOf(Object object) {
		
		String[] names = null;
		
		if(object instanceof AbstractSession) {
			
			names = ((AbstractSession) object).getValues();
		}
		else {
			
			names = null;
		}
		
	  return names;
	}
	
	/**
	 * Sets the background for the given match state and passes the state to the gauge.
	 */
	private void applyStyle(int style) {

		Color bkgdColor;
		
		// Colours only change in problem sequence 1, where match states 1 to 3 get the three style
		// colours and 0 or any other value gets the base colour; the gauge receives the state in
		// every case.
		switch(TutorSettings.problemSequenceIndex) {
		
			case 1: {
				
				switch(style) {
				
					case 0: {
						
						bkgdColor = baseColor;
						break;
					}
					case 1: {
						
						bkgdColor = Fonts.STYLE_COLOR_1;
						break;
					}
					case 2: {
						
						bkgdColor = Fonts.STYLE_COLOR_2;
						break;
					}
					case 3: {
						
						bkgdColor = Fonts.STYLE_COLOR_3;
						break;
					}
					default: {
						
						bkgdColor = baseColor;
						break;
					}
				}
				
				break;
			}
			default: {
				
				bkgdColor = baseColor;
				break;
			}
		}
		
		setBackground(bkgdColor);
		overlay.setLevel(style);
	}
	
	@Override
	public void actionPerformed(ActionEvent event) {
		
		Object source;
		String inputString;
		
		source = event.getSource();
		
		// Step one: a line has been chosen.
		if(lineCombo == source) {
			
			int line = -1;
			
			inputString = (String) lineCombo.getSelectedItem();
			
			// Emptying and refilling the combo leave no selection or the placeholder selected, and
			// those events return here, so only a real line choice moves the panel on.
			if((inputString == null) || (inputString.equals(SELECT_LABEL))) {
				
				return;
			}
			
			try {
					
				line = Integer.parseInt(inputString);
			}
			catch(NumberFormatException nfx) {
				
				return;
			}
			
			// The line number reaches the controller before findMatch runs, so the match is
			// evaluated with it set.
			controller.setIndex(line);
			
			applyStyle(controller.findMatch(exercise.getSortedEntries()));
			
			// Disabled after one choice; the line can't change until loadSession refills and
			// enables the combo.
			lineCombo.setEnabled(false);
			
			Vector lineErrors;
			
			lineErrors = getLineErrors(exercise, (line - ONE));
			
			// A line with no answerable errors skips the remaining steps by feeding a done-button
			// event with id 2 back into this method, which clears the controller and tells the
			// parent. Because the call is direct, the recorder does not receive this event.
			if(lineErrors.size() == 0) {
						
				System.out.println(new StringBuilder(ProblemException.unscramble(""))
				.append(line)
				.toString());
		
				actionPerformed(new ActionEvent(
						doneButton,
						TWO,
						COMPLETED_COMMAND));
					
			  return;
			}
						
			fillCombo(errorCombo, lineErrors);
			errorCombo.setEnabled(true);
			
			instructionLabel.setText(new StringBuilder(Resolver.decrypt(""))
				.append(line)
				.append(ProblemException.unscramble(""))
				.toString());
			
			validate();
			
		  return;
		}
		// Step two: an error has been chosen.
		if(errorCombo == source) {
			
			inputString = (String) errorCombo.getSelectedItem();
			
			if((inputString == null) || (inputString.equals(SELECT_LABEL))) {
				
				return;
			}
			
			controller.setValue(inputString);
			
			// Minus one skips the "Select" placeholder at combo index 0; selected index 2 takes
			// errors element 1.
			Object errorKey = errors.elementAt(errorCombo.getSelectedIndex() - 1);
			
			String displayName = ((AbstractSession) errorKey).getDisplayName();
			
			controller.setPrefix(displayName);
			
			applyStyle(controller.findMatch(exercise.getSortedEntries()));
			
			errorCombo.setEnabled(false);
			
			String[] options;
			
			options = optionsOf(errorKey);
			
			// With nothing to pick, this step finishes through the same synthesized done event as
			// an empty line.
			if((options == null) || (Array.getLength(options) == 0)) {
				
				System.out.println(new StringBuilder(Resolver.decrypt(""))
					.append(inputString)
					.append(ProblemException.unscramble(""))
					.append(controller.formatLabel())
					.toString());
				
				actionPerformed(new ActionEvent(
						doneButton,
						TWO,
						COMPLETED_COMMAND));

			  return;
			}
			
			// A fresh popup is built on each error choice, with one item per option; each item's
			// action command is its option name, so the menu-item branch can read it.
			popupMenu = new JPopupMenu();
			
			JMenuItem item;
			
			int counter = 0;
			int length = Array.getLength(options);
			
			while(counter < length) {
				
				item = new JMenuItem(options[counter]);
				
				item.setBackground(Color.white);
				item.setFont(Fonts.DEFAULT_FONT);
				item.setActionCommand(options[counter]);
				item.addActionListener(this);
				item.addActionListener(logger);
				
				counter += 1;
				
				popupMenu.add(item);
			}
		
			menuButton.setText(Resolver.decrypt(""));
			menuButton.setBackground(baseColor);
			menuButton.setEnabled(true);
			
			instructionLabel.setText(new StringBuilder(ProblemException.unscramble(""))
				.append(inputString)
				.append(Resolver.decrypt(""))
				.append(controller.formatLabel())
				.append("")
				.toString());
			
			validate();
			
		  return;
		}
		if(menuButton == source) {
			
		    // Shown 25 pixels below the panel's top-left corner.
		    popupMenu.show(this, 0, 25);
			
		  return;
		}
		// Step three: the only menu items this class registers on are the popup's options.
		if(source instanceof JMenuItem) {
			
			menuButton.setText(org.garlavio.error.ProblemException.unscramble(""));
			menuButton.setBackground(idleColor);
			menuButton.setEnabled(false);
			
			// The option is stored and updateStatus runs before the parent is told. The done
			// button is hidden, so an id 2 completion can't follow this id 1.
			controller.setLine(event.getActionCommand());
			controller.updateStatus(exercise.getSortedEntries());
			
			doneButton.setVisible(false);
			
			parentListener.actionPerformed(new ActionEvent(
					this,
					ONE,
					COMPLETED_COMMAND));
			
		  return;
		}
		if(doneButton == source) {
			
			// After this no selection may reach the controller until loadSession supplies a new
			// one.
			controller = null;
			
			parentListener.actionPerformed(new ActionEvent(
				this,
				TWO,
				COMPLETED_COMMAND));
			
		  return;
		}
	}	
}
