/*
 * Removes each entry of stripTokens from a string, first as written and then upper-cased, but only
 * while a start tag is found before an end tag. The check is repeated after every removal, so the
 * tags decide when stripping stops. main runs strip on one decoded sample string and prints the
 * result.
 */
package org.garlavio.compare;

import org.demo.StringDecoder;
import java.lang.reflect.Array;


/**
 * Utility for stripping a fixed set of tokens out of raw text.
 */
public class TextCleaner {


  public static void main( String[] args ) {
    String testString = StringDecoder.decode("");
    System.out.println(TextCleaner.strip(testString));
  }
  /**
   * Entries are decoded when the class is initialised, and replaceAll treats each one as a regular
   * expression, so metacharacters in them are not matched literally.
   */
  static final public String[] stripTokens = {
    StringDecoder.decode(""),
    StringDecoder.decode(""),
    StringDecoder.decode(""),
    StringDecoder.decode(""),
    StringDecoder.decode(""),
    StringDecoder.decode(""),
    StringDecoder.decode(""),
    StringDecoder.decode(""),
    StringDecoder.decode(""),
    StringDecoder.decode(""),
    StringDecoder.decode("")
  };

  public static String strip( String s ) {
    int stripTokensLength = java.lang.reflect.Array.getLength(stripTokens);
    String mySolTag = "";
    String myEndSolTag = "";
    String newS = s;
    // Only strip while both tags are present and in order
    int firstBracket = newS.indexOf(mySolTag);
    int secondBracket = newS.indexOf(myEndSolTag);
    if ( (firstBracket == -1) || (secondBracket == -1)
         || (secondBracket < firstBracket)) return newS;
    String temp;
    int i;
    // The tag positions are recomputed after each replacement, so this loop stops early if a
    // removal breaks the tag order.
    for (i = 0; (i < stripTokensLength) && (firstBracket != -1) && (secondBracket != -1)
           && (secondBracket > firstBracket) ; i++ ) {
      // Strip out the tokens as given
      temp = newS.replaceAll(stripTokens[i], "");
      newS = temp;
      firstBracket = newS.indexOf(mySolTag);
      secondBracket = newS.indexOf(myEndSolTag);
    }
    // This pass starts from the tag positions left by the first pass, so it runs only if the tags
    // are still in order.
    for (i = 0; (i < stripTokensLength) && (firstBracket != -1) && (secondBracket != -1)
            && (secondBracket > firstBracket); i++) {
      // Strip out upper case
      temp = newS.replaceAll(stripTokens[i].toUpperCase(), "" );
      newS = temp;
      firstBracket = newS.indexOf(mySolTag);
      secondBracket = newS.indexOf(myEndSolTag);
    }
    return newS;
  }
}
