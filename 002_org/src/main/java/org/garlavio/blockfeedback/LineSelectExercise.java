/*
 * Lets the learner pick the line of code where a section belongs, with the prompt shown in a
 * read-only HTML pane styled with the shared application font. A "LINE SELECTED" event's ID is
 * taken as the line number and checked by the SectionEditor against the exercise context. A blank
 * line is logged with code 13 and then either emits "ANSWER SUBMITTED" or refreshes the prompt and
 * emits "CODE AWAITED", depending on the response flag. Any other selection is logged with code
 * 12, its feedback is resolved from the options table, logged with code 16, and "IMMEDIATE
 * FEEDBACK PROVIDED" is emitted. populateOptions fills that table with explanation lists under
 * four error keys, built from the context's Section and after values.
 */
package org.garlavio.blockfeedback;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JEditorPane;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.StyleSheet;

import org.garlavio.editor.statement.SectionEditor;
import org.garlavio.settings.Fonts;
import org.garlavio.settings.SessionEvent;
import org.garlavio.tree2.Fingerprint;
import org.garlavio.script.ExerciseContext;
import org.garlavio.feedback.AnswerTable;
import org.garlavio.history.ui.ActivityRecorder;
import org.garlavio.services.Session;

public class LineSelectExercise extends AbstractEditor {
	private javax.swing.JEditorPane feedbackPane;
	@Override
	public void actionPerformed(ActionEvent event) {
		Object source = event.getSource();
		// Events with any other command are ignored; unlike DrillDownPanel, nothing is forwarded
		// to the listener.
		if (event.getActionCommand().equals("LINE SELECTED")) {
			String section = dataSource.getValue("Section");
			String after = dataSource.getValue("after");
			String content = dataSource.getValue("taggedText");
			// The event ID carries the selected line number, not an AWT event type.
			int lineNumber = event.getID();
			System.out.println(Session.unscramble("") + section + Fingerprint.xorReverse("") + after + Session.unscramble("") + content);
			// The response decides both branches below: getBlank picks the branch and getFlag
			// decides whether the answer is complete.
			ValidationMessage response = lineChecker.selectItem(dataSource, lineNumber);
			System.out.println(Fingerprint.xorReverse("") + response.toString());
			String actionName = dataSource.getValue("Action").toLowerCase();
			if (response.getBlank()) {
				statement.addEntry(Session.unscramble("") + actionName + Fingerprint.xorReverse("") + content + Session.unscramble("") + lineNumber, 13);
				if (response.getFlag()) {
					SessionEvent generatedEvent = new SessionEvent(this, "ANSWER SUBMITTED");
					listener.actionPerformed(generatedEvent);
				}
				else {
					// The prompt is rebuilt through fillPlaceholder and shown in the pane before
					// the listener is told that code is awaited.
					promptText = fillPlaceholder("", dataSource);
					
					feedbackPane.setText(promptText);
					SessionEvent incompleteEvent = new SessionEvent(this, "CODE AWAITED");
					listener.actionPerformed(incompleteEvent);
				}
				
			}
			else {
				statement.addEntry(Fingerprint.xorReverse("") + actionName + Session.unscramble("") + content + Fingerprint.xorReverse("") + lineNumber, 12);
				// The response order is stored under $studentAnswer before the section's feedback
				// is resolved, so the resolve call sees the current selection.
				options.replaceValue("$studentAnswer", response.getOrder());
				String feedback = options.resolve(response.getSection());
				statement.addEntry(feedback, 16);
				// The parameter is reused to hold the outgoing event; the original event is no
				// longer needed past this point.
				event = new SessionEvent(this, "IMMEDIATE FEEDBACK PROVIDED");
				listener.actionPerformed(event);
			}
		}
	}
	
	@Override
	protected String fillPlaceholder(String promptText, ExerciseContext context) {
		// Throws if the context has no Action value, because equalsIgnoreCase is called on it.
		String actionName = context.getValue("Action");
		// For the "section" action the direction value stands in for the action name in the
		// prompt.
		if (actionName.equalsIgnoreCase("section"))
			actionName = context.getValue("direction");
		String directionText = Session.unscramble("") + actionName.toLowerCase() + Fingerprint.xorReverse("");
		String content = context.getValue("taggedText");
		String nameText = Session.unscramble("") + content + Fingerprint.xorReverse("");
		
		// Both substitutions run on the text passed in; the caller's promptText field changes only
		// if it stores the result.
		promptText = promptText.replace(Session.unscramble(""), nameText).replace(Fingerprint.xorReverse(""), directionText);
		return promptText;
	}
	private SectionEditor lineChecker;
	
	@Override
	protected void populateOptions(ExerciseContext context) {
		// The lists are built from the context at construction time, so later changes to Section
		// or after do not reach them.
		options = new AnswerTable(2);
		Vector notBlankExplanation = new Vector(3,1);
		notBlankExplanation.add(Session.unscramble(""));
		notBlankExplanation.add(Fingerprint.xorReverse(""));
		notBlankExplanation.add(Session.unscramble(""));
		Vector noSectionExplanation = new Vector(3,1);
		noSectionExplanation.add(Fingerprint.xorReverse(""));
		noSectionExplanation.add(Session.unscramble(""));
		noSectionExplanation.add(Fingerprint.xorReverse(""));
		Vector incorrectSectionExplanation = new Vector(3,1);
		incorrectSectionExplanation.add(Session.unscramble(""));
		incorrectSectionExplanation.add(Fingerprint.xorReverse(""));
		incorrectSectionExplanation.add(Session.unscramble(""));
		// Only this list has a fourth entry, which names the expected Section.
		incorrectSectionExplanation.add(Fingerprint.xorReverse("") + context.getValue("Section") + Session.unscramble(""));
		Vector incorrectOrdering = new Vector(3,1);
		incorrectOrdering.add(Fingerprint.xorReverse(""));
		incorrectOrdering.add(Session.unscramble("") + context.getValue("after") + Fingerprint.xorReverse(""));
		// The ordering explanation includes both the Section and after values from the context.
		incorrectOrdering.add(Session.unscramble("") + context.getValue("Section") + Fingerprint.xorReverse("") + context.getValue("after") + Session.unscramble(""));
		options.put("Line not blank", notBlankExplanation);
		options.put("No section", noSectionExplanation);
		options.put("Incorrect Section", incorrectSectionExplanation);
		options.put("Incorrect Order", incorrectOrdering);
	}

	
	public LineSelectExercise(ActivityRecorder recorder,
			ActionListener listener, ExerciseContext context,
			SectionEditor checker) {
		// locationPromptText is static, so it can be passed to the superclass constructor before
		// any field of this class is set.
		super(locationPromptText, recorder, listener, context);
		lineChecker = checker;
		// promptText, as left by the superclass constructor, becomes the pane's initial text.
		feedbackPane = new JEditorPane(Fingerprint.xorReverse(""), promptText);
		feedbackPane.setEditable(false);
		feedbackPane.setPreferredSize(new Dimension(400,100));
		// A stylesheet rule is built from the shared font's family and size so that the pane's
		// HTML text uses the application font.
		String translationString = Session.unscramble("") + Fonts.font.getFamily() + 
		Fingerprint.xorReverse("") + Session.unscramble("") + Fonts.font.getSize() + Fingerprint.xorReverse("");
		// The cast holds only if the pane was created with an HTML content type; otherwise it
		// throws ClassCastException.
		HTMLDocument document = (HTMLDocument) feedbackPane.getDocument();
		StyleSheet sheet = document.getStyleSheet();
		
		sheet.addRule(translationString);
		this.add(feedbackPane);
		this.validate();
		this.repaint();	
	}

	/**
	 * The prompt holds $direction and $name markers and uses HTML line breaks for the pane.
	 */
	private static final String locationPromptText = "Select the location in the code <BR>where you want to $direction $name <BR>by clicking on a blank line<BR>in the panel on the right";
	private static final String blackBoxPromptText = "Click on the black box<BR> in the panel on the right<BR> to write code to $direction $name <BR>";
	
	public static void main(String[] args) {

	}

}
