/*
 * Value with type code 25 that carries a second string beside its text; the one-argument
 * constructor sets the text to error and keeps the argument as that value.
 */
package org.garlavio.c.a.values;

public class StringValueType extends Value implements Cloneable
{   protected String value;
    public static final int typeCode = 25;
    public static final String unassignedText = "unassigned";
    public static final String outOfBoundsText = "out of bounds";
    public static final String errorText = "error";
	   
	public StringValueType(String text, String value)
    {   super(text, StringValueType.typeCode);
        this.value = value;
    }
    
    public StringValueType(String value)
    {   super(StringValueType.errorText, StringValueType.typeCode);
        this.value = value;
    }
    
    public String getStringValue()
    {   return value;
    }

    /**
     * Compares only the trimmed text, ignoring case, and never looks at the value field.
     */
    public boolean matchesText(String other)
    {	String own = text.trim();
        other = other.trim();

		if ( own.equalsIgnoreCase(other) )
		   return true;
		return false;
	}

    public Object clone()
    {   return (StringValueType) super.clone();
    }
}
