/*
 * Holds a vector of records and a vector of int arrays, which subclasses must fill because the
 * constructor leaves both null. select filters the records by their matchesAt answer for a radius,
 * getRecord and getIndexes read by position, and lookup is left to subclasses. contains and filled
 * are small helpers for subclasses, and decrypt reverses an alternating per-character XOR.
 */
package org.garlavio.parser;

import java.util.Vector;

public abstract class RecordSet {
    protected Vector records;
    protected Vector labels;
    protected Vector indexes;

    public RecordSet() {
    }//constructor

    /**
     * Returns a new vector of the records, in stored order, whose matchesAt(rad) is true; it is
     * empty when none match.
     */
    public Vector select(int rad) {
        Vector vect = new Vector();
        for(int i=0; i<records.size(); i++)
            if(((Record) records.elementAt(i)).matchesAt(rad)) {
                vect.add(records.elementAt(i));
            }//if
        return vect;
    }//select

    public abstract Vector lookup(String settings, String segment);

    /**
     * A null vector counts as containing nothing; otherwise each element is compared with s by
     * equals.
     */
    protected boolean contains(Vector vect, String s) {
        if(vect==null) return false;
        for(int i=0; i<vect.size(); i++)
            if(vect.elementAt(i).equals(s)) return true;
        return false;
    }//contains

    public Record getRecord(int i) {
        return (Record) records.elementAt(i);
    }//return record

    public int[] getIndexes(int i ) {
        return (int[]) indexes.elementAt(i);
    }//return indexes

    public int size() {
        return records.size();
    }//return size

    /**
     * Builds an array of sz copies of val; for example, filled(3, -1) gives {-1, -1, -1}.
     */
    protected int[] filled(int sz, int val) {
        int[] rel = new int[sz];
        for(int j=0; j<sz; j++) rel[j] = val;
        return rel;
    }//filled

    public static void main(String[] args) {
    }

    public static String decrypt(String enc) {
    	int i;
    	int n = enc.length();
    	char[] ch = new char[n];
    	int par = 3 << 3 ^ 5;
    	// Only this second par is used. Characters are XORed in pairs from the end, the same way
    	// as in the other decrypt helpers.
    	par = (3 ^ 5) << 4 ^ (3 ^ 5) << 1;
    	for(i=n-1; i>=0; i--) {
    		ch[i] = (char) (enc.charAt(i--) ^ par);
    		if(i<0) break;
    		ch[i] = (char) (enc.charAt(i) ^ (4 << 4 ^ 3));
    	}//for
    	return new String(ch);
    }//decrypt
}
