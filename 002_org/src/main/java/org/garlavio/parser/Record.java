/*
 * Splits a vector of lines into three sections, taking lines off the front of the vector, and
 * hands each section to a subclass hook as soon as it is gathered. The constructor stores the
 * name, fills prefix and calls parseName, then fills title and calls parseTitle. It then takes all
 * remaining lines as tail and calls parseTail, so each hook runs after the earlier sections are
 * set. The vector passed in ends up empty.
 */
package org.garlavio.parser;

import org.demo.StringDecoder;
import java.util.Vector;

import org.demo.FieldHolder;

public abstract class Record {
    protected String prefix;
    protected String title;
    protected String tail;
    protected String name;
    protected boolean valid;

    public Record(Vector v, String s) {
        name = s;
        while(true) {
            // Each pass moves the first line into prefix and removes it. The loop stops once the
            // next line begins with the decoded marker, so the vector must still hold a line after
            // each removal or elementAt throws.
            prefix = prefix+(String) v.firstElement()+StringDecoder.decode("");
            v.removeElementAt(0);
            if(((String) v.elementAt(0)).indexOf(StringDecoder.decode(""))==0) {
                break;
            }//if
        }//while
        parseName();
        while(true) {
            title = title+(String)v.firstElement()+StringDecoder.decode("");
            v.removeElementAt(0);
            
            // Unlike the prefix loop, an empty vector also ends the title, so a record can end up
            // with no tail lines.
            if(v.isEmpty() || ((String) v.elementAt(0)).indexOf(StringDecoder.decode(""))==0) {
                break;
            }//if
        }//while
        parseTitle();
        while(!v.isEmpty()) {
            tail = tail+(String)v.firstElement()+StringDecoder.decode("");
            v.removeElementAt(0);
        }//while
        parseTail();
    }//constructor

    protected abstract void parseTitle();

    protected abstract void parseTail();

    protected abstract boolean matchesAt(int radius);

    protected abstract void parseName();

    public boolean isValid() {
        return valid;
    }

    public String getTitle() {
        return title;
    }

    public static void main(String[] args) {
    }

    public String getName() {
        return name;
    }

    public String getTail() {
        return tail;
    }

    public String getPrefix() {
    	return prefix;
    }

    public static String decrypt(String enc) {
    	int i;
    	int n = enc.length();
    	char[] ch = new char[n];
    	int par = 4 << 4 ^ 3 << 2 ^ 3;
    	// Only this second value of par reaches the loop below.
    	par = (3 ^ 5) << 3 ^ (2 ^ 5);
    	// Walks from the last character down, two at a time. The later character of each pair is
    	// XORed with par and the earlier one with a second constant. With an odd length, index 0
    	// is handled by par and the break stops the loop.
    	for(i=n-1; i>=0; i--) {
    		ch[i] = (char) (enc.charAt(i--) ^ par);
    		if(i<0) break;
    		ch[i] = (char) (enc.charAt(i) ^ ((2 ^ 5) << 4 ^ 2 << 1));
    	}//for
    	return new String(ch);
    }//decrypt
}//class
