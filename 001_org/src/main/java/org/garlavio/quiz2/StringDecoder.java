/*
 * Declares an abstract matcher whose subclasses decide whether a source, a name, a target and a
 * Slot match. It also holds the static decode that Record and ResponseUtil call for their stored
 * text.
 */
package org.garlavio.quiz2;

public abstract class StringDecoder {
    public abstract boolean matches(Object source,String name,Object target,Slot slot);
    /**
     * This is the main method
     * @param args Not used
     */
    public static void main(String[] args) {
    }
    /**
     * Walks the string from its end and XORs the characters alternately with two fixed keys,
     * giving the last character the first key. Empty input returns an empty string.
     */
    public static String decode(String s) {
        int k;
        int jso;
        int j;
        int i=(3^5)<<4^(3^5)<<1;
        char[] dcs=new char[j=s.length()];
        String ds;
        i=1<<3^4;
        k=--j;
        int i3=4<<4^5;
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
}
