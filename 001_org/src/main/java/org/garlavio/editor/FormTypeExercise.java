/*
 * Exercise panel asking which form, Variable or Symbolic Constant, a tagged piece of text takes.
 * initModel fills the option map with a three-entry cue list for each form. The constructor then
 * stores the tagged text under the prompt placeholder and builds a dropdown from the two form
 * names, preselecting the stored "form" answer. It stacks the dropdown above the inherited
 * drill-down button, and resolveText substitutes the tagged text into the prompt.
 */
package org.garlavio.editor;

import org.demo.StringDecoder;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JPanel;

import org.garlavio.practice.ui.SessionRecorder;
import org.garlavio.survey.form.choice.DropdownQuestion;
import org.garlavio.engine.VariableMap;
import org.garlavio.spec.script.ExerciseData;

public class FormTypeExercise extends DrillDownPanel {
    private static final String FORM_PROMPT = "Please select the form for: $dataFormName";
    private static final String FORM_PLACEHOLDER = "$dataFormName";
    protected static final String VARIABLE_FORM = "Variable";
    protected DropdownQuestion choicePanel;
    protected static final String SYMBOLIC_CONSTANT_FORM = "Symbolic Constant";
      
    public FormTypeExercise(SessionRecorder settings, ActionListener listener, ExerciseData model) {
        super(FORM_PROMPT, settings, listener, model);

        String[] formNames = getFormNames();
        String prevAnswer = this.model.getValue("form");
        // options must already be non-null here, since it is only created in initModel; this entry
        // maps the placeholder to the tagged text.
        options.addValue(FORM_PLACEHOLDER, this.model.getValue("taggedText"));

        choicePanel = new DropdownQuestion(title, formNames, Color.white, true,
                prevAnswer, options, this.settings, this);
        JPanel receiver = new JPanel();
        receiver.setLayout(new GridLayout(2, 1));
        receiver.add(choicePanel);
        receiver.add(drillDownButton);
        add(receiver);
    }

    @Override
    protected void initModel(ExerciseData model){
        options = new VariableMap(2);
        // Each Vector starts with capacity 3 and grows by one slot at a time, matching the three
        // cues added.
        Vector hitsonVariable = new Vector(3, 1);
        hitsonVariable.add(StringDecoder.decode(""));
        hitsonVariable.add(StringDecoder.decode(""));
        hitsonVariable.add(StringDecoder.decode(""));
        Vector hitsonSymbolicConstant = new Vector(3, 1);
        hitsonSymbolicConstant.add(StringDecoder.decode(""));
        hitsonSymbolicConstant.add(StringDecoder.decode(""));
        hitsonSymbolicConstant.add(StringDecoder.decode(""));
        // These keys are the same constants getFormNames returns, so every dropdown choice has a
        // cue list stored under its own name.
        options.put(VARIABLE_FORM, hitsonVariable);
        options.put(SYMBOLIC_CONSTANT_FORM, hitsonSymbolicConstant);

    }
   
    @Override
    protected String resolveText(String text, ExerciseData model) {
    	// Replaces every occurrence of the placeholder; with taggedText "count" the prompt becomes
    	// "Please select the form for: count".
    	return text.replace(FORM_PLACEHOLDER, model.getValue("taggedText"));
    }   
    
    private String[] getFormNames(){
        String[] list = {VARIABLE_FORM, SYMBOLIC_CONSTANT_FORM};
        return list;
    }
}
