/*
 * A modal dialog lets a learner pick a row of digits in a number base and then submit or cancel. A
 * subclass must assign grid before the dialog is shown. showAndRead blocks until a button hides
 * the dialog, and it reads the grid only if Submit was the button pressed. When the feedback
 * setting is 2, Submit stays disabled until isCorrect approves the entry after an event from any
 * other source.
 */
package org.garlavio.calc.operator.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;

import org.garlavio.settings.Fonts;
import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.regex.Section;
import org.garlavio.view.BasePanel;

public class BaseDialog extends JDialog implements ActionListener
{

	protected JButton		submitButton;
	protected JButton		cancelButton;
	/**
	 * Holds whichever of the two buttons closed the dialog; it stays null if the window is closed
	 * another way, and then the read methods return null.
	 */
	protected JButton 		clicked;

	protected int 			size;
	protected NumberBase base;
	protected SelectorRow 	grid;

	public BaseDialog(int baze, int length)
	{
		super();
		getContentPane().setBackground(Fonts.backgroundColor);
		setModal(true);
		base = new NumberBase(baze);
		size = length;
		submitButton = new JButton("Submit");
		submitButton.addActionListener(this);
		if (TutorSettings.defaultFeedbackType == 2)
			submitButton.setEnabled(false);
		
		cancelButton = new JButton(Section.decodeString(""));
		cancelButton.addActionListener(this);
		
		clicked = null;
	}

	public int[] showAndRead()
	{
		BasePanel.dialogOpen = false;
		// Because the dialog is modal, this call returns only after actionPerformed hides it.
		setVisible(true);
		BasePanel.dialogOpen = true;
		return clicked == submitButton ? readDigits() : null;
	}

	protected int[] readDigits()
	{
		// Reads exactly size selectors, so the grid must hold at least that many.
		int[] res = new int[size];
		DigitSelector[] sels = grid.getSelectors();

		int index = 0;

		while (index < size)
		{
			res[index] = sels[index++].getValue();
		}

		return res;
	}

	public String valueString()
	{
		int[] digits = showAndRead();
		// The digits are read as balanced, so a leading 1 makes the result negative; cancelling
		// gives null.
		return clicked != submitButton ? null : Integer.toString(base.toValue(digits, true));
	}

	public NumberBase getBase()
	{
		return base;
	}

	public int getLength()
	{
		return size;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();
		if (source == submitButton || source == cancelButton)
		{
			clicked = (JButton) source;
			hide();
		} else
		{
			// Any event that is not one of the two buttons, such as a digit change, rechecks the
			// answer.
			if (TutorSettings.defaultFeedbackType == 2)
			{
				if (isCorrect())
					submitButton.setEnabled(true);
				else
					submitButton.setEnabled(false);
			}
		}
	}

	protected boolean isCorrect()
	{
		// The base version accepts any entry; subclasses override it to grade the rows.
		return true;
	}
	
	public void setDigits(int[] dgts)
	{
		grid.setTargetValues(dgts);
		// Clearing clicked keeps an earlier Submit from counting for the next showing.
		clicked = null;
		if (TutorSettings.defaultFeedbackType == 2)
			submitButton.setEnabled(false);
	}
}
