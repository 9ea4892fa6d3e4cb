/*
 * An IntValue subclass that only passes its text and type tag on to IntValue.
 */
package org.garlavio.charcodes;

public class PlainIntValue extends IntValue
{
    protected PlainIntValue(String text, int type)
    {
        super(text, type);
    }
}
