/*
 * A digit column that shows the base and place index above its combo box and the value of that
 * place below it. It listens to its own combo box, and on each change sets the lower label to
 * powerOfBase(index) times the chosen digit, with the sign flipped when negated. clear restores
 * the place value and greys the label out.
 */
package org.garlavio.c.a.c.a.a.input.dialog;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

import org.garlavio.graph.link.HandlerList;
import org.garlavio.quiz.Quiz;

public class ValuePanel extends ComboPanel implements ActionListener
{
	private JLabel valueLabel;

	public ValuePanel(NumberBase model, int index)
	{
		this(model,index,false);
	}

	@Override
	protected void createHeader()
	{
		JLabel baseLabel=new JLabel("",SwingConstants.CENTER);
		int base=model.getBase();
		if(negated)base*=-1;
		baseLabel.setText(Quiz.decode("")+base+HandlerList.decodeString("")+index+Quiz.decode(""));
		baseLabel.setAlignmentX(0.5f);
		add(baseLabel);
	}
	@Override
	protected void initLayout()
	{
		super.initLayout();
		combo.addActionListener(this);

		setPreferredSize(new Dimension(50,90));
	}

	@Override
	protected void createExtras()
	{
		// Runs from the ComboPanel constructor, before this class's constructor body, and works
		// because model, index and negated are already set there.
		valueLabel=new JLabel("",SwingConstants.CENTER);
		int currentValue=model.powerOfBase(index);
		if(negated)currentValue*=-1;
		valueLabel.setText(HandlerList.decodeString("")+currentValue+Quiz.decode(""));
		valueLabel.setEnabled(false);
		valueLabel.setAlignmentX(0.5f);
		valueLabel.setMaximumSize(new Dimension(50,40));

		add(valueLabel);
	}

	@Override
	public void clear()
	{
		super.clear();

		int currentValue=model.powerOfBase(index);
		if(negated)currentValue*=-1;
		valueLabel.setText(HandlerList.decodeString("")+currentValue+Quiz.decode(""));
		valueLabel.setEnabled(false);
	}

	public ValuePanel(NumberBase model, int index,boolean negated)
	{
		super(model,index,negated);
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// If powerOfBase(index) returns 8 and 3 is chosen, the label shows 24, or -24 when
		// negated.
		int currentValue=model.powerOfBase(index)*getSelectedValue();
		if(negated)currentValue*=-1;
		valueLabel.setText(""+currentValue);
		valueLabel.setEnabled(true);
	}
}
