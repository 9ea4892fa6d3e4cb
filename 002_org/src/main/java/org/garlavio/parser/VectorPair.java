/*
 * Pairs a key vector with a value vector. The constructor stores both references as given,
 * replacing the empty vectors the field initializers create.
 */
package org.garlavio.parser;

import java.util.Vector;

public class VectorPair {

    protected Vector values = new Vector();
    protected Vector keys = new Vector();

    public Vector getKeys() {
        return keys;
    }

    public static void main(String[] args) {
    }
    
    public VectorPair(Vector k, Vector v) {
        keys = k;
        values = v;
    }

    public Vector getValues() {
        return values;
    }
}
