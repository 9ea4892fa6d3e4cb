/*
 * Removes tag-like substrings from text by applying a fixed list of regular expressions, built
 * once when the class loads. strip applies the patterns in order, first as given and then in upper
 * case. Each pass stops early once a start or end marker is missing or the end no longer follows
 * the start. main strips one built-in string and prints the result.
 */
package org.garlavio.summary;

import org.demo.StringDecoder;
import java.lang.reflect.Array;

import org.garlavio.bkt.Topic;

public class TagStripper
{
    public static final String[]patterns =
    { Topic.xorDecode( ""),

    StringDecoder.decode( ""), Topic.xorDecode( ""),

            StringDecoder.decode( ""),

            Topic.xorDecode( ""),

            StringDecoder.decode( ""),

            Topic.xorDecode( ""),

            StringDecoder.decode( ""),

            Topic.xorDecode( ""),

            StringDecoder.decode( ""),

            Topic.xorDecode( "") };

    /**
     * @param as
     *            java.lang.String[]
     */
    public static void main(String as[])
    {
	String teststring = StringDecoder.decode("");
	teststring = strip(teststring);

	System.out.println(teststring);
    }

    public static String strip(String s)
    {

	int nPatterns = Array.getLength(patterns);
	int startTagIndex = s.indexOf("");
	int endTagIndex = s.indexOf("");
	int patternIndex = 0;

	while (startTagIndex != -1 && endTagIndex != -1 && endTagIndex > startTagIndex && patternIndex < nPatterns)
	{
	    // replaceAll treats the pattern as a regex and removes every match, not just the first.
	    String replaced = s.replaceAll(patterns[patternIndex], "");
	    s = replaced;
	    startTagIndex = s.indexOf("");
	    patternIndex++;
	    endTagIndex = s.indexOf("");
	}
	// The upper-case pass restarts at the first pattern but begins with the marker positions left
	// by the first pass, so it is skipped entirely if that pass ended on the marker test.
	patternIndex = 0;
	while (startTagIndex != -1 && endTagIndex != -1 && endTagIndex > startTagIndex && patternIndex < nPatterns)
	{
	    String replaced = s.replaceAll(patterns[patternIndex].toUpperCase(), "");
	    s = replaced;
	    startTagIndex = s.indexOf("");
	    patternIndex++;
	    endTagIndex = s.indexOf("");
	}

	return s;
    }
}
