/*
 * Exercise asking which loop type is needed to validate an input value. initModel builds a cue
 * list for each of the keys "while", "for" and "do-while" in the option map. The "for" list
 * depends on which types parseLoopTypes finds in the model's type. The constructor only passes the
 * prompt and its arguments to the superclass.
 */
package org.garlavio.editor;

import java.awt.event.ActionListener;
import java.util.Vector;

import org.garlavio.cache.DocumentModel;
import org.garlavio.practice.ui.SessionRecorder;
import org.garlavio.engine.VariableMap;
import org.garlavio.spec.script.ExerciseData;

/**
 * Currently, we have a fixed set of loop types, a fixed set
 * of cues to display in representing loop types, and currently
 * we have a single prompt for solving.
 */
public class LoopTypeExercise extends LoopWidget {

    private static final String LOOP_PROMPT = "Please select the type of loop needed to validate input of $valueComputed";
		public static final String validation_loop= "validation_loop";
    /** Placeholder for the computed value in the prompt. */
    private static final String VALUE_PLACEHOLDER = "$valueComputed";

    
    @Override
    protected void initModel(ExerciseData model) {
        options = new VariableMap(2);
        // The loop types named in the model's type string decide which cues the "for" choice gets
        // below.
        Vector loopTypes = parseLoopTypes(model.getType());
        Vector whileLoop = new Vector(3, 1);
        whileLoop.add(DocumentModel.decodeString(""));
        whileLoop.add(DocumentModel.decodeString(""));
        whileLoop.add(DocumentModel.decodeString(""));
        Vector forLoop = new Vector(3, 1);
        // The combined test must come first, because each single test also holds when both types
        // are present. If both are named, or only "while", three cues are added. If only
        // "do-while" is named, four are added. If neither is named, the "for" list stays empty.
        if (loopTypes.contains("while") &&
                loopTypes.contains("do-while")) {
            forLoop.add(DocumentModel.decodeString(""));
            forLoop.add(DocumentModel.decodeString(""));
            forLoop.add(DocumentModel.decodeString(""));
        } else if (loopTypes.contains("while")) {
            forLoop.add(DocumentModel.decodeString(""));
            forLoop.add(DocumentModel.decodeString(""));
            forLoop.add(DocumentModel.decodeString(""));
        } else if (loopTypes.contains("do-while")) {
            forLoop.add(DocumentModel.decodeString(""));
            forLoop.add(DocumentModel.decodeString(""));
            forLoop.add(DocumentModel.decodeString(""));
            forLoop.add(DocumentModel.decodeString(""));
        }

        Vector dowhileLoop = new Vector(3, 1);
        dowhileLoop.add(DocumentModel.decodeString(""));
        dowhileLoop.add(DocumentModel.decodeString(""));
        dowhileLoop.add(DocumentModel.decodeString(""));

        // Each choice key maps to its cue list, and the "for" list may be empty.
        options.put("while", whileLoop);
        options.put("for", forLoop);
        options.put("do-while", dowhileLoop);
    }
    
    public LoopTypeExercise(SessionRecorder settings, ActionListener listener, ExerciseData model) {
        super(LOOP_PROMPT, settings, listener, model);
    }

}
