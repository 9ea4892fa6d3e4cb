/*
 * Keeps a count against a limit along with the AbstractParser given at construction; the count
 * starts at zero and the limit at five, and increment raises the count without checking the limit.
 */
package org.garlavio.navigation;

import org.garlavio.parser2.AbstractParser;

public class Counter {
    private int count;
    private AbstractParser source;
    private int limit;

    public void increment() {
        count++;
    }

    public void setLimit(int temp) {
        limit = temp;
    }

    public static void main(String[] args) {
    }

    public Counter(AbstractParser inSource) {
        source = inSource;
        count = 0;
        limit = 5;
    }

    public int getCount() {
        return count;
    }

    public int getLimit() {
        return limit;
    }

    // XORs characters from the end, alternating between two keys
    public static String xorText(String s) {
		int key = (2^5)<<4^1<<1;
        int len = s.length();
        char[] r = new char[len];
        // Each pass masks index i and then, after the inner i--, index i-1, so the walk moves down
        // two at a time; an odd length ends on index 0 and the check below breaks out.
        for (int i = len - 1; i >= 0; i--) {
            r[i] = (char) (s.charAt(i--) ^ (4<<4)^(3<<1));
            if (i < 0){
            	break;
            }
            r[i] = (char) (s.charAt(i) ^ (5<<4)^(2<<2^1));
        }
        return new String(r);
    }

    public AbstractParser getSource() {
        return source;
    }
}
