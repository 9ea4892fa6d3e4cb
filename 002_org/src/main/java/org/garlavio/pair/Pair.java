/*
 * Holds two ints fixed at construction, read through the getters and rendered by describe as the
 * first, a spaced hyphen, then the second, so 3 and 7 give "3 - 7".
 */
package org.garlavio.pair;

public class Pair {
    private int first;
    private int second;


    public int getFirst() {
        return first;
    }

    public String describe() {
        return first + " - " + second;

    }

    public int getSecond() {
        return second;
    }

    public static void main(String[] args) {
    }

    public Pair(int first, int second) {
        this.first = first;
        this.second = second;
    }
}
