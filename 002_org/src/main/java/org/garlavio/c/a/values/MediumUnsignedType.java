/*
 * Integer value type with type code 13, built on ShortSuffix, whose random values run from 0 to
 * 10000 inclusive.
 */
package org.garlavio.c.a.values;

public class MediumUnsignedType extends ShortSuffix implements Cloneable
{public static final int minValue = 0;
public static final int maxValue = 10000;
public static final int typeCode = 13;

public MediumUnsignedType(String text)
{   super(text, MediumUnsignedType.typeCode);
}

public MediumUnsignedType(int number)
{   super(Integer.toString(number), MediumUnsignedType.typeCode);
}

/**
 * Uniform over minValue through maxValue, both ends included.
 */
public static String randomString()
{   return randomIntString(minValue, maxValue);
}

public Object clone()
{   return (MediumUnsignedType) super.clone();
}
}
