/*
 * Builds a single-column list of ChoiceButtons, one per StudySession from the SequenceSelector,
 * grouped under heading labels by session state. layoutButtons sorts the buttons into state 2
 * first, then states 1 and 3, then state 0, rebuilds the panel's contents and decides whether a
 * warning row is shown. When a button is clicked, the panel tells the selector which topic was
 * chosen, records the choice with its 1-based position among the state-2 buttons, then notifies
 * its own listener. layoutButtons must run before any click, since it creates the state-2 list
 * that actionPerformed searches.
 */
package org.garlavio.lesson.sequence;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.garlavio.settings.Fonts;
import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.outline2.FlagValue;
import org.garlavio.layout.node.LayoutBox;
import org.garlavio.view.BasePanel;
import org.garlavio.practice.ui.SessionRecorder;

public class ChoicePanel extends BasePanel {
    private Vector<ChoiceButton> buttons;
    private Vector<ChoiceButton> activeButtons;
    private SessionRecorder model;
    private SequenceSelector selector;
    private ActionListener listener;
    private JLabel finishedLabel;
    private JLabel waitingLabel;
    /**
     * Set by layoutButtons; true only with sequencer setting 2, no state-1 items and at least two
     * state-2 items.
     */
    private boolean warning;
	private JLabel warningLabel;
	public boolean getWarning() {return warning;}
	public static final String EMPTY = "";

    private static final int CENTER = 2;
    private JLabel titleLabel;

    public ChoicePanel(SequenceSelector selector, SessionRecorder model,
		       ActionListener listener)
    {
	this.selector = selector;
	this.model = model;
	this.listener = listener;

	Vector items = this.selector.getItems();
	int size = items.size();

	this.buttons = new Vector<ChoiceButton>(size);
	int i = 0;
	while (i < size) {
	  // Each button gets this panel as its listener, so its clicks arrive at actionPerformed below
	  // with the button as source.
	  this.buttons.add( new ChoiceButton((StudySession)items.get(i++), this ));
	}

	finishedLabel = new JLabel (LayoutBox.decode(EMPTY), CENTER);
	finishedLabel.setBackground(Color.green);
	finishedLabel.setFont(Fonts.headingFont);
	
	titleLabel =new JLabel (FlagValue.swapXor(EMPTY), CENTER); 
	titleLabel.setBackground(Color.yellow);
	titleLabel.setFont(Fonts.headingFont);
	
	waitingLabel =new JLabel (LayoutBox.decode(EMPTY), CENTER); 
	waitingLabel.setBackground(Color.yellow);
	waitingLabel.setFont(Fonts.headingFont);
	
	warningLabel =new JLabel (FlagValue.swapXor(EMPTY), CENTER);
	warningLabel.setForeground(Color.red);
	warningLabel.setFont(Fonts.headingFont);
	
	setBackground(Color.white);
	// The buttons are sorted once here; later state changes need another call to layoutButtons.
	layoutButtons();
    }
    @Override
    public void actionPerformed(ActionEvent event) {
	String actionCommand = event.getActionCommand();  // name of the item
	this.selector.selectTopic(actionCommand);
	
	System.out.println(LayoutBox.decode(EMPTY)+actionCommand);
	
	ChoiceButton submitter = (ChoiceButton)event.getSource();    
	// Only state-2 buttons can be enabled, so the sender is normally in activeButtons; for the
	// second one num is 2.
	int num = this.activeButtons.indexOf(submitter)+1;		// 1-based position
	// Logged with code 15, the same code used for the warning entries in layoutButtons.
	this.model.addEntry(FlagValue.swapXor(EMPTY)+num+LayoutBox.decode(EMPTY)+actionCommand,
	      15);
	
	System.out.println(FlagValue.swapXor(EMPTY)+num);
	    
	// notify the listener
	this.listener.actionPerformed(new ActionEvent(this, 1, ""));
    }

    public static void main(String[] args) {
    } 

public void layoutButtons() {
		
    // the container
    JPanel pan;
    // the vectors that hold the display states
    Vector v2 = (Vector)this.buttons.clone();	
    Vector v0 = new Vector(10,2);
    this.activeButtons = new Vector(10,2);	
    Vector v3 = new Vector(10,2);
    Vector v4 = new Vector(10,2);
	
    // assign to the relevant vectors
    while (v2.size()>0) {
	ChoiceButton button = (ChoiceButton) v2.firstElement();
		switch (button.getItem().getState()) {
	      case 2: // active
		this.activeButtons.add(button);
		break;
	    case 1:
	      v0.add(button);
	      break;
	    case 3:
	      v3.add(button);
	      break;
	    case 0: // finished
	      v4.add(button);
	      break;
        // A button in any other state joins no group and is not added to the panel.
        default:
            break;
	    }
            
	// Removing the first element on each pass visits every button once and keeps the original
	// order within each group.
	v2.removeElementAt(0);
    }
	
    Vector finished =  v4;

    // combine them
    Vector after = new Vector(10,2);
    // States 1 then 3 share the section under the waiting label.
    after.addAll(v0);
    after.addAll(v3);
    if ((TutorSettings.defaultViewProblemSequencer == 2) &&
	(v0.size() == 0) &&
	(this.activeButtons.size() >= 2)) {
      // sequencer 2 with no state-1 items and at least two active ones shows the warning
      this.warning = true;
    }
    else {
      this.warning = false;
    }
    // add them to the panel in a single column, top to bottom
    removeAll();
    pan = new JPanel();
    // Rows are every button plus the title, waiting and finished labels, plus one for the warning;
    // five buttons with the warning give nine rows.
    pan.setLayout(new GridLayout(this.buttons.size()+(this.warning?4:3), 1));
    pan.setBackground(Color.white);	
    pan.setAlignmentX(0f);	
    pan.add(titleLabel);
    if (this.warning) {
      pan.add(warningLabel);
      // Each layout that shows the warning logs its text, so repeated calls log it again.
      this.model.addEntry(this.warningLabel.getText(),
	      15);
    }
    
    int i = 0;
    while (i<this.activeButtons.size()) {
      ChoiceButton item = (ChoiceButton) this.activeButtons.get(i);
      // Passing the warning flag highlights and enables the state-2 buttons only while the warning
      // shows; otherwise they stay disabled.
      item.updateAppearance(this.warning);
      pan.add(item);
      if (this.warning) {	
	// With the warning, each state-2 choice is logged with its 1-based position and the button's
	// toString text.
	this.model.addEntry(LayoutBox.decode(EMPTY)+(i+1)+FlagValue.swapXor(
			EMPTY)+item.toString(),
	      15);
      }
      i = i + 1;
    }
  
    pan.add(waitingLabel);
    Iterator iter = after.iterator();
    while (iter.hasNext()) {
      ChoiceButton button = (ChoiceButton)iter.next();
      button.updateAppearance(false);
      pan.add(button);
    }
    pan.add(finishedLabel);	
    iter = finished.iterator();
    while (iter.hasNext()) {
      ChoiceButton button = (ChoiceButton)iter.next();
      button.updateAppearance(false);
      pan.add(button);
    }
    // The column goes inside a scroll pane so that a long list stays reachable.
    add(new JScrollPane(pan));
    setAlignmentX(0f);
    validate();
}
}
