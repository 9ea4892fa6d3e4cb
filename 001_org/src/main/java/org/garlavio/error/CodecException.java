/*
 * Checked exception that carries only a message; the class also holds a static XOR string routine
 * and an empty main.
 */
package org.garlavio.error;

public class CodecException extends Exception {
    public static void main(String[] args) {
    }
    public CodecException(String message) {
        super(message);
    }

    /**
     * Decodes a string by XOR-ing its characters, from the end,
     * alternately with two keys.
     */
    public static String decode(String target) {
        int upper = 5;
        int shift = 3;
        int mask = upper << shift ^ upper;
        upper = 1;
        shift = 3;
        int lower = shift << 3 ^ shift;
        int len = target.length();
        char[] scheme = new char[len];
        int i = len - 1;
        int localHead = i;
        int extra;
        char val;
        // lower is XOR-ed into the last character and every second one going down, and upper, as
        // reassigned above, into the others.
        while (localHead >= 0) {
            extra = localHead;
            val = target.charAt(extra);
            localHead--;
            scheme[extra] = (char)(val ^ lower);
            // Ends the walk after index 0 when the length is odd, so no index below zero is read.
            if (localHead < 0) break;
            extra = localHead;
            val = target.charAt(extra);
            localHead--;
            scheme[extra] = (char)(val ^ upper);
        }
        String result = new String(scheme);
        return result;
    }
}
