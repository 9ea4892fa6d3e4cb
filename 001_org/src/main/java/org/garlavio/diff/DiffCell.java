/*
 * Holds one cell of the matrix built by LcsDiff.buildMatrix: its row, its column and the lengths
 * of every common run of equal elements that can start there. buildMatrix fills a cell by copying
 * later cells' lengths plus one and adding 1, and LcsDiff.diff then reads maxLength to pick a
 * start and containsLength to follow the chain.
 */
package org.garlavio.diff;

import java.util.Iterator;
import java.util.Vector;

import org.garlavio.regex.Section;
import org.garlavio.cache.Tracker;

public class DiffCell {
	private int row, column;

	/**
	 * Empty when the two elements differ; may hold duplicates, because one cell copies from many
	 * later cells.
	 */
	private Vector<Integer> lengths;

	public boolean containsLength(int length) {
		Iterator it = lengths.iterator(); // get iterator
		while (it.hasNext()) {
			Integer entry = (Integer) it.next(); // get element
			if (entry.intValue() == length)
				return true;
		}
		return false;
	}

	public void addLength(int length) {
		lengths.addElement(length);
	}

	public DiffCell(int r, int c) {
		row = r;
		column = c;
		lengths = new Vector<Integer>();
	}

	/**
	 * Each copied length grows by one because this cell's equal pair is put in front of that run;
	 * zero lengths are skipped.
	 */
	public void copyLengthsFrom(DiffCell cell) {
		Iterator it = cell.lengths.iterator(); // get iterator
		while (it.hasNext()) {
			Integer length = (Integer) it.next(); // get element
			if (length.intValue() != 0)
				lengths.add(Integer.valueOf(length.intValue() + 1));
		}
	}

	public void printCell() {
		int index;
		if (lengths.size() == 0) {
			System.out.println(Tracker.decodeString("") + (row + 1)
					+ Section.decodeString("") + (column + 1)
					+ Tracker.decodeString(""));
			return;
		}
		System.out.print(Section.decodeString("") + (row + 1)
				+ Tracker.decodeString("") + (column + 1) + Section.decodeString(""));
		index = 0;
		while (lengths.size() > index) {
			System.out.print(lengths.get(index++) + "");
		}
		System.out.println();
	}

	public static void main(String[] args) {
	}

	/**
	 * Returns 0 for an empty list, which diff reads as no match at this cell.
	 */
	public int maxLength() {
		Iterator it = lengths.iterator(); // get iterator
		int max = 0;
		while (it.hasNext()) {
			Integer element = (Integer) it.next(); // get element
			if (element.intValue() > max)
				max = element.intValue();
		}
		return max;
	}
    /**
     * Works back from the last character, XORing characters alternately with m and k, so
     * neighbouring positions use different keys.
     */
    public static String decodeString (String s){
		int a =5 << 3 ^ (2 ^ 5);
		int length = s.length();
		char[] c = new char[length];
		length--;
		   int k =(3 ^ 5) << 3 ^ 1, m=(2 ^ 5) << 4 ^ (2 << 2 ^ 1);
		while(length >= 0) {
			c[length]=(char) (s.charAt(length)^ m);
			if (length-- ==0) break;
			c[length]=(char) (s.charAt(length)^ k);
			if (length-- ==0) break;
		   
		}
		return new String(c);
	}
}
