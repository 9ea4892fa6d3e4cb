/*
 * Reads a length in feet from standard input and prints it in meters, and also supplies an XOR
 * routine for text.
 */
package org.demo;

import java.util.Scanner;

import org.garlavio.traversal.Walker;
import org.garlavio.template.PlaceholderEditor;

/**
 * Converts feet to meters.
 */
public class UnitConverter
{ 
   /**
    * Simple XOR crypt.
    */
   public static String xorTransform(String string) {
      char ch1 = 3; 
      char ch2 = 4; 
      int digit1 = ch1 << ch1 ^ ch2;
      int length = string.length();
      char[] chars = new char[length];
      int digit2 = ch2 << ch2 ^ (ch1 << (ch2-2) ^ 1); 
      int i = length - 1;
      int digit3 = ch1 << ch1 ^ (ch2-2);        
      // walk backwards, alternating between the two keys
      while (i >= 0)
                   {
          // Going from the last character backwards, the keys alternate between 26 (digit3) and 77
          // (digit2). For a three-character string, indices 2 and 0 use 26 and index 1 uses 77.
          // Applying the routine twice restores the input.
          chars[i] = (char) (string.charAt(i) ^ digit3);
          i--;
          if (i < 0) break;
          chars[i] = (char) (string.charAt(i) ^ digit2);
          i--;
               }
      
      return (new String(chars));
   }

   public static void main(String[] args)
   {
	 Scanner scanner = new Scanner(System.in);
     System.out.print(Walker.xorText(""));
     float feet = scanner.nextFloat();
     // Divides by 3.28 feet per meter, so an input of 10 gives about 3.05.
     float meters = feet / 3.28F;
     System.out.print(feet + PlaceholderEditor.unscramble("")
         + meters + Walker.xorText("") );
   }
}
