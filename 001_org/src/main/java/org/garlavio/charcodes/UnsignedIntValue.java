/*
 * A base for unsigned integer values that overrides formatBits to size the bit string without
 * leaving room for a sign.
 */
package org.garlavio.charcodes;

public class UnsignedIntValue extends IntValue{
    
    protected UnsignedIntValue(String text, int type)
    {
        super(text, type);
    }

    @Override
    public String formatBits(boolean printSingleByteComment)
    {
        int value = Integer.parseInt(text);
        String outString = super.toBits();
        // With no sign bit to keep clear, one byte holds values up to 255, so 200 gives "11001000"
        // here but two bytes in IntValue.formatBits.
        if (value < 256)
            return outString.substring(27, 35);
        else if (value < 65536)
            return outString.substring(18, 35);
        else if (value < 16777216)
            return outString.substring(9, 35);
        return outString;
    }

}// end class
