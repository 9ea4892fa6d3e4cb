package org.garlavio.b.a.b.answer;

import java.awt.Color;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JMenuItem;

import org.garlavio.feedback.AnswerTable;
import org.garlavio.forms.NestedMenuButton;
import org.garlavio.history.ui.ActivityRecorder;
import org.garlavio.settings.SessionEvent;
import org.garlavio.traversal.Walker;

public class TypedAnswerPanel extends NestedMenuButton {

    private boolean answered;
	protected ActionListener listener;
	
	protected Vector<String> answers; 
	protected ActivityRecorder log;
	protected AnswerTable checker;


	/* logs the current selection and checks it against the accepted answers */
	@Override
	protected void initFonts() { 
	    
        if ( !answered ){
            log.addEntry( questionText, 17 );
            answered = true;
        }
	    
		log.addEntry( Walker.xorText("") + selectedText, 13 );
		
		if ( matches( selectedText, answers ) ) {
			listener.actionPerformed( new SessionEvent( this, selectedText, "ANSWER SUBMITTED" ) );
			return;
		}
	    
			String response = checker.resolve( selectedText );
			log.addEntry( response, 16 );
		
			listener.actionPerformed( new SessionEvent( this, "IMMEDIATE FEEDBACK PROVIDED" )  );
	}



	/**
	 * A menu panel whose selections are checked against the accepted answers.
	 * @param titleText - the title
	 * @param choices - the menu choices
	 * @param backgroundColor - the background color of the panel
	 * @param blueFont - passed on to the parent panel
	 * @param answers - the accepted answers, compared ignoring case
	 * @param checker - gives the feedback for a wrong answer
	 * @param log - the activity log, also listening to the menu items
	 * @param listener - an action listener (possibly this panel's parent)
	 */
	public TypedAnswerPanel( String titleText, Vector choices, Color backgroundColor, boolean blueFont, Vector<String> answers, AnswerTable checker, ActivityRecorder log, ActionListener listener ) {
		super( titleText, choices, backgroundColor, blueFont );
		this.answers = answers;
		this.checker = checker;
		this.log = log;
		this.listener = listener;
		for (  Enumeration eb = choiceGroup.getElements(); eb.hasMoreElements() ; ) { 
		    JMenuItem current = (JMenuItem) eb.nextElement();  
		    current.addActionListener( log );
		}
	}

    public static void main(String[] args) {  
        
    }
    

	
    private boolean matches(String text, Vector<String> answers) {
        for (Iterator<String> i = answers.iterator(); i.hasNext();) {
            String current = i.next();
            if (current.equalsIgnoreCase(text)) {
                return true;
            }
        }
        return false;
    }
	
}
