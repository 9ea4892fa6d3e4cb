/*
 * Reverses a character-by-character XOR encoding. decode walks the string from its last character
 * to its first, XORs characters alternately with two keys built from shift and XOR arithmetic, and
 * writes each result back at the same index, so the output has the same length as the input. The
 * instance fields and constructor play no part in decode.
 */
package org.demo;

public class StringDecoder {
  public static String decode(String s) {
     int q;
     q = (3 << 3) ^ (3 ^ 5);
     String rslt = "";
     int l = s.length();
     char[] newStr = new char[l];
     int code = 0, code2 = 0;
     int x, z;

         code2 = 2;
         code2 = code2 ^ 5;
         code2 = code2 << 4;
         code2 ^= (2 << 2) ^ 1;

         x = s.length() - 1;
         z = 2;
         z = (z ^ 5);
         z = z << 3;
         code = z;

         // Walk backwards from the end, alternating the two keys
         while (x >= 0) {
            char ch = s.charAt(x);
            ch = (char)(ch ^ code);
            newStr[x--] = ch;

            // For an odd length, such as 3, indices 2 and 0 use code and index 1 uses code2. This
            // break then stops the loop before it reads index -1.
            if (x < 0) {
               break;
            }

            ch = s.charAt(x);
            ch = (char)(ch ^ code2);
            newStr[x--] = ch;
         }
    rslt = new String(newStr);
    return rslt;
  }
  /**
   * The constructor prints level before setting it to 13, so the first print shows the int default
   * of 0.
   */
  public StringDecoder() {
     System.out.println(level);
     level = 13;
  }
  public void dump() {
     System.out.println(level);
     System.out.println(total);
  }
  public int total;
  public int level;
}
