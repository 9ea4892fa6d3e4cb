/*
 * Base panel for one exercise. The constructor resolves the title, stores the recorder, listener
 * and exercise model, and takes the default tokenizer. It then has the subclass build its option
 * map in initModel and clears the submitted flag. By default every action event goes unchanged to
 * the supplied listener.
 */
package org.garlavio.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.garlavio.format.AbstractTokenizer;
import org.garlavio.format.ComponentFactory;
import org.garlavio.view.BasePanel;
import org.garlavio.practice.ui.SessionRecorder;
import org.garlavio.engine.VariableMap;
import org.garlavio.spec.script.ExerciseData;

public abstract class AbstractExercise extends BasePanel {
    protected String title;
    protected ExerciseData model;
    protected VariableMap options;
    protected boolean submitted;
    protected ActionListener listener;
    protected SessionRecorder settings;
    protected AbstractTokenizer palette;

    protected String resolveText(String text, ExerciseData model) {
        return text;
    }

    public AbstractExercise(String title, SessionRecorder settings, ActionListener listener, ExerciseData model) {
        // resolveText runs before the model field is assigned, so overrides must read the model
        // argument rather than the field; the default here returns the text unchanged.
        this.title = resolveText(title, model);
        this.settings = settings;
        this.listener = listener;
        this.model = model;
        this.palette = ComponentFactory.getDefault();
        // initModel is called from this constructor, so it runs before any subclass constructor
        // body; subclasses that use options in their constructors rely on it being set here.
        initModel(this.model);
        submitted = false;
    }

    public static void main(String[] args) {
    }

    protected abstract void initModel(ExerciseData model);

    public boolean isSubmitted() {
        return submitted;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        listener.actionPerformed(event);
    }
}
