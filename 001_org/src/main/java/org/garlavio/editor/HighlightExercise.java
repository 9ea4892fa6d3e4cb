/*
 * Exercise where the student highlights a quantity in the problem statement. The model must be a
 * TagSelection: its directions fill the prompt, its tagged texts become the choices, and a
 * MatchClassifier built from it serves as the option map. Only submissions and immediate-feedback
 * events from the highlighter reach the outer listener.
 */
package org.garlavio.editor;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import org.garlavio.data.ConfigParser;
import org.garlavio.practice.ui.SessionRecorder;
import org.garlavio.survey.form.choice.SingleChoiceQuestion;
import org.garlavio.engine.MatchClassifier;
import org.garlavio.spec.script.ExerciseData;
import org.garlavio.spec.script.TagSelection;

public class HighlightExercise extends AbstractExercise {
    private static String highlightPrompt = "Identify an $direction quantity in the problem statement by highlighting it:";

    protected SingleChoiceQuestion highlighter;

    /**
     * The cast throws ClassCastException if the model is not a TagSelection; the same holds in
     * initModel, actionPerformed and resolveText.
     */
    private Vector<String> getChoices() {
        TagSelection local = (TagSelection) this.model;
        return local.getTaggedTexts();
    }

    @Override
    protected void initModel(ExerciseData model) {
          this.options = new MatchClassifier(2, (TagSelection) model);
    }

    public static void main(String[] args) {
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // Unlike the base class, this override drops events from any other source, and drops
        // highlighter commands other than the two handled below.
        if (event.getSource() == highlighter) {
            String command = event.getActionCommand();
            if (command.equals("ANSWER SUBMITTED")) {
                TagSelection local = (TagSelection) this.model;
                // The selected word is looked up in the model before the listener hears of the
                // submission, so the listener sees the model after the lookup.
                local.lookup(this.highlighter.getSelectedWord());
                this.listener.actionPerformed(event);
                return;
            } else if (command.equals("IMMEDIATE FEEDBACK PROVIDED")) {
                this.listener.actionPerformed(event);
            }
        }
    }

    public HighlightExercise(SessionRecorder settings, ActionListener listener, ExerciseData model) {
        super(highlightPrompt, settings, listener, model);
        Vector choices = this.getChoices();
        // The title was already resolved and options built by the superclass constructor, so both
        // are ready to pass in here.
        this.highlighter = new SingleChoiceQuestion(this.title, this.model.getValue("problemStatement"), Color.white, choices, this.options, this.settings, this);
        this.add(this.highlighter);
        this.validate();
        this.repaint();
    }

    @Override
    protected String resolveText(String text, ExerciseData model) {
        // Substitutes the model's directions for the text returned by ConfigParser.decodeText in
        // the prompt.
        String temp = text.replace(ConfigParser.decodeText(""), ((TagSelection) model).getDirections());
        return temp;
    }
}
