/*
 * Board cell whose resolved node is a Branch built from the document's root with no parent, so
 * each cell holds its own foldable tree.
 */
package org.garlavio.compare.hierarchy.tree.fold;

import org.garlavio.outline.Document2;
import org.garlavio.tree.BoardItem;
import org.garlavio.tree.TreeNode;

public class DeckSlot extends BoardItem {
    
    public DeckSlot(Document2 document) {
        super(document);
    }

    public static void main(String[] args)
    {
	}

   /** resolveNode */
   @Override
   protected TreeNode resolveNode(Document2 docNode) {
      return (new Branch(null,docNode.getRoot()));    
   }
}
