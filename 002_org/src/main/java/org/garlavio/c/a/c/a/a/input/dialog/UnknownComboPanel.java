/*
 * A digit column whose list starts with "?" before the digits. Choosing "?" reads as -1, and
 * clear, which selects index 0, returns the column to "?".
 */
package org.garlavio.c.a.c.a.a.input.dialog;

import java.awt.Dimension;

@SuppressWarnings("serial")
public class UnknownComboPanel extends ComboPanel
{
	@Override
	protected void fillItems()
	{
		combo.addItem("?");
		super.fillItems();
	}

	@Override
	public int getSelectedValue()
	{
		if(combo.getSelectedItem()=="?")return -1;
		else return super.getSelectedValue();
	}

	@Override
	protected void initLayout()
	{

		super.initLayout();
		setPreferredSize(new Dimension(50,65));
	}

	public UnknownComboPanel(NumberBase model, int index, boolean negated)
	{
		super(model,index,negated);
	}
}
