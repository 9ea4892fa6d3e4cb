/*
 * Lays out one popup-menu piece per section of the list.
 */
package org.garlavio.ui.popup;

import java.util.Vector;

import org.garlavio.layout.LayoutPanel;
import org.garlavio.quiz.session.Session;
import org.garlavio.tree.SectionList;

public class NodeListPanel extends LayoutPanel {

    private static final long serialVersionUID = 1L;

    public static void main(String args[]) {
    }

    public NodeListPanel(SectionList sections, Session parent) {
        super(sections, parent);
    }

    @Override
    protected Vector createPieces(int n) {
        Vector pieces = new Vector(5, 5);
        int k = 0;
        while (k < n) {
            pieces.addElement(new PopupNodePanel(model.getSection(k++)));
        }
        return pieces;
    }

    @Override
    protected void layoutPieces() {   	
        // maxLevel is set to one less than the largest piece size before the inherited layout
        // runs, e.g. a size of 4 gives 3.
        maxLevel = super.maxPieceSize() - 1;
        super.layoutPieces();
    }
}
