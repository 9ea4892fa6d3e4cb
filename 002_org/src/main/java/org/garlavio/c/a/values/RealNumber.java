/*
 * Real-valued operand that passes 23, the PRECISION_BITS constant, to DecimalValue and then calls
 * round(3), matching SCALE, in both constructors. randomValue draws between NEG_BOUND and
 * POS_BOUND at that same scale.
 */
package org.garlavio.c.a.values;

public class RealNumber extends DecimalValue implements  Cloneable {

    public static final double POS_BOUND = 10000.0D;
    public static final double NEG_BOUND = -10000.0D;
    public static final int PRECISION_BITS = 23;
    public static final String EPSILON_NAME = "LDBL_EPSILON";
    public static final int SCALE = 3;

    @Override
    public Object clone() {
        return (RealNumber) super.clone();
    }

    public RealNumber(double d) {
        super(Double.toString(d), 23);
        round(3);
    }

    public static String randomValue() {
        return randomInRange(-10000.0D, 10000.0D, SCALE);
    }

    public RealNumber(String s) {
        super(s, 23);
        round(3);
    }
}
