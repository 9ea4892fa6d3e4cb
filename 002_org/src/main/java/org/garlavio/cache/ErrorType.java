/*
 * Stores one error type as a name, a single value text and an integer kind, and exposes them
 * through the AbstractSession methods.
 */
package org.garlavio.cache;

import org.garlavio.quiz.session.Session;

public class ErrorType extends AbstractSession  {
    private String name;
    private String[] values;
    private int kind;

    public static final String defaultName()
    {
        return Session.decrypt("");
    }

    public String getDisplayName()
    {
        // The display name comes from the static defaultName, so every instance reports the same
        // one.
        return ErrorType.defaultName();
    }

    public String[] getValues()
    {
        // Returns the internal one-element array itself, so a caller that changes it also changes
        // this object.
        return values;
    }

    public String getText()
    {
        return name;
    }

    public ErrorType(String s, String s1, int i)   {
        name = s;
        values = new String[1];
        values[0] = s1;
        kind = i;   }

    public static void main(String s[])   {   }
}
