/*
 * Accepts nodes whose getPosition value is 51 or 45 during TokenFilter.filterInto.
 */
package org.garlavio.tutor.filters;

public class SeparatorFilter extends TokenFilter {
	public static void main(String[] args) {
	}

	@Override
	protected boolean accepts(int type) {
		if (type == 51 || type == 45) {
			return true;
		}
		else {
			return false;
		}
	}
}
