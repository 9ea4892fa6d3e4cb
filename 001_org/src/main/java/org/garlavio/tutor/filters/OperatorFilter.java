/*
 * Accepts nodes whose getPosition value is 15, 3, 24, 18, 21 or 6 in TokenFilter.filterInto.
 */
package org.garlavio.tutor.filters;

public class OperatorFilter extends TokenFilter {
	@Override
	protected boolean accepts(int type) {
		if (type == 15
				|| type == 3 || type == 24
				|| type == 24
				|| type == 18 || type == 21
				|| type == 6) {
			return true;
		}
		else {
			return false;
		}
	}

	public static void main(String[] args) {
	}
}
