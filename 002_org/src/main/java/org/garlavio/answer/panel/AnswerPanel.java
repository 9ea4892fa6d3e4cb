/*
 * Turns a horizontal drag that starts and ends on the same row into an indent change of the
 * pressed item, at 20 pixels per level, with indent kept at 1 or more. A snapshot is pushed before
 * each change so AnswerCanvas can undo it. mousePressed must run first, since pressPoint is read
 * without a null check.
 */
package org.garlavio.answer.panel;

import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Vector;

import org.garlavio.answer2.AttemptTracker;
import org.garlavio.cache.Session;
import org.garlavio.feedback.SessionDriver;
import org.garlavio.history.ui.ActivityRecorder;

/**
 * Class to allow drag and drop on Java UI elements
 *
 */
public class AnswerPanel extends AnswerCanvas {

	private static final long serialVersionUID = 1L;

	public static void main(String[] args) {
	}
	public AnswerPanel(Vector items, ActivityRecorder recorder, ActionListener al) {
		super(items, recorder, al);
	}

	/**
	 * Handle drop event
	 */
	public void mouseReleased(MouseEvent e) {
		releasePoint = e.getPoint();

		int src_row = rowAt(pressPoint.y);
		int dest_row = rowAt(releasePoint.y);
		// Drops that cross rows are ignored here; DragAnswerPanel handles them as moves.
		if(src_row != dest_row) return;		//only allow indent on the same row

		if( isDragBlocked() ) {
			return;
		}
		// Pushed before the x comparison, so a release at the same x still records a snapshot.
		undoStack.push(new ItemSnapshot(items)) ;
		if(releasePoint.x > pressPoint.x) {
			// Pressing at x 30 and releasing at x 75 gives 45 / 20 = 2 levels; integer division
			// drops the remaining 5 pixels.
			int shift = (releasePoint.x - pressPoint.x) / 20;
			selectedCell.setIndent(selectedCell.getIndent() + shift);
		}
		else if(releasePoint.x < pressPoint.x) {
			int shift = (pressPoint.x - releasePoint.x) / 20;
			int indent = selectedCell.getIndent() - shift;
			// Indent 2 dragged 3 levels left would reach -1 and is held at 1; rightward shifts
			// have no upper bound.
			if(indent < 1) indent = 1;
			selectedCell.setIndent(indent);
		}

		repaint();
	}
	/**
	 * Override this method if dragging should be blocked
	 */
	protected boolean isDragBlocked() {
		// Hook for subclasses; returning true leaves indent and undo stack untouched.
		return false;
	}
	public AnswerPanel(Session session, AttemptTracker tracker, SessionDriver driver, ActivityRecorder recorder, ActionListener al) {
		super(session, tracker, driver, recorder, al);

	}

}
