package org.garlavio.tutor.filters;

public class TerminatorFilter extends TokenFilter {
	public static void main(String[] args) {
	}

	@Override
	protected boolean accepts(int type) {
		if (type == 30 || type == 63 || type >= 90) {
			return true;
		}
		else {
			return false;
		}
	}
}
