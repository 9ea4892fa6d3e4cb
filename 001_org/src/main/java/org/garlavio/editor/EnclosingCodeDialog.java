/*
 * Shows a read-only HTML prompt asking the learner to write the code that encloses a selection. On
 * a "Call back" action, it lets the learner pick a value for the engine's top-ranked score. The
 * constructor prepares the title and preview the same way CodeEntryDialog does, but it evaluates
 * nothing; it marks the exercise submitted instead. actionPerformed calls the engine in a fixed
 * order: getScores, select, getCandidates, evaluate, and apply only if the list dialog confirms.
 */
package org.garlavio.editor;

import org.demo.StringDecoder;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JEditorPane;
import javax.swing.text.html.HTMLDocument;

import org.garlavio.score.Score;
import org.garlavio.practice.ui.SessionRecorder;
import org.garlavio.settings.Fonts;
import org.garlavio.parsons.support.TutorEvent;
import org.garlavio.engine.solver.eval.rules.ExerciseEngine;
import org.garlavio.editor.statement.InputSource;
import org.garlavio.ui.dialog.ListInputDialog;
import org.garlavio.spec.script.ExerciseData;
import org.garlavio.spec.model.SpecNode;
import org.garlavio.engine.VariableMap;

public class EnclosingCodeDialog extends AbstractExercise {
	private String selectedText;
	private JEditorPane preview;
	private ListInputDialog matcher;
	private ExerciseEngine engine;
	private static final String COMPONENT_TAG = "$component",
		CONTROL_TAG = "$control";
	private static final String ENCLOSING_PROMPT = "Write the code for the <BR>" + COMPONENT_TAG + " of "
		+ CONTROL_TAG + " <BR>that encloses the code you selected";
	
	@Override
	protected void initModel(ExerciseData model) {
		this.options = new VariableMap(2);
	}
	
	@Override
	protected String resolveText(String plainText, ExerciseData model) {
		// The model must supply a non-null Reveal value, because toLowerCase is called on it
		// directly.
		return plainText.replace(COMPONENT_TAG, model.getValue("Reveal").toLowerCase());
	}

	public EnclosingCodeDialog(SessionRecorder reporter,
			ActionListener emitter, ExerciseData model, ExerciseEngine engine) {
		super(ENCLOSING_PROMPT, reporter, emitter, model);
		this.engine = engine;
		this.title = this.title.replace(CONTROL_TAG, SpecNode.translateName(this.model.getType()));
		// replaceAll reads its first argument as a regular expression. The stripped copy goes to
		// settings, and the marked-up title stays in the preview.
		String plainTitle = this.title.replaceAll(StringDecoder.decode(""), "");
		this.settings.addEntry(plainTitle, 17);
		this.preview = new JEditorPane(StringDecoder.decode(""), this.title);
		this.preview.setEditable(false);
		this.preview.setPreferredSize(new Dimension(400, 100));
		String styleString = new StringBuilder(StringDecoder.decode("")).append(Fonts.font.getFamily()).append(StringDecoder.decode("")).append(StringDecoder.decode("")).append(Fonts.font.getSize()).append(StringDecoder.decode("")).toString();
		((HTMLDocument) this.preview.getDocument()).getStyleSheet().addRule(styleString);
		this.add(this.preview);
		// The flag is set as soon as the dialog is built, with no answer check at construction.
		this.submitted = true;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// All other action commands are ignored. getActionCommand must not return null, or equals
		// throws.
		if (e.getActionCommand().equals("Call back")) {
			// firstElement throws NoSuchElementException if the engine returns an empty Vector, so
			// at least one score must exist.
			Score topScore = (Score) this.engine.getScores(this.model).firstElement();
			this.engine.select(topScore);
			// A new list dialog is created on each callback and replaces any earlier matcher.
			this.matcher = new ListInputDialog(this.settings);
			Vector dataList = this.engine.getCandidates(topScore);
			InputSource result = this.engine.evaluate(topScore);
			// The model changes only when showDialog returns true; a cancelled dialog leaves it
			// untouched.
			if (this.matcher.showDialog(result, dataList, true, 0, 0))
				this.engine.apply(this.model, topScore, result.getValue());
			// The listener gets an empty-message event whether or not the dialog was confirmed.
			this.listener.actionPerformed(new TutorEvent(this, ""));
		}
	}

	public static void main(String[] args) {

	}

}
