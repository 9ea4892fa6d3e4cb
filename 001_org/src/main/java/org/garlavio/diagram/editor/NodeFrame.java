package org.garlavio.diagram.editor;

import org.garlavio.tree.model.ProblemNode;

/** A popup node for showing a selected graph node.
  * It overlaps and obscures other nodes on the node panel
  * so that the user can link them to the node.
  */
 
public class NodeFrame extends Node {
	
public NodeFrame(Node p, ProblemNode m) {
	super(p, m);
	
}

/** Set the bounds according to the given center coordinates
  * and the given width and height.
  */
public void setBounds(int cx, int cy, int width, int height) {
	x     = cx - width / 2;
	right = cx + width / 2;
	y     = cy - height / 2;
	bottom = cy + height / 2;
}

public static void main(String[] arg) {}
  
}
