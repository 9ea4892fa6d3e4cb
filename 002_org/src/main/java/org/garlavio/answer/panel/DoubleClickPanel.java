/*
 * Records an ItemSnapshot of the current items on the undo stack for each unconsumed double click,
 * on top of the drag, move and indent handling it inherits.
 */
package org.garlavio.answer.panel;

import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Vector;

import org.garlavio.answer2.AttemptTracker;
import org.garlavio.cache.Session;
import org.garlavio.feedback.SessionDriver;
import org.garlavio.history.ui.ActivityRecorder;

public class DoubleClickPanel extends DragAnswerPanel {
	
	private static final long serialVersionUID = 1L;

	public static void main(String[] args) {
	}
	public DoubleClickPanel(Vector items, ActivityRecorder recorder, ActionListener al) {
		super(items, recorder, al);
	}
	public DoubleClickPanel(Session session, AttemptTracker tracker, SessionDriver driver, ActivityRecorder recorder, ActionListener al) {
		super(session, tracker, driver, recorder, al);

	}
	public void mouseClicked(MouseEvent e) {
		// Only the second click of a pair counts, and only if no earlier listener has consumed it.
		if(e.getClickCount()==2 && !e.isConsumed()) {
			undoStack.push(new ItemSnapshot(items)) ;
		}	    	  
	}

}
