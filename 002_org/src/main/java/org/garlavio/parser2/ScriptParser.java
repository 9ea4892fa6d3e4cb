/*
 * Extends AbstractParser with string helpers that take the text after a delimiter or inside a
 * parenthesised argument list, plus helpers that build an operand Expression, report an error and
 * parse an optional clause. Operand creation and error reporting share the Session's NodeStack of
 * Scope objects: a marked operand pushes a new scope, and reportError pops the top scope after
 * notifying it.
 */
package org.garlavio.parser2;

import org.garlavio.filter.SourceScanner;
import org.garlavio.traversal.SiblingGrouper;
import org.garlavio.format.text.Expression;
import org.garlavio.navigation.NodeStack;
import org.garlavio.navigation.NodeTree;
import org.garlavio.navigation.Scope;
import org.garlavio.navigation.Session;
import org.garlavio.cache2.Compiler;
import org.garlavio.model2.Text;
import org.garlavio.relay.db.RecordIndex;

public class ScriptParser extends AbstractParser
{
   /**
    * getValues hands out this same array, so changing its element affects every caller.
    */
   private static final String[] EMPTY_NAMES = {""};
   public static final String EMPTY = "";

   protected String substringAfter(String a, String a1) {
      return this.extractTail(a, a1, false);
   }
   // a3: also skip the opening delimiter of the remaining text
   private String extractTail(String a, String a1, boolean a3) {
      String out = null;
      if (a1 != null) {
         // Example: for a "f(x) y" and a1 ")", indexOf gives 3, pos is 4 and the result is "y"; if
         // a1 is absent, indexOf gives -1 and the cut starts at a1.length() - 1.
         int pos = a.indexOf(a1) + a1.length();
         out = a.substring(pos).trim();
         if (a3) {
            out = out.substring(1);
         }
      }
      else {
         out = a.trim();
         if (a3) {
            // With no delimiter the text must open a group at index 0; everything up to the
            // matching close found by SourceScanner is dropped.
            int pos = SourceScanner.findMatchingClose(out, 0);
            out = out.substring(pos + 1).trim();
         }
      }
      return out;
   }

   protected String extractArguments(String a) {

      String out = null;
      int pos1 = a.indexOf(SiblingGrouper.xorText(""));

      if (pos1 != -1) {
         int pos2 = SourceScanner.findMatchingClose(a, pos1);
         // Only a ')' close counts; a blank argument list yields null, as does a missing opener.
         if (a.charAt(pos2) == ')') {
            out = a.substring(pos1 + 1, pos2);
            out = out.trim();
            if (out.length() < 1) {
               out = null;
            }
         }
      }
      return out;
   }
   protected String extractAfterChar(String a, String a1, char a2) {
      // If a2 does not occur, indexOf returns -1 and substring throws
      // StringIndexOutOfBoundsException.
      a = a.substring(a.indexOf(a2));
      return extractTail(a, a1, true);
   }
   protected Expression createPrimaryOperand(NodeStack a, String a1, Compiler a2) {
      Scope temp2 = (Scope) a.peek();
      if (a1 != null) {
         if (a1.endsWith("")) {
            a1 = a1.substring(0, a1.length() - 1);
         }
         if (!a1.startsWith(RecordIndex.flipChars(""))) {

            return new Expression(a1, temp2);

         }
         else
         {
            // The operand gets its own deep copy of the compiler's scope, pushed so later lookups
            // see it until something pops it.
            temp2 = a2.getScope().deepCopy();
            a.pushNode(temp2);

            String val = a1.substring(a1.indexOf(SiblingGrouper.xorText("")));

            return new Expression(val, temp2);

         }
      }
      else
      {
         return new Expression(RecordIndex.flipChars(""), temp2);
      }

   }
   public String getCloseToken() { return SiblingGrouper.xorText(""); }
   public String[] getTokenNames() { return EMPTY_NAMES; }
   @Override public String getDisplayName() { return getCloseToken(); }
   @Override public String[] getValues() { return getTokenNames(); }
   public ScriptParser(String a) { super(a); }

   protected void reportError(Session a, NodeTree a1, int a2, String a3)
   {
      NodeStack temp = a.getNodeStack();
      String topic;

      if (!a3.equals("")) {
         topic = RecordIndex.flipChars("") + a3 + SiblingGrouper.xorText("") + a2 + RecordIndex.flipChars("");
         a1.currentLevel().addElement(
            new Text(this, 51, topic, a2));
      }
      // The top scope is peeked before the pop so the event reaches the scope being left; the
      // stack must not be empty here.
      Scope temp3 = (Scope) temp.peek();
      temp3.dispatchEvent(a, a1, "", 15, a2);
      temp.pop();
   }
   protected SourceLocation parseOptional(Session a, NodeTree a1, boolean a2, String a3, Compiler a4) {
      SourceLocation out = new SourceLocation(RESULT_RETRY);
      // Delegates to the compiler only when the text starts with the marker; null or other text
      // yields the retry location.
      if (a3 != null) {
         if (a3.startsWith(SiblingGrouper.xorText("")))
         {

            out = a4.parse(a, a1, a2);

         }
      }
      return out;
   }


   public static void main(String[] a) { };
}
