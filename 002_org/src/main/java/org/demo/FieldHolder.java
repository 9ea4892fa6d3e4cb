/*
 * Holds two public int fields and a static text decoder. The constructor prints value before
 * assigning it, so it prints the default 0 and then sets value to 13.
 */
package org.demo;

public class FieldHolder {
	public int value;
	public int limit;

	public FieldHolder() {
		System.out.println(value);
		value = 13;
	}
	
	public void printFields() {
		System.out.println(value);
		System.out.println(limit);
	}

	/**
	 * Decodes text by XOR-ing its characters from the last one backwards,
	 * alternating between two keys.
	 */
	public static String decode(String text) {
		int spareKey = 4 << 4 ^ (3 << 2 ^ 1);
		int length = text.length();
		char[] chars = new char[length];
		int otherKey = 2 << 3;
		int lastKey = (2 ^ 5) << 4 ^ 5 << 1;
		int index = length - 1;
		while (index >= 0) {
			chars[index] = (char) (text.charAt(index) ^ lastKey);
			index--;
			// Characters take lastKey and otherKey in turn, counting from the end; for length 3,
			// index 2 uses lastKey, 1 otherKey and 0 lastKey, and this break stops odd lengths.
			if (index < 0) {
				break;
			}
			chars[index] = (char) (text.charAt(index) ^ otherKey);
			index--;
		}
		return new String(chars);
	}

}
