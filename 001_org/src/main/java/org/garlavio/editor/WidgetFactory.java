/*
 * Maps an exercise spec to the widget that presents it. TagSelection specs always get a
 * HighlightExercise; otherwise the spec's Location value is matched case-insensitively, nested and
 * then enclosed specs being checked before the general names, and the first match wins. Several
 * widgets also receive the engine. When nothing matches, a message ending in the spec's class name
 * is printed and null is returned.
 */
package org.garlavio.editor;

import java.awt.event.ActionListener;

import org.garlavio.engine.solver.eval.rules.ExerciseEngine;
import org.garlavio.compare.IntRingBuffer;
import org.garlavio.practice.ui.SessionRecorder;
import org.garlavio.spec.script.ExerciseData;
import org.garlavio.spec.script.TagSelection;

/**
 * A simple factory for different widgets that goes through the Exercise Spec's
 * options to pick from one of the specific type of widget.
 */
public class WidgetFactory {

	public WidgetFactory() {
	}

	public static void main(String[] args) {
	}

	public static AbstractExercise createWidget(SessionRecorder theRecorder,
			ActionListener parent, ExerciseData theSpec, ExerciseEngine theContext) {
		if (theSpec instanceof TagSelection)
			return new HighlightExercise(theRecorder, parent, theSpec);
		// If getValue returns null here, the equalsIgnoreCase calls below throw
		// NullPointerException.
		String query = theSpec.getValue("Location");

		// A nested spec whose Location matches none of these three falls through to the checks
		// below.
		if (theSpec.isNested()) {
			if (query.equalsIgnoreCase("form")) {
				return new FormTypeExercise(theRecorder, parent, theSpec);
			} else if (query.equalsIgnoreCase("type")) {
				return new OptionsPanel(theRecorder, parent, theSpec, theContext);
			} else if (query.equalsIgnoreCase("control")) {
			  return new StatementPanel(theRecorder, parent, theSpec);
			}
		}
		// Enclosed type maps to StatementPanel, whereas a nested type has already gone to
		// OptionsPanel.
		if (theSpec.isEnclosed()) {
			if (query.equalsIgnoreCase("type"))
			  return new StatementPanel(theRecorder, parent, theSpec);
		}
		if (query.equalsIgnoreCase("validation_control"))
			  return new LoopValidationPanel(theRecorder, parent, theSpec);
		if (query.equalsIgnoreCase("validation_loop"))
		  return new LoopTypeExercise(theRecorder, parent, theSpec);
		if (query.equalsIgnoreCase("Selection"))
			return new SelectionQuestion(theRecorder, parent, theSpec);
		if (query.equalsIgnoreCase("Loop")) {
			return new LoopWidget(theRecorder, parent, theSpec);
		}	
		if (query.equalsIgnoreCase("locate")) {
			return new LineSelectionPanel(theRecorder, parent, theSpec, theContext);
		}
		if (query.equalsIgnoreCase("select")) {
			return new BlockSelectionPanel(theRecorder, parent, theSpec, theContext);
		}
		if (query.equalsIgnoreCase("codereveal")) {
			return new CodeEntryDialog(theRecorder, parent, theSpec, theContext);
		}
		if (query.equalsIgnoreCase("enclosing_codereveal")) {
			return new EnclosingCodeDialog(theRecorder, parent, theSpec, theContext);
		}
		System.out.println(IntRingBuffer.decode("")
				+ theSpec.getClass().getName());
		// Callers must handle null for unrecognised locations.
		return null;
	}

}
