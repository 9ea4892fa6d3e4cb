/*
 * Board cell whose resolved node is a parentless ContextMenuNode built from the document's root,
 * so each cell shows a pie tree with a popup menu.
 */
package org.garlavio.compare.hierarchy.tree.pie;

import org.garlavio.outline.Document2;
import org.garlavio.tree.BoardItem;
import org.garlavio.tree.TreeNode;

public class RosterSlot extends BoardItem {

   /** constructor */
   public RosterSlot(Document2 docNode) {
      super(docNode);
   }
   
   public static void main(String[] args) {
	}
   
   /** resolveNode */
   @Override
   protected TreeNode resolveNode(Document2 docNode) {
      return (new ContextMenuNode(null,docNode.getRoot()));    
   }
}
