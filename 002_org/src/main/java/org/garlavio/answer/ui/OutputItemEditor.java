/*
 * This is an editor row for one MarkedChoice: an ordinal label, a text area, a combo box of
 * offered indexes, an optional gauge and a delete button. Text edits and combo selections are
 * written straight into the item. After each such change, if the item has non-blank text and a
 * chosen index, the delete button is shown, a note is logged to the recorder and COMPLETED_COMMAND
 * goes to the listener. Pressing delete sends DELETE_COMMAND. The gauge and the state colours are
 * used only while TutorSettings.problemSequenceIndex is 1.
 */
package org.garlavio.answer.ui;

import org.demo.StringDecoder;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Array;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.garlavio.answer.MarkedChoice;
import org.garlavio.console.StringUtils;
import org.garlavio.grammar.Grammar;
import org.garlavio.gui.BasePanel;
import org.garlavio.history.ui.ActivityRecorder;
import org.garlavio.settings.Fonts;
import org.garlavio.settings.TutorSettings;
import org.garlavio.tree.SectionList;
import org.garlavio.view.Gauge;

public class OutputItemEditor 
	extends BasePanel
	implements DocumentListener
{
	
	@Override
	public void changedUpdate(DocumentEvent de)
	{
	}
	
	/**
	 * The five trailing spaces match the padding used by the constructor and refresh.
	 */
	public void updateCount(int curEntry)
	{
		String c = StringUtils.ordinalOf(curEntry);
		
			
		countLabel.setText(c+"     ");
	}

	/**********************************************************************
	* This will implement the ActionListener interface for the components
	*  for this container.
	************************************************************************/
	@Override
	public void actionPerformed(ActionEvent ae)
	{
		Object obj = ae.getSource();
		// Choosing the placeholder entry stores -1 and so clears a prior choice. Every selection
		// that leaves the item complete logs and fires again, not only the first one.
		if (obj == this.choiceBox)
		{
			// The first entry is not an Integer and stands for no selection.
			int index = -1;
			obj = choiceBox.getSelectedItem();
			if (obj instanceof Integer)
				index = ((Integer)obj).intValue();
			
			this.item.setIndex(index);
			if (isComplete())
			{
				this.deleteButton.setVisible(true);
				String text = this.item.toString();
				logger.addNote(SectionList.unscramble("") + text);
				
				listener.actionPerformed(new ActionEvent(this, 0, COMPLETED_COMMAND));
			}
		}
		else if (obj == this.deleteButton)
		{
			listener.actionPerformed(new ActionEvent(this, 0, DELETE_COMMAND));
		}
	}

	/**
	 * The state only matters under sequence setting 1. For example, state 2 there gives
	 * PARTIAL_COLOR, while any other state or setting gives light gray.
	 */
	private Color colorFor(MarkedChoice element)
	{
		Color color = Color.LIGHT_GRAY;
		
		switch (TutorSettings.problemSequenceIndex)
		{
			case 1:
				switch (element.getState())
				{
					case 1:
						color = Fonts.COMPLETE_COLOR;
						break;
						
					case 2:
						color = Fonts.PARTIAL_COLOR;
						break;
						
					case 3:
						color = Fonts.INCOMPLETE_COLOR;
						break;
					case 0:
					default:
						color = Color.LIGHT_GRAY;
						break;
				}
				break;
				
			case 0:
			default:
				color = Color.LIGHT_GRAY;
				break;
		}
		
		return color;
	}
	
	@Override
	public void removeUpdate(DocumentEvent de)
	{
		// Both removeUpdate and insertUpdate copy the whole text into the item. Each keystroke
		// that leaves the item complete logs a note and fires Completed, so the listener can
		// receive many.
		if (de.getDocument() == textArea.getDocument())
		{
			this.item.setText(textArea.getText());
			if(isComplete())
			{
				this.deleteButton.setVisible(true);
				logger.addNote(StringDecoder.decode("") + this.item.toString());
				listener.actionPerformed(new ActionEvent(this, 0, COMPLETED_COMMAND));
			}
		}
	}

	/*******************************************************************
	* This will provide a constructor for this container. It will also set up
	*  the gritty graphical details.
	* @param listener receives the completed and delete commands.
	* @param item is the output item edited here.
	* @param _ids are the indexes offered in the choice box, in the order to
	*  be presented.
	* @param l records the notes and button actions.
	* @param place is the entry number shown in the label.
	* @param c is the background color.
	**********************************************************************/
	public OutputItemEditor(ActionListener listener, MarkedChoice item, int[] _ids, ActivityRecorder l, int place, Color c)
	{
		this.listener = listener;
		this.item = item;
		this.logger = l;
		
		this.setBackground(c);
		String number = StringUtils.ordinalOf(place);
		
		countLabel = new JLabel(number + "     ");
		countLabel.setFont(Fonts.LABEL_FONT);
		countLabel.setBackground(c);
		
		add(countLabel);
		
		textArea = new JTextArea(2, 13);
		
		String itemText = this.item.getText();
		// This runs before the document listener is attached, so loading saved text neither logs
		// nor fires Completed.
		if (!itemText.equals(""))
			textArea.setText(itemText);
		textArea.setLineWrap(false);
		textArea.setEditable(true);
		textArea.setFont(Fonts.TEXT_FONT);
		textArea.setFocusable(true);
		textArea.requestFocusInWindow();
		textArea.getDocument().addDocumentListener(this);
		
		JScrollPane areaScroll = new JScrollPane(textArea);
		add(areaScroll);
		
		choiceBox = new JComboBox();
		choiceBox.setBackground(Color.white);
		choiceBox.setEditable(false);
		choiceBox.setFont(Fonts.TEXT_FONT);
		
		
		choiceCount = Array.getLength(_ids);

		// The placeholder sits at position 0, so the box holds choiceCount + 1 entries.
		choiceBox.addItem(SectionList.unscramble(""));
		for (int i = 0; i < choiceCount; i++)
		{
			choiceBox.addItem(new Integer(_ids[i]));
		}
		
		// Now, check to see if the item has an index selected.
		int ind = this.item.getIndex();
		if (ind != -1)
			choiceBox.setSelectedItem(new Integer(ind));
		choiceBox.addActionListener(this);
		add(choiceBox);
		
		// The gauge is always built, because refresh sets its level, but it is only shown under
		// sequence setting 1.
		progressBar = new Gauge(0.4);
		if (TutorSettings.problemSequenceIndex == 1)
			add(progressBar);
		
		deleteButton = new JButton("Delete");
		deleteButton.setActionCommand(StringDecoder.decode(""));
		deleteButton.addActionListener(this);
		deleteButton.addActionListener(logger);
		
		// Only the text decides this; a chosen index with blank text keeps delete hidden until a
		// change makes the item complete.
		if (this.item.getText().trim().equals(""))
		{
			// An unused text is a new text without non-whitespace info.
			deleteButton.setVisible(false);	
		}
		else
		{
			this.deleteButton.setVisible(true);
			
		}
		this.add(deleteButton);
	}
	

	public void focusText()
	{
		textArea.requestFocusInWindow();
	}

	/**
	 * Both parts are needed. For example, text of only spaces with index 3 gives false, and so
	 * does "abc" with index -1.
	 */
	public boolean isComplete()
	{
		if (item.getText().trim().equals(""))
			return false;
		
		if (-1 == this.item.getIndex())
			return false;
		else
			return true;
	}
	
	/**
	 * Only the three input controls are disabled; the label and the panel itself stay as they are.
	 */
	@Override
	public void disable()
	{
		textArea.setEnabled(false);
		this.choiceBox.setEnabled(false);
		this.deleteButton.setEnabled(false);
	}
	
	@Override
	public void insertUpdate(DocumentEvent de)
	{
		if (de.getDocument() == textArea.getDocument())
		{
			this.item.setText(textArea.getText());
			if(isComplete())
			{
				this.deleteButton.setVisible(true);
				logger.addNote(SectionList.unscramble("") + this.item.toString());
				listener.actionPerformed(new ActionEvent(this, 0, COMPLETED_COMMAND));
			}
		}
	}
	
	/**
	 * A chosen index alone counts only when more than one id was offered. With choiceCount 1, a
	 * blank text and any index give false.
	 */
	public boolean hasContent()
	{
		// If there is text, return true.
		if (!item.getText().trim().equals(""))
			return true;
		if (choiceCount > 1 && item.getIndex() != -1)
			return true;
		
		return false;
	}
	
	/**
	 * The background follows the item's state through colorFor, and the label is renumbered to the
	 * given position.
	 */
	public void refresh(int index)
	{
		this.setBackground(colorFor(this.item));
		this.progressBar.setLevel(this.item.getState());
		
		String s = StringUtils.ordinalOf(index);
			
		countLabel.setText(s + padding);
	}

	private final String padding = "     ";
	private JComboBox choiceBox;
	private JTextArea textArea;
	private JButton deleteButton;
	private MarkedChoice item;
	private ActionListener listener;
	private int choiceCount;
	private Gauge progressBar;
	private JLabel countLabel; 
	/**
	 * The recorder also receives delete-button presses directly, besides the notes added on
	 * completion.
	 */
	private ActivityRecorder logger;

	/*
	 * Constants.
	 */
	public static final String DELETE_COMMAND = "Delete", COMPLETED_COMMAND = "Completed";
	public static final int MAX_WIDTH = 30;
}
