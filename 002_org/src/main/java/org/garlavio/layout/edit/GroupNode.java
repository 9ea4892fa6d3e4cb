package org.garlavio.layout.edit;

import org.garlavio.layout.Edge;
import org.garlavio.layout.TreeNode;
import org.garlavio.proof.model.ProofLink;
import org.garlavio.proof.model.ProofNode;
import org.garlavio.tree.NodeLink;
import org.garlavio.tree.TopicNode;

/**
 * GroupNode corresponds to a painted node of a tree whose children are
 * joined to it by link lines and can be detached and attached again.
 * 
 */
public class GroupNode extends TreeNode {

	/**
	 * Returns the group leaf at the given coordinates after it
	 * is detached.
	 * 
	 * @param x x-coordinate of position for candidate detachment
	 * @param y y-coordinate of position for candidate detachment
	 * @return the group leaf at the given coordinates after it is detached
	 */
	public GroupNode detachAt(int x, int y) {
		GroupNode ret = null;
		ret = (GroupNode)childAt(x, y);
		if (ret != null) {
			int index = indexOfLabel(ret.model.getTitle());
			((ProofNode)model).removeChild(ret.model.getTitle());
			((ProofNode)model).removeEntry(ret.model.getTitle());
			edges.removeElementAt(index);
			children.removeElementAt(index);
			return ret;
		}
		int n = children.size();
		for (int i=0; i<n; i++) {
			GroupNode g = (GroupNode)children.elementAt(i);
			GroupNode g1 = g.detachAt(x, y);
			if (g1 != null)
				return g1;
		}
		return null;
	}
	
	/**
	 * Attaches the given node to this graph if the given x and y coordinates are
	 * contained in this graph or one of its group children.
	 * 
	 * @param x x-coordinate to use for the search
	 * @param y y-coordinate to use for the search
	 * @param child group node to be attached to this node or one of its children
	 * @return true if the child is attached in this sub-tree
	 */
	public boolean attachChild(int x, int y, GroupNode child) {
		if (contains(x, y)) {			
			child.getModel().setParent(model);
			model.addChild(child.model);
			ProofLink link = new ProofLink((ProofNode)getModel(), (ProofNode)child.getModel());
			model.addLink(link);
			child.parent = this;
			children.addElement(child);
			LinkLine line = new LinkLine(this, child, link);
			edges.addElement(line);			
			line.setHighlighted(true);
			return true;
		}
		int n = children.size();
		for (int i=0; i<n; i++) {
			GroupNode g = (GroupNode)children.elementAt(i);
			if (g.attachChild(x, y, child))
				return true;
		}		
		return false;
	}

	
	/**
	 * Returns the target of the first edge hit at the given coordinates.
	 * 
	 * @param x x-coordinate for testing
	 * @param y y-coordinate for testing
	 * @return the target of the hit edge, or null
	 */
	@Override
	public TreeNode childAt(int x, int y) {
		int n = edges.size();
		for (int i=0; i<n; i++) {
			LinkLine l = (LinkLine)edges.elementAt(i);
			if (l.hitsLine(x, y))
				return l.getTarget();
		}
		return null;
	}
	
	/**
	 * Returns a node corresponding to the given topic and parent.
	 * 
	 * @param parent2 parent of the created node
	 * @param t topic for the newly added node
	 * @return a node corresponding to the given topic and parent
	 */
	@Override
	protected TreeNode createNode(TreeNode parent2, TopicNode t) {
		GroupNode ret = new GroupNode((GroupNode)parent2, (ProofNode)t);
		return ret;
	}
	
	/**
	 * Returns the first node in this sub-tree that contains the given
	 * coordinates.
	 * 
	 * @param x x-coordinate to use for the search
	 * @param y y-coordinate to use for the search
	 * @param child node being placed
	 * @return the containing node, or null
	 */
	public GroupNode findContainer(int x, int y, GroupNode child) {
		if (contains(x, y))
			return this;
		int n = children.size();
		for (int i=0; i<n; i++) {
			GroupNode g = (GroupNode)children.elementAt(i);
			GroupNode tn = g.findContainer(x, y, child);
			if (tn != null)
				return tn;
		}
		return null;
	}
	
	/**
	 * Main driver for group node.
	 *
	 * @param args arguments to this main driver
	 */
	public static void main(String[] args) {
		
	}
	
	/**
	 * Adds the given link to the list of edges for this node.
	 *
	 * @param link link to be added to the edges of this node
	 */
	public void addLink(LinkLine link) {
		edges.addElement(link);
	}

	/**
	 * Creates a new node for the given parent assigned to the 
	 * given topic.
	 *
	 * @param p parent to be assigned to the created node
	 * @param top topic for the created node
	 */
	public GroupNode(GroupNode p, ProofNode top) {
		super(p, top);
	}
	
	/**
	 * Creates an edge for this node that connects this node to the given
	 * target node.
	 * 
	 * @param target target to be connected to this node by the edge
	 * @param link model of the edge
	 * @return the edge connecting this node to the target
	 */
	@Override
	protected Edge createEdge(TreeNode target, NodeLink link) {
		LinkLine ret = new LinkLine(this, (GroupNode)target, (ProofLink)link);
		return ret;
	}
}
