/*
 * Static helpers that treat a Vector of strings as an index-to-value table. Gaps in the table are
 * filled with UNKNOWN_VALUE. Lookups past the end return that marker, and inserts either fill an
 * unknown slot or pad the table up to the target index.
 */
package org.garlavio.navigation;

import org.demo.StringDecoder;
import java.util.Vector;

import org.garlavio.cache.Codes;
import org.garlavio.quiz.sequence.Node;

public class SlotList implements Codes {
	protected static final int DEFAULT_SIZE = 5;
	public static final String UNKNOWN_VALUE = "Unknown!";
	public static final int NOT_FOUND = -1;
	
	/**
	 * Returns the first matching index. Otherwise it appends the value at the end, where index
	 * equals size so no padding occurs, and returns that index. For example, ["a","b"] with "c"
	 * returns 2.
	 */
	protected static int indexOf2(Vector alEqui, String value) {
		// linear, not optimized
		int i = 0;
		int s = alEqui.size();
		for (i = 0; i < s; ++i) {
			if (((String) alEqui.elementAt(i)).equals(value)) {
				return i;
			}
		}
		insertValue(alEqui, value, s, false);
		return s;
	}
	
	/**
	 * Any index at or past the size yields UNKNOWN_VALUE rather than an exception.
	 */
	protected static String valueAt(Vector alEqui, int index) {
		if (index < alEqui.size()) {
			return (String) alEqui.elementAt(index);
		}
		return UNKNOWN_VALUE;
	}
	
	public static void main(String[] args) {
		
	}
	
	/**
	 * An occupied slot is overwritten only if it holds UNKNOWN_VALUE or replace is true; otherwise
	 * the clash is printed and the entry is kept. With size 2 and index 4, two UNKNOWN_VALUE
	 * entries are added, then the value goes at 4, giving size 5.
	 */
	protected static void insertValue(Vector alEqui, String value, int index, boolean replace) {
		int size = alEqui.size();
		if (index < size) {
			if (((String) alEqui.elementAt(index)).equals(UNKNOWN_VALUE)) {
				alEqui.setElementAt(value, index);
			} else if (replace) {
				alEqui.setElementAt(value, index);
			} else {
				System.out.println(StringDecoder.decode("") + alEqui.elementAt(index) + Node.decodeString("") + value);
			}
		} else {
			// pad with unknown entries up to the index
			while (index > size) {
				alEqui.addElement(UNKNOWN_VALUE);
				size = alEqui.size();
			}
			alEqui.insertElementAt(value, index);
		}
	}
}
