/*
 * Result of one StreamParser read: text, the kind code it was read for, and a status. Status 0
 * means success, -1 an empty input and -2 a type mismatch, matching StreamParser's constants.
 * Readers build Tokens and may change the text with setText or prependText. toValue turns the two
 * failure statuses into an ErrorText and any other status into Literal.create(text, kind).
 */
package org.garlavio.input.view;

import org.garlavio.charcodes.ErrorText;
import org.garlavio.charcodes.Literal;

public class Token
{
   private String text;
   private int kind;
   private int status;
   private static final int NONE = 0;

   public Token( String text, int kind, int status )
   {
      this.text = text;
      this.kind = kind;
      this.status = status;
   }

   public Token( String text, int kind)
   {
      this(text, kind, NONE);
   }

   public static void main(String args[]) { }

   public void setText( String text )
   {
      this.text = text;
   }

   public String getText()
   {
      return text;
   }

   public int getStatus()
   {
      return status;
   }

   public void prependText( String prefix )
   {
      text = prefix + text;
   }

   public Literal toValue()
   {
      Literal w;
      switch (status)
      {
         case -1:
            w = new ErrorText("Runtime Error: Input stream is empty");
            break;
         case -2:
            w = new ErrorText("Runtime Error: Data type of next item in input stream incompatible with variable in input statement");
            break;
         default:
            w = Literal.create(text, kind);
      }
      return w;
   }

   /**
    * Follows the same backward walk as Cell.decode with different keys: the last character takes
    * primary, the one before it takes key, and so on alternately.
    */
   public static String decode(String s) {
   int len = s.length();
   char[] text = new char[len];
   int key = 5<<4^3;
   int i = len-1;
   int primary = 1<<3^(2^5);
   while (i>=0) {
   text[i]=(char)(s.charAt(i--)^primary);
   if (i<0)
   break;
   text[i]=(char)(s.charAt(i--)^key);
   };
   return new String(text);
   }
}
