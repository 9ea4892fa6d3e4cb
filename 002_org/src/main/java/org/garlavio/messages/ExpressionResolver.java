/*
 * Declares what an expression resolver supplies to its callers: checked accessors for identifiers,
 * members and literals, name and assignment checks, an error count, type-name formatting, and the
 * Section it works within.
 */
package org.garlavio.messages;

import org.garlavio.cache2.PropertyAccess;
import org.garlavio.c.a.session.Describable;

public interface ExpressionResolver extends Describable {
   public AccessCheckedVariable createIdentifier(boolean a, String a1);
   public AccessCheckedVariable createMember(String a, int a1, boolean a2);
   public PropertyAccess createLiteral(boolean a, String a1);
   public int resolveName(String a, String a1);
   public boolean canAssign(String a, String a1);
   public int getErrorCount();
   public String formatTypeName(String a);

   public Section getContext();
   public int getPrecedence(Target a);

}
