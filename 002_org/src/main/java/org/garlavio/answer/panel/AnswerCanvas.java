/*
 * Keeps the list item under the last mouse press as the selected cell, paints it blue, and serves
 * as the common base for the answer panels that edit the list by mouse. Subclasses push an
 * ItemSnapshot onto undoStack before each edit. The undo and clear menu commands pop those
 * snapshots back into items. Rows here are 1-based and clamped to the list, so a press anywhere
 * maps to a real item.
 */
package org.garlavio.answer.panel;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.Stack;
import java.util.Vector;

import org.garlavio.answer2.AttemptTracker;
import org.garlavio.cache.Session;
import org.garlavio.feedback.SessionDriver;
import org.garlavio.history.ui.ActivityRecorder;
import org.garlavio.model2.Label;

public class AnswerCanvas extends ClickablePanel implements MouseMotionListener, ActionListener {

	private static final long serialVersionUID = 1L;
	/**
	 * Holds ItemSnapshot objects, newest on top; the bottom one is the state before the first
	 * recorded edit.
	 */
	protected Stack undoStack = new Stack();

	/**
	 * Item picked by the latest mousePressed, or null when the list is empty; drawn in
	 * SELECTED_COLOR and used by subclasses as the item being moved or indented.
	 */
	protected Label selectedCell;
	protected Point pressPoint;
	protected Point releasePoint;
	protected static final Color SELECTED_COLOR = Color.blue;

	public static final String UNDO_LABEL = "Undo last answer";
	public static final String CLEAR_LABEL = "Clear entire answer";
	
	public static void main(String[] args) {
	}

	public AnswerCanvas(Vector items, ActivityRecorder recorder, ActionListener al) {
		super(items, recorder, al);
		resetState();
		addMouseMotionListener(this);
	}
	public AnswerCanvas(Session session, AttemptTracker tracker, SessionDriver driver, ActivityRecorder recorder, ActionListener al) {
		super(session, tracker, driver, recorder, al);
		resetState();
		addMouseMotionListener(this);
	}
	/**
	 * Clamps the inherited row to 1..items.size(). With 5 items, a raw 0 becomes 1 and a raw 9
	 * becomes 5. An empty list yields 0, because the 1 set first is then cut to the size.
	 */
	protected int  rowAt(int y) {
		int row = super.rowAt(y);
		if(row <= 0) row = 1;
		if(row > items.size() ) row = items.size();
		return row;
	}

	/**
	 * Public access to the clamped row lookup
	 */
	public int getRowAt(int y) {
		return rowAt(y);
	}

	public void mouseMoved(MouseEvent e) {

}

	/**
	 * Start a drop operation by selecting an element from the list
	 */
	public void mousePressed(MouseEvent e) {
		pressPoint = e.getPoint();
		// The clamped row is 1-based, so row 3 selects element 2.
		int pressed_index = rowAt(pressPoint.y);
		if(items.size() == 0) {
			selectedCell = null;
			return;
		}
		// Because rowAt is clamped and the empty case has returned, this test always holds and the
		// else branch only guards the index.
		if(pressed_index - 1 < items.size() )
			selectedCell = (Label)items.elementAt(pressed_index - 1);
		else
			selectedCell = null;
	}
	/**
	 * Called by both constructors so no press, release or selection is left over before the first
	 * mouse event.
	 */
	protected void resetState() {
		pressPoint = null;
		releasePoint = null;
		selectedCell = null;
	}
	/**
	 * Draw the selected item at the drag position
	 */
	public void mouseDragged(MouseEvent e) {
		// Draws the selected item straight onto the component's graphics at the pointer, passing
		// x, 0 and y where paintItem passes 0, 20 and y.
		Point dragPoint = e.getPoint();
		if (selectedCell != null)
			selectedCell.draw(getGraphics(),  dragPoint.x, 0, dragPoint.y);
	   repaint();
	}
	/**
	 * Handle drop event
	 */
	public void mouseReleased(MouseEvent e) {
		// Only records the drop point here; subclasses override this to indent or move the
		// selected cell.
		releasePoint = e.getPoint();
	}
	protected void paintItem(Graphics g, Label item, int y) {
	    int i = item.getIndex();
		if(false && (i == this.selectedValue)) {
				g.setColor(this.selectedColor);
				item.draw(g, 0, 20, y);
		}
		else if(item == this.selectedCell) {
			// Compares by reference, so only the exact object chosen in mousePressed gets the
			// highlight colour.
			g.setColor(this.SELECTED_COLOR);
			item.draw(g, 0, 20, y);
		}
		else {
			g.setColor(this.defaultColor);
			item.draw(g, 0, 20, y);
		}

	}  

	/**
	 * Handle undo and clear menu dropping event
	 */
	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();

		// Undo restores the newest snapshot; with an empty stack items stay as they are, but the
		// panel still repaints.
		if(command.equals(UNDO_LABEL) ) {
			ItemSnapshot snap = null;
			if(!undoStack.empty() )  {
				snap = (ItemSnapshot)undoStack.pop();
				items = snap.getItems() ;
			}
		}
		else if(command.equals(CLEAR_LABEL) ) {
			ItemSnapshot snap = null;
			// Clear with no recorded edits returns early and skips the repaint.
			if(undoStack.empty() )  {
				return;
			}
			// Drops every snapshot except the oldest, then restores that one. With three
			// snapshots, two are discarded and the list returns to its state before the first
			// edit, leaving the stack empty.
			while(undoStack.size() > 1) {
				undoStack.pop();
			}
			snap = (ItemSnapshot)undoStack.pop();
			items = snap.getItems();
		}
		repaint();

	}
}
