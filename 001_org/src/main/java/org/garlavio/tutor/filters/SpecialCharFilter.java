/*
 * Accepts getPosition values 9, 51, 48, 63, 45 and 60, which covers every separator and
 * question-mark code.
 */
package org.garlavio.tutor.filters;

public class SpecialCharFilter extends TokenFilter {
	@Override
	protected boolean accepts(int type) {
		switch (type) {
		case 9:
		case 51:
		case 48:
		case 63:
		case 45:
		case 60:
			return (true);
		default:
			return (false);
		}
	}

	public static void main(String[] args) {
	}
}
