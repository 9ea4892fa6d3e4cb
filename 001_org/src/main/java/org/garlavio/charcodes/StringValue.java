/*
 * A text literal built on NumberValidator whose isTrue answers false whatever the text.
 */
package org.garlavio.charcodes;

public class StringValue extends NumberValidator implements Cloneable 
{
	@Override
	public Object clone()
	{
		return (StringValue) super.clone();
	}
    
    @Override
    public boolean isTrue()
    {
        return false;
    }
    
    public StringValue(String text)
    {
        super(text);
    }
    
    public static void main(String[] args)
    {

    }
}// end class
