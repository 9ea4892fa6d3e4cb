/*
 * Sorts an exercise's structure string into Expression, Selection or Loop, then asks the student
 * to pick that category from the three names. The constructor works out the category once. If a
 * "Modifies" key is present, it stores the category under the name that key holds. It fills
 * $valueComputed in the options with the exercise's "taggedText" and passes the category, names
 * and options to a ChoiceAnswerPanel. The selector sits above the inherited drill-down button.
 * populateOptions gives each category other than the computed one a three-entry choice list and
 * leaves the computed category's list empty.
 */
package org.garlavio.blockfeedback;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JPanel;

import org.garlavio.b.a.b.answer.ChoiceAnswerPanel;
import org.garlavio.feedback.AnswerTable;
import org.garlavio.history.ui.ActivityRecorder;
import org.garlavio.script.ExerciseContext;
import org.garlavio.template.Match;

public class StatementTypePanel 
    extends DrillDownPanel
    implements SelectionTypeConstants
{
    protected ChoiceAnswerPanel statementSelector ;
    private static final String VALUE_TAG = "$valueComputed" ;
    protected static final String EXPRESSION = "Expression" ;
    public static final String LOOP = "Loop" ;
    public static final String SELECTION = "Selection" ;
    
	private static final String PROMPT = "Please select the type of statement needed to compute " + VALUE_TAG ;

    protected String categorize(String structure) 
    {
	// A null structure throws here; every comparison below sees the lowercased string.
	structure = structure.toLowerCase() ;
	if (structure.equalsIgnoreCase(Match.unscramble("")))
	    return EXPRESSION;
	else if (structure.equalsIgnoreCase(Match.unscramble("")))
	    return SELECTION;
	else if (structure.equalsIgnoreCase(Match.unscramble("")))
	    return LOOP;
	else {
	    // Bare keywords are checked only after the three decoded names fail to match.
	    if (structure.equalsIgnoreCase("multiway")
			  || structure.equalsIgnoreCase("")
			  || structure.equalsIgnoreCase("ifelse")
			  || structure.equalsIgnoreCase("switch")
			  || structure.equalsIgnoreCase("elsif"))
		    return SELECTION;
	    else if (structure.equalsIgnoreCase("while")
			  || structure.equalsIgnoreCase("for")
			  || structure.equalsIgnoreCase("dowhile"))
		return LOOP;
	    else {
		String type = "";
		// Braced lists use only their first phrase: "{while, for}" becomes "while, for", then
		// "while", then Loop; "{ifelse, x}" gives "" because only switch and elsif count as
		// Selection inside braces.
		if (structure.startsWith("{")) {
		    // Drops the first and last characters whatever the last one is; a lone "{" makes
		    // substring(1, 0) throw.
		    String noCurlyBrackets = structure.substring(1,
			    structure.length() - 1);
		    String firstPrase = noCurlyBrackets.split(",")[0];
		    String firstPhraseLC = firstPrase.trim().toLowerCase();
		    if (firstPhraseLC.equalsIgnoreCase("switch")
			    || firstPhraseLC.equalsIgnoreCase("elsif"))
			type = SELECTION;
		    else if (firstPhraseLC.equalsIgnoreCase("while")
			    || firstPhraseLC.equalsIgnoreCase("for")
			    || firstPhraseLC.equalsIgnoreCase("dowhile"))
			type = LOOP;
		    else
			type = "";
		}
		// An unrecognized structure yields "", which matches none of the three categories later.
		return type;
	    }
	}
    }   
    @Override
    protected void populateOptions(ExerciseContext q) 
    {
	// Rebuilt on every call, replacing any earlier table.
	options = new AnswerTable(2) ;
	
        // Example: a type of "switch" gives Selection, so the expression and loop lists get three
        // entries each and the selection list stays empty; a category of "" leaves all three lists
        // empty.
        String category = this.categorize(q.getType());

        Vector<String> expressionChoices = new Vector<String>(3, 1) ;
        if (category.equals(SELECTION)) 
        {
            expressionChoices.add(Match.unscramble("")) ;
            expressionChoices.add(Match.unscramble("")) ;
            expressionChoices.add(Match.unscramble("")) ;
        } 
        else 
        if (category.equals(LOOP)) 
        {
            expressionChoices.add(Match.unscramble("")) ;
            expressionChoices.add(Match.unscramble("")) ;
            expressionChoices.add(Match.unscramble(""));
        }
        
        Vector<String> selectionChoices = new Vector<String>(3, 1) ;
        if (category.equals(EXPRESSION)) 
        {
            selectionChoices.add(Match.unscramble(""));
            selectionChoices.add(Match.unscramble("")) ;
            selectionChoices.add(Match.unscramble("")) ;
        } 
        else 
        if (category.equals(LOOP)) 
        {
            selectionChoices.add(Match.unscramble("")) ;
            selectionChoices.add(Match.unscramble("")) ;
            selectionChoices.add(Match.unscramble("")) ;
        }
        
        Vector<String> loopChoices = new Vector<String>(3, 1) ;
        if (category.equals(EXPRESSION)) 
        {
            loopChoices.add(Match.unscramble(""));
            loopChoices.add(Match.unscramble("")) ;
            loopChoices.add(Match.unscramble("")) ;
        } 
        else 
        if (category.equals(SELECTION)) 
        {
            loopChoices.add(Match.unscramble("")) ;
            loopChoices.add(Match.unscramble("")) ;
            loopChoices.add(Match.unscramble("")) ;
        }
        
        options.put(EXPRESSION, expressionChoices);
        options.put(SELECTION, selectionChoices) ;
        // All three keys are always present, even when their lists are empty.
        options.put(LOOP, loopChoices) ;
    }


    /**
     * Creates a new instance of StatementTypePanel
     */
    public StatementTypePanel(
	    ActivityRecorder actRecorder, ActionListener listener,
	    ExerciseContext q) 
    {
	// Supplies the default prompt; subclasses can pass their own text through the protected
	// constructor.
	this(PROMPT, actRecorder, listener, q) ;
    }
   
    private String[] getTypeNames() 
    {
	// A new array on each call, in the display order Expression, Selection, Loop.
	String[] names = { EXPRESSION, SELECTION, LOOP };
	return names;
    }

    /**
     * Creates a new instance of StatementTypePanel
     */
    protected StatementTypePanel(String statement, 
	    ActivityRecorder actRecorder, ActionListener listener, 
	    ExerciseContext q) 
    {
	super(statement, actRecorder, listener, q);
	String[] names = this.getTypeNames();

        // The category is computed from dataSource, so dataSource must be set by the superclass
        // constructor before this point.
        String category = categorize(dataSource.getType()) ;
	String modifies = dataSource.getValue("Modifies") ;
	// Stores the category under whatever key the exercise names in "Modifies"; nothing is written
	// when that key is absent.
	if (modifies != null)
	    dataSource.setValue(modifies, category) ;
	// Needs options to be non-null here, and it fills the value tag before the selector receives
	// the options.
	options.replaceValue(VALUE_TAG, dataSource.getValue("taggedText")) ;

	statementSelector = new ChoiceAnswerPanel(this.promptText, 
		names, Color.white, true, category, options, this.statement, 
		this);
	
	JPanel jPanel = new JPanel() ;
	// Two rows, one column: the selector above the drill-down button.
	jPanel.setLayout(new GridLayout(2, 1)) ;
	jPanel.add(this.statementSelector) ;
	jPanel.add(this.drillDownButton) ;
	
	this.add(jPanel) ;
    }

    @Override
    protected String fillPlaceholder(String statement, ExerciseContext q) 
    {
	String output = statement ;
	
	String valueComputed = q.getValue("taggedText") ;
	// A null "taggedText" makes String.replace throw a NullPointerException; otherwise every
	// $valueComputed in the statement is replaced.
	output = output.replace(VALUE_TAG, valueComputed) ;

        return output;
    }


}
