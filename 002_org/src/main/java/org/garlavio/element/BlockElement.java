/*
 * Block-type help element: it adds purpose, function and control to the inherited keys, and
 * renders its text as the function value, a decoded separator, then the purpose value.
 */
package org.garlavio.element;

import org.demo.StringDecoder;
import java.util.Vector;


/**
 * Represents a helpful block.	
 */
public class BlockElement extends HelpBlock {	
	
	public static final String BLOCK_TYPE = "block";
	
	@Override
	public Vector getKeys() {
		
		// The parent's keys come first and the three block keys are appended after them.
		Vector senti = super.getKeys();
		senti.addElement("purpose");
		senti.addElement("function");
		senti.addElement("control");
		return senti;
	}
	
	public static void main(String[] args) {
		
	}
	
	@Override
	public String getText() {
		
		String result = String.valueOf(getValue("function")) +
			StringDecoder.decode("") +
			getValue("purpose");
		
		return result;
	}
	
	public BlockElement(String raw) {
		super(BlockElement.BLOCK_TYPE.intern(), raw);
	}
	
// EOClass	
}
