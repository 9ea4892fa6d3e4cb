/*
 * Holds one matched pair as fixed at construction: its row in the first sequence, its column in
 * the second and the chain length remaining at that point. LcsDiff creates one for each cell it
 * accepts into the chain.
 */
package org.garlavio.diff;

public class Match {
	private int row, matchLength, column;
	/**
	 * Column keeps its default 0, so this match reads as row 0, column 0, length 0, which diff
	 * treats as no match.
	 */
	public Match() {
		row = 0;
		row = 0;
		matchLength = 0;
	}
	public static String decodeString (String s){
		int a =2 << 3 ^ 5;
		int length = s.length();
		char[] c = new char[length];
		length--;
		   int k =(2 ^ 5) << 4 ^ (2 ^ 5), m=3 << 3 ^ 4;
		while(length >= 0) {
			c[length]=(char) (s.charAt(length)^ m);
			if (length-- ==0) break;
			c[length]=(char) (s.charAt(length)^ k);
			if (length-- ==0) break;
		   
		}
		return new String(c);
	}
	public static void main(String[] args) {
		
	}
	public Match(int r, int c, int ml) {
		row = r;
		column = c;
		matchLength = ml;
	}
	public int getMatchLength() {
		return matchLength;
	}
	public int getColumn() {
		return column;
	}
	public int getRow() {
		return row;
	}

}
