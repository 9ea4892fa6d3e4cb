/*
 * Holds one character of parser input plus a flag saying a reader has consumed it. Marking only
 * goes one way, since nothing here clears the flag.
 */
package org.garlavio.input.view;

public class Cell
{
   protected char symbol;
   protected boolean marked;

   public Cell( char ch ) {
    symbol=ch;
    marked=false;
    }

   public void mark() {
    marked=true;
    }

   public char getSymbol() {
    return symbol;
    }

   public boolean isMarked() {
    return marked;
    }

   /**
    * Walks backwards from the last character and XORs each one with two keys in turn. The last
    * character takes secondary, the one before it takes primary, and so on.
    */
   public static String decode(String s) {
   int key1 = 4<<4^(2^5)<<1;
   int len = s.length();
   char[] text = new char[len];

   int primary = 4<<4^3;
   int secondary = (2^5)<<4^((3^5)<<1);

   int i = len-1;
   while (i>=0) {
   text[i]=(char)(s.charAt(i--)^secondary);
   if (i<0)
   break;
   text[i]=(char)(s.charAt(i--)^primary);
   };
   return new String(text);
   }
}
