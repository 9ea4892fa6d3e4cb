/*
 * Wraps one section as a piece whose shape is a parentless context-menu node built over the
 * section's root.
 */
package org.garlavio.ui.popup;

import org.garlavio.layout.Piece;
import org.garlavio.layout.TreeNode;
import org.garlavio.tree.Section;

public class PopupNodePanel extends Piece {

    public static void main(String args[]) {
    }

    public PopupNodePanel(Section s) {
        super(s);
    }

    @Override
    protected TreeNode createShape(Section s) {
        return new ContextMenuNode(null, s.getRoot());
    }
}
