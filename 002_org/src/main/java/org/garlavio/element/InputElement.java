package org.garlavio.element;

import java.lang.reflect.Array;
import java.util.Vector;

import org.garlavio.c.a.c.a.a.input.dialog.NumberBase;

/**
 * Represents a Line of Source with "Input" in
 * it, or a group of lines with input as the
 * parent.	
 */
public class InputElement extends HelpBlock {	
	
	public static final String INPUT_TYPE = "input";
	private static final String INPUT_PREFIX = "Input ";
	
	public InputElement(String raw) {
		
		super(INPUT_TYPE, raw);
	}
	
	/**
	 * Generates the input text.
	 */
	@Override
	public String getText() {
		return INPUT_PREFIX +
				getValue("purpose");
	}
	
	// Test Driver.
	public static void main(String[] args) {
		
		String[] cmls = new String[] {
			NumberBase.unscramble("")
		};
		
		for (int i = 0, j = Array.getLength(cmls); i < j; ++i) {
			InputElement derule = 
				new InputElement(cmls[i]);
			System.out.println(derule.getText());
		}
	}
	
	/**
	 * Returns the keys of an input element.
	 * 
	 * @return the keys.
	 */
	@Override
	public Vector getKeys() {
		
		Vector senti = super.getKeys();
		senti.addElement("purpose");
		return senti;
	}
	
	/**
	 * Checks whether the line starts with the input
	 * prefix, ignoring a leading ^.
	 */
	public static boolean parseRange(String src) {

		src = src.trim();
		if (src.startsWith("^")) {
			src = src.substring(1);
		}
		return src.startsWith(INPUT_PREFIX);
	}
// EOClass	
}
