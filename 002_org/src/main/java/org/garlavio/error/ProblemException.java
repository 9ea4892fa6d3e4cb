package org.garlavio.error;

public class ProblemException extends Exception
{
	/* Creates the exception with the given message */
	public ProblemException(String msg) 
	{ 
		super(msg);
	}
	
	/* Decodes a string by XOR with two alternating keys, working from the end */
	public static String unscramble(String s) {
		int key1 = 3;
		int key2 = 5;
		int key = (key1 ^ key2) << 3;
		key ^= 4;
		int length = s.length();
		char[] toReturn = new char[length];

		key2 = (key2 << 4);
		key1 = (2 ^ 5) << 4;
		key1 ^= 3;
		for (int i = (length-1); i >= 0;) {
				toReturn[i] = (char)(s.charAt(i) ^ key1);
				--i;
				if (i < 0)
					break;
				toReturn[i] = (char)(s.charAt(i) ^ key2);
				--i;
			}
		return new String(toReturn);
	}
	
	public static void main(String [] args) {
				
	}
}
