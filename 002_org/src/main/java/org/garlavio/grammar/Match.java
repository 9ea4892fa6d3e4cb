/*
 * Holds the outcome of one match attempt: whether it succeeded, how many tokens it covered, and
 * two optional end positions. Matches order by length, which lets callers pick the longest.
 */
package org.garlavio.grammar;

public class Match implements Comparable<Match> {
    private int length;
    /**
     * Both ends start at -1, meaning unset. setEnd ignores negative values, so once an end is set
     * it never returns to -1.
     */
    private int primaryEnd;
    private int secondaryEnd;
    private boolean matched;

    public int getLength() {
        return length;
    }

    // XORs the characters, from the last one backwards, alternately with two keys
    public static String unscramble(String scramble) {
        int mask = 2 << 3 ^ (2 ^ 5);
        int len = scramble.length();
        char[] chs = new char[len];
    
        int ch0 = 4 << 3 ^ 3;
        int i = len - 1;
    
        // The last character always takes ch1 and the one before it ch0, so the key depends on the
        // distance from the end. XOR undoes itself, so applying this twice restores the input.
        int ch1 = (3 ^ 5) << 4 ^ (2 ^ 5);
        
        while (i >= 0) {
            chs[i] = (char)(scramble.charAt(i--) ^ ch1);
            if (i < 0)
                break;
            chs[i] = (char)(scramble.charAt(i--) ^ ch0);
        }
    
        return new String(chs);
    }

    public boolean isMatched() {
        return matched;
    }

    public int getEnd(boolean primary) {
        if (primary)
            return primaryEnd;
        else
            return secondaryEnd;
    }

    public Match(boolean success, int matchLength) {
        matched = success;
        length = matchLength;
        secondaryEnd = primaryEnd = -1;
    }

    @Override
    public int compareTo(Match other) {
        // The difference is negative, zero or positive as this match is shorter than, equal to or
        // longer than the other.
        return length - other.length;
    }

    public static void main(String[] args) {}

    public void setEnd(int newEnd, boolean primary) {
        if (primary) {
            if (newEnd >= 0)
                primaryEnd = newEnd;
        } else if (newEnd >= 0)
            secondaryEnd = newEnd;

    }

}
