/*
 * Shows a direction problem's statement with its tagged texts as highlightable choices in a
 * MultiAnswerPanel, under a prompt asking for a quantity of the exercise's direction. The
 * superclass constructor runs first, then the panel is built from promptText, the
 * "problemStatement" value, the tagged texts, options and statement. The panel reports back
 * through actionPerformed. A submitted answer is stored on the exercise and then passed on to the
 * outer listener, and an immediate-feedback event is passed on as it is.
 */
package org.garlavio.blockfeedback;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import org.garlavio.b.a.b.answer.MultiAnswerPanel;
import org.garlavio.feedback.ResponseFeedback;
import org.garlavio.history.ui.ActivityRecorder;
import org.garlavio.relay.db.DataStore;
import org.garlavio.script.DirectionProblem;
import org.garlavio.script.ExerciseContext;

public class HighlightQuestionPanel 
	extends org.garlavio.blockfeedback.AbstractEditor
{
	protected MultiAnswerPanel statementPane ;
	/**
	 * Prompt text handed to the superclass constructor.
	 */
	private static String directionPrompt =
		"Identify an $direction quantity in the problem " +
		"statement by highlighting it:" ;
    
    public static void main(String[] args)
    {
    }
    
    @Override
    protected String fillPlaceholder(String statement, ExerciseContext q) 
    {        
    	final String k = DataStore.xorDecode("") ;
        // The cast means q must be a DirectionProblem, or a ClassCastException is thrown; every
        // occurrence of the decoded key is replaced with the exercise's direction.
        statement = statement.replace(k, (((DirectionProblem)q).getDirection())) ;
        return statement;
    }
    
    /**
     * Creates a new HighlightQuestionPanel with a given 
     * ActionListener, which is notified when the user submits 
     * his/her final answer.
     * @param actRecorder used for activity recording purposes.
     * @param listener  Used for passing ActionEvents along to whoever holds 
     * the reference.
     * @param q an exercise 
     */
    public HighlightQuestionPanel(
    		ActivityRecorder actRecorder,
    		ActionListener listener,
    		ExerciseContext q)
    {
        super(directionPrompt, actRecorder, listener, q);
    	// Reads dataSource, so it relies on the superclass constructor having set that field
    	// before this line.
    	Vector<String> vt = getChoices();
    	statementPane = new MultiAnswerPanel(
    			promptText,
    			dataSource.getValue("problemStatement"), 
    				java.awt.Color.white, vt, 
    				options, this.statement, this);
    	this.add(statementPane);
    	// Revalidates and repaints after the child is added, so Swing lays out and draws the new
    	// pane.
    	validate();
    	repaint();
    }
    private Vector<String> getChoices()
    {
    	return ((DirectionProblem)dataSource).getTaggedTexts();
    }
    
    @Override
    protected void populateOptions(ExerciseContext q)
    {
        options = new ResponseFeedback(2, (DirectionProblem)q);
    }

    @Override
    public void actionPerformed(ActionEvent evt) 
    {
        Object source = evt.getSource() ;
        // Events from any other source are ignored.
        if (source == statementPane) {
    		String aeType = evt.getActionCommand();

            if (aeType.equals("ANSWER SUBMITTED"))
            {
            	((DirectionProblem)dataSource).setAnswer(statementPane.getAnswer());
            	listener.actionPerformed(evt);
            }
            else 
            if (aeType.equals("IMMEDIATE FEEDBACK PROVIDED"))
            {
            	// Feedback events are forwarded without changing the stored answer.
            	listener.actionPerformed(evt);
            }
        }
    }  
}
