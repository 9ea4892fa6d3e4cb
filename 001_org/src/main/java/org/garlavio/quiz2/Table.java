/*
 * Keeps a table's records for subclasses to load, along with a per-row list of index maps whose
 * entries point into the record list. Evaluator.processRow fetches a row's map through getIndexMap
 * and each listed record through getItem. itemsAccepting filters the records by Record.accepts.
 * The protected helpers build constant-filled int arrays and test whether a string is present.
 */
package org.garlavio.quiz2;

import java.util.Vector;

public abstract class Table {
    /**
     * All three vectors start as null and must be created by a subclass before the getters are
     * used. indexMaps holds one int[] per row, with indexes into items.
     */
    protected Vector items,indexMaps,labels;
    public Record getItem(int index) {
        return (Record)items.elementAt(index);
    }
    public int count() {
        return items.size();
    }
    /**
     * Returns a new vector holding, in order, the same Record references for which accepts(kind)
     * is true. items itself is not changed.
     */
    public Vector itemsAccepting(int kind) {
        Vector v;
        int i;
        int j=i=0;
        for(v=new Vector();j<items.size();++i,j=i) {
            if(((Record)items.elementAt(i)).accepts(kind)) {
                v.add(items.elementAt(i));
            }
        }
        return v;
    }
    /**
     * Returns the stored array itself, not a copy, so changes made by the caller alter the table.
     * An index outside indexMaps throws ArrayIndexOutOfBoundsException.
     */
    public int[] getIndexMap(int index) {
        return (int[])indexMaps.elementAt(index);
    }

    /**
     * Uses the same reverse, alternating two-key XOR walk as Converter.decode, but with its own
     * keys.
     */
    public static String decode(String s) {
        int k;
        int jso;
        int j;
        int i=(3^5)<<4^5;
        char[] dcs=new char[j=s.length()];
        String ds;
        i=5<<4^1<<1;
        k=--j;
        int i3=4<<4^(2^5);
        int i2=i3;
        while(k>=0) {
            jso=j;
            j--;
            dcs[jso]=(char)(s.charAt(jso)^i2);
            if(j<0) {
                break;
            }
            jso=j;
            j--;
            dcs[jso]=(char)(s.charAt(jso)^i);
            k=j;
            i2=i3;
        }
        ds=new String(dcs);
        return ds;
    }

    /**
     * This is the main method
     * @param args Not used
     */
    public static void main(String[] args) {
    }
    public abstract Vector loadItems(String source,String key);
    /**
     * Returns an array of size entries, all set to value. A size of 0 gives an empty array, and a
     * negative size throws NegativeArraySizeException.
     */
    protected int[] newFilledArray(int size,int value) {
        int j;
        int[] intArr=new int[size];
        int i;
        j=i=0;
        while(j<size) {
            intArr[i++]=value;
            j=i;
        }
        return intArr;
    }
    /**
     * A null vector counts as not containing the text. Otherwise each element's own equals is
     * asked in order, so a null element throws NullPointerException.
     */
    protected boolean containsString(Vector values,String text) {
        if(values==null) {
            return false;
        }
        int j;
        int i=j=0;
        while(i<values.size()) {
            if(values.elementAt(j).equals(text)) {
                return true;
            }
            j=++i;
        }
        return false;
    }
}
