package org.garlavio.editor.panel;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.Stack;
import java.util.Vector;

import org.garlavio.model.Element;
import org.garlavio.outline2.DocumentSession;
import org.garlavio.practice.ui.SessionRecorder;
import org.garlavio.quiz3.QuizModel;
import org.garlavio.engine.Solver;

/** This class keeps a history of the answer so that the moves of the student
 * can be undone or the whole answer cleared
 *
 */

public class UndoPanel extends ClickablePanel implements MouseMotionListener,
		ActionListener {
	protected Point releasePoint;
	protected Point pressPoint;
	protected Element selected;

	protected Stack history2 = new Stack();
	protected static final Color HIGHLIGHT_COLOR = Color.blue;
	public static final String UNDO_COMMAND = "Undo last answer";
	public static final String CLEAR_COMMAND = "Clear entire answer";
	private static final long serialVersionUID3 = 1L;

	public int findLineIndex(int lineY) {
		return slotAt(lineY);
	}

	public void mouseMoved(MouseEvent e) {
	}

 
	/** paint the panel. In case of undo panel, we change the color of selected
	 *  element to blue
	 */
	protected void paintItem(Graphics g, Element item, int yPosition) {
		int itemDepth = item.getDepth();
		if (false && itemDepth == highlightedLine) {
			g.setColor(this.selectedColor);
		} else if (item == selected)
			g.setColor(HIGHLIGHT_COLOR);
		else
			g.setColor(textColor);
		item.drawText(g, 0, 20, yPosition);
	}

	public void mouseReleased(MouseEvent e) {
		releasePoint = e.getPoint();
	}

	protected void reset() {
		releasePoint = pressPoint = null;
		selected = null;
	}

	public void mouseDragged(MouseEvent e) {
		Point p = e.getPoint();
		if (selected != null)
			selected.drawText(getGraphics(), p.x, 0, p.y);
		repaint();
	}

	
	/**
	 * this method defines various parameters of the answer panel
	 * @param session is the document source to be loaded on answer panel
	 * @param model handles, interprets, parses the data source
	 * @param engine provides hints to the student
	 * @param recorder logs the user input
	 * @param listener receives the events of the panel
	 */
	public UndoPanel(DocumentSession session, QuizModel model,
			Solver engine, SessionRecorder recorder, ActionListener listener) {
		super(session, model, engine, recorder, listener);
		reset();
		addMouseMotionListener(this);
	}

	public UndoPanel(Vector contents, SessionRecorder recorder,
			ActionListener listener) {
		super(contents, recorder, listener);
		reset();
		addMouseMotionListener(this);
		
	}

	public static void main(String[] args) {
	}

	
	// Selects the element under the pointer
	public void mousePressed(MouseEvent e) {
		pressPoint = e.getPoint();
		int index = slotAt(pressPoint.y);
		if (items.size() == 0) {
			selected = null;
			return;
		}
		if (index - 1 < items.size())
			selected = (Element) items.elementAt(index - 1);
		else
			selected = null;
	}

	protected int slotAt(int appY) {
		int slot = super.slotAt(appY);
		if (slot <= 0)
			slot = 1;
		if (slot > items.size())
			slot = items.size();
		return slot;
	}

	public void actionPerformed(ActionEvent e) {
		String action = e.getActionCommand();

		if (action.equals(UNDO_COMMAND)) {
			if (!history2.empty()) {
				UndoSnapshot snapshot = (UndoSnapshot) history2
						.pop();
				items = snapshot.getItems();
			}
		} else if (action.equals(CLEAR_COMMAND)) {
			if (history2.empty())
				return;
			while (history2.size() > 1)
				history2.pop();
			UndoSnapshot snapshot = (UndoSnapshot) history2
					.pop();
			items = snapshot.getItems();
		}
		repaint();
	}
}
