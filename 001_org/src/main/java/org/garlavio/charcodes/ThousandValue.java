/*
 * An unsigned integer value tagged with type 12, built from text or an int; randomThousand gives
 * text for 0 through 1000 inclusive.
 */
package org.garlavio.charcodes;

public class ThousandValue extends UnsignedIntValue implements Cloneable 
{
	public static final int MIN = 0;
    public static final int MAX = 1000;
    public static final int TYPE = 12;
	
    
	@Override
	public Object clone()
	{
		return (ThousandValue) super.clone();
	}

	public static String randomThousand() 
    {
		return  IntValue.randomInRange(MIN, MAX);
	}
	
	public ThousandValue(String text)
	{
		super(text, TYPE);
	}

    public static void main(String[] args)
    {
    
    }
    
    public ThousandValue(int val)
    {
        super(Integer.toString(val), TYPE);
    }

    

}
