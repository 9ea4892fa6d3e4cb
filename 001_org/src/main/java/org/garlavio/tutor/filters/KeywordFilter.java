/*
 * Keeps nodes whose getPosition value is 9, 48, 6, 21 or 60 when TokenFilter.filterInto walks a
 * tree.
 */
package org.garlavio.tutor.filters;

public class KeywordFilter extends TokenFilter {
	public static void main(String[] args) {
	}

	@Override
	protected boolean accepts(int type) {
		if ((type == 9
				|| type == 48
				|| type == 6
				|| type == 21 || type == 60)) {
			return true;
		}
		else {
			return false;
		}
	}
}
