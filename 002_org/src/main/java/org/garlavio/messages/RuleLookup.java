/*
 * Declares a named-child lookup that can insist on a strict match.
 */
package org.garlavio.messages;

public interface RuleLookup extends ExpressionResolver {
    AccessCheckedVariable findChildStrict(boolean localOnly, String name,
                                          boolean strict);
}
