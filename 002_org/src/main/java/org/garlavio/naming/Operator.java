/*
 * Classifies an operator token by arity: the constructor runs arityOf on the token's first one or
 * two characters and maps 1, 2 or 3 to the kind unary, binary or ternary, leaving the kind blank
 * otherwise. getIdentifier returns the display text, which starts as the token and can be replaced
 * with setText. getTypeName appends the capitalized kind to the inherited type name.
 */
package org.garlavio.naming;

import org.demo.StringDecoder;
import org.garlavio.history.ui.ActivityRecorder;

public class Operator extends Finding {

   private String kind;

   private String text;

   public void setKind(String kind) {
      // The lowercased, trimmed value is kept only if it matches one of the accepted kinds; any
      // other value leaves the current kind unchanged, and a null argument throws.
      kind = kind.toLowerCase().trim();
      if (kind.equals("unary") ||
            kind.equals("binary") ||
            kind.equals(ActivityRecorder.xorString("")) ||
            kind.equals(StringDecoder.decode("")) ||
            kind.equals(ActivityRecorder.xorString(""))) {
         this.kind = kind;
      }

   }

   public static void main(String[] args) {
   }

   /** appends the kind, if any, to the type name */
   @Override
protected String getTypeName() {
      String name = super.getTypeName();
      // Example: the kind "unary" is appended as "Unary"; a blank kind adds nothing.
      if (!kind.equals(""))
         name += StringDecoder.decode("") + Character.toUpperCase(kind.charAt(0))
               + kind.substring(1);

      return (name);
   }

   /**
    * returns the arity of the operator, 0 if it is not known
    */
   private int arityOf(String op) {
      int key = 0;
      // secondChar defaults to a space, so a lone +, -, & or * falls into no inner case and gets
      // 0, while a lone ! keeps 1.
      char firstChar, secondChar = ' ';

      // op must be non-empty, since charAt(0) throws on an empty string.
      firstChar = op.charAt(0);
      if (op.length() > 1) {
         secondChar = op.charAt(1);
      }

      // Examples: "++" gives 1, "+=" gives 2, "->" gives 2, "!=" gives 2 and "?" gives 3; a first
      // character not listed here, such as a letter, keeps 0.
      switch (firstChar) {

      // The simple operators without second characters first.
      case '%':
      case '^':
      case '|':
      case '/':
      case '<':
      case '=':
      case '>':
      case '.':
      case ',':
         key = 2;
         break;
      case '~':
         key = 1;
         break;

      // The operators whose arity depends on the second character
      case '+':
         key = 0;
         switch (secondChar) {
         case '+':
            key = 1;
            break;
         case '=':
            key = 2;
            break;
         }
         break;
      case '-':
         key = 0;
         switch (secondChar) {
         case '-':
            key = 1;
            break;
         case '=':
         case '>':
            key = 2;
            break;
         }
         break;
      case '&':
         key = 0;
         switch (secondChar) {
         case '&':
         case '=':
            key = 2;
            break;
         }
         break;
      case '*':
         key = 0;
         switch (secondChar) {
         case '=':
            key = 2;
            break;
         }
         break;
      case '?':
         key = 3;
         break;
      case '!':
         key = 1;
         switch (secondChar) {
         case '=':
            key = 2;
            break;
         }
         break;

      case ':': // colon
         key = 0;
         break;
         
      case '(':
      case '[':
         key = 0;
         break;
      }

      return (key);
   }

   @Override
   public String getIdentifier() {
      return (text);
   }

   /** sets the text the operator is shown with */
   public void setText(String text) {
      this.text = text;
   }

   protected Operator(String identifier, int line, String message) {
      super(identifier, line, message);
      text = "";
      kind = "";
   }

   public Operator(String identifier) {
      super(identifier);
      this.text = this.identifier;

      kind = "";
      switch (arityOf(this.identifier)) {
      case 1:
         kind = "unary";
         break;
      case 2:
         kind = "binary";
         break;
      case 3:
         kind = "ternary";
         break;
      }
   }

   public String getKind() {
      return (kind);
   }
}
