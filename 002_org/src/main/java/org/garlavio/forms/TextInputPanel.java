package org.garlavio.forms;

import java.awt.Color;
import java.awt.GridLayout;

import javax.swing.JTextField;

/**
 * Implements a question in which the answer is a text string
 */
public class TextInputPanel extends QuestionPanel2
{
	private static final int 
		DEFAULT_COLUMNS = 30;
	
	private static final int 
		DEFAULT_ROWS = 2;

	private static final long SERIAL_VERSION = 1;

	private int columns = 0;
	
	private JTextField input; 

	public TextInputPanel(final String labelText,
	                      final Color  panelBackground)
	{
		this(labelText, DEFAULT_COLUMNS, panelBackground, true);
	}
	
	/**
	 * Creates a new instance of TextInputPanel */
	public TextInputPanel(final String  labelText,
	                      final int     columns,
	                      final Color   panelBackground,
	                      final boolean displayLabel)
	{
		super(labelText, panelBackground, displayLabel);
		this.columns = columns;
		
		input = new JTextField(this.columns);
		input.setFont(BASE_FONT);
		
		if (displayLabel)
		{
			setLayout(new GridLayout(DEFAULT_ROWS, 1));
			add(titleLabel);
		}
		
		add(input);
	}
	
	/**
	 * Returns the question with the typed text, or with the
	 * not-answered marker when nothing was typed
	 */
	@Override
	public String getAnswer()
	{
	    final String response = input.getText().trim();

	    return (response.equals("") ?
	            answer + SEPARATOR + NOT_ANSWERED 
	            : answer + SEPARATOR + response);
	}    
}
