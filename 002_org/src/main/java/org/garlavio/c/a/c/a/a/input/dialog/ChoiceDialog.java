/*
 * A ValuePanel2 whose createCell fills each slot with an UnknownComboPanel, so each digit can stay
 * at "?" and read back as -1. The constructors only pass their arguments on.
 */
package org.garlavio.c.a.c.a.a.input.dialog;

import java.awt.event.ActionListener;

@SuppressWarnings("serial")
public class ChoiceDialog extends ValuePanel2
{
	@Override
	protected void createCell(int i, NumberBase model, int index, boolean isNeg)
	{
		this.cells[i] = new UnknownComboPanel(model, index, isNeg);
	}

	public ChoiceDialog(NumberBase model, int digits[], int rate, boolean isNeg)
	{
		super(model, digits, rate, isNeg);
	}
	public ChoiceDialog(NumberBase model, int digits[], int rate, boolean isNeg, ActionListener proto)
	{
		super(model, digits, rate, isNeg, proto);
	}
}
