/*
 * Picks the Statement2 subclass from the exercise type, not from the source, comparing
 * case-insensitively; any other type prints a message and falls back to the base class.
 */
package org.garlavio.dowhile;

import org.garlavio.cache.DocumentModel;
import org.garlavio.spec.script.ExerciseData;

public class StatementFactory {

   public static Statement2 createStatement(ExerciseData exercise, String source, int stmtKind) {
      String kind = exercise.getType();
      // ifelse and elsif share IfElseNode.
      if (kind.equalsIgnoreCase("ifelse") || kind.equalsIgnoreCase("elsif")) {
         return new IfElseNode(exercise, source, stmtKind);
      } else if (kind.equalsIgnoreCase("dowhile")) {
         return new DoWhileParser(exercise, source, stmtKind);
      } else if (kind.equalsIgnoreCase("while")) {
         return new WhileStatement(exercise, source, stmtKind);
      } else {
         System.out.println(DocumentModel.decodeString(""));
         return new Statement2(exercise, source, stmtKind);
      }
   }

   public static void main(String[] argv) {
   }

   /**
    * XORs each character with one of two keys, walking backward from the last character. The last
    * character uses c0, the one before it uses b0, and the keys keep alternating. The output has
    * the input's length, so an empty input gives an empty string.
    */
   public static String xorDecode(String encoded) {
      int aa = 2;
      aa <<= 3;
      aa = aa ^ (2 ^ 5);
      int n = encoded.length();
      char[] decoded = new char[n];
      int b0 = 2;
      b0 <<= 3;
      b0 = b0 ^ 4;
      int c0 = 3;
      c0 <<= 1;
      int c1 = 3;
      c1 ^= 5;
      c1 <<= 4;
      c0 = c0 ^ c1;
      int i = n - 1;
      while (i >= 0) {
         decoded[i] = (char) (encoded.charAt(i) ^ c0);
         i--;
         if (i < 0) {
            break;
         }
         decoded[i] = (char) (encoded.charAt(i) ^ b0);
         i--;
      }
      return new String(decoded);
   }

}
