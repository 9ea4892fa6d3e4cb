/*
 * An unsigned integer value tagged with type 11; randomPercent returns text for a whole number
 * from 0 to 100 inclusive, which gives 101 possible values.
 */
package org.garlavio.charcodes;

public class PercentValue extends UnsignedIntValue implements Cloneable 
{
    public static final int MIN = 0;
    public static final int MAX = 100;
    public static final int TYPE = 11;
	
	@Override
	public Object clone()
	{
		return (PercentValue) super.clone();
	}
	
	public PercentValue(String text)
	{
		super(text, TYPE);
	}
	
	public static String randomPercent() 
	{
		return IntValue.randomInRange(0, MAX);
	}
	
	public PercentValue(int val)
	{
		super(Integer.toString(val), TYPE);
	}
	
	

}// end class
