/*
 * A horizontal radio question built on the shared five-entry choices array, with a white
 * background unless a color is given.
 */
package org.garlavio.forms;

import java.awt.Color;

import org.demo.UnitConverter;
import org.garlavio.bkt.BktModel;

public class OptionQuestion extends RadioQuestion {

	public OptionQuestion(String question) {
		super(question, choices, Color.white, true);
	}

	public OptionQuestion(String question, Color defaultBgColor) {
		super(question, choices, defaultBgColor, true);
	}
	
	/**
	 * The same array is handed to every instance, so its five entries are the options of every
	 * question of this type.
	 */
	public static final String[] choices = {
										UnitConverter.xorTransform(""), BktModel.decode(""), 
										UnitConverter.xorTransform(""), BktModel.decode(""), 
										UnitConverter.xorTransform("") 
	};
	
	private static final long serialVersionUID = 1L;
}
