package org.garlavio.element;

import org.demo.StringDecoder;
import java.lang.reflect.Array;
import java.util.Vector;


/**
 * Represents a Line of Source with "Compute" in
 * it, or a group of lines with compute as the
 * parent.	
 */
public class ComputeElement extends HelpBlock {	
	
	public static final String COMPUTE_TYPE = "compute";
	
	public ComputeElement(String raw) {
		super(
			StringDecoder.decode(""), raw);
	}
	
	// Test Driver.
	public static void main(String[] args) {
		
		String[] cmls = new String[] {
			StringDecoder.decode("")
		};
		
		for (int i = 0, j = Array.getLength(cmls); i < j; ++i) {
			ComputeElement derule = 
				new ComputeElement(cmls[i]);
			System.out.println(derule.getText());
		}
	}
	
	/**
	 * Generate a computation string.
	 * 
	 * @return A sample computation. 
	 */
	@Override
	public String getText() {
		
		String result = StringDecoder.decode("") +
			getValue("purpose");
		String basedon = getValue("basedon");
		if (!basedon.equals("")) {
			result = result + StringDecoder.decode("")
				+ basedon;
		}
		return result;
	}

	/**
	 * Returns the keys of a compute element.
	 * 
	 * @return the keys.
	 */
	@Override
	public Vector getKeys() {
		
		Vector senti = super.getKeys();
		senti.addElement("purpose");
		senti.addElement("basedon");
		return senti;
	}
	
// EOClass.
}
