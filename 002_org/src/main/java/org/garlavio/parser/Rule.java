/*
 * Declares an abstract test over two objects, a string and a Segment, plus a static decrypt that
 * XORs characters in pairs from the end.
 */
package org.garlavio.parser;

public abstract class Rule {

    public Rule () {
    }
    
    public abstract boolean matches(Object o, String s, Object o1, Segment segment);
    
    public static String decrypt(String enc) {
        int i;
        int n = enc.length();
        char[] ch = new char[n];
        int par = 2 << 1;
        par = par ^ 5 << 4;
        // Both earlier assignments are overwritten; only this value reaches the loop.
        par = 4 << 4 ^ 5;
        for(i=n-1; i>=0; i--) {
            ch[i] = (char) (enc.charAt(i--) ^ par);
            if(i<0) break;
            ch[i] = (char) (enc.charAt(i) ^ (2 ^ 5) << 4);
        }//for
        return new String(ch);
    }//decrypt

    public static void main(String[] args) {
    }
}
