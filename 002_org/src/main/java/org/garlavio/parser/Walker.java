/*
 * Visits records of a RecordSet through its index arrays. walk fetches the int array at position
 * i, skips negative entries, and passes each referenced record along with the three caller vectors
 * to accept.
 */
package org.garlavio.parser;

import java.util.Vector;

public abstract class Walker {
    protected RecordSet container;
    protected Rule rule;
    protected Resolver resolver;

    public Walker () {
    }//constructor

    public abstract void visitAll(Vector v);
    
    public abstract void visit(Vector v);

    public static void main(String[] args) {
    }

    public void walk(Vector vect, Vector ties, Vector vals, int i) {
        int[] rel;
        // A null index array means there is nothing to visit for position i.
        if((rel=container.getIndexes(i)) == null) return;
        for(int j=0; j<rel.length; j++) {
            if(rel[j]>=0)
                accept(container.getRecord(rel[j]),vect, ties, vals);
        }
    }

    public abstract boolean accept(Record record,
                                   Vector vect, Vector ties, Vector vals);
}//class
