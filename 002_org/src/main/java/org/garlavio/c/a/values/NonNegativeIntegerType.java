/*
 * Integer value type with type code 12, built on ShortSuffix, whose random values run from 0 to
 * 1000 inclusive.
 */
package org.garlavio.c.a.values;

public class NonNegativeIntegerType extends ShortSuffix implements Cloneable
{public static final int minValue = 0;
public static final int maxValue = 1000;
public static final int typeCode = 12;

public NonNegativeIntegerType(String text)
{   super(text, NonNegativeIntegerType.typeCode);
}

public NonNegativeIntegerType(int number)
{   super(Integer.toString(number), NonNegativeIntegerType.typeCode);
}

/**
 * Draws uniformly from minValue through maxValue, so 0 and 1000 can both appear.
 */
public static String randomString()
{   return randomIntString(minValue, maxValue);
}

public Object clone()
{   return (NonNegativeIntegerType) super.clone();
}

public static void main(String[] args)
{
}
}
