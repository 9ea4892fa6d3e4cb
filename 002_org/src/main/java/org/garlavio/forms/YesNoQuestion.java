package org.garlavio.forms;

import org.demo.StringDecoder;
import java.awt.Color;

import org.garlavio.course.sequence.LessonBase;

public class YesNoQuestion extends RadioQuestion {

    /**
     * Choice labels shared by all instances; the four-argument
     * constructor replaces them.
     */
    private static String[] choices = { StringDecoder.decode(""), LessonBase.xorDecode("") };

	public YesNoQuestion(String question) {
		super(question, choices, Color.white, true);
	}
	
	/**
	 * @param question is the question for this item
	 * @param defaultBgColor is the background color
	 */
	public YesNoQuestion(String question, Color defaultBgColor) {
		super(question, choices, defaultBgColor, true);
	}
	
	/**
	 * @param question is the question for this item
	 * @param yesLabel is the label for the yes button
	 * @param noLabel is the label for the no button
	 * @param defaultBgColor is the background color
	 */
	public YesNoQuestion(String question, String yesLabel, 
			String noLabel, Color defaultBgColor) {
		super(question, new String [] { yesLabel, noLabel }, defaultBgColor, true);
		/* Set the static choice values as well.
		 * 
		 */
		choices[0] = yesLabel; choices[1] = noLabel;
	}
	
	private static final long serialVersionUID = 1L;
}
