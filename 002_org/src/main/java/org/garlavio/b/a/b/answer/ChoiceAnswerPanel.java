package org.garlavio.b.a.b.answer;

import org.demo.StringDecoder;
import java.awt.Color;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import org.garlavio.feedback.AnswerTable;
import org.garlavio.forms.ComboBoxPanel;
import org.garlavio.history.ui.ActivityRecorder;
import org.garlavio.parser2.SourceLocation;
import org.garlavio.settings.SessionEvent;

/**
 * This panel imitates a standard "quiz" type question: The user selects the
 * correct answer from a drop-down list, and gets an indication of whether or
 * not they chose correctly.
 */
public class ChoiceAnswerPanel extends ComboBoxPanel implements ItemListener {

    protected Object[] choices;


    protected String selected;

    protected ActionListener listener;

    protected AnswerTable checker;

    protected ActivityRecorder log;

    private boolean answered;

    public static void main(String[] args) {
        
    }
    
    /**
     * Constructor establishes the question and the initial panel.
     * 
     * @param questionText -
     *            the title
     * @param choices -
     *            the choice menu
     * @param backgroundColor -
     *            preferred background color
     * @param defaultChoice -
     *            the choice that counts as correct
     * @param checker -
     *            a class that will determine the correct answer and any related
     *            feedback
     * @param listener -
     *            the action listener
     * @param log -
     *            the activity log
     */
    public ChoiceAnswerPanel( String questionText, Object[] choices,
            Color backgroundColor, boolean blueFont, String defaultChoice,
            AnswerTable checker, ActivityRecorder log, ActionListener listener ) {
        super(
                questionText,
                choices,
                backgroundColor, blueFont );
        this.choices = choices;
        selected = defaultChoice;
        this.checker = checker;
        this.log = log;
        this.listener = listener;
        optionBox.addItemListener( this );
        optionBox.addItemListener( log );
        answered = false;
    }

    @Override
    public void itemStateChanged( ItemEvent ie ) {

        if (!this.answered)
        {
            log.addEntry(questionText, 17);
            this.answered = true;
        }

        if (ie.getStateChange() == ItemEvent.SELECTED) {

            Object o = ie.getItem();

            log.addEntry(StringDecoder.decode("") + o, 13);

            if ( o.equals( selected ) ) {
                listener.actionPerformed( new SessionEvent( this, "ANSWER SUBMITTED" ) );
                return;
            }

            String response = checker.resolve((String) o);
            log.addEntry(response, 16);
            listener.actionPerformed( new SessionEvent( this, "IMMEDIATE FEEDBACK PROVIDED" ) );
        }
    }

}
