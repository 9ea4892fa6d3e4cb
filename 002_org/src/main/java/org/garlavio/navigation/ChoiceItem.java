/*
 * Builds and edits the rule list for one variable binding, optionally compared against a linked
 * child node. getItems builds rules from the bound variable alone, or from the child's variable
 * measured against the bound one. describe turns those rules into display text. initialize resets
 * the value, either to a name-based default or through the child. clone gives a copy with no
 * child, which can serve as an empty reference item.
 */
package org.garlavio.navigation;

import java.util.Vector;

import org.garlavio.layout.InputHandler;
import org.garlavio.c.a.session.CommandParser;
import org.garlavio.c.a.session.Rule;
import org.garlavio.c.a.session.Variable;
import org.garlavio.array.ArrayNode;
import org.garlavio.c.a.values.Value;
import org.garlavio.feedback.AnswerSelector;

public class ChoiceItem extends Binding 
	implements Cloneable {
	
	private boolean selected;
	private PlainNode child = null;
	
	@Override
	public String toString() {
		return describe("");
	}
	
	public PlainNode getChild() {
		return child;
	}
	
	/**
	 * Appends each rule from getItems whose differsFrom() is true, each followed by the delimiter.
	 * With ", " and two differing rules r1 and r2, the result is the label followed by "r1, r2, ".
	 * If no rule differs, the text is built around the variable's name instead.
	 */
	public String describe(String delimiter) {
		String selOut = "";
		Vector items = getItems();
		int s = items.size();
		int i = 0;
		
		for (i = 0; i < s; ++i) {
			if (((Rule) items.elementAt(i)).differsFrom()) {
				selOut += items.elementAt(i).toString() + delimiter;
			}
		}
		if (selOut.trim().equals("")) {
			return AnswerSelector.xorTransform("") + variable.getName() + "" + delimiter;
		} else {
			return InputHandler.decodeString("") + getLabel() + "" + delimiter + selOut;
		}
	}
	
	public void setVariable(PlainNode value) {
		this.child = value;
	}
	
	@Override
	public boolean isUnset() {
		// Always true for this type, so ChoicePanel.createSlot hands its editor the alternate
		// model's variable.
		return true;
	}
	
	public static void main(String[] args) {
	
	}
	
	/**
	 * Uses the same index in both branches; only the source variable and the reference passed to
	 * buildRules change.
	 */
	public Vector getItems() {
		Vector outItems = null;
		if (this.child == null) {
			outItems = variable.buildRules(null, index);
		} else {
			outItems = child.getVariable().buildRules(variable, index);
		}
		return outItems;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	
	public ChoiceItem(Variable parent, int loc) {
		super(parent, loc);
		this.selected = false;
	}
	
	/**
	 * Without a child, only ArrayNode and CommandParser variables are reset, to a value built from
	 * their own name; other variable types keep their value.
	 */
	@Override
	public void initialize() {
		if (this.child == null) {
			if (variable instanceof ArrayNode) {
				((ArrayNode) variable).setValue(Value.fromTexts("", variable.getName()));
			} else if (variable instanceof CommandParser) {
				variable.setValue(Value.fromTexts("", variable.getName()));
			}
		} else {
			transform(child);
		}
	}
	
	@Override
	public Object clone() {
		// Dropping the child makes the copy's getItems and initialize work from its own variable
		// alone.
		ChoiceItem clone = (ChoiceItem) super.clone();
		(clone).child = null;
		return clone;
	}
}
