/*
 * Lays out one selectable-node piece per section, with maxLevel fixed at 0.
 */
package org.garlavio.ui.select;

import java.util.Vector;

import org.garlavio.layout.LayoutPanel;
import org.garlavio.quiz.session.Session;
import org.garlavio.tree.SectionList;

public class SelectableNodeList extends LayoutPanel{

	public SelectableNodeList(SectionList sections, Session parent) {
		super(sections, parent);
	}

	@Override
	protected Vector createPieces(int n) {
	    Vector pieces = new Vector(5, 5);
	    // Pieces follow section order, 0 to n-1.
	    for (int i = 0; i < n; i++) {
	      pieces.addElement(new SelectableNodePanel(model.getSection(i)));
	    }
	    return pieces;
	  }	
	  @Override
	  protected void layoutPieces() {
	    // Set before the inherited layout reads it.
	    maxLevel = 0;
	    super.layoutPieces();
	  }
	  public static void main(String args[]){}

}
