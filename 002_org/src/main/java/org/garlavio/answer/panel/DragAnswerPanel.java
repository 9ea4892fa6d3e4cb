/*
 * Lets a drag move the pressed item to another row, while a drag that stays on one row still falls
 * through to AnswerPanel's indent. During a drag it draws a triangle in the left 18 pixels beside
 * the row under the pointer, and erases the previous one when the row changes. Row r spans y from
 * 20 + (r - 2) * 18 to 20 + (r - 1) * 18, so row 3 spans 38 to 56 with the triangle tip at (18,
 * 47).
 */
package org.garlavio.answer.panel;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Vector;

import org.garlavio.answer2.AttemptTracker;
import org.garlavio.bkt.Topic;
import org.garlavio.cache.Session;
import org.garlavio.feedback.SessionDriver;
import org.garlavio.history.ui.ActivityRecorder;
import org.garlavio.model2.Label;
import org.garlavio.tree2.Fingerprint;

public class DragAnswerPanel extends AnswerPanel {
	/**
	 * Holds the y pixel of the previous drag event, not a row number; updateDragRow turns it into
	 * a row with rowAt, and the initial 0 clamps to row 1.
	 */
	private int lastDragRow = 0;
	private static final long serialVersionUID = 1L;
	public DragAnswerPanel(Vector items, ActivityRecorder recorder, ActionListener al) {
		super(items, recorder, al);
	}
	
	public void mouseReleased(MouseEvent e) {
		releasePoint = e.getPoint();

		int dest_row = rowAt(releasePoint.y);
		int src_row = rowAt(pressPoint.y);
		// The indent path repeats the same row test and pushes its own snapshot.
		if(src_row == dest_row) {
			super.mouseReleased(e);
			//indent
			return;
		}
		if( isDragBlocked() ) {
			return;
		}

		// The item is removed before it is inserted, so the destination index applies to the
		// shortened list.
		undoStack.push(new ItemSnapshot(items)) ;

		System.out.println(Topic.xorDecode("")+((Label)items.elementAt(src_row-1)).getText()+Fingerprint.xorReverse("")+(src_row-1)+Topic.xorDecode("")+(dest_row-1));
		items.removeElementAt(src_row-1);
		// With 5 items, moving row 2 to row 4 removes index 1 and inserts at index 3, leaving the
		// item fourth. Moving it to row 5 gives index 4, which is not below the new size 4, so it
		// is appended. selectedCell is the item just removed, since both come from the press row.
		if(dest_row-1 < items.size())
			items.insertElementAt(selectedCell, dest_row - 1);
		else
			items.addElement(selectedCell);
		
		repaint();
	}
	public void updateDragRow(int rise_y) {
		   Graphics g = getGraphics();
		   int row = rowAt(lastDragRow);
		   
		   // Erases the old marker only when the row changes, so dragging within a row redraws in
		   // place without flicker.
		   if(row != rowAt(rise_y)) {

				   g.clearRect(0, 20 + ( row - 2) * 18, 18, 18);

		   }
		   drawRowMarker(rise_y);
		   lastDragRow = rise_y;		
	}
	private void drawRowMarker(int rise_y) {
		   int row = rowAt(rise_y);
		   int[] x_coord = {  0, 18,  0 };
		   // The three points are the top and bottom of the row at x 0 and the tip at x 18 halfway
		   // down.
		   int[] y_coord = { 20 + ( row - 2 ) * 18, 20 + ( row - 2 ) * 18 + 9,  20 + ( row - 1 ) * 18 };
		   getGraphics().fillPolygon(x_coord, y_coord, 3);		
	}
	/**
	 * Mark the row under the mouse while dragging.
	 */

	public void mouseDragged(MouseEvent e) {
		
		if(isDragEnabled()){
			Point dragPoint = e.getPoint();
			updateDragRow(dragPoint.y);
		}
	}

	protected boolean isDragEnabled() {
		return true;
	}
	public static void main(String[] args) {
	}
	public DragAnswerPanel(Session session, AttemptTracker tracker, SessionDriver driver, ActivityRecorder recorder, ActionListener al) {
		super(session, tracker, driver, recorder, al);
	}

}
