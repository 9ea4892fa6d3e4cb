/*
 * Abstract variable with an entry list; copyEntries returns a shallow clone, so changing the copy
 * leaves this list intact.
 */
package org.garlavio.compiler.eval;

import java.util.Vector;

import org.garlavio.cache.Scope;

public abstract class EntryPanel extends Variable {
protected Vector entries = new Vector(2,1);

public EntryPanel(String name) {
    super(name);
}

public static void main(String[] args) {

}

public void addItem(String text,Scope scope){

}

public Vector copyEntries(){
    return (Vector) entries.clone();
}

}
