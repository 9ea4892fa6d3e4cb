/*
 * Pairs a left and a right Value under a label and an index. It answers whether the two sides
 * differ, whether two rules share the same right side, and how the pair reads as text. The
 * comparisons accept a null on either side, but toString reads left's text and so needs a non-null
 * left.
 */
package org.garlavio.c.a.session;

import org.garlavio.feedback.SessionDriver;
import org.garlavio.model2.Item;
import org.garlavio.search.Cell;
import org.garlavio.c.a.values.Value;

public class Rule extends Item   {
    private Value right;
    private Value left;
    private String label;

    public Rule(Value value, Value value1, String s, int i)   {
        left = value;
        right = value1;
        label = s;
        // index is not declared here and is inherited from Item.
        index = i;   }

    /**
     * Both sides null counts as no difference and exactly one null counts as a difference; only
     * when both exist does isSameAs decide.
     */
    public boolean differsFrom()
    {
        if (left == null)
            if (right == null)
                return false;
            else
                return true;
        if (right == null)
            return true;
        if (left.isSameAs(right))
            return false;
        else
            return true;
    }

    /**
     * Only the right sides are compared; left, label and index play no part.
     */
    public boolean sameAs(Rule rule)
    {
        if (right == null)
            if (rule.right == null)
                return true;
            else
                return false;
        if (rule.right == null)
            return false;
        else
            return right.isSameAs(rule.right);
    }

    public String toString()
    {
        String s = label;
        if (left.getText().equals(""))
            return (new StringBuilder(String.valueOf(s))).append(SessionDriver.unscramble("")).append(right).toString();
        if (left.getText().equals(""))
            return (new StringBuilder(String.valueOf(s))).append(Cell.decrypt("")).append(right).toString();
        else
            return (new StringBuilder(String.valueOf(s))).append(SessionDriver.unscramble("")).append(left)
                    .append(Cell.decrypt("")).append(right).toString();
    }

    @Override
    public void print()
    {
        System.out.println(toString());
    }

    public static void main(String as[])   {   }
}
