/*
 * Pairs two Literals with a prefix string and a depth, for comparing and printing them.
 */
package org.garlavio.compiler.eval;

import org.demo.StringDecoder;
import org.garlavio.charcodes.Literal;

public class ValuePair extends org.garlavio.model.BaseItem {
    private Literal first;
    private String prefix;
    private Literal second;

    /**
     * Compares only the second literals of two pairs: both null counts as the same, one null as
     * different, otherwise Literal.sameAs decides; first is ignored.
     */
    public boolean sameAs(ValuePair item) {
        if (second == null)
            if (item.second == null)
                return true;
            else
                return false;
        else if (item.second == null)
            return false;
        else
            return second.sameAs(item.second);
    }

    public void dump() {
        System.out.println(toString());
    }

    /**
     * Checks the pair against itself: true when exactly one literal is null, or when both exist
     * and are not sameAs; two nulls give false.
     */
    public boolean differs() {
        if (first == null)
            if (second == null)
                return false;
            else
                return true;
        else if (second == null)
            return true;
        else if (first.sameAs(second))
            return false;
        else
            return true;
    }

    public static void main(String[] args) {

    }

    public ValuePair(Literal s, Literal q, String v, int p) {
        first = s;
        second = q;
        prefix = v;
        depth = p;
    }

    /**
     * Starts from the prefix; depending on first's text, either only second or both literals,
     * joined by decoded separators, follow it.
     */
    public String toString() {

        String result = prefix;
        if (first.getText().equals("")) {
            result = result
                    + (StringDecoder.decode(""))
                    + second;
        } else if (first.getText().equals("")) {
            result = result + (org.garlavio.data.DbAccess.decode(""))
                    + second;
        } else {
            result = result + (StringDecoder.decode(""))
                    + first
                    + (org.garlavio.data.DbAccess.decode("")) + second;
        }
        return result;
    }
}
