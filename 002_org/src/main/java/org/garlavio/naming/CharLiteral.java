/*
 * Validates a quoted character literal: the constructor strips the first and last characters and
 * judges the text between them by its length. It marks the literal not ok and sets line and
 * message when that text is empty, is a lone escape or quote character, or is several characters
 * that form no escape sequence the context accepts.
 */
package org.garlavio.naming;

import org.demo.StringDecoder;
import org.garlavio.navigation.Scope;

public class CharLiteral extends Warning {
   public static void main(String[] args) {
   }

   public CharLiteral(String identifier, int line, String message) {
      super(identifier, line, message);
   }

   public CharLiteral(String identifier) {
      super(identifier);

      String subst;

      // strip the enclosing quotes
      subst = this.identifier.substring(1, this.identifier.length() - 1);

      // The identifier must hold at least two characters, or substring throws before this switch;
      // for example "'ab'" leaves subst "ab", which takes the default branch.
      switch (subst.length()) {

      case 0:
         ok = false;
         line = 821;
         message = "";

         break;
      case 1:

         // Invalid character literal
         if (subst.charAt(0) == context.getEscapeChar() || subst.charAt(0) == '\'') {
            line = 824;
            ok = false;
            message = Scope.xorDecode("") + subst + StringDecoder.decode("");
         }

         break;

      default:

         // This is an escape sequence.
         if (subst.charAt(0) == context.getEscapeChar()) {

            // Invalid escape sequence
            if (!context.isEscapeSequence(subst)) {
               ok = false;
               // A second character u or U gets its own line and message, apart from other
               // unrecognized escapes.
               if (subst.charAt(1) == 'u' || subst.charAt(1) == 'U') {
                  line = 841;
                  message = Scope.xorDecode("") + this.identifier
                        + StringDecoder.decode("");
               } else if (subst.length() == 2) {
                  line = 824;
                  message = Scope.xorDecode("") + this.identifier + StringDecoder.decode("");
               } else {
                  line = 824;
                  message = Scope.xorDecode("") + this.identifier
                        + StringDecoder.decode("");
               }
            }
         } // Invalid char literal
         else {
            // Two or more characters that don't start with the escape character can't stand for
            // one character, so the literal is rejected.
            line = 824;
            ok = false;
            message = Scope.xorDecode("") + this.identifier
                  + StringDecoder.decode("");
         }

         break;
      }
   }
}
