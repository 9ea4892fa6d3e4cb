/*
 * An abstract Variable that keeps a growable list of items.
 */
package org.garlavio.c.a.session;

import java.util.Vector;

import org.garlavio.navigation.Scope;

public abstract class ListBase 
    extends Variable {
    protected Vector items = new Vector(2, 1);
    /**
     * Vector.clone is shallow: the copy shares its elements but can be resized freely.
     */
    public Vector copyItems() {
        return (Vector)items.clone();
    }
    public ListBase(String name) {
        super(name);
    }
    public static void main(String[] args) {
    }
    public void attach(String header,
            Scope n) {
    }
}
