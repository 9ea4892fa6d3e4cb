package org.garlavio.editor.panel;

import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import org.garlavio.engine.Solver;
import org.garlavio.outline2.DocumentSession;
import org.garlavio.parsons.support.EventCodes;
import org.garlavio.practice.ui.SessionRecorder;
import org.garlavio.quiz3.QuizModel;

/** forwards mouse clicks on the editor panel to handleClick
 *
 */

public class ClickablePanel extends LineHighlightPanel implements MouseListener {
	private static final long serialVersionUID = 1L;

	public void mouseClicked(MouseEvent e) {
		if (e.getSource() != this)
			return;
		// if the selected option is anything other than 1 or 2, return
		if (EventCodes.PROBLEM_START != EventCodes.currentEvent
				&& EventCodes.ACTIVITY != EventCodes.currentEvent)
			return;
		// click event handling
		this.handleClick(e);
	}

	
	public void mouseEntered(MouseEvent arg0) {
	}

	/**
	 * initializes the editor panel - the items and listener
	 * 
	 * @param items the lines shown on the panel
	 * @param recorder logs the user input
	 * @param listener receives the events of the panel
	 */
	public ClickablePanel(Vector items, SessionRecorder recorder,
			ActionListener listener) {
		super(items, recorder, listener);
		addMouseListener(this);
	}

	// maps a y coordinate to a 1-based line slot of 18 pixels
	protected int slotAt(int appY) {
		return (appY-20+18) / 18 + 1;
	}

	public static void main(String[] args) {
	}

	public ClickablePanel(DocumentSession dataSource, QuizModel controller,
			Solver helper, SessionRecorder recorder, ActionListener listener) {
		super(dataSource, controller, helper, recorder, listener);
		addMouseListener(this);
	}
	
	

	public void mouseReleased(MouseEvent arg0) {
		
	}

	public void mouseExited(MouseEvent e) {
		
	}

	protected void handleClick(MouseEvent e) {
		
	}

	public void mousePressed(MouseEvent arg0) {
		
	}

}
