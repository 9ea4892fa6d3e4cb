/*
 * Declares one abstract lookup from a string key to an object, plus a static decrypt that XORs
 * characters in pairs from the end with two constants.
 */
package org.garlavio.parser;

public abstract class Resolver {

    public Resolver() {
    }//constructor

    public abstract Object resolve(String key);

    public static String decrypt(String enc) {
    	int i;
    	int n = enc.length();
    	char[] ch = new char[n];
    	int par = 2 ^ 5;
    	par = (3 ^ 5) << 4;
    	for(i=n-1; i>=0; i--) {
    		ch[i] = (char) (enc.charAt(i--) ^ par);
    		if(i<0) break;
    		ch[i] = (char) (enc.charAt(i) ^ (4 << 4 ^ 1));
    	}//for
    	return new String(ch);
    }//decrypt

    public static void main(String[] args) {
    }
}//class
