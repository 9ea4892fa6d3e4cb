/*
 * A rounded numeric value tagged with type 21. Both constructors give text to RoundingDemo and
 * then call roundTo(1), so a float argument and a text argument take the same path.
 */
package org.garlavio.charcodes;

public class FloatValue extends RoundingDemo implements Cloneable 
{
    public static final int TYPE = 21;
    public static final double MIN = -100.0;
    public static final double MAX = 100.0;
    public static final String EPSILON_NAME = "FLT_EPSILON";
    public static final int SUBTYPE = 1;
    
	
	@Override
	public Object clone()
	{
		return (FloatValue) super.clone();
	}
	
	public FloatValue(float val)
	{
		super(Float.toString(val), TYPE);
        roundTo(1);
	}
	
	public static String randomFloat() 
    {
        return randomRounded(MIN, MAX, 1);
    }
	
	public FloatValue(String text)
	{
		super(text, TYPE);
        roundTo(1);
	}

}
