/*
 * A DecimalValue that stores a float's text and rounds it to one decimal place on construction;
 * randomValue draws rounded literals between -100 and 100.
 */
package org.garlavio.c.a.values;

public class FloatValue extends DecimalValue implements Cloneable {

	public static final double MIN_RANDOM = -100;
	public static final double MAX_RANDOM = 100;
	public static final int DEFAULT_PRECISION = 1;
	public static final int DEFAULT_LENGTH = 21;
	public static final String EPSILON_NAME = "FLT_EPSILON";	
	
	/**
	 * Initializes a float and rounds it.
	 */
	public FloatValue (float f){
		super(Float.toString(f), DEFAULT_LENGTH);
		// Rounding runs after super stores the text, so 1.234f is kept as 1.2.
		this.round(DEFAULT_PRECISION);
	}
	
	/**
	 * Initializes a float and rounds it.
	 */
	public FloatValue (String s){
		super(s, DEFAULT_LENGTH);
		this.round(DEFAULT_PRECISION);
	}

	public static String randomValue (){
		return randomInRange(MIN_RANDOM, MAX_RANDOM, DEFAULT_PRECISION);
	}
	

	
	@Override
	public Object clone (){
		return (FloatValue) super.clone();
	}
}
