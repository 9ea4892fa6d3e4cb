/*
 * Tree node that toggles its children's expansion when clicked and reports the title of the
 * clicked node.
 */
package org.garlavio.ui.select;

import org.garlavio.layout.ClickResult;
import org.garlavio.layout.Edge;
import org.garlavio.layout.TreeNode;
import org.garlavio.tree.TopicNode;

public class SelectableNode extends TreeNode {

  public static void main(String args[]) {
  }
  @Override
  protected TreeNode createNode(TreeNode parent, TopicNode model) {
      return new SelectableNode(parent, model);
  }
  public SelectableNode(TreeNode parent, TopicNode model) {
    super(parent, model);
  }
  @Override
  public ClickResult hitInfo(int px, int py) {
    // A hit on this node flips each child: expanded children get depth -1 and an unhighlighted
    // edge, collapsed ones get depth 0 and a highlighted edge. Edge i must belong to child i.
    if (contains(px, py)) {
      for (int i = 0, k = getChildCount(); i < k; i++) {
        TreeNode child;
        if ((child = ((TreeNode) children.elementAt(i))).getExpanded()) {
          child.setExpandedDepth(-1);
          ((Edge) edges.elementAt(i)).setHighlighted(false);
        } else {
          child.setExpandedDepth(0);
          ((Edge) edges.elementAt(i)).setHighlighted(true);
        }
      }
      return new ClickResult(true, model.getTitle());
    }
    
      // Otherwise the children are searched depth first and the first handled result wins; a miss
      // everywhere returns an unhandled result with no title.
      for (int i = 0, k = getChildCount(); i < k; i++) {
        ClickResult result;
        if ((result = ((TreeNode) children.elementAt(i)).hitInfo(px, py)).getHandled()) {
          return result;
        }
      }
      return new ClickResult(false, null);
    
  }
}
