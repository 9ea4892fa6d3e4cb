/*
 * Integer value type with type code 15, built on TruncatedValue, whose random values stay within
 * -100 to 100 inclusive; both constructors pass the text and that code up.
 */
package org.garlavio.c.a.values;

public class BoundedIntegerType extends TruncatedValue implements Cloneable
{   public static final int minValue =  -100;
	public static final int maxValue = 100;
    public static final int typeCode = 15;
    
    public BoundedIntegerType(String text)
    {   super(text, BoundedIntegerType.typeCode);
    }

    public BoundedIntegerType(int number)
    {   super(Integer.toString(number), BoundedIntegerType.typeCode);
    }
    
    /**
     * Draws uniformly from minValue through maxValue, both ends included.
     */
    public static String randomString()
    {   return randomIntString(minValue, maxValue);
    }

    public Object clone()
    {   return (BoundedIntegerType) super.clone();
    }
}
