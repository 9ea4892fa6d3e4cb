/*
 * Base modal dialog that collects a number digit by digit in the base of its NumberBase model, and
 * subclasses must assign grid before it is shown. showAndGet blocks in setVisible until Submit or
 * Cancel hides the dialog, and returns the cells' values only after Submit. getResult turns those
 * values into a decimal string. In problem sequence 2, Submit stays disabled until an event from
 * another source finds isAcceptable true.
 */
package org.garlavio.c.a.c.a.a.input.dialog;

import org.demo.StringDecoder;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;

import org.garlavio.gui.BasePanel;
import org.garlavio.format.text.ExpressionTable;
import org.garlavio.settings.Fonts;
import org.garlavio.settings.TutorSettings;

@SuppressWarnings("serial")
public class InputDialog extends JDialog implements ActionListener
{
	protected int cellCount;
	protected JButton pressedButton;
	protected NumberBase model;

	protected JButton cancelButton;
	protected ValuePanel2 grid;
	protected JButton submitButton;

	public void applyValues(int[] digits)
	{
		grid.setValues(digits);
		pressedButton=null;

		if(TutorSettings.problemSequenceIndex == 2) submitButton.setEnabled(false);
	}

	public int getCellCount()
	{
		return cellCount;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		Object source;
		// Submit and Cancel each record themselves and hide the dialog, which ends the modal
		// setVisible call in showAndGet.
		if((source=e.getSource())==submitButton || (source==cancelButton)){
			pressedButton=(JButton)source;
			hide();
			return;
		}
		if(TutorSettings.problemSequenceIndex == 2){
			if(isAcceptable()){
				submitButton.setEnabled(true);
			}else{
				submitButton.setEnabled(false);
			}
		}

	}
	public String getResult()
	{
		int[] digits=showAndGet();
		if(pressedButton==cancelButton)return null;

		return Integer.toString(model.digitsToValue(digits,true));
	}

	public NumberBase getModel()
	{
		return model;
	}

	/**
	 * Is this an acceptable value to submit?
	 * Subclasses should override this as needed
	 */
	protected boolean isAcceptable()
	{
		return true;
	}
	public InputDialog(int base, int cellCount)
	{

		this.getContentPane().setBackground(Fonts.backgroundColor);

		setModal(true);
		this.model=new NumberBase(base);
		this.cellCount=cellCount;

		submitButton=new JButton("Submit");
		submitButton.addActionListener(this);

		if(TutorSettings.problemSequenceIndex == 2) submitButton.setEnabled(false);


		cancelButton=new JButton(StringDecoder.decode(""));
		cancelButton.addActionListener(this);

		pressedButton=null;
	}

	public int[] showAndGet()
	{
		// BasePanel.dialogOpen is false while the dialog is showing and is set to true once it
		// closes.
		BasePanel.dialogOpen=false;
		setVisible(true);
		BasePanel.dialogOpen=true;

		if(pressedButton==submitButton){
			return readValues();
		}

		return null;
	}

	protected int[] readValues()
	{
		int[] ret=new int[cellCount];
		ComboPanel[] cells=grid.getCells();
		// Reads one value per cell in order, and an UnknownComboPanel left at "?" gives -1.
		for(int i=0, j=0;i<cellCount;i++)ret[j++]=cells[i].getSelectedValue();
		return ret;
	}
}
