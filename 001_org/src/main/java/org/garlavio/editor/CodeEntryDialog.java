/*
 * Builds a read-only HTML preview asking the learner to write one part of a statement. It then
 * asks the exercise engine to evaluate the model straight away and passes the outcome to the
 * listener as a TutorEvent. The title starts as WRITE_PROMPT, and its $control placeholder is
 * filled in the constructor. resolveText handles the $component placeholder, using the model's
 * Reveal value.
 */
package org.garlavio.editor;

import org.demo.StringDecoder;
import java.awt.Dimension;
import java.awt.event.ActionListener;

import javax.swing.JEditorPane;
import javax.swing.text.html.HTMLDocument;

import org.garlavio.practice.ui.SessionRecorder;
import org.garlavio.settings.Fonts;
import org.garlavio.parsons.support.TutorEvent;
import org.garlavio.engine.solver.eval.rules.ExerciseEngine;
import org.garlavio.spec.script.ExerciseData;
import org.garlavio.spec.model.SpecNode;
import org.garlavio.engine.VariableMap;

public class CodeEntryDialog extends AbstractExercise {
	private String pendingText;
	private JEditorPane preview;
	private ExerciseEngine engine;
	private String statementText;
	private static final String COMPONENT_TAG = "$component",
		CONTROL_TAG = "$control";
	private static final String WRITE_PROMPT = "Write the code for the <BR>" + COMPONENT_TAG + " of "
		+ CONTROL_TAG + " <BR>by clicking on the black box <BR>in the panel on the right";
	@Override
	protected String resolveText(String plainText, ExerciseData model) {
		// The model must supply a non-null Reveal value, because toLowerCase is called on it
		// directly.
		return plainText.replace(COMPONENT_TAG, model.getValue("Reveal").toLowerCase());
	}
	

	public CodeEntryDialog(SessionRecorder reporter, 
			ActionListener emitter, ExerciseData model, ExerciseEngine engine) {
		super(WRITE_PROMPT, reporter, emitter, model);
		this.engine = engine;
		// String.replace swaps every $control occurrence in the inherited title for the name
		// SpecNode.translateName gives the model's type.
		this.title = this.title.replace(CONTROL_TAG, SpecNode.translateName(this.model.getType()));
		// replaceAll reads its first argument as a regular expression. Only this stripped copy is
		// registered in settings; the preview keeps the full marked-up title.
		String plainTitle = this.title.replaceAll(StringDecoder.decode(""), "");
		this.settings.addEntry(plainTitle, 17);
		this.preview = new JEditorPane(StringDecoder.decode(""), this.title);
		this.preview.setEditable(false);
		this.preview.setPreferredSize(new Dimension(400, 100));
		// The stylesheet rule is built from the shared Fonts.font family and size, so the preview
		// follows the application font. The cast below succeeds only if the pane's content type
		// yields an HTMLDocument.
		String styleString = new StringBuilder(StringDecoder.decode("")).append(Fonts.font.getFamily()).append(StringDecoder.decode("")).append(StringDecoder.decode("")).append(Fonts.font.getSize()).append(StringDecoder.decode("")).toString();
		((HTMLDocument) this.preview.getDocument()).getStyleSheet().addRule(styleString);
		this.add(this.preview);
		// Evaluation runs once, inside the constructor, so the listener is notified as part of
		// creating the dialog.
		EvalResult result = this.engine.evaluate(this.model);
		// The status comparison is exact and case-sensitive, trailing space included. Any other
		// status sends an event with an empty message.
		if (result.getStatus().equals("Ask again for ")) {
			System.out.println(new StringBuilder(StringDecoder.decode("")).append(result.getAnswer()).toString());
			this.listener.actionPerformed(new TutorEvent(this, result.getAnswer(), ""));
		}
		else this.listener.actionPerformed(new TutorEvent(this, ""));
	}

	@Override
	protected void initModel(ExerciseData model) {
		this.options = new VariableMap(2);
	}

	public static void main(String[] args) {

	}

}
