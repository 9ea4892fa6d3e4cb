/*
 * Holds a decimal value of type 22 that is passed through round(2) right after the DecimalValue
 * constructor, whether it is built from a string or a double. randomValue supplies a random value
 * for the same range.
 */
package org.garlavio.c.a.values;

public class NumberValue extends DecimalValue implements Cloneable
{
    public NumberValue(final String value) {
        super(value, 22);
        this.round(2);
    }
    
    public NumberValue(final double value) {
        super(Double.toString(value), 22);
        this.round(2);
    }
    
    public static String randomValue() {
        // The bounds and precision here are literals that match MIN_VALUE, MAX_VALUE and
        // PRECISION, so changing those constants does not change this range.
        return randomInRange(-1000.0, 1000.0, 2);
    }
    
    @Override
    public Object clone() {
        return (NumberValue) super.clone();
    }
    
    public static final String EPSILON_NAME = "DBL_EPSILON";
    public static final int PRECISION = 2;
    public static final double MIN_VALUE = -1000.0;
    public static final double MAX_VALUE = 1000.0;
    public static final int TYPE_ID = 22;
}
