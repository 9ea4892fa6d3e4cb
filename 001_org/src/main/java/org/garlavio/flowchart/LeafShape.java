/*
 * Process node that reports itself invalid and as a container, so ChainShape draws no connector
 * from it to the next child.
 */
package org.garlavio.flowchart;

import java.awt.FontMetrics;

public class LeafShape extends ProcessNode {

	@Override
	public boolean isValid() {
		return false;
	}

	@Override
	public boolean isContainer() {
		return true;
	}

	public LeafShape(int paramInt1, int paramInt2, String paramString, FontMetrics paramFontMetrics) {
		super(paramInt1, paramInt2, paramString, paramFontMetrics);
	}

	public static void main(String[] paramArrayOfString) {
	}
}
