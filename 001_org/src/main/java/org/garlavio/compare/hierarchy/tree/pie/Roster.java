/*
 * Grid board that creates one RosterSlot for each model document and sets the level from the
 * widest cell before the superclass applies levels.
 */
package org.garlavio.compare.hierarchy.tree.pie;

import java.util.Vector;

import org.garlavio.progress.AttemptLog;
import org.garlavio.outline.DocumentSet;
import org.garlavio.tree.GridBoard;

public class Roster extends GridBoard {

	private static final long serialVersion = 1L;

	public static void main(String[] args) {
	}

   /** constructor */
   public Roster(DocumentSet model, AttemptLog log) {
      super(model,log);
   }

   /** applyLevels */
   @Override
   protected void applyLevels() {
      // one level below the widest cell
      level = super.getMaxCellWidth() - 1;
      super.applyLevels();
   }   

   /** createCells */
   @Override
   protected Vector createCells(int size) {
      int i = 0;
      Vector result = new Vector(5,5);
      // Cells follow the model's document order, so index i gives cell i.
      while (i < size) { // add cells  
         result.addElement(new RosterSlot(model.getDocument(i++)));   
      } 
      return result;
   }
}
