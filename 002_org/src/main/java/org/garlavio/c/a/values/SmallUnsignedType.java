/*
 * Integer value type with type code 11, built on ShortSuffix, whose random values run from 0 to
 * 100 inclusive.
 */
package org.garlavio.c.a.values;

public class SmallUnsignedType extends ShortSuffix implements Cloneable
{public static final int minValue = 0;
public static final int maxValue = 100;
public static final int typeCode = 11;

public SmallUnsignedType(String text)
{   super(text, SmallUnsignedType.typeCode);
}

public SmallUnsignedType(int number)
{   super(Integer.toString(number), SmallUnsignedType.typeCode);
}

/**
 * Uniform over minValue through maxValue, both ends included.
 */
public static String randomString()
{   return randomIntString(minValue, maxValue);
}

public Object clone()
{   return (SmallUnsignedType) super.clone();
}
}
