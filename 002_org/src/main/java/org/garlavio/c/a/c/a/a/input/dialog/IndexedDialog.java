/*
 * Asks the user to enter the digits of a given number in a given base. The constructor turns index
 * into cellCount digits and shows them in a ResultRow, marked negative when index is below zero,
 * then lays out the title, grid and buttons. setIndex loads a new number and title. isAcceptable
 * checks the user's selections against the grid's digits.
 */
package org.garlavio.c.a.c.a.a.input.dialog;

import org.demo.StringDecoder;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;

import org.garlavio.settings.Fonts;

@SuppressWarnings("serial")
public class IndexedDialog extends InputDialog implements ActionListener
{
	private JLabel titleLabel;
	protected int currentIndex;

	private void layoutControls(String title)
	{
		JPanel contentPane=(JPanel)getContentPane();
		SpringLayout layout=new SpringLayout();
		contentPane.setLayout(layout);

		titleLabel=new JLabel(buildTitle(title));
		titleLabel.setFont(Fonts.titleFont);

		contentPane.add(titleLabel);
		contentPane.add(grid);
		contentPane.add(submitButton);
		contentPane.add(cancelButton);

		layout.putConstraint(SpringLayout.WEST,titleLabel,15,SpringLayout.WEST,this);
		layout.putConstraint(SpringLayout.NORTH,titleLabel,10,SpringLayout.NORTH,this);

		layout.putConstraint(SpringLayout.WEST,grid,-10,SpringLayout.WEST,titleLabel);
		layout.putConstraint(SpringLayout.NORTH,grid,10,SpringLayout.SOUTH,titleLabel);

		// Places the buttons either side of the centre. With 4 cells the width is 334, so Submit
		// ends at 147 and Cancel starts at 157.
		int width=cellCount*76+30;
		layout.putConstraint(SpringLayout.EAST,submitButton,(width/2)-20,SpringLayout.WEST,this);
		layout.putConstraint(SpringLayout.NORTH,submitButton,10,SpringLayout.SOUTH,grid);

		layout.putConstraint(SpringLayout.WEST,cancelButton,(width/2)-10,SpringLayout.WEST,this);
		layout.putConstraint(SpringLayout.NORTH,cancelButton,10,SpringLayout.SOUTH,grid);

		setSize(width,250);
	}

	public IndexedDialog(String title, int base, int index, int cellCount)
	{
		super(base,cellCount);

		int[] digits=model.toDigits(index,cellCount);
		grid=new ResultRow(model,digits,cellCount,index < 0,this);
		currentIndex=index;
		layoutControls(title);
	}

	public void setIndex(String title, int index)
	{
		// currentIndex is set before the title is rebuilt, since buildTitle reads it.
		currentIndex=index;
		super.applyValues(model.toDigits(index,cellCount));
		titleLabel.setText(buildTitle(title));
	}

	private String buildTitle(String title)
	{
		String ret=StringDecoder.decode("")+model.getBase()+StringDecoder.decode("")+currentIndex+":";
		if(!title.equals(""))ret+=StringDecoder.decode("")+title;
		return ret+StringDecoder.decode("");
	}

	public int getIndex()
	{
		return currentIndex;
	}

	/**
	 * Is this an acceptable value to submit?
	 * Subclasses should override this as needed
	 */
	@Override
	protected boolean isAcceptable()
	{
		int[] guess=readValues();
		int[] desired=grid.getValues();
		// Submission is accepted only when compareDigits returns 1 for the guess against the
		// desired digits.
		return (model.compareDigits(guess,desired)==1);
	}
}
