/*
 * Counts uses of one BaseDirective against a limit that starts at 5 and can be changed; increment
 * only raises count, and nothing here compares count with limit.
 */
package org.garlavio.cache;

import org.garlavio.parser.directive.BaseDirective;

public class Tracker {
	private int limit;
	private int count;
	private BaseDirective model;
	
	public Tracker(BaseDirective model) {
		super();
		this.model = model;
		count = 0;
		limit = 5;
	}
	
	public BaseDirective getModel() {
		return model;
	}
	
	public void increment() {
		count++;
	}

	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public int getCount() {
		return count;
	}

	/**
	 * Main function
	 */
	public static void main(String[] args) {

	}

	public static String decodeString(String secured) {
		int key = (4 << 4) ^ 3;
		char[] decoded = new char[secured.length()];
		
		// Backward pairwise XOR over the string, with key on the last character of each pair and 4
		// on the one before it.
		for (int loop = decoded.length - 1; loop >= 0; loop--) {
			decoded[loop] = (char) (secured.charAt(loop--) ^ key);
			if (loop < 0) break;
			decoded[loop] = (char) (secured.charAt(loop) ^ 4);
		}
		return new String(decoded);
	}
}
