/*
 * Wraps one section as a piece whose shape is a parentless SelectableNode built over the section's
 * root.
 */
package org.garlavio.ui.select;

import org.garlavio.layout.Piece;
import org.garlavio.layout.TreeNode;
import org.garlavio.tree.Section;

public class SelectableNodePanel extends Piece{

	public SelectableNodePanel(Section s) {
		super(s);
	}

	@Override
	protected TreeNode createShape(Section s){
	    return new SelectableNode(null, s.getRoot());
	}
	public static void main(String args[]){}
}
