package org.garlavio.charcodes;

/** A long double literal.
 * */

public class LongDoubleType extends RoundingDemo  implements Cloneable {

public static final double MIN_VALUE = -10000;
	public static final double MAX_VALUE = 10000;
	public static final String EPSILON_NAME = "LDBL_EPSILON";
	public static final int SCALE = 23;
	public static final int PRECISION = 3;
	public static String randomValue() { return randomRounded(MIN_VALUE, MAX_VALUE, PRECISION); }

/** Constructs from the supplied text
 * */
public LongDoubleType(String text) {
	super(text, SCALE);
	roundTo(PRECISION);
}

/** Constructs with the supplied number value
 * */
public LongDoubleType(double n) {
	super(Double.toString(n), SCALE);
	roundTo(PRECISION);
}
	
	/** Returns a copy of this object.
	 * */
	@Override
	public Object clone() {
	return (LongDoubleType)super.clone();
	}

}
