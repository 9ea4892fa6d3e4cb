/*
 * Grid board that creates one DeckSlot for each model document, at indexes 0 to cellCount - 1. It
 * fixes the level at 0 before the superclass applies levels.
 */
package org.garlavio.compare.hierarchy.tree.fold;

import java.util.Vector;

import org.garlavio.progress.AttemptLog;
import org.garlavio.outline.DocumentSet;
import org.garlavio.tree.GridBoard;

public class Deck extends GridBoard {

   
   @Override
   protected Vector createCells(int cellCount) {
      int cID = 0;
      Vector cells = new Vector(5, 5);
      while (cID < cellCount)
          cells.addElement(new DeckSlot(model.getDocument(cID++)));
      return cells;
  }
   
   public static void main(String[] args)
   {
   }

   public Deck(DocumentSet model, AttemptLog log) {
      super(model, log);
   }

   @Override
   protected void applyLevels() {
      // depth always 0
      level = 0;
      super.applyLevels();
   }

}
