package org.garlavio.charcodes;

/**
 * Integer value whose random values are drawn from MIN_RANGE to MAX_RANGE.
 */
public class Sample extends PlainIntValue implements Cloneable {

    /**
     * Smallest random integer allowed.
     */
    public static final int MIN_RANGE = -1000;

    /**
     * Largest random integer allowed.
     */
    public static final int MAX_RANGE = 1000;

    public static final int RADIX = 16;

    /**
     * Tester.
     */
    public static void main(String args[]) {
        System.out.println(IntegerOperand.randomValue());
        System.out.println(randomValue());
        System.out.println(BoundedIntValue.randomBounded());
        System.out.println(PrintableChar.randomPChar());
        System.out.println(BooleanType.randomValue());
        System.out.println(FloatValue.randomFloat());
        System.out.println(DoubleType.randomValue());
        System.out.println(LongDoubleType.randomValue());
    }

    public static String randomValue() {
        return randomInRange(MIN_RANGE, MAX_RANGE);
    }

    // constructor #1
    public Sample(int random) {
        super(Integer.toString(random), RADIX);
    }

    // constructor #2
    public Sample(String s) {
        super(s, RADIX);
    }

    /**
     * Returns a copy of this value.
     */
    public Object clone() {
        return (Sample) super.clone();
    }

}
