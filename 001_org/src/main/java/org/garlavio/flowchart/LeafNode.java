package org.garlavio.flowchart;

import java.awt.FontMetrics;

/**
 * A LeafNode reports itself as not valid, so connectors that would
 * continue from it are left out.
 */
public class LeafNode extends ProcessNode {
    public LeafNode(int line, int column, String info, FontMetrics fm) {
	super (line, column, info, fm);
    }

    @Override
    public boolean isValid() {
	return false;
    }

    @Override
    public boolean isContainer() {
	return true;
    }

    public static void main(String argv[]) {

    }
}
