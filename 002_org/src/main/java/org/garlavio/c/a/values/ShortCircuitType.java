/*
 * Value with type code 26 that recognises two keywords, Short Circuit and Skip, plus alternative
 * spellings held in two static word tables built once when the class loads. The stored text is
 * trimmed on construction. Matching accepts a case-insensitive match of that text or, when the
 * text is exactly one of the two keywords, any entry of the corresponding table.
 */
package org.garlavio.c.a.values;

import java.lang.reflect.Array;

import org.garlavio.grid.ScanResult;
import org.garlavio.c.a.c.a.a.input.dialog.NumberBase;

public class ShortCircuitType extends Value implements Cloneable
{
	public static final String shortCircuitText = "Short Circuit";
	public static final String skipText = "Skip";
	private static String[] shortCircuitWords;
	private static String[] skipWords;
    public static final int typeCode = 26;
	
	static {
	  shortCircuitWords = new String[] {
           ScanResult.unmaskText(""), 
           NumberBase.unscramble(""),
           ScanResult.unmaskText(""),
           NumberBase.unscramble(""), 
           ScanResult.unmaskText(""),
           NumberBase.unscramble(""), 	
	   	   ScanResult.unmaskText("")
	   }; 
	   
	 // Skip words
	   skipWords = new String[] { 
	     NumberBase.unscramble(""), ScanResult.unmaskText(""),
		 NumberBase.unscramble(""), ScanResult.unmaskText(""),  
		 NumberBase.unscramble("")
	   };  
	}
	 	
	public ShortCircuitType(String text)
	{   super(text, ShortCircuitType.typeCode);
		this.text = this.text.trim();
	}
	
	public boolean isLiteral()
	{   if ( text.equalsIgnoreCase(ShortCircuitType.shortCircuitText) )
	       return true;
	    return false;
	}
	
	/**
	 * Checks the two keyword texts ignoring case before normalising the word, then looks in both
	 * tables, so a word from either table counts.
	 */
	public static boolean isKeyword(String word)
    {  if ( word.equalsIgnoreCase(ShortCircuitType.shortCircuitText)
	        || word.equalsIgnoreCase(ShortCircuitType.skipText) )
		  return true;
	   word = word.toLowerCase().trim();

	   if ( containsWord(word, ShortCircuitType.shortCircuitWords) )
	      return true;

	    if ( containsWord(word, ShortCircuitType.skipWords) )
	 	   return true;
	    return false;
	} 

	/**
	 * Only the word is lowercased and trimmed; table entries are compared as stored, so an entry
	 * with uppercase letters can never match.
	 */
	private static boolean containsWord(String word, String[] options)
	{  word = word.toLowerCase().trim();
	   int len = Array.getLength( options );
	   int n;

	   for ( n = 0; n < len; n++ )
	   {  if ( word.equals(options[n]) )
	       return true;
	   }
	   return false;
	}

	public boolean matchesText(String other)
	{	String own = text;
		other = other.trim();

		if ( own.equalsIgnoreCase(other) )
		   return true;

		// This comparison is case-sensitive, so text stored as short circuit in lower case skips
		// the table lookup and returns false.
		if ( own.equals(ShortCircuitType.shortCircuitText) )
		   return ShortCircuitType.containsWord(other, ShortCircuitType.shortCircuitWords);
		if ( own.equals(ShortCircuitType.skipText) )
		   return ShortCircuitType.containsWord(other, ShortCircuitType.skipWords);
		return false;
	}
    
    public Object clone()
    {   return (ShortCircuitType) super.clone();
    }
}
