/*
 * Integer operand that passes 17, the BIT_WIDTH constant, to TruncatedValue from both
 * constructors, and draws random values using the MIN_BOUND and MAX_BOUND limits.
 */
package org.garlavio.c.a.values;

public class IntegerValue extends TruncatedValue implements  Cloneable {

    public static final int MIN_BOUND = -10000;
    public static final int MAX_BOUND = 10000;
    public static final int BIT_WIDTH = 17;

    @Override
    public Object clone() {
        return (IntegerValue) super.clone();
    }

    public static String randomInteger() {
        return randomIntString(-10000, 10000);
    }

    public IntegerValue(int k) {
        super(Integer.toString(k), 17);
    }

    public IntegerValue(String s) {
        super(s, 17);
    }
}
