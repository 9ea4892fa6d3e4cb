package org.garlavio.answer2;

import org.demo.StringDecoder;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.garlavio.history.ui.ActivityRecorder;
import org.garlavio.cache.Session;
import org.garlavio.grid.GridPanel;
import org.garlavio.grid.TokenReader;
import org.garlavio.navigation.ChoiceItem;
import org.garlavio.navigation.ItemPanel;
import org.garlavio.navigation.Binding;
import org.garlavio.navigation.NodeTree;
import org.garlavio.gui.BasePanel;
import org.garlavio.settings.SessionEvent;

/**
 * The response panel allowing the student to specify their attempt at a given problem.
 */
public class ResponsePanel extends BasePanel {
    
    /** The current problem. */
    private Session problem;
    
    /**
     * The session recorder in case entries need to be added to the log.
     */private ActivityRecorder session;
    
    /** 
     * The current set of answer choices which have been made. 
     * 
     * @see org.garlavio.answer2.AttemptTracker
     */
    private Vector answers;
    
    /** 
     * Boolean flag to keep track of whether a student has finished an answer, so 
     * that it is recorded only once.
     */
    private boolean submitted;
    
    /** The text used when a panel first displays for a new problem. */
    private static final String instructionText = "Please follow the instructions below.";
    
    /** 
     * The text used as the hint to submit an answer after finishing a problem.
     */
    private static final String finishHint = "When finished, click the 'Submit' button in the bottom left panel.";
    
	private static final long serialVersionUID = 1L;
	
	/**
	 * The listener which should be informed of user actions.
	 */
	private ActionListener listener;

	/**
	 * The view in which the student selects the responses.
	 */
	private ItemPanel responseView;
	
	/** The current set of the answers which should be shown in the answerHandler */
	private AttemptTracker answerHandler;
	
	public static void main (String[] args) {}

	/**
	 * Since this method will be called constantly after a student makes a choice, it should be 
	 * relatively fast. 
	 * 
	 * @return true if any unset item among the answers is selected.
	 */
	private boolean hasCorrectAnswer () {
	   int i, len;
		Binding model;

		len = this.answers.size();
		for (i=0;i < len;i++) {
			model = (Binding) this.answers.elementAt(i);

			if (model.isUnset() && ((ChoiceItem) model).isSelected()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * This is the constructor for <code>this</code> response panel.
	 *
	 * @param   listener the listener to inform of internal user actions
	 * @param   answerHandler the tracker receiving the student's answers
	 * @param   session the session recorder used for log entries
	 * @param   problem the current problem
	 */
	public ResponsePanel (ActionListener listener, AttemptTracker answerHandler, ActivityRecorder session, Session problem) {
	    this.setBackground(Color.white);
	    
	    this.listener = listener;
	    this.answerHandler = answerHandler;
	    this.session = session;
	    this.problem = problem;
	    this.submitted = false;
	    
		// These labels are created but never added to the panel.
	    JLabel topLabel = new JLabel(ResponsePanel.instructionText);
	    JLabel bottomLabel = new JLabel(ResponsePanel.finishHint);
		
		this.setLayout(new BorderLayout());
	}
		
	/**
	 * This method should be called whenever a new set of responses will be shown to the student 
	 * for selection.
	 */
	public void rebuildView () {
	    Vector roots;
	    roots = this.problem.getOutput().getRoots();
	    this.answers = NodeTree.cloneTree(roots);
	    
		this.responseView = new ItemPanel(this, this.session, this.answers, roots, 1);
		
		this.submitted = false;
		
		JPanel embed = this.responseView;
        
        // If there is an equation associated with the current problem, then include
        // it at the top of the response area.
        String eqn = this.problem.getWorkingModel().getTags();
        if (eqn != null && !eqn.trim().equals("")) {
            TokenReader parser = new TokenReader("",eqn);
            
            GridPanel grid = new GridPanel (parser);
            
            // The grid goes on top and the choices below it.
            embed = new JPanel();
            embed.setLayout(new GridLayout(2,1));
            embed.add(grid);
            embed.add(this.responseView);
        }
        
		this.removeAll();
		this.add (embed,StringDecoder.decode(""));
		this.validate();
		this.repaint();
	}

	/**
     * This method is used to inform the panel when another occurrence of a 
	 * particular type takes place in the system. The occurrence specific to this 
	 * panel is: 
     *  ANSWER ATTEMPTED - a student has attempted (i.e. given a response) to a problem
     *
     * @param ae  the event that occurred.
     */
	@Override
	public void actionPerformed (ActionEvent ae) {
		Object source;
		String command;
        
		source = ae.getSource();
		command = ae.getActionCommand();
		
		if (!"ANSWER ATTEMPTED".equals(command)) {
			return;
		}
		
		if (this.hasCorrectAnswer()) {
			// Only need to record the answer once.
			if (this.submitted == false) {
				this.answerHandler.setEntries (NodeTree.keepContainers(this.answers));
				this.submitted = true;
			}
		} else {
			this.answerHandler.initState();
			this.submitted = false;
		}
		
		this.listener.actionPerformed(new SessionEvent(this,command));
	}
   
}
