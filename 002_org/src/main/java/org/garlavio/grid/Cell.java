package org.garlavio.grid;

public class Cell {
    protected char value;
    protected boolean consumed;

    public Cell(char value) {
        this.value = value;
        this.consumed = false;
    }

    public void markConsumed() {
        consumed = true;
    }
    public boolean isConsumed() {
        return consumed;
    }
    public char getValue() {
        return value;
    }

    // Walks the text from its end, XOR-ing characters with two alternating keys
    public static String unmaskText(String text) {
        int spareKey = 4 << 3 ^ (2 ^ 5);
        int length = text.length();
        char[] chars = new char[length];
        int alternateKey = (3 ^ 5) << 4;
        int i = length - 1;
        int trailingKey = 4 << 4 ^ 4 << 1;
        while (i >= 0) {
            chars[i] = (char) (text.charAt(i) ^ trailingKey);
            i--;
            if (i < 0) {
                break;
            }
            chars[i] = (char) (text.charAt(i) ^ alternateKey);
            i--;
        }
        return new String (chars);
    }
}
