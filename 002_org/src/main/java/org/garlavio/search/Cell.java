/*
 * Records one matched position found by the longest-common-subsequence search in this package: the
 * index on each side and the length value attached to it. A static XOR routine sits alongside and
 * is unrelated to the cell data.
 */
package org.garlavio.search;

public class Cell {
    private int firstIndex;
    private int secondIndex;
    private int value;

    // XOR-decodes the string from its end, alternating between two keys
    public static String decrypt(String encrypted) {
        // key1 is applied to the last character and every second one before it, and key2 to the
        // others; an empty input gives an empty string.
        char key1 = (char) (5 << 4 ^ 3);
        char key2 = (char) ((4 << 3) ^ (3 ^ 5));

        int length = encrypted.length();
        char[] decrypted = new char[length];
        int i = length - 1;
        while (i >= 0) {
            decrypted[i] = ((char) (encrypted.charAt(i) ^ key1));
            i--;
            if (i < 0) {
                break;
            }
            decrypted[i] = ((char) (encrypted.charAt(i) ^ key2));

            i--;
        }
        return new String(decrypted);
    }

    public static void main(String[] args) {
    }

    public int getValue() {
        return value;
    }

    public Cell(int x, int y, int value) {
        firstIndex = x;
        secondIndex = y;
        this.value = value;
    }

    /**
     * A value of 0 marks "nothing found": solve starts from such a cell and records it only once a
     * match gives a positive value.
     */
    public Cell() {
        firstIndex = 0;
        firstIndex = 0;
        value = 0;
    }

    public int getFirstIndex() {
        return firstIndex;
    }

    public int getSecondIndex() {
        return secondIndex;
    }

}
