package org.garlavio.b.a.b.answer;

import org.demo.StringDecoder;
import java.awt.Color;
import java.awt.event.ActionListener;
import java.util.Vector;

import org.garlavio.bkt.PredictionResult;
import org.garlavio.feedback.AnswerTable;
import org.garlavio.forms.QuestionFactory;
import org.garlavio.forms.SelectableTextPane;
import org.garlavio.history.ui.ActivityRecorder;
import org.garlavio.settings.SessionEvent;

/**
 * A selectable text pane: the word the user selects is checked against the
 * accepted answers, logged, and reported to the listener.
 */
public class MultiAnswerPanel extends SelectableTextPane {

    protected ActionListener listener;
    protected AnswerTable checker;
    protected Vector answers;

    private boolean answered;
    protected ActivityRecorder log;

    /* logs the selected word and checks it against the accepted answers */
    @Override
    protected void initFonts() {
        
        if ( !answered ){
            log.addEntry( questionText, 17 );
            answered = true;
        }
        

        log.addEntry( StringDecoder.decode("") + selectedWord + StringDecoder.decode(""), 12 );
        
        if ( answers.contains( selectedWord ) ) {
            
        	log.addEntry( StringDecoder.decode("") + selectedWord, 13 );

            

            listener.actionPerformed( new SessionEvent( this, "ANSWER SUBMITTED" ) );
            return;
        }

        String response = checker.resolve( selectedWord );
        log.addEntry( response, 16 );
        listener.actionPerformed( new SessionEvent( this, "IMMEDIATE FEEDBACK PROVIDED" )  );
    }


	public static void main(String[] args) {
		
		
	}
	

    /**
     * Constructor establishes the question and the initial panel.
     * 
     * @param questionText -
     *            the title
     * @param defaultText -
     *            the text to display
     * @param backgroundColor -
     *            preferred background color
     * @param answers -
     *            the accepted answers
     * @param checker -
     *            a class that will determine the correct answer and any related
     *            feedback
     * @param listener -
     *            the action listener
     * @param log -
     *            the activity log
     */
    public MultiAnswerPanel(String questionText, String defaultText,
            Color backgroundColor, Vector answers, AnswerTable checker,
            ActivityRecorder log, ActionListener listener) {
        super( questionText, defaultText, backgroundColor );
        this.answers = answers;
        this.checker = checker;
        this.log = log;
        this.listener = listener;
    }

}
