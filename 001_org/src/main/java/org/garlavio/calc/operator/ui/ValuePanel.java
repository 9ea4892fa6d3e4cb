/*
 * A digit selector column labels its position with the base and index and shows its place weight,
 * which is base to the index, negated when the digit is special. Before a choice the weight is
 * shown greyed out. Each change from the digit combo replaces it with the weight times the chosen
 * digit, and reset restores the greyed weight.
 */
package org.garlavio.calc.operator.ui;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JLabel;

import org.garlavio.quiz2.Record;

public class ValuePanel extends DigitSelector implements ActionListener
{

	private JLabel	valueLabel;

	public ValuePanel(NumberBase mod, int indx)
	{
		this(mod, indx, false);
	}

	public ValuePanel(NumberBase mod, int indx, boolean special)
	{
		super(mod, indx, special);
	}

	@Override
	protected void addLeadingComponents()
	{
		JLabel base = new JLabel("", JLabel.CENTER);
		int bse = model.getBase();
		// A special position shows a negative base, matching its negative weight.
		if (special)
			bse *= -1;
		base.setText(Record.decode("") + bse + NumberBase.transformChars("") + index
				+ Record.decode(""));
		base.setAlignmentX(JComponent.CENTER_ALIGNMENT);
		add(base);
	}

	@Override
	protected void addTrailingComponents()
	{
		valueLabel = new JLabel("", JLabel.CENTER);
		int val = model.power(index);
		if (special)
			val *= -1;
		valueLabel.setText(NumberBase.transformChars("") + val + Record.decode(""));
		// The weight stays greyed out until a digit is chosen.
		valueLabel.setEnabled(false);
		valueLabel.setAlignmentX(JComponent.CENTER_ALIGNMENT);
		valueLabel.setMaximumSize(new Dimension(50, 40));

		add(valueLabel);
	}

	@Override
	protected void buildUi()
	{
		super.buildUi();

		// add listener to the digit combo for updated value label results
		combo.addActionListener(this);

		setPreferredSize(new Dimension(50, 90));
	}

	@Override
	public void reset()
	{
		super.reset();

		// Repeats the initial label text so a reset panel matches a fresh one.
		int val = model.power(index);
		if (special)
			val *= -1;
		valueLabel.setText(NumberBase.transformChars("") + val + Record.decode(""));
		valueLabel.setEnabled(false);
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// For base 2, index 3 and a special position, choosing 1 shows -8 and choosing 0 shows 0.
		int val = model.power(index) * getValue();
		if (special)
			val *= -1;
		// After a choice the label holds only the bare product, without the text shown before.
		valueLabel.setText("" + val);
		valueLabel.setEnabled(true);
	}
}
