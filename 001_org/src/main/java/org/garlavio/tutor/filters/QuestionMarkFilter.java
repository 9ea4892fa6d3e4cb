/*
 * Accepts only nodes whose getPosition value is 63 during TokenFilter.filterInto.
 */
package org.garlavio.tutor.filters;

public class QuestionMarkFilter extends TokenFilter {
	public static void main(String[] args) {
	}

	@Override
	protected boolean accepts(int type) {
		if (type == 63) {
			return true;
		}
		else {
			return false;
		}
	}
}
