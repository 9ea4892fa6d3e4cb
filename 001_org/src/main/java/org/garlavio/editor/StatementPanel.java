/*
 * Presents a drop-down question asking which kind of statement (expression, selection or loop)
 * computes the tagged value, with the drill-down button beneath it. classify maps the model's type
 * string to one of those three names. That result is handed to the question and, when the model
 * names a Modifies variable, written back into the model. initModel builds item lists keyed by the
 * same three category names.
 */
package org.garlavio.editor;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JPanel;

import org.garlavio.compare.IntRingBuffer;
import org.garlavio.quiz2.Record;
import org.garlavio.practice.ui.SessionRecorder;
import org.garlavio.survey.form.choice.DropdownQuestion;
import org.garlavio.spec.script.ExerciseData;
import org.garlavio.engine.VariableMap;

public class StatementPanel extends DrillDownPanel implements StatementKeywords {
	private static final String PROMPT = "Please select the type of statement needed to compute $valueComputed",
			VALUE_TAG = "$valueComputed";
	public static final String LOOP = "Loop",
		SELECTION = "Selection";
	protected static final String EXPRESSION = "Expression";
	protected DropdownQuestion statementTree;
	
	protected StatementPanel(String prompt, SessionRecorder reporter,
			ActionListener emitter, ExerciseData model) {
		super(prompt, reporter, emitter, model);
		String[] choices = this.typeNames();
		
		String actualType = this.classify(this.model.getType());
		String modifies;
		// The Modifies value is used as a variable name, and the classification is stored under
		// it. For example, Modifies = "kind" with type "while" sets kind to "Loop".
		if ((modifies = this.model.getValue("Modifies")) != null)
			this.model.setValue(modifies, actualType);
		
		// Binds the $valueComputed placeholder to the model's taggedText for the question's
		// options; resolveText does the same substitution on plain text.
		this.options.addValue(VALUE_TAG, this.model.getValue("taggedText"));
		
		statementTree = new DropdownQuestion(this.title, choices, Color.white, true, actualType, this.options, this.settings, this);
		JPanel northCenter = new JPanel();
		// Two rows: the question on top, the inherited drill-down button below.
		northCenter.setLayout(new GridLayout(2, 1));
		northCenter.add(statementTree);
		northCenter.add(this.drillDownButton);
		this.add(northCenter);
	}
    
	public StatementPanel(SessionRecorder reporter, ActionListener emitter, ExerciseData model) {
		this(PROMPT, reporter, emitter, model);
	}
	
	/**
	 * Checks run in order: the fixed comparisons first, then the keyword families, then
	 * brace-wrapped lists. Input that matches nothing returns the empty string, which equals none
	 * of the three category names. A null type throws at toLowerCase.
	 */
	protected String classify(String type) {
		type = type.toLowerCase();
		if (type.equalsIgnoreCase(IntRingBuffer.decode("")))
			return EXPRESSION;
		if (type.equalsIgnoreCase(Record.decode("")))
			return SELECTION;
		if (type.equalsIgnoreCase(IntRingBuffer.decode("")))
			return LOOP;
		
		if (type.equalsIgnoreCase(MULTIWAY_KW) ||
			type.equalsIgnoreCase(EMPTY_KW) ||
			type.equalsIgnoreCase(IFELSE_KW) ||
			type.equalsIgnoreCase(SWITCH_KW) ||
			type.equalsIgnoreCase(ELSIF_KW)
			)
			return SELECTION;
		if (type.equalsIgnoreCase(WHILE_KW) ||
			type.equalsIgnoreCase(FOR_KW) ||
			type.equalsIgnoreCase(DOWHILE_KW)
				)
			return LOOP;
		// Only the first comma-separated entry of a braced list counts: "{for, i}" becomes "for"
		// and classifies as Loop. Fewer keywords are accepted here than above, so "{ifelse}"
		// returns the empty string. A lone "{" makes substring throw.
		if (type.startsWith("{")) {
			type = type.substring(1, type.length() - 1);
			type = type.split(",")[0].trim().toLowerCase();
			if (type.equalsIgnoreCase(SWITCH_KW) || type.equalsIgnoreCase(ELSIF_KW))
				return SELECTION;
			if (type.equalsIgnoreCase(WHILE_KW) || type.equalsIgnoreCase(FOR_KW) ||
				type.equalsIgnoreCase(DOWHILE_KW)
					)
				return LOOP;
		}
		return "";
	}
    
	
	@Override
	protected String resolveText(String plainText, ExerciseData model) {
		// taggedText must be non-null, because String.replace throws on a null replacement.
		return plainText.replace(VALUE_TAG, model.getValue("taggedText"));
	}
	
	@Override
	protected void initModel(ExerciseData model) {
		this.options = new VariableMap(2);
		String actualType = this.classify(model.getType());
		// Each category's list gets three entries only when the classified type is one of the
		// other two categories. The list under the type's own category therefore stays empty. For
		// Loop, the Expression and Selection keys are filled and Loop's list is empty; for an
		// empty classification, all three lists are empty.
		Vector<String> items = new Vector<>(3, 1);
		if (actualType.equals(SELECTION)) {
			items.add(Record.decode(""));
			items.add(IntRingBuffer.decode(""));
			items.add(Record.decode(""));
		}
		else if (actualType.equals(LOOP)) {
			items.add(IntRingBuffer.decode(""));
			items.add(Record.decode(""));
			items.add(IntRingBuffer.decode(""));
		}

		Vector<String> cdItems = new Vector<>(3, 1);
		if (actualType.equals(EXPRESSION)) {
			cdItems.add(Record.decode(""));
			cdItems.add(IntRingBuffer.decode(""));
			cdItems.add(Record.decode(""));
		}
		else if (actualType.equals(LOOP)) {
			cdItems.add(IntRingBuffer.decode(""));
			cdItems.add(Record.decode(""));
			cdItems.add(IntRingBuffer.decode(""));
		}	
				
		Vector<String> eeItems = new Vector<>(3, 1);
		
		if (actualType.equals(EXPRESSION)) {
			eeItems.add(Record.decode(""));
			eeItems.add(IntRingBuffer.decode(""));
			eeItems.add(Record.decode(""));
		}
		else if (actualType.equals(SELECTION)) {
			eeItems.add(IntRingBuffer.decode(""));
			eeItems.add(Record.decode(""));
			eeItems.add(IntRingBuffer.decode(""));
		}
		
		// The keys are the same category names that typeNames supplies as choices.
		this.options.put(EXPRESSION, items);
		this.options.put(SELECTION, cdItems);
		this.options.put(LOOP, eeItems);
		
	}
	

	/**
	 * The array order here is the order of the choices passed to DropdownQuestion: Expression,
	 * Selection, Loop.
	 */
	private String[] typeNames() {
		String[] names = new String[3];
		names[0] = EXPRESSION;
		names[1] = SELECTION;
		names[2] = LOOP;
		return names;
	}

}
