package org.garlavio.answer.panel;

import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import org.garlavio.answer2.AttemptTracker;
import org.garlavio.cache.Session;
import org.garlavio.feedback.SessionDriver;
import org.garlavio.history.ui.ActivityRecorder;
import org.garlavio.settings.EventCodes;

/** Passes clicks on the panel to handleClick while the problem takes answers. */
public class ClickablePanel extends MarkablePanel implements MouseListener {
	private static final long serialVersionUID = 1L;

	public ClickablePanel(Vector items, ActivityRecorder recorder, ActionListener al) {
		super(items, recorder, al);
		addMouseListener(this);
	}

	public ClickablePanel(Session session, AttemptTracker tracker, SessionDriver driver, ActivityRecorder recorder, ActionListener al) {
		super(session, tracker, driver, recorder, al);
		addMouseListener(this);
	}

	// maps a y coordinate to a 1-based row of 18 pixels
	protected int rowAt(int y) {
		return (y - 20 + 18) / 18 + 1;
	}

	public void mouseClicked(MouseEvent e) {
		if (e.getSource() != this)
			return;
		if (EventCodes.STATE_SESSION_STARTED != EventCodes.currentState && EventCodes.STATE_ATTEMPTED != EventCodes.currentState)
			return;
		handleClick(e);
	}

	protected void handleClick(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}
}
