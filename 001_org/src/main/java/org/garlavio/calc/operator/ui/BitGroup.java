/*
 * A SelectorRow whose slots are WildcardDigitSelector instances, created by the createSelector
 * override for each index i it is called with.
 */
package org.garlavio.calc.operator.ui;

import java.awt.event.ActionListener;

public class BitGroup extends SelectorRow {
	public BitGroup(NumberBase numberBase, int[] bitPattern, int digits, boolean showDash, 
			ActionListener actionListener) {
		super(numberBase, bitPattern, digits, showDash, actionListener);
	}
	
	@Override
	protected void createSelector(int i, NumberBase numberBase, int digits, boolean showDash) {
		selectors[i] = new WildcardDigitSelector(numberBase, digits, showDash);
	}
	
	public BitGroup(NumberBase numberBase, int[] bitPattern, int digits, boolean showDash) {
		super(numberBase, bitPattern, digits, showDash);
	}
}
