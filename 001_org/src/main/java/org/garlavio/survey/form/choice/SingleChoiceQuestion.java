/*
 * Highlight-selection question on a HighlightEditor. Each selection is logged to the
 * SessionRecorder and reported to answerListener. Text found in options gets an extra log entry;
 * any other text gets a response from the VariableMap lookup logged instead.
 */
package org.garlavio.survey.form.choice;

import java.awt.Color;
import java.awt.event.ActionListener;
import java.util.Vector;

import org.demo.XorTransform;
import org.garlavio.browser.topics.HighlightEditor;
import org.garlavio.engine.VariableMap;
import org.garlavio.parsons.support.TutorEvent;
import org.garlavio.practice.ui.SessionRecorder;
import org.garlavio.timer.StageTimer;

public class SingleChoiceQuestion extends HighlightEditor {

    public SingleChoiceQuestion(String question, String wholeText, Color bkColor, Vector options,
    		VariableMap transTable,	SessionRecorder r, ActionListener listener) {
    	super(question, wholeText, bkColor);
        this.options = options;
    	lookup = transTable;
        reporter = r;
        answerListener = listener;
    }
    
    @Override
    protected void onSelect() {
       // The question text is logged only once, on the first selection.
       if (!logged) {
           reporter.addEntry(rawText, 17);
           logged = true;
       }
       reporter.addEntry(StageTimer.decodeString("") + selectedText + XorTransform.xorChars(""), 12);
       // Vector.contains uses equals, so unlike the menu question this match is case-sensitive:
       // "Paris" in options does not match a selected "paris".
       if (options.contains(selectedText)) {
    	   reporter.addEntry(StageTimer.decodeString("") + selectedText, 13);    		   
           answerListener.actionPerformed(new TutorEvent(this, ""));
           return;
       }
       String response = lookup.getNextValue(selectedText);
       reporter.addEntry(response, 16);
       answerListener.actionPerformed(new TutorEvent(this, ""));
    }

    public static void main(String[] args) {
    }

    protected ActionListener answerListener;
    protected Vector options;
    protected VariableMap lookup;
    protected SessionRecorder reporter;
    private boolean logged;
}
