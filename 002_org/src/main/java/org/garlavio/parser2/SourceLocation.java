/*
 * Holds the line, column and optional Value returned by a parse step; AbstractParser uses the line
 * slot to carry result codes such as RESULT_RETRY. It also offers a static character decoder that
 * SyntaxErrorMessages calls.
 */
package org.garlavio.parser2;

import org.demo.StringDecoder;
import org.garlavio.feedback.AnswerSelector;
import org.garlavio.c.a.values.Value;
import org.garlavio.grammar.SequenceScorer;

public class SourceLocation {
   private Value scope;
   private int column;
   private int line;

   public int getColumn() { return column; }
   public int getLine() { return line; }
   /**
    * A lone code becomes the line, with column -1 and no Value.
    */
   public SourceLocation(int a) { this(a,-1,null);};
   /**
    * Joins line, column and scope with decoded separators; a null scope prints as null.
    */
   public String toString() { return StringDecoder.decode("") + line + AnswerSelector.xorTransform("") + column + StringDecoder.decode("") + scope; }
   /**
    * Output always has the input's length; for a three-character string, index 2 uses key_b, index
    * 1 key and index 0 key_b again.
    */
   public static String decodeString(String a) {
      int length = a.length();
      char[] out = new char[length];
      int key = ((2^5)<<4 ^ (2<<2 ^ 3));
      int j = length - 1;
      int key_b = ((3<<3^4));
      // walks from the end, alternating the two keys; each character keeps its position
      while (j >= 0) {
         out[j] = (char)(a.charAt(j) ^ key_b);
         j--;
         if (j < 0) {
            break;
         }
         out[j] = (char)(a.charAt(j) ^ key);
         j--;
      }
      return new String(out);
   }
   public Value getScope() { return scope; }
   public static void main(String[] a) { };
   public SourceLocation(int a, int b) {this(a,b,null);}
   public SourceLocation(int a, int b, Value c) { line = a; column = b; scope = c; }
}
