package org.garlavio.element;

import java.lang.reflect.Array;
import java.util.Vector;

import org.garlavio.timer.ui.StageTimer;
import org.garlavio.question.entry.QuestionEntry;

/**
 * Represents a Line of Source with "Print" in
 * it, or a group of lines with output as the
 * parent.	
 */
public class OutputElement extends HelpBlock {	
	
	private static final String PRINT_PREFIX = "Print ";
	
	public static final String OUTPUT_TYPE = "output";
	
	@Override
	public Vector getKeys() {
		
		Vector senti = super.getKeys();
		senti.addElement("purpose");
		senti.addElement("format");
		return senti;
	}
	
	// Test Driver.
	public static void main(String[] args) {
		
		String[] cmls = new String[] {
			QuestionEntry.xorTransform("")
		};
		
		for (int i = 0, j = Array.getLength(cmls); i < j; ++i) {
			OutputElement derule = 
				new OutputElement(cmls[i]);
			System.out.println(derule.getText());
		}
	}
	
	/**
	 * Generates the print text.
	 * @return the text.
	 */
	@Override
	public String getText() {
		
		String result = PRINT_PREFIX +
			getValue("purpose");
		String format = getValue("format");
		if (!format.equals("")) {
			result = result + StageTimer.decrypt("")
				+ format + QuestionEntry.xorTransform("");
		}
		return result;
	}
	
	public OutputElement(String raw) {
		
		super(OUTPUT_TYPE, raw);
	}
	
	/**
	 * Checks whether the line starts with the print
	 * prefix, ignoring a leading ^.
	 */
	public static boolean parseRange(String src) {
		
		src = src.trim();
		if (src.startsWith("^")) {
			src = src.substring(1);
		}
		return src.startsWith(PRINT_PREFIX);
	}	
	
// EOClass	
}
