/*
 * Outcome of a type conversion: a numeric severity code paired with a message, usually one of the
 * note constants below, created through the named factories.
 */
package org.garlavio.c.a.values;

public class ConversionResult {
    private int code;
    private String text;
    public static final String booleanValueNote = "Boolean value true is treated as 1, false is treated as 0";
    public static final String realAsCharacterNote = "Real value cannot be treated as a character";
    public static final String charIncompatibleNote = "Number is incompatible with character";
    public static final String signedRangeNote = "Semantic Error: Assigning a value out of the range of signed data type";
    public static final String negativeUnsignedNote = "Semantic Error: Assigning a negative value to unsigned data type results in a garbage value";
    public static final String realToIntegerNote = "Syntax Error: Converting a real value to an integer results in loss of any fractional value";
    public static final String integerToRealNote = "The integer value is coerced to the equivalent real value";
    public static final String unsignedNote = "The language does not support unsigned data type";
    public static final String realAsciiNote = "The integral value of the real number is treated as the ASCII code of a character";
    public static final String asciiIntegerNote = "ASCII code of the character is treated as the integer";
    public static final String negativeCharacterNote = "Any negative value will result in an undetermined character";
    public static final String booleanSyntaxNote = "Syntax Error: Boolean value is not compatible with any other type";
    public static final String booleanZeroNote = "0 is treated as false; all other values are treated as true";
    public static final String integerAsCharNote = "The integer value is treated as ASCII code of a character";
    /**
     * Codes of zero or above count as non-errors for isNotError; the two negative codes do not.
     */
    private static final int neutralCode = 0;
    public static final int infoCode = 1;
    public static final int warningCode = 2;
    public static final int errorCode = -1;
    public static final int notifyCode = -2;
    
    /**
     * Each factory fixes the severity code so callers supply only the message; information uses
     * code 1.
     */
    public static ConversionResult information(String text)
    {   return new ConversionResult(infoCode, text);    }

	public static ConversionResult warning(String text)
	{	return new ConversionResult(warningCode, text); 	}
	
	/**
	 * Uses an empty message rather than null.
	 */
	public ConversionResult(int code) {
	   this(code, "");
	}

	public ConversionResult(int code, String text) {
	    this.code = code;
		this.text = text;
	}
    
    /**
     * Error results use code -1 and so fail isNotError.
     */
    public static ConversionResult error(String text)
    {   return new ConversionResult(errorCode, text);    }
    
    /**
     * Warning severity with an empty message.
     */
    public static ConversionResult emptyWarning()
    {   return new ConversionResult(warningCode);    }

	/**
	 * Notices carry code -2, so isNotError reports false for them just as it does for errors.
	 */
	public static ConversionResult notice(String text)
	{	return new ConversionResult(notifyCode, text); 	}
    
    public static void main(String[] args)
	{
	}
	
	/**
	 * True for neutral (0), info (1) and warning (2) results, false for error (-1) and notice
	 * (-2); any other code is judged only by its sign.
	 */
	public boolean isNotError()
	{   return ( code >= 0 );
	}
}
