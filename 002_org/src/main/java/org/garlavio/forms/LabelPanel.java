package org.garlavio.forms;

import java.awt.Color;

import javax.swing.JLabel;

/**
 * Implements a question that shows a fixed text as its answer
 */
public class LabelPanel extends QuestionPanel2
{
	private static final long 
		serialVersion = 1;

	private String text;
	
	private JLabel label;
	
/**
 * Creates a new instance of LabelPanel for the given key that shows
 * labelText on a background of panelBackground */
	public LabelPanel(final String key,
	                  final String labelText,
	                  final Color  panelBackground)
	{
		super(key, panelBackground);
		this.text = labelText;
		
		label = new JLabel(this.text);
		label.setBackground(panelBackground);
		label.setFont(BASE_FONT);
		
		add(label);
	}

/**
 * Returns the question together with the shown text
 */
    @Override
    public String getAnswer() 
    {
    	return answer + SEPARATOR + text;
    }    
}
