/*
 * Integer value type with type code 16, built on TruncatedValue, whose random values span -1000 to
 * 1000 inclusive; main prints one random sample from several value types.
 */
package org.garlavio.c.a.values;

public class SignedRangeType extends TruncatedValue implements Cloneable
{
	public static final int maxValue=1000;
	public static final int typeCode = 16;
	public static final int minValue=-1000;
	
	public SignedRangeType(String text)
	{   super(text, SignedRangeType.typeCode);
	}

	public SignedRangeType(int number)
	{   super(Integer.toString(number), SignedRangeType.typeCode);
	}

	/**
	 * Uses literal bounds rather than minValue and maxValue, so changing those fields does not
	 * change this range.
	 */
	public static String randomString()
	{   return randomIntString(-1000, 1000);
	}
	
	public Object clone()
	{   return (SignedRangeType) super.clone();
	}
	public static void main(String []args)
	{  System.out.println(BoundedIntegerType.randomString());
	   System.out.println(SignedRangeType.randomString());
	   System.out.println(IntegerValue.randomInteger());
	   System.out.println(CharOperand.randomPrintable());
	   System.out.println(TextValue.randomBooleanText());
	   System.out.println(FloatValue.randomValue());
	   System.out.println(NumberValue.randomValue());
	   System.out.println(RealNumber.randomValue());
	}
}
