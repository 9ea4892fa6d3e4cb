/*
 * Asks which loop type (while, for or do-while) computes the tagged value, with a drill-down
 * button for more feedback. parseControlList turns a control string such as "{for, dowhile}" into
 * loop names, mapping "dowhile" to "do-while". populateOptions uses the "control" value to decide
 * which explanation lists each loop type gets. The constructor stacks a TypedAnswerPanel offering
 * all three types above the drill-down button. On "ANSWER SUBMITTED", the chosen loop is written
 * into the context tag named by "Modifies" before DrillDownPanel handles the event.
 */
package org.garlavio.blockfeedback;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JPanel;

import org.garlavio.settings.SessionEvent;
import org.demo.StringDecoder;
import org.garlavio.script.ExerciseContext;
import org.garlavio.feedback.AnswerTable;
import org.garlavio.bkt.Topic;
import org.garlavio.b.a.b.answer.TypedAnswerPanel;
import org.garlavio.history.ui.ActivityRecorder;

public class LoopTypeExercise extends DrillDownPanel implements SelectionTypeConstants {

	private static final String valuePlaceholder = "$valueComputed";
	
	protected static final String loopTypeDoWhile = "do-while";
	
	protected TypedAnswerPanel loopChooser;
	
	/**
	 * Example: "{For, DoWhile, }" is lowercased, its first and last characters are cut off, and it
	 * is split into "for", " dowhile" and " ". After trimming and skipping blanks this gives [for,
	 * do-while]. A plain "While" gives [while]. The last character is removed even when it is not
	 * "}", and a null argument throws.
	 */
	protected Vector<String> parseControlList(String controlString) {
		controlString = controlString.toLowerCase();
		Vector<String> target = new Vector<String>(3,1);
		if (controlString.startsWith("{")) {
			controlString = controlString.substring(1,controlString.length()-1);
			String[] fields = controlString.split(",");
			for (String field : fields) {
				String trimmedField = field.trim().toLowerCase();
				if (!trimmedField.equals(""))
					if (trimmedField.equals("dowhile"))
						target.add(loopTypeDoWhile);
					else
						target.add(trimmedField);
			}
			return target;
		}
		if (controlString.equals("dowhile"))
			target.add(loopTypeDoWhile);
		else
			target.add(controlString);
		return target;
	}

	private static final String questionText = "Please select the type of loop needed to compute $valueComputed";
	
	@Override
	protected void populateOptions(ExerciseContext context) {
		options = new AnswerTable(2);
		// Throws if the context has no control value, since parseControlList lowercases it at
		// once.
		Vector<String> loopControlList = parseControlList(context.getValue("control"));
		Vector whileExplanation = new Vector(3,1);
		// When both for and do-while are allowed, the for explanation wins and the do-while one is
		// never added.
		if (loopControlList.contains("for")) {
			whileExplanation.add(StringDecoder.decode(""));
			whileExplanation.add(Topic.xorDecode(""));
			whileExplanation.add(StringDecoder.decode(""));
		} else
		if (loopControlList.contains(loopTypeDoWhile)) {
			whileExplanation.add(Topic.xorDecode(""));
			whileExplanation.add(StringDecoder.decode(""));
			whileExplanation.add(Topic.xorDecode(""));
		}
		Vector forExplanation = new Vector(3,1);
		// When both while and do-while are allowed, the for list stays empty. Example: for
		// controls [while, for], the while list gets the for-based entries, the for list gets the
		// while-based entries and the do-while list stays empty.
		if (!(loopControlList.contains("while") && loopControlList.contains(loopTypeDoWhile))) {
			if (loopControlList.contains("while")) {
				forExplanation.add(StringDecoder.decode(""));
				forExplanation.add(Topic.xorDecode(""));
				forExplanation.add(StringDecoder.decode(""));
			}
			else
			if (loopControlList.contains(loopTypeDoWhile)) {
				forExplanation.add(Topic.xorDecode(""));
				forExplanation.add(StringDecoder.decode(""));
				forExplanation.add(Topic.xorDecode(""));
			}
		}
		
		Vector doWhileExplanation = new Vector(3,1);
		if (!(loopControlList.contains("while") && loopControlList.contains("for")))
			
			if (loopControlList.contains("while")) {
				doWhileExplanation.add(StringDecoder.decode(""));
				doWhileExplanation.add(Topic.xorDecode(""));
				doWhileExplanation.add(StringDecoder.decode(""));
			} else
			if (loopControlList.contains("for")) {
				doWhileExplanation.add(Topic.xorDecode(""));
				doWhileExplanation.add(StringDecoder.decode(""));
				doWhileExplanation.add(Topic.xorDecode(""));
			}
		options.put("while",whileExplanation);
		options.put("for",forExplanation);
		options.put(loopTypeDoWhile,doWhileExplanation);
	}
	
	@Override
	public void actionPerformed(ActionEvent event) {
		if (event.getActionCommand().equals("ANSWER SUBMITTED")) {
			// The payload is cast to String, so an "ANSWER SUBMITTED" event must be a SessionEvent
			// carrying one.
			String answer = (String) ((SessionEvent) event).getPayload();
			String tagName = dataSource.getValue("Modifies");
			if (tagName != null) {
				// Any answer other than while or for is stored as "dowhile", the spelling
				// parseControlList reads back.
				if (answer.equals("while"))
					dataSource.setValue(tagName, "while");
				else if (answer.equals("for"))
					dataSource.setValue(tagName, "for");
				else
					dataSource.setValue(tagName, "dowhile");
			}
		}
		// Every event, answered or not, then goes through DrillDownPanel's handling.
		super.actionPerformed(event);
	}
	
	@Override
	protected String fillPlaceholder(String questionText, ExerciseContext context) {
		return questionText.replace(valuePlaceholder,context.getValue("taggedText"));
	}
	
	
	
	private Vector<String> defaultLoopTypes() {
		Vector<String> defaultLoopTypes = new Vector<String>(3,1);
		defaultLoopTypes.add("while");
		defaultLoopTypes.add("for");
		defaultLoopTypes.add(loopTypeDoWhile);
		return defaultLoopTypes;
	}
	
	protected LoopTypeExercise(String questionTemplate, ActivityRecorder recorder, ActionListener listener, ExerciseContext context) {
		super(questionTemplate,recorder,listener,context);
		Vector<String> defaultLoopTypes = defaultLoopTypes();
		// Accepted controls come from the context's type, not from the "control" value that
		// populateOptions reads.
		Vector<String> controls = parseControlList(dataSource.getType());
		// The placeholder is replaced in options before the table is handed to the chooser panel.
		options.replaceValue(valuePlaceholder,dataSource.getValue("taggedText"));
		loopChooser = new TypedAnswerPanel(promptText,defaultLoopTypes,Color.white,true,controls,options,statement,this);
		JPanel temporaryPanel = new JPanel();
		// The two-row grid puts the chooser above the drill-down button.
		temporaryPanel.setLayout(new GridLayout(2,1));
		temporaryPanel.add(loopChooser);
		temporaryPanel.add(drillDownButton);
		this.add(temporaryPanel);
	}
	
	public LoopTypeExercise(ActivityRecorder recorder, ActionListener listener, ExerciseContext context) {
		// The default question's $valueComputed marker is what fillPlaceholder replaces with the
		// tagged text.
		this(questionText,recorder,listener,context);
	}
	
	

}
