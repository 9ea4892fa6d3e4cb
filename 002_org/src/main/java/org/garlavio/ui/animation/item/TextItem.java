/*
 * Shows a variable's value as text. refresh appends the current string to the history box and
 * selects the box when the variable is used.
 */
package org.garlavio.ui.animation.item;

import org.garlavio.c.a.session.Variable;

public class TextItem extends BaseItem {
	@Override
	public void refresh() {
		String s = expression.getValue().toString();
		historyBox.addHistory(s);
		historyBox.setSelected(expression.isUsed());
	}

	public TextItem(Variable variable) {
		super(variable);
		String s = expression.getValue().toString();
		historyBox = new HistoryBox(s);
	}

	public static void main(String[] args) {
	}
}
