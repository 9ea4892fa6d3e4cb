package org.garlavio.calc.operator.ui;

import java.awt.Dimension;

/**
 * A digit selector that also offers a "?" wildcard entry, which reads back
 * as -1.
 */
public class WildcardDigitSelector extends DigitSelector {

	/**
	 * Adds the wildcard entry ahead of the digits.
	 */
	@Override
	protected void addItems() {
		combo.addItem("?");
		super.addItems();
	}

	/*
	 * A selected wildcard is returned as -1.
	 */
	@Override
	public int getValue() {
		if (combo.getSelectedItem() == "?")
			return -1;
		return super.getValue();
	}

	@Override
	protected void buildUi() {
		super.buildUi();
		setPreferredSize(new Dimension(50, 65));
	}

	public WildcardDigitSelector(NumberBase base, int index, boolean isSpecial) {
		super(base, index, isSpecial);

	}
}
