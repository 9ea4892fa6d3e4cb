package org.garlavio.charcodes;

/** An integer literal with values from 0 to 10000.
 * */

public class IntegerType  extends UnsignedIntValue implements Cloneable {

	public static final int PRECISION = 13;
	public static final int MIN_VALUE = 0;
	public static final int MAX_VALUE = 10000;
	public static String randomValue() { return randomInRange(MIN_VALUE, MAX_VALUE); } 
	
	/** Constructs with the supplied number value
	 * */
	public IntegerType(int n) {
		super(Integer.toString(n), PRECISION);
	}
	
	/** Constructs from the supplied text
	 * */
	public IntegerType(String text) {
		super(text, PRECISION);
	}
	
	/** Returns a copy of this object.
	 * */
	@Override
	public Object clone() {
	return (IntegerType)super.clone();
	}

}
