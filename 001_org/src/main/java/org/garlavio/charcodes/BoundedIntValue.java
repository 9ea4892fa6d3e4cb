/*
 * An integer value tagged with type 17, built from text or an int, whose static helper gives
 * random text between MIN and MAX inclusive.
 */
package org.garlavio.charcodes;

public class BoundedIntValue extends PlainIntValue implements Cloneable 
{
    public static final int MIN = -10000;
    public static final int MAX = 10000;
    public static final int TYPE = 17;
        
    @Override
    public Object clone()
    {
        return (BoundedIntValue) super.clone();
    }
    
    public BoundedIntValue(String text)
    {
        super(text, TYPE);
    }
        
    /**
     * There are 20001 possible results, -10000 through 10000.
     */
    public static String randomBounded()
    {
        return IntValue.randomInRange(MIN, MAX);
    }
    
    public BoundedIntValue(int val)
    {
        super(Integer.toString(val), TYPE);
    }
    


}
