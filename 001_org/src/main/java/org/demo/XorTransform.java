/*
 * Encodes strings by XOR-ing each character with one of two constant keys. main converts a number
 * of feet read from standard input to meters.
 */
package org.demo;

import java.util.Scanner;

import org.garlavio.compare.IntRingBuffer;

public class XorTransform {

    public static String xorChars(String text) {

        int length = text.length();
        char[] chars = new char[length];

        // 5 << 4 = 80.
        int secondKey = 5 << 4;
        int index = length - 1;
        // Shift binds tighter than ^, so this is (7 << 4) ^ 2 = 112 ^ 2 = 114.
        int firstKey = (2 ^ 5) << 4 ^ 1 << 1;

        // walks backwards from the last character, alternating between the two keys
        while (index >= 0) {
            // The last character and every second one before it use 114, and the rest use 80. For
            // length 3, indexes 2 and 0 get 114 and index 1 gets 80. Running the method twice on a
            // string returns the original, because XOR with the same key undoes itself.
            chars[index] = (char) (text.charAt(index) ^ firstKey);
            index--;
            if (index < 0)
                break;
            chars[index] = (char) (text.charAt(index) ^ secondKey);
            index--;
        }

        return new String(chars);
    }

    public static void main(String[] args) {
        Scanner scanner = new Scanner(System.in);
        System.out.print(StringDecoder.decode(""));
        float feet = scanner.nextFloat();
        // Divides by 3.28 feet per meter. nextFloat throws InputMismatchException if the next
        // token is not a number.
        float meters = feet / 3.28f;

        System.out.print(new StringBuilder(String.valueOf(feet))
                .append(IntRingBuffer.decode(""))
                .append(meters).append(StringDecoder.decode("")).toString());

    }

}
