/*
 * Combo-box question whose box reports item events both to itself and to the SessionRecorder. The
 * first event logs the question text. Each selection logs the chosen item and, unless it is
 * noneOption, a response looked up in the VariableMap. Every selection then notifies
 * answerListener.
 */
package org.garlavio.survey.form.choice;

import java.awt.Color;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import org.garlavio.browser.topics.ComboItem;
import org.garlavio.compare.IntRingBuffer;
import org.garlavio.engine.VariableMap;
import org.garlavio.parsons.support.TutorEvent;
import org.garlavio.practice.ui.SessionRecorder;

public class DropdownQuestion extends ComboItem implements ItemListener {

    public static void main(String[] args) {
    }
    
    protected SessionRecorder reporter;
    private boolean logged;

    public DropdownQuestion(String text, Object[] options, Color bgcolor, boolean fillOk, 
    		String noneOption, VariableMap table, SessionRecorder r, ActionListener listener) {
    	super(text, options, bgcolor, fillOk);
        this.options = options;
    	this.noneOption = noneOption;
    	lookup = table;
        reporter = r;
        answerListener = listener;
    	comboBox.addItemListener(this);
        comboBox.addItemListener(reporter);
        logged = false;
    }
    
   @Override
   public void itemStateChanged(ItemEvent e) {
	   // Swing also sends DESELECTED events, so this one-time log may fire on the deselection that
	   // comes before a selection.
	   if (!logged) {
           reporter.addEntry(rawText, 17);
           logged = true;
       }
       if (e.getStateChange() == ItemEvent.SELECTED) {
     	  Object item = e.getItem();
     	  reporter.addEntry(IntRingBuffer.decode("") + item, 13);
     	  // Picking noneOption still notifies the listener but skips the lookup and its log entry.
     	  if (item.equals(noneOption)) {
     		 answerListener.actionPerformed(new TutorEvent(this, ""));
     		 return;
     	  }
           // The cast needs every option other than noneOption to be a String.
           String response = lookup.getNextValue((String)item);
           reporter.addEntry(response, 16);
           answerListener.actionPerformed(new TutorEvent(this, ""));
       }
    }
    
    protected ActionListener answerListener;
    protected String noneOption;
    protected Object[] options;
    protected VariableMap lookup;
}
