/*
 * A literal for one of two keywords, Short Circuit or Skip, that also accepts synonyms from two
 * private word lists. isKeyword tells whether a token names either keyword. matches compares a
 * token with this keyword's name and, for the two canonical names, with their synonyms. isTrue
 * holds only for Short Circuit, and containsWord does the trimmed, lowercase lookup that isKeyword
 * and matches share.
 */
package org.garlavio.charcodes;

import org.demo.StringDecoder;
import java.lang.reflect.Array;

import org.garlavio.regex.Section;

public class KeywordValue extends Literal implements Cloneable
{
    public static final String SKIP_KEYWORD = "Skip";
    public static final String SHORT_CIRCUIT_KEYWORD = "Short Circuit";

    private static String[] shortCircuitWords = 
    {Section.decodeString(""), StringDecoder.decode("") , Section.decodeString(""),
        StringDecoder.decode(""), Section.decodeString(""),
        StringDecoder.decode(""), Section.decodeString("")};

    private static String[] skipWords = 
        {StringDecoder.decode(""), Section.decodeString(""), StringDecoder.decode(""), 
        Section.decodeString(""), StringDecoder.decode("")};

    public static final int TYPE = 26;

    
    public static boolean isKeyword(String nextTokenText) 
    {
        // The canonical names are tested case-insensitively first; only after that is the token
        // lowercased and trimmed for the synonym lists.
        if (nextTokenText.equalsIgnoreCase(SHORT_CIRCUIT_KEYWORD) 
            || nextTokenText.equalsIgnoreCase(SKIP_KEYWORD))
            return true;
        nextTokenText = nextTokenText.toLowerCase().trim();
        if (containsWord(nextTokenText, shortCircuitWords))
            return true;
        if (containsWord(nextTokenText, skipWords))
            return true;
        return false;
    }
    
    public KeywordValue(String text)
    {
        super(text, TYPE);
        this.text = this.text.trim();
    }
    
    @Override
    public boolean matches(String text)
    {
        String keyword = this.text;
        text = text.trim();
        if (keyword.equalsIgnoreCase(text))
            return true;
        // Synonyms apply only when the stored text is exactly a canonical name, case included: a
        // value built from "skip" still matches "Skip" above, but no synonym.
        if (keyword.equals(SHORT_CIRCUIT_KEYWORD))
        {
            return containsWord(text, shortCircuitWords);
        }
        if (keyword.equals(SKIP_KEYWORD))
        {
            return containsWord(text, skipWords);
        }
        return false;
    }// end |matches()|
    
    @Override
    public boolean isTrue()
    {
        if (text.equalsIgnoreCase(SHORT_CIRCUIT_KEYWORD))
            return true;
        return false;
    }// end |isTrue()|
    
      
    @Override
    public Object clone()
    {
        return (KeywordValue) super.clone();
    }
    
    
    private static boolean containsWord(String word, String[] words)
    {
        // Only the token is normalised and list entries are compared as stored, so an entry with
        // uppercase letters or with spaces at either end can never match.
        word = word.toLowerCase().trim();
        for (int i = 0, len = Array.getLength(words); i < len; i++)
        {
            if (word.equals(words[i]))
                return true;
        }
        
        return false;
    }
    
}
