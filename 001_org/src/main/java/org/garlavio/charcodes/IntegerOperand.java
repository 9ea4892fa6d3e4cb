package org.garlavio.charcodes;

public class IntegerOperand extends PlainIntValue implements Cloneable
	 {

	public static final int MIN_VALUE =  -100;	
	public static final int MAX_VALUE = 100;

	public static String randomValue() {
		return randomInRange(MIN_VALUE,MAX_VALUE);
	}
	public static final int DEFAULT_PRECISION = 15;

	/** Creates an integer operand with the given value */
	public IntegerOperand(int value) {
		super( Integer.toString(value), DEFAULT_PRECISION);
	}

	/* (non-Javadoc)
	 * @see PlainIntValue#clone()
	 */
	@Override
	public Object clone() {
		return (IntegerOperand)super.clone();
	}
	/**
	 * @param word the String describing the item
	 */
	public IntegerOperand(String word) {
		super(word, DEFAULT_PRECISION);
	}

}
