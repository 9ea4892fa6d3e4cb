package org.garlavio.answer2;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JLabel;

import org.garlavio.bkt.Topic;
import org.garlavio.history.ui.ActivityRecorder;
import org.garlavio.b.a.b.option.OptionListPanel;
import org.garlavio.gui.BasePanel;
import org.garlavio.settings.Fonts;

/**
 * The answer panel allowing the student to view the answers given so far 
 * for the current problem.
 */
public class AnswerPanel extends BasePanel {
    
    /** The text shown in the top label when no attempt has been made. */
	private static final String placeholderText = "Your answer will be displayed below.";
    
	/** The text shown in the bottom label when no attempt has been made. */
	private static final String attemptHint = "Please attempt the problem in the left panel.";
    
	/** 
	 * The current set of answer choices which have been made. 
	 * 
	 * @see org.garlavio.answer2.AttemptTracker
	 */
	private Vector answers;
    
	/** This label is used to display a descriptive message with the answers. */
	private JLabel topLabel;
	
	/** The listener which should be informed of user actions. */
	private ActionListener listener;
	
	/** The tracker providing the answers the student has given so far. */
	private AttemptTracker tracker;
	
	/**
	 * The label shown below the answers, holding a hint for the student.
	 */
	private JLabel bottomLabel;	
	
	/** The text of the label <code>topLabel</code> once at least one answer has been given. */
	private static final String answerSoFarLabel = "Your answer so far:";
	
	/** The session recorder in case entries need to be added to the log.*/
	private ActivityRecorder session;
	
	/** The panel inside this one which contains the list of answers which have been made. */
	private OptionListPanel answerList;
	
	/** 
	 * The text used as the hint in the label on <code>this</code> panel when a 
	 * student has made at least one answer.
	 */
	private static final String submitHint = "When you are done, please click on the 'Submit Answer' button at the bottom left.";
	
	
	public static void main (String[] args) {};
	

	/**
	 * Helper method used to refresh both the label to the top of <code>this</code>
	 * panel, as well as the one on the bottom.
	 *
	 */
	private void refreshLabels () {
		if (this.answers.size() > 0) {
			this.topLabel.setText(AnswerPanel.answerSoFarLabel);
			this.bottomLabel.setText(AnswerPanel.submitHint);
		} else {
			this.topLabel.setText(AnswerPanel.placeholderText);
			this.bottomLabel.setText(AnswerPanel.attemptHint);
		}
		
	}
	
    /**
     * This method is used to inform the panel when another transaction 
	 * takes place in the system. The transactions specific to this 
	 * panel are:
	 * <ul>
	 *   <li> PROBLEM STARTED - a new problem has been started
	 *   </li>
	 *   <li> ANSWER ATTEMPTED - a student has attempted (i.e. given a response) to a problem
	 *	</li>
     * </ul>
     * Any other event coming from the answer list is passed on as ANSWER ATTEMPTED.
     *
     * @param  e  the result of the event
     */
	@Override
	public void actionPerformed(ActionEvent e) {
		Object source;
		String command;
 
		source = e.getSource();
		command = e.getActionCommand();
		
		// If a new problem has been opened, the answer panel
		// should just be reset. 
		if (command.equals("PROBLEM STARTED")) {
			this.answers = this.tracker.getEntries();
			this.answerList.setOptions(this.answers);
			
			this.topLabel.setText(AnswerPanel.placeholderText);
			this.bottomLabel.setText(AnswerPanel.attemptHint);
			
			this.validate();
		} else if (command.equals("ANSWER ATTEMPTED")) {
			this.answers = this.tracker.getEntries();
			this.answerList.setOptions(this.answers);
			
			this.refreshLabels();
			
			this.validate();
		} else if (source == this.answerList) {
			// The command has come from one of the buttons in the answer list.
			// therefore, an ANSWER ATTEMPTED command should be sent out to the system.
			this.refreshLabels();
			this.session.addEntry(command,12);
			
			this.listener.actionPerformed(new ActionEvent(this,0,"ANSWER ATTEMPTED"));
		}
		
		this.repaint();
	}
   
	/**
	 * This is the constructor for <code>this</code> answer panel.
	 *
	 * @param   listener the listener to inform when the student changes the answer list
	 * @param   tracker  the tracker providing the answers given so far
	 * @param   session  the session recorder used for log entries
	 */
	public AnswerPanel (ActionListener listener, AttemptTracker tracker, ActivityRecorder session) {
		
		this.listener = listener;
		this.tracker = tracker;
		this.session = session;
		
		this.topLabel = new JLabel (AnswerPanel.placeholderText);
		this.topLabel.setFont(Fonts.labelFont);
		this.topLabel.setBackground(Color.white);
		
		this.bottomLabel = new JLabel(AnswerPanel.attemptHint);
		this.bottomLabel.setFont(Fonts.labelFont);
		this.bottomLabel.setBackground(Color.white);
		
		this.answers = this.tracker.getEntries();
		this.answerList = new OptionListPanel(this,this.answers);
		
		this.setLayout(new BorderLayout());
		this.add(this.topLabel, BorderLayout.NORTH);
		this.add(this.answerList, Topic.xorDecode(""));
		this.add(this.bottomLabel, BorderLayout.SOUTH);
		
	}
}
