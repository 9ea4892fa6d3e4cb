/*
 * Builds and edits the node tree shown inside one NodeView, creating Node children and Edge links.
 * Its point methods search depth-first, this node before its children, to find a node, attach a
 * dropped subtree or detach a child. removeAt relies on children and edges sharing indexes.
 */
package org.garlavio.diagram.editor;

import org.garlavio.outline.Link;
import org.garlavio.tree.model.ProblemNode;
import org.garlavio.tree.model.SelectableNode;
import org.garlavio.tree.TreeEdge;
import org.garlavio.tree.TreeNode;

/** A tree node on the diagram editor.
  * NodeView is the board item containing a tree of these.
  */

public class Node extends TreeNode {
	
public Node(Node p, ProblemNode m) {
	super(p, m);
}	

@Override
protected TreeEdge createEdge(TreeNode to, Link m) {
	
	return (new Edge(this, (Node)to, (SelectableNode) m));	
}   

@Override
protected TreeNode createChildNode(TreeNode p, org.garlavio.outline.Node m) {
  return new Node((Node) p, (ProblemNode) m);
}


public  Node findNode(int px, int py, Node n2) {
	if (containsPoint(px, py)) return this;
	for (int i = 0, n = children.size(); i < n; i++) {
		Node child = (Node) children.elementAt(i), grandchild = child.findNode(px, py, n2);		
		if (grandchild != null) return grandchild;
	}

	return null;
}

/**
 * Attaches n under the first node whose box holds the point. It updates the model's child and link
 * lists as well as the view's parent, its children and a newly drawn edge.
 */
public boolean connectAt(int px, int py, Node n) {
	if (this.containsPoint(px, py)) {
		n.getModel().bind(model);
		model.addChild(n.model);
		SelectableNode m = new SelectableNode((ProblemNode)this.getModel(), (ProblemNode) n.getModel());
		model.addLink(m);
		n.parent = this;
		children.addElement(n);
		Edge e = new Edge(this, n, m);
		edges.addElement(e);
		e.setDrawn(true);
		return true;
	}
	for (int i = 0, m = children.size(); i < m; i++) {
		if (((Node) children.elementAt(i)).connectAt(px, py, n)) return true;
	}
	return false;
}

/**
 * A child is found by its edge line rather than its box, so pressing near a link detaches that
 * child with its subtree.
 */
public Node removeAt(int px, int py) {
	Node child = (Node) hitChild(px, py), topChild;
	if (child != null) {
		// The same index, looked up by name, is removed from both edges and children.
		int childID = indexOfChild(child.model.getName());
		((ProblemNode)model).removeItem(child.model.getName());
		((ProblemNode)model).removeChild(child.model.getName());
		edges.removeElementAt(childID);
		children.removeElementAt(childID);
		return child;
	}
	for (int i = 0, n = children.size(); i < n; i++) {		
		topChild = ((Node) children.elementAt(i)).removeAt(px, py);		 
	    if (topChild != null) {
	    	return topChild;
	    }
	}
	return null;
	
}
		
public void addLink(Edge l) {
	edges.addElement(l);
}

@Override
public TreeNode hitChild (int px, int py) {
		for (int i = 0, n = edges.size(); i < n; i++) {
			Edge       link  = (Edge) edges.elementAt(i);
			if (link.hitTest(px, py)) return link.getTo();		
		}
		return null;
}			

  
public static void main(String[] arg) { }

}
