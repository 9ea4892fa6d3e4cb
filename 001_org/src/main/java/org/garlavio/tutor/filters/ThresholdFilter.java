package org.garlavio.tutor.filters;

public class ThresholdFilter extends TokenFilter {
	@Override
	protected boolean accepts(int type) {
		if (type >= 90) {
			return true;
		}
		else {
			return false;
		}
	}

	public static void main(String[] args) {
	}
}
