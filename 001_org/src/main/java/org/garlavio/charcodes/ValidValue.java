package org.garlavio.charcodes;

/** A value that always counts as true.
 * */

public class ValidValue extends NumberValidator  implements Cloneable {

	/** Constructs with the supplied text.
	 * */
	public ValidValue(String s) {
		super(s);
	}

	/** Do nothing.
	 * */
	public static void main(String[] args) {
	}
	
	/** Returns whether this value is true.
	 * @return True.
	 * */
	@Override
	public boolean isTrue() {
		return true;
	}
		
	/** Returns a copy of this object.
	 * */
	@Override
	public Object clone() {
	return (ValidValue)super.clone();
	}

}
