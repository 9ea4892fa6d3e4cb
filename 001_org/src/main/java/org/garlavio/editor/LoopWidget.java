/*
 * Presents a loop-type question: the constructor parses the spec's type into the accepted loop
 * names, offers all three names as choices, fills the prompt's $valueComputed tag with the spec's
 * taggedText, and stacks the chooser above the drill-down button. initModel builds an option list
 * per loop type from the accepted names. On a submitted answer, actionPerformed writes the chosen
 * loop into the model under the key held in Modifies, then passes the event to DrillDownPanel.
 */
package org.garlavio.editor;

import org.demo.StringDecoder;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JPanel;

import org.garlavio.engine.VariableMap;
import org.garlavio.parsons.support.TutorEvent;
import org.garlavio.survey.form.choice.CorrectAnswerQuestion;
import org.garlavio.practice.ui.SessionRecorder;
import org.garlavio.spec.script.ExerciseData;

/**
 * A widget specifically for loop exercises. It is a subclass of the more
 * general widget DrillDownPanel.
 */
public class LoopWidget extends DrillDownPanel implements StatementKeywords {
	protected static final String doWhileType = "do-while";
	/**
	 * Placeholder replaced by the spec's taggedText, both in resolveText and through the options
	 * map set up in the constructor.
	 */
	private static final String valueTag = "$valueComputed";
	protected CorrectAnswerQuestion loopChooser;
	private static final String promptText = "Please select the type of loop needed to compute $valueComputed";
	/**
	 * Records the chosen loop type in the spec before passing the event on.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// Only submitted answers update the model; other commands go straight to the superclass.
		// Such events must be TutorEvents with a String payload, or the casts below throw
		// ClassCastException.
		if (e.getActionCommand().equals("ANSWER SUBMITTED")) {
			String correctAnswer = (String) ((TutorEvent) e).getPayload();
			String modifies = model.getValue("Modifies");
			if (modifies != null) {
				// Any answer other than while or for is stored as dowhile, spelled without a
				// hyphen.
				if (correctAnswer.equals("while"))
					model.setValue(modifies, "while");
				else if (correctAnswer.equals("for"))
						model.setValue(modifies, "for");
				else 
					model.setValue(modifies,"dowhile");
			}
		}

		super.actionPerformed(e);
	}
	
	@Override
	protected String resolveText(String question,ExerciseData theSpec){
	  String internalRepresentation = theSpec.getValue("taggedText");
	  // Every occurrence of the tag is replaced; with taggedText "x", the default prompt ends in
	  // "needed to compute x".
	  String resolvedQuestion = question.replace(valueTag, internalRepresentation);
		return resolvedQuestion;
	}

	@Override
	protected void initModel(ExerciseData theSpec) {
		options = new VariableMap(2);
		Vector<String> correctThings = null;
		correctThings = parseLoopTypes(theSpec.getValue(""));

		// Option lists offered for each loop type, depending on which
		// loop types the spec accepts as correct.
		Vector<String> whileIndex = new Vector<String>(3, 1);
		// while gets options only when for or do-while is accepted, and for wins if both are;
		// otherwise the list stays empty.
		if (correctThings.contains("for")){
			whileIndex.add(StringDecoder.decode(""));
			whileIndex.add(StringDecoder.decode(""));
			whileIndex.add(StringDecoder.decode(""));
		}else if (correctThings.contains("do-while")){
			whileIndex.add(StringDecoder.decode(""));
			whileIndex.add(StringDecoder.decode(""));
			whileIndex.add(StringDecoder.decode(""));
		}
		Vector<String> forIndex = new Vector<String>(3, 1);
		// Skipped when both while and do-while are accepted; otherwise while takes precedence over
		// do-while. With accepted [for], this list stays empty.
		if (!(correctThings.contains("while") && correctThings.contains("do-while"))){
		  if (correctThings.contains("while")) {
		  	forIndex.add(StringDecoder.decode(""));
		  	forIndex.add(StringDecoder.decode(""));
		  	forIndex.add(StringDecoder.decode(""));
		  }else if (correctThings.contains("do-while")){
		  	forIndex.add(StringDecoder.decode(""));
		  	forIndex.add(StringDecoder.decode(""));
		  	forIndex.add(StringDecoder.decode(""));
		  }
		}
		Vector<String> doWhileIndex = new Vector<String>(3, 1);
		// Equivalent to !(while && for): skipped when both are accepted, otherwise while takes
		// precedence over for. With accepted [for], the second branch runs.
		if (!correctThings.contains("while") || !correctThings.contains("for")){
		  if (correctThings.contains("while")) {
		  	doWhileIndex.add(StringDecoder.decode(""));
		  	doWhileIndex.add(StringDecoder.decode(""));
		  	doWhileIndex.add(StringDecoder.decode(""));
		  }else if (correctThings.contains("for")){
		  	doWhileIndex.add(StringDecoder.decode(""));
		  	doWhileIndex.add(StringDecoder.decode(""));
		  	doWhileIndex.add(StringDecoder.decode(""));
		  }
		}
		// All three keys are always stored, even with empty lists.
		options.put("while", whileIndex);
		options.put("for", forIndex);
		options.put("do-while", doWhileIndex);
	}

	protected LoopWidget(String locationQuestion, SessionRecorder theRecorder,
			ActionListener parent, ExerciseData theSpec) {
		super(locationQuestion, theRecorder, parent, theSpec);

		// Every loop type is offered as a choice; correctThings marks which ones the spec accepts.
		Vector<String> incorrectThings = defaultLoopTypes();
		Vector<String> correctThings = parseLoopTypes(model.getType());
		
		// Relies on options already holding a map.
		options.addValue(valueTag, model.getValue("taggedText"));
		
		loopChooser = new CorrectAnswerQuestion(title, incorrectThings,
				Color.white, true, correctThings,options, settings, this);
		
		JPanel loopAndDrilldown = new JPanel();
		loopAndDrilldown.setLayout(new GridLayout(2,1));
		loopAndDrilldown.add(loopChooser);
		loopAndDrilldown.add(drillDownButton);
		
		this.add(loopAndDrilldown);
	}

	private Vector<String> defaultLoopTypes() {
		Vector<String> retval = new Vector<String>(3, 1);
		retval.add("while");
		retval.add("for");
		retval.add("do-while");
		return retval;
	}

	public LoopWidget(SessionRecorder theRecorder, ActionListener parent,
			ExerciseData theSpec) {
		this(promptText, theRecorder, parent, theSpec);
	}

	/**
	 * Accepts a single name or a braced comma list, lowercases it and maps dowhile to do-while.
	 * Example: "{While, DoWhile}" becomes "while, dowhile" after the first and last characters are
	 * dropped, then splits and trims into [while, do-while].
	 */
	protected Vector<String> parseLoopTypes(String theType) {
		String internalOption = theType.toLowerCase();
		Vector<String> loopTypes = new Vector<String>(3, 1);
		if (internalOption.startsWith("{")) {
			internalOption = internalOption.substring(1,
					internalOption.length() - 1);
			String[] tokens = internalOption.split(",");
			for (String t : tokens) {
				String s = t.trim().toLowerCase();
				// Blank tokens, as in "{while,,for}", are skipped.
				if (!s.equals("")) {
					if (s.equals("dowhile"))
						loopTypes.add("do-while");
					else
						loopTypes.add(s);
				}
			}
		} else {
			// A single name always yields a one-element list.
			if (internalOption.equals("dowhile"))
				loopTypes.add("do-while");
			else
				loopTypes.add(internalOption);
		}
		return loopTypes;
	}

}
