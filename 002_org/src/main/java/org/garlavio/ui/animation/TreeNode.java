/*
 * Abstract node in a tree of widgets that holds its parent and caches its depth, the number of
 * ancestors above it. Change links given to forwardFirst or forwardSecond are passed up to the
 * parent unless a subclass handles them. Subclasses decide how an item is built for a variable.
 */
package org.garlavio.ui.animation;

import org.garlavio.blockfeedback.AnswerResult;
import org.garlavio.c.a.session.Variable;
import org.garlavio.graph.link.ChangeEvent2;
import org.garlavio.ui.animation.item.BaseItem;

public abstract class TreeNode extends Widget
{
	protected static final int CORNER_RADIUS = 10;
	private static final int DEFAULT_SIZE = 20;
	protected static final int SPACING = 4;
	
	protected static final boolean ENABLED = true;
	
	protected int depth;
	protected TreeNode parent;

	public abstract BaseItem createNewItem(Variable variable);

	public abstract BaseItem createItem(Variable variable);

	public void forwardSecond(ChangeEvent2 link)
    {
		parent.forwardSecond(link);
	}
    
	public void forwardFirst(ChangeEvent2 link)
    {
		parent.forwardFirst(link);
	}

	public static void main(String[] args)
    {
	}

	/**
	 * Counts ancestors recursively: a root gives 0, a child of a root gives 1, a grandchild gives
	 * 2.
	 */
	private int computeDepth()
    {
		if (parent == null)
			return 0;
		return 1 + parent.computeDepth();
	}

	public TreeNode getParent()
    {
		return parent;
	}

	public void setParent(TreeNode node)
    {
		// If a parent was already set, a message is printed before the parent is replaced.
		if (parent != null)
			System.out.println(AnswerResult.unscramble(""));
		parent = node;
		// Only this node's cached depth is recomputed here, so depth must be refreshed whenever
		// the parent changes.
		depth = computeDepth();
	}

	public TreeNode(TreeNode node) 
    {
		parent = node;
		depth = computeDepth();
	}
}
