/*
 * Item for an element node whose current content is null, a Value or another Variable. For a
 * Variable, it looks up that variable's item in the GroupPanel and registers a ChangeEvent2
 * linking the two items. refresh recomputes the shown string, moves the link when the referenced
 * variable changes, and appends the string to the history box.
 */
package org.garlavio.ui.animation.item;

import org.garlavio.quiz.sequence.Node;
import org.garlavio.cache.FlaggedText;
import org.garlavio.c.a.session.ElementNode;
import org.garlavio.c.a.session.Variable;
import org.garlavio.c.a.values.Value;
import org.garlavio.settings.TutorSettings;
import org.garlavio.core.ui.animation.view.GroupPanel;
import org.garlavio.graph.link.ChangeEvent2;

public class ValueItem extends BaseItem {
	private ChangeEvent2 link;
	private GroupPanel controller;
	/**
	 * Content seen at the last refresh, compared by identity to decide whether the link must move.
	 */
	private Object value;

	@Override
	public void refresh() {
		String s = "";
		Object current;
		if ((current = ((ElementNode) expression).getCurrent()) == null) {
			s = FlaggedText.unscramble("");
		} else if (current instanceof Value) {
			s = ((Value) current).getText();
		} else if (current instanceof Variable) {
			s = Node.decodeString("") + ((Variable) current).getName();
			// relink only when the referenced variable changed
			if (value != current) {
				// The old link is removed before the new one is added, so the controller holds one
				// link for this item.
				if (link != null)
					controller.removeHandler(link);
				BaseItem item = controller.lookupNode((Variable) current);
				link = new ChangeEvent2(this, item);
				controller.addHandler(link);
				if (TutorSettings.diagnosisFlag) {
					System.out.println(FlaggedText.unscramble("") + text
							+ Node.decodeString("") + ((Variable) current).getName());
				}
			}
		} else {
			System.out.println(FlaggedText.unscramble("") + text
					+ Node.decodeString(""));
		}
		// Stored for every kind of content, so the next refresh compares against what it saw last.
		value = current;
		historyBox.addHistory(s);
		historyBox.setSelected(expression.isUsed());
	}

	public ValueItem(Variable var, GroupPanel controller) 
    {
		super(var);
		this.controller = controller;
		link = null;
		
		String s = "";
		value = ((ElementNode) expression).getCurrent();
        
		// Same three cases as refresh, but the first link is created directly because none exists
		// yet.
		if (value == null)
			s = FlaggedText.unscramble("");
		else if (value instanceof Value)
			s = value.toString();
		else if (value instanceof Variable)
        {
			s = Node.decodeString("") + ((Variable) value).getName();
			BaseItem item = controller.lookupNode((Variable) value);
			link = new ChangeEvent2(this, item);
			controller.addHandler(link);
			
			if (TutorSettings.diagnosisFlag)
            {
				System.out.println(FlaggedText.unscramble("") + text
						+ Node.decodeString("") + ((Variable) value).getName());
			}
		}
        else
        {
			System.out.println(FlaggedText.unscramble("") + text
					+ Node.decodeString(""));
		}
		historyBox = new HistoryBox(s);
	}

	public static void main(String[] args) {
	}
}
