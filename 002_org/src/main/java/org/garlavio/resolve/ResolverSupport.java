/*
 * Base for resolvers, adding a reference test and a default createEntry to ExpressionNode.
 * isReference branches on this object's runtime type. createEntry returns its own template when
 * the value equals the stored text, and otherwise defers to the result value's createEntry.
 */
package org.garlavio.resolve;

import org.garlavio.graph.link.Painter;
import org.garlavio.cache.FlaggedText;
import org.garlavio.c.a.session.DelegatingSession;
import org.garlavio.c.a.session.Variable;
import org.garlavio.layout.box.ExpressionNode;
import org.garlavio.c.a.values.ResultHolder;
import org.garlavio.navigation.WordBank;

public class ResolverSupport extends ExpressionNode
{


   /**
    * A BaseResolver counts as a reference when its rule is a Section, a TreeNode or a
    * DelegatingSession. A FunctionNode counts when its result is a ResultHolder or its name
    * appears in either of two WordBank word lists. Every other case returns false.
    */
   public boolean isReference() {
      if (this instanceof BaseResolver) {
         Variable v = ((BaseResolver) this).getRule();
         if (v instanceof org.garlavio.messages.Section) {
            return true;
         }
         if (v instanceof org.garlavio.messages.TreeNode) {
            return true;
         }
         if (v instanceof DelegatingSession) {
            return true;
         }
         return false;
      }
      else if (this instanceof FunctionNode) {
         if (result instanceof ResultHolder) {
            return true;
         }
         String name = ((FunctionNode) this).getName() ;
         boolean fMenu = WordBank.containsWord(Painter.decodeString(""),name);
         if (fMenu) {
            return true;
         }
         if (WordBank.containsWord(FlaggedText.unscramble(""), name)) {
            return true;
         }
         return false;
      }
      return false;
   }

   @Override
   public org.garlavio.model2.Template createEntry(String name, String value, org.garlavio.element.HelpBlock block) {
      org.garlavio.model2.Template p = new org.garlavio.model2.Template(name, value);
      // The comparison is case-sensitive and needs text to be non-null. If text is "x" and value
      // is "x", the template gets extra "x" and result is never consulted.
      if (text.equals(value)) {
         p.setExtra(value);
         return p;
      }
      return result.createEntry(name, value , block);
   }

   public ResolverSupport()
   {
      super();
   }
}
