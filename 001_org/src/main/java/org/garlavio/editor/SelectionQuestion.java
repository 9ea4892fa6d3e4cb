/*
 * Asks which kind of selection statement computes a value, with choices one-way, two-way and a
 * nested group of multi-way, nested if-else and switch. The model's type is mapped to the correct
 * choice. The prompt's $valueComputed placeholder is filled from the model's taggedText. initModel
 * fills options with a list of strings for each choice, chosen by the correct type. A submitted
 * answer may write a matching type string back into the model before the event goes to
 * DrillDownPanel's handling.
 */
package org.garlavio.editor;

import org.demo.StringDecoder;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JPanel;

import org.garlavio.dowhile.StatementFactory;
import org.garlavio.engine.VariableMap;
import org.garlavio.groups.GroupIndex;
import org.garlavio.parsons.support.TutorEvent;
import org.garlavio.practice.ui.SessionRecorder;
import org.garlavio.spec.script.ExerciseData;
import org.garlavio.survey.form.choice.CorrectAnswerQuestion;

/**
 * SelectionQuestion asks a single question about a selection statement.
 *
 *
 */
public class SelectionQuestion extends DrillDownPanel implements StatementKeywords {

	protected CorrectAnswerQuestion view;

	private static final String ONE_WAY = "One-way", TWO_WAY = "Two-way",
			MULTI_WAY = "Multi-way", NESTED_IF_ELSE = "Nested if-else",
			PROMPT = "Please select the type of selection statement needed to compute $valueComputed",
			PLACEHOLDER = "$valueComputed";

	public SelectionQuestion(SessionRecorder sessionRecorder, ActionListener listener, ExerciseData model) {
		super(PROMPT, sessionRecorder, listener, model);
		// The third entry is itself a Vector, so the view shows multi-way, nested if-else and
		// switch as a group under the two flat choices.
		Vector options = buildOptions();
		String correctResponse = toSelectionType(this.model.getType());
		// Registers the placeholder value in options so prompt text can be filled in. resolveText
		// does the same substitution directly.
		this.options.addValue(PLACEHOLDER, this.model.getValue("taggedText"));
		// Exactly one correct answer is ever added, the choice mapped from the model's type.
		Vector<String> correctAnswers = new Vector<String>(2);
		correctAnswers.add(correctResponse);
		this.view = new CorrectAnswerQuestion(title, options, Color.white,
                true, correctAnswers, this.options, settings, this);
		JPanel container = new JPanel();
		// Two rows, one column: the question view is on top and the drill-down button is below it.
		container.setLayout(new GridLayout(2, 1));
		container.add(view);
		container.add(drillDownButton);
		this.add(container);
	}

	/**
	 * Maps the model types to selection choices.
	 */
	private String toSelectionType(String input) {
		// Matching ignores case, so "IfElse" becomes "ifelse" and maps to Two-way. A null type
		// throws here.
		input = input.toLowerCase();
		if ((input.equals(""))) {
			return ONE_WAY;
		}
		if (input.equals("ifelse")) {
			return TWO_WAY;
		}
		if (input.equals("switch")) {
			return "switch";
		}
		if (input.equals("elsif")) {
			return NESTED_IF_ELSE;
		}
		if (input.equals("multiway")) {
			return MULTI_WAY;
		}
		// Any type not listed above also counts as Two-way.
		return TWO_WAY;
	}

	@Override
	protected String resolveText(String input, ExerciseData model) {
		// Example: the prompt ends "...needed to compute $valueComputed", and the placeholder is
		// replaced by the model's taggedText value.
		return input.replace(PLACEHOLDER, model.getValue("taggedText"));
	}

	private Vector buildOptions() {
		Vector<Object> options = new Vector<Object>(3, 1);
		options.add(ONE_WAY);
		options.add(TWO_WAY);
		Vector<String> nested = new Vector<String>(2);
		nested.add(MULTI_WAY);
		nested.add(NESTED_IF_ELSE);
		nested.add("switch");
		options.add(nested);
		return options;
	}

	@Override
	public void actionPerformed(ActionEvent a) {
		// Only a submitted answer changes the model. Its payload must be the chosen String inside
		// a TutorEvent, or the casts fail.
		if (a.getActionCommand().equals("ANSWER SUBMITTED")) {
			String choice = (String) ((TutorEvent) a).getPayload();
			String toModify;
			// The model's "Modifies" value names the model key to overwrite. Without it nothing is
			// written and the event still goes on to super.
			if ((toModify = model.getValue("Modifies")) != null) {
				if (choice.equals(ONE_WAY)) {
					model.setValue(toModify, "");
				} else if (choice.equals(TWO_WAY)) {
					model.setValue(toModify, "ifelse");
				} else if (choice.equals(NESTED_IF_ELSE)) {
					// Nested if-else writes the same value as Two-way.
					model.setValue(toModify, "ifelse");
				} else if (choice.equals("switch")) {
					model.setValue(toModify, "switch");
				}
			}
		}
		// Runs for every event, including submissions, so the drill-down and forwarding logic in
		// DrillDownPanel always applies.
		super.actionPerformed(a);
	}

	@Override
	protected void initModel(ExerciseData model) {
		// Replaces any options map set before. Each choice gets its own Vector, and a fresh Vector
		// is built for every key.
		this.options = new VariableMap(2);
		Vector<String> vector;
		String type = toSelectionType(model.getType());
		vector = new Vector<String>(3, 1);
		if (type.equals(TWO_WAY)) {
			vector.add(GroupIndex.xorChars(""));
			vector.add(StringDecoder.decode(""));
			vector.add(GroupIndex.xorChars(""));
		} else if (type.equals(MULTI_WAY) || type.equals("switch") || type.equals(NESTED_IF_ELSE)) {
			vector.add(StringDecoder.decode(""));
			vector.add(GroupIndex.xorChars(""));
			vector.add(StringDecoder.decode(""));
		}
		// A choice's list is left empty whenever no branch matches the type, so the correct choice
		// always gets an empty list. For example, type Two-way leaves the Two-way list empty.
		options.put(ONE_WAY, vector);
		vector = new Vector<String>(3, 1);
		if (type.equals(ONE_WAY)) {
			vector.add(GroupIndex.xorChars(""));
			vector.add(StringDecoder.decode(""));
			vector.add(GroupIndex.xorChars(""));
		} else if (type.equals(MULTI_WAY) || type.equals("switch") || type.equals(NESTED_IF_ELSE)) {
			vector.add(StringDecoder.decode(""));
			vector.add(GroupIndex.xorChars(""));
			vector.add(StringDecoder.decode(""));
		}
		options.put(TWO_WAY, vector);
		vector = new Vector<String>(3, 1);
		if (type.equals(ONE_WAY)) {
			vector.add(GroupIndex.xorChars(""));
			vector.add(StringDecoder.decode(""));
			vector.add(GroupIndex.xorChars(""));
		} else if (type.equals(TWO_WAY)) {
			vector.add(StringDecoder.decode(""));
			vector.add(GroupIndex.xorChars(""));
			vector.add(StringDecoder.decode(""));
		}
		// Multi-way gets strings only when the correct type is One-way or Two-way.
		options.put(MULTI_WAY, vector);
		vector = new Vector<String>(3, 1);
		if (type.equals(ONE_WAY)) {
			vector.add(GroupIndex.xorChars(""));
			vector.add(StringDecoder.decode(""));
			vector.add(GroupIndex.xorChars(""));
		} else if (type.equals(TWO_WAY)) {
			vector.add(StringDecoder.decode(""));
			vector.add(GroupIndex.xorChars(""));
			vector.add(StringDecoder.decode(""));
		} else if (type.equals(NESTED_IF_ELSE)) {
			vector.add(GroupIndex.xorChars(""));
			vector.add(StringDecoder.decode(""));
		}
		options.put("switch", vector);
		vector = new Vector<String>(3, 1);
		if (type.equals(ONE_WAY)) {
			vector.add(GroupIndex.xorChars(""));
			vector.add(StringDecoder.decode(""));
			vector.add(GroupIndex.xorChars(""));
		} else if (type.equals(TWO_WAY)) {
			vector.add(StringDecoder.decode(""));
			vector.add(GroupIndex.xorChars(""));
			vector.add(StringDecoder.decode(""));
		} else if (type.equals("switch")) {
			vector.add(GroupIndex.xorChars(""));
			vector.add(StringDecoder.decode(""));
		}
		options.put(NESTED_IF_ELSE, vector);
	}

}
