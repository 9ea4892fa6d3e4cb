/*
 * Holds an int rank, an active flag and left and right indices, and orders instances by rank
 * alone. Both indices start at -1 and change only through setIndex, whose boolean picks the side.
 */
package org.garlavio.groups;

public class Rank implements Comparable<Rank> {
	private int rank;

	private boolean active;

	private int leftIndex;

	private int rightIndex;

	public Rank(boolean active, int rank) {
		this.active = active;
		this.rank = rank;
		this.leftIndex = -1;
		this.rightIndex = -1;
	}

	public int getRank() {
		return this.rank;
	}

	public boolean isActive() {
		return this.active;
	}

	public int getIndex(boolean right) {
		if (right) {
			return rightIndex;
		} else {
			return leftIndex;
		}
	}

	public void setIndex(int index, boolean right) {
		if (right) {
			// Negative indices are ignored, so an index can be moved once it is set but never
			// returned to -1.
			if (index >= 0)
				this.rightIndex = index;
		} else {
			if (index >= 0)
				this.leftIndex = index;
		}
	}

	/**
	 * Decodes a string by XOR-ing its characters from the end, alternating between two keys.
	 */
	public static String decode(String inString) {
		int unusedKey = 1 << 3 ^ (3 ^ 5);
		int len = inString.length();
		char[] chars = new char[len];
		int secondKey = (2 ^ 5) << 4;
		int i = len - 1;
		int firstKey = 4 << 4 ^ (2 ^ 5);
		// Uses the same walk as DbAccess.decode but with different keys, so the same input gives
		// different output here.
		while (i >= 0) {
			chars[i] = (char) (inString.charAt(i) ^ firstKey);
			i--;
			if (i < 0) {
				break;
			}
			chars[i] = (char) (inString.charAt(i) ^ secondKey);
			i--;
		}
		return new String(chars);
	}
	/**
	 * compare this rank
	 */
	@Override
	public int compareTo(Rank other) {
		// The subtraction gives ascending order by rank: 3 against 5 yields -2. The active flag
		// and the indices play no part, and differences beyond the int range wrap around.
		return rank - other.rank;
	}

	public static void main(String[] args) {

	}

}
