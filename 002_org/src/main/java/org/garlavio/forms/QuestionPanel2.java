package org.garlavio.forms;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.garlavio.settings.TutorSettings;
import org.garlavio.summary.TagStripper;

/**
 * Shows a question label.
 *
 * The derived class is responsible for specifying the layout and
 * the way its answer elements are added to the container.
 */
public class QuestionPanel2 extends JPanel
{
	public static String 
		NOT_ANSWERED = "Not Answered",
		SEPARATOR = " - ";
	/**
	 *  The question text, and the same text with its tags stripped
	 */
	protected String answer,
	                 questionText;
                             
	protected static Font BASE_FONT = null, 
	                    BOLD_FONT = null, 
	                    TITLE_FONT = null;
	                    
	protected JLabel titleLabel;
	
	public QuestionPanel2(final String key,
	                      final Color  widgetColor)
	{
	    this(key, widgetColor, false);
	}

	public QuestionPanel2(final String  key,
	                      final Color   widgetColor,
	                      final boolean suppressKeyLabel)
	{
		this.setBackground(widgetColor);

        questionText = key;
		answer = TagStripper.strip(questionText);

		initFonts();	
		
		titleLabel = new JLabel(questionText);
		titleLabel.setBackground(widgetColor);
		titleLabel.setFont(BASE_FONT);

		if (suppressKeyLabel) return;

        if (Settings.verbose)
		    setLayout(new GridLayout(1, 2));
	    
        this.add(titleLabel);
	}
	
	/**
	 * Override to implement the specific question <-> answer mapping
	 */
    public String getAnswer()
    {
        return answer;
    }

	private void initFonts()
	{
		if (BASE_FONT == null)
		{
			BASE_FONT = new Font(TutorSettings.fontName, Font.PLAIN, 14);
		}

		if (BOLD_FONT == null)
		{
			// The same size, but bold:
			BOLD_FONT = new Font(TutorSettings.fontName, Font.BOLD, 14);
		}
		
		if (TITLE_FONT == null)
		{
			TITLE_FONT = new Font(TutorSettings.fontName, Font.BOLD, 16);
		}
	}
}
