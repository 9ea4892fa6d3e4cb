/*
 * Two buttons keep a shared item list and its OutputStreamView in step, then pass the button's
 * action command on to a listener. Undo drops the last entry from both the list and the view, and
 * clear empties both. The activity recorder is registered on each button, so it gets the raw
 * button events. The main listener gets a new event whose source is this panel.
 */
package org.garlavio.answer.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;

import org.garlavio.gui.BasePanel;
import org.garlavio.history.ui.ActivityRecorder;
import org.garlavio.question.entry.QuestionEntry;
import org.garlavio.traversal.Walker;

public class OutputButtonPanel
	extends BasePanel
{



	public static void main(String[] args)
	{
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();
		String command = e.getActionCommand();
		

		/**
		 * For these buttons, we need to notify the action listener.
		 * The undo button also drops the last item and the clear button
		 * throws the list away.
		 */
		if (source == undoButton)
		{
			// With three items lastInd is 2; with an empty list it is -1, so nothing is removed.
			int lastInd = items.size() - 1;
			if (lastInd >= 0)
			{
				items.remove(lastInd);
				view.removeItem(lastInd);
			}
		}
		else if (source == clearButton)
		{
			items.removeAllElements();
			view.clear();
		}
		
		// Runs for every button press, even an undo with nothing to drop.
		listener.actionPerformed(new ActionEvent(this, 0, command));
	}

	public OutputButtonPanel(ActionListener listener, Vector items, OutputStreamView view, ActivityRecorder auxListener)
	{
		this.listener = listener;
		this.items = items;
		this.view = view;
		this.auxListener = auxListener;
		
		undoButton = new JButton(Walker.xorText(""));
		undoButton.setActionCommand(QuestionEntry.xorTransform(""));
		undoButton.addActionListener(this);
		undoButton.addActionListener(auxListener);
		add(undoButton);
		
		clearButton = new JButton(Walker.xorText(""));
		clearButton.setActionCommand(QuestionEntry.xorTransform(""));
		clearButton.addActionListener(this);
		clearButton.addActionListener(auxListener);
		add(clearButton);
	}
	


	/**
	 * Only swaps the list that undo and clear act on; the view is left as it is.
	 */
	public void setItems(Vector items)
	{
		this.items = items;
		repaint();
	}

	private ActivityRecorder auxListener;
	private ActionListener listener;
	private OutputStreamView view;
	
	private static final long serialVersionUID = 1L;


	private Vector items;


	private JButton clearButton;
	
	private JButton undoButton;
}
