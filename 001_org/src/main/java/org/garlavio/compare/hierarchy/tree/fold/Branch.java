/*
 * Tree node whose click toggles its direct children open or closed. If the click misses it, the
 * click passes to the first descendant that handles it. Children made through createChildNode are
 * Branch nodes as well.
 */
package org.garlavio.compare.hierarchy.tree.fold;

import org.garlavio.outline.Node;
import org.garlavio.tree.Outcome;
import org.garlavio.tree.TreeEdge;
import org.garlavio.tree.TreeNode;

public class Branch extends TreeNode {
    
    public Branch(TreeNode parent, Node aNode) {
        super(parent, aNode);
    }
    public static void main(String[] args) {
	}

   /** createChildNode */
   @Override
   protected TreeNode createChildNode(TreeNode parent, Node aNode) {
      return new Branch(parent,aNode);
   }

    @Override
    public Outcome createHandle(int xCursor, int yCursor) {
        // edges is read at the same index as children, hence cID - 1 after the increment. A
        // visible child is hidden with depth -1 and its edge undrawn, and a hidden one is shown at
        // depth 0 with its edge drawn.
        if (containsPoint(xCursor, yCursor)) {
            // Toggle the visibility of every child and of its edge.
            int cID = 0, cCount = getChildCount();
            TreeNode child;
            while (cID < cCount) {
                child = (TreeNode) children.elementAt(cID++);
                if (child.isVisible()) {
                    child.setVisibleDepth(-1);
                    ((TreeEdge) edges.elementAt(cID - 1)).setDrawn(false);
                } else 
                {
                    child.setVisibleDepth(0);
                    ((TreeEdge) edges.elementAt(cID - 1)).setDrawn(true);
                }
            }
            return new Outcome(true, model.getName());
        }
        // Children are tried in order and the first success wins. If none succeeds, the result is
        // a failed Outcome with no name.
        int cID = 0, cCount = getChildCount();
        Outcome result;
        while (cID < cCount) {
            if ((result = ((TreeNode) children.elementAt(cID++)).
                    createHandle(xCursor, yCursor)).getSuccess()) {
                return result;
            }
        }
        return new Outcome(false, null);
    }
}
