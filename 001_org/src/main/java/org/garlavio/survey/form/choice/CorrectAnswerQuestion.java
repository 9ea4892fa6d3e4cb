/*
 * Menu-style choice question that logs every selection to a SessionRecorder and reports it to a
 * listener. A pick matching one of correctAnswers, ignoring case, is sent as "ANSWER SUBMITTED".
 * Any other pick gets a response from the VariableMap lookup, which is logged before an "IMMEDIATE
 * FEEDBACK PROVIDED" event fires.
 */
package org.garlavio.survey.form.choice;

import org.demo.StringDecoder;
import java.awt.Color;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JMenuItem;

import org.garlavio.browser.topics.MenuSelectItem;
import org.garlavio.engine.VariableMap;
import org.garlavio.parsons.support.TutorEvent;
import org.garlavio.practice.ui.SessionRecorder;

public class CorrectAnswerQuestion extends MenuSelectItem {

    public CorrectAnswerQuestion(String question, Vector options, Color bgcolor, boolean translateIt,
    		Vector<String> correctAnswers,	VariableMap transTable,
    		SessionRecorder r, ActionListener listener) {
    	super(question, options, bgcolor, translateIt);
    	this.correctAnswers = correctAnswers;
    	lookup = transTable;
        reporter = r;
        this.listener = listener;
        // Each element of buttonGroup is cast to JMenuItem, so the group must hold only menu
        // items; the recorder also hears every click as an ActionListener.
        for (Enumeration e = buttonGroup.getElements() ; e.hasMoreElements() ;)
            ((JMenuItem)e.nextElement()).addActionListener(reporter);
    }
    
    @Override
    protected void onSelectionChanged() {
       // The question text is logged once, on the first selection, not at construction.
       if (!logged) {
           reporter.addEntry(rawText, 17);
           logged = true;
       }
       reporter.addEntry(StringDecoder.decode("") + selectedText, 13);
       // For example, with correctAnswers holding "Paris", selecting "paris" submits the answer
       // and skips the feedback lookup and its log entry.
       if (containsIgnoreCase(selectedText, correctAnswers)) {
           listener.actionPerformed(new TutorEvent(this, selectedText, "ANSWER SUBMITTED"));
           return;
       }
       String response = lookup.getNextValue(selectedText);
       reporter.addEntry(response, 16);
       listener.actionPerformed(new TutorEvent(this, "IMMEDIATE FEEDBACK PROVIDED"));
    }

    private boolean containsIgnoreCase(String value, Vector<String> candidates) {
    	for (Iterator i = candidates.iterator(); i.hasNext();) {
            if (((String)i.next()).equalsIgnoreCase(value)) return true;
        }
    	return false;
    }
    
    public static void main(String[] args) {
    }

    protected ActionListener listener;
    protected Vector<String> correctAnswers;
    protected VariableMap lookup;
    protected SessionRecorder reporter;
    private boolean logged;
}
