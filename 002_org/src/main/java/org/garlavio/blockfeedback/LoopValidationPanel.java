/*
 * Builds the choice lists for a question that asks which loop type should validate an input value,
 * keyed by "while", "for" and "do-while". The lists for while and do-while are fixed. The list for
 * "for" depends on the loop names that parseControlList finds in the exercise's type string. The
 * prompt's $valueComputed placeholder and the rest of the panel behavior come from
 * LoopTypeExercise, which receives PROMPT in the constructor.
 */
package org.garlavio.blockfeedback;

import org.demo.StringDecoder;
import java.awt.event.ActionListener;
import java.util.Vector;

import org.garlavio.feedback.AnswerTable;
import org.garlavio.grammar.Grammar;
import org.garlavio.history.ui.ActivityRecorder;
import org.garlavio.script.ExerciseContext;

/**
 * Panel used for selecting the type of loop needed to validate 
 * the input of a value.
 */
public class LoopValidationPanel extends LoopTypeExercise 
{
    public static final String VALIDATION_LOOP_KEY = "validation_loop" ;

    private static final String VALUE_TAG = "$valueComputed" ;
	/**
	 * VALUE_TAG is embedded so the prompt can be filled with the exercise's value name.
	 */
	private static final String PROMPT = "Please select the type of loop" +
			" needed to validate input of " + VALUE_TAG ;

    /**
     * Each loop type (while, for, do-while) is associated with its 
     * list of choices; the choices for the for loop depend on which 
     * loop types the exercise's control list contains.
     */
    @Override
    protected void populateOptions(ExerciseContext q) 
    {
        // A fresh table replaces any earlier options on each call, so nothing from a previous
        // exercise carries over.
        options = new AnswerTable(2) ;
        
        Vector<String> selectedControls = 
        	this.parseControlList(q.getType()) ;
        // Initial capacity 3, growing by one element at a time.
        Vector<String> whileChoices = new Vector<String>(3, 1) ;
        whileChoices.add(StringDecoder.decode("")) ;
        whileChoices.add(StringDecoder.decode("")) ;
        whileChoices.add(StringDecoder.decode("")) ;
        
        Vector<String> forChoices = new Vector<String>(3, 1) ;
        // The combined test must come first; otherwise a list holding both names would fall into
        // the while-only branch.
        if (selectedControls.contains("while")
        		&& selectedControls.contains("do-while")) 
        {
        	forChoices.add(StringDecoder.decode("")) ;
        	forChoices.add(StringDecoder.decode("")) ;
        	forChoices.add(StringDecoder.decode("")) ;
            
        }
        else if (selectedControls.contains("while"))
        {
        	forChoices.add(StringDecoder.decode("")) ;
        	forChoices.add(StringDecoder.decode("")) ;
        	forChoices.add(StringDecoder.decode("")) ;
        }
        else if (selectedControls.contains("do-while"))
        {
        	// The do-while-only case gets four entries, the other branches three.
        	forChoices.add(StringDecoder.decode("")) ;
        	forChoices.add(StringDecoder.decode("")) ;
        	forChoices.add(StringDecoder.decode("")) ;
        	forChoices.add(StringDecoder.decode("")) ;
        }

        // When the control list names neither while nor do-while, forChoices stays empty and "for"
        // maps to an empty list.
        Vector<String> doWhileChoices = new Vector<String>(3, 1) ;
        doWhileChoices.add(StringDecoder.decode("")) ;
        doWhileChoices.add(StringDecoder.decode("")) ;
        doWhileChoices.add(StringDecoder.decode("")) ;

        // Keys use the same spellings that the control list is tested against above.
        options.put("while", whileChoices);
        options.put("for", forChoices);
        options.put("do-while", doWhileChoices);
    }
    
    
   public LoopValidationPanel(ActivityRecorder traceRecorder, 
       ActionListener listener, ExerciseContext q) 
   {	  
	   super (PROMPT, traceRecorder, listener, q) ;
   }

}
