package org.garlavio.grid;

import org.garlavio.c.a.values.StringValueType;
import org.garlavio.c.a.values.Value;

public class ScanResult {

    private String text;
    private static final int statusOk = 0;
    private int status;
    private int start;

    public ScanResult(String value, int start) {
        this (value, start, 0);
    }

    public ScanResult (String value, int start, int status) {
        this.text = value;
        this.start = start;
        this.status = status;
    }
    public String getText() {
        return text;
    }
    public void setText(String text) {
        this.text = text;
    }
    public void prependText(String value) {
        text = value + text;
    }
    public int getStatus() {
        return status;
    }
    public Value toValue() {
        Value literal;
        switch(status) {
        case -2:
            literal = new StringValueType("Runtime Error: Data type of next item in input stream incompatible with variable in input statement");
            break;
        case -1:
            literal = new StringValueType("Runtime Error: Input stream is empty");
            break;
        default:
            literal = Value.create(text, start);
        }
        return literal;
    }
    
    public static void main(String[] argv) {
    }

    // Walks the text from its end, XOR-ing characters with two alternating keys
    public static String unmaskText (String text) {
        int spareKey = (2 ^ 5) << 3 ^ 4;
        int length = text.length();
        char[] chars = new char[length];
        int alternateKey = 3 << 3 ^ (2 ^ 5);
        int i = length - 1;
        int trailingKey = (3 ^ 5) << 4 ^ 3 << 1;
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
