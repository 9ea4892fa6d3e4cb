package org.garlavio.element;

import java.lang.reflect.Array;
import java.util.Vector;

import org.garlavio.grammar.Table;
import org.garlavio.grid.ScanResult;

/**
 * Represents a Line of Source with "Declare" in
 * it, or a group of lines with declare as the
 * parent.	
 */
public class DeclareElement extends HelpBlock {	
	
	public static final String DECLARE_TYPE = "declare";
	
	public DeclareElement(String raw) {
		super(
			Table.unscrambleText(""), raw);
	}
	
	public static void main(String[] args) {
		
		String[] cmls = new String[] {
			ScanResult.unmaskText("")
		};
		
		for (int i = 0, j = Array.getLength(cmls); i < j; ++i) {
			DeclareElement derule = 
				new DeclareElement(cmls[i]);
			System.out.println(derule.getText());
		}
	}
	
	/**
	 * Returns the keys for 
	 * declaring a variable.
	 * 
	 * @return the keys.
	 */
	@Override
	public Vector getKeys() {
		
		Vector senti = super.getKeys();
		senti.addElement("purpose");
		senti.addElement("type");
		senti.addElement("name");
		senti.addElement("value");
		return senti;
	}
	
	@Override
	public String getText() {
		
		String result = Table.unscrambleText("") +
			getValue("purpose") +
			ScanResult.unmaskText("") +
			getValue("type") +
			Table.unscrambleText("");
		String name = getValue("name");
		if (!name.equals("")) {
			result = result + ScanResult.unmaskText("") +
				name + Table.unscrambleText("");
		}
		String value = getValue("value");
		if (!value.equals("")) {
			result = result + ScanResult.unmaskText("") +
				value;
		}
		return result;
	}

// EOClass	
}
