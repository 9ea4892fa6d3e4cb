/*
 * Shifts the indent of a selected row range by the horizontal drag distance, at 20 pixels per
 * level, pushing a snapshot to history first so the change can be undone. A drag that stays on one
 * row is blocked; with no range selected, that row alone is selected, shifted and cleared.
 * Leftward shifts are capped by the smallest indent in the range, so no row goes below zero.
 */
package org.garlavio.answer.panel;

import java.awt.event.ActionListener;
import java.util.TreeSet;

import org.garlavio.answer2.AttemptTracker;
import org.garlavio.cache.Session;
import org.garlavio.feedback.SessionDriver;
import org.garlavio.history.ui.ActivityRecorder;
import org.garlavio.model2.Label;

public class ShiftSelectionPanel extends SelectionPanel {
	
	private static final long serialVersionUID = 1L;

	public static void main(String[] args) {
	}
	/**
	 * A drag that starts and ends on the same row is blocked
	 */

	protected boolean isDragBlocked() {
		// Reads dragPoint, which the callers have already checked is not null.
		if( rowAt(pressPoint.y) == rowAt(dragPoint.y) )
			return true;
		else return false;
	}
	  /**
	   * Reorganize the highlighted codelines, shifted in respect to mouse movement.
	   */
	protected void applySelection() {
		  //shift
		  shiftCells();
		  // Shifting consumes the range; the base call clears it, so each range is shifted once.
		  super.applySelection();
	  }
	  /**
	   * Shift the indent of the selected rows by the horizontal drag distance
	   */
	private void shiftCells() {
		  // Pushed even when the x values are equal and nothing changes.
		  history.push(new ItemSnapshot(items)) ;
		  if(dragPoint.x > pressPoint.x) {
		    // Pressing at x 10 and dragging to x 55 gives 45 / 20 = 2, so every row in the range
		    // gains 2 levels.
		    int indexShift = (dragPoint.x - pressPoint.x)/20;
			for(int k=firstRow;k<=lastRow;k++) {
				Label cell = (Label)items.get(k - 1);
				cell.setIndent(cell.getIndent()+indexShift);
			}
		  }
		  else if(dragPoint.x < pressPoint.x) {
			int indexShift = (pressPoint.x - dragPoint.x)/20;
			//find min indent
			TreeSet iset = new TreeSet();
			Label cell;
			for(int k=firstRow;k<=lastRow;k++) {
				cell = (Label)items.get(k - 1);
				iset.add(new Integer(cell.getIndent()));
			}
			// The TreeSet keeps indents sorted, so first() is the smallest indent in the range.
			int min = ((Integer)iset.first()).intValue();
			// Indents 1, 3 and 4 shifted 2 left use min 1 and become 0, 2 and 4. Indents 3 and 5
			// shifted 2 use the full 2 and become 1 and 3.
			if(indexShift < min ) min =indexShift;
			for(int k=firstRow;k<=lastRow;k++) {
				cell = (Label)items.get(k - 1);
				int indent = cell.getIndent();
				cell.setIndent( indent - min);
			}
		  }
	
	  }
		
	  protected void discardSelection(){
		  // Turns the single blocked row into a range before shifting, so a same-row drag indents
		  // just that row, then clears it.
		  updateSelection();
		  shiftCells();
		  super.discardSelection();
	  }
	public ShiftSelectionPanel(Session session, AttemptTracker tracker, SessionDriver driver, ActivityRecorder recorder, ActionListener al) {
		super(session, tracker, driver, recorder, al);
		
	}


}
