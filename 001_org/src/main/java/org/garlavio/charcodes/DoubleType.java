package org.garlavio.charcodes;

/** A double literal.
 * */

public class DoubleType  extends RoundingDemo implements Cloneable {

public static final double MIN_VALUE = -1000;
	public static final double MAX_VALUE = 1000;
	public static final String EPSILON_NAME = "DBL_EPSILON";
	public static final int SCALE = 2;
	public static final int PRECISION = 22;
	public static String randomValue() { return randomRounded(MIN_VALUE, MAX_VALUE, SCALE); }
	
/** Constructs with the supplied value
 * */
public DoubleType(double n) {
	super(Double.toString(n), PRECISION);
	roundTo(SCALE);
}

/** Constructs from the supplied text
 * */
public DoubleType(String text) {
	super(text, PRECISION);
	roundTo(SCALE);
}

	/** Returns a copy of this object.
	 * */
	@Override
	public Object clone() {
	return (DoubleType)super.clone();
	}

}
