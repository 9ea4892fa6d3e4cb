package org.garlavio.editor.panel;

import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Vector;

import org.garlavio.outline2.DocumentSession;
import org.garlavio.practice.ui.SessionRecorder;
import org.garlavio.quiz3.QuizModel;
import org.garlavio.engine.Solver;

/** lets the student change the indentation of a line by dragging it
 * horizontally
 *
 */

public class DragMovePanel extends UndoPanel {
	private static final long serialVersionUID5 = 1L;

	public DragMovePanel(Vector contents, SessionRecorder recorder,
			ActionListener listener) {
		super(contents, recorder, listener);
		
		
	}

	
	/**
	 * when the mouse-button is released on the line where it was pressed,
	 * changes the level of the selected element by one per 20 pixels of
	 * horizontal movement; the level never drops below 1
	 * @param e keeps track of mouse related events
	 */
	public void mouseReleased(MouseEvent e) {
		releasePoint = e.getPoint();
		// if the slot where the item to be dragged lies, is different from the
		// slot where it is released
		if (slotAt(pressPoint.y) != slotAt(releasePoint.y))
			return;
		if (isSameSlot()) {
			return;
		}
		history2.push(new UndoSnapshot(items));
		if (releasePoint.x > pressPoint.x) {
			int offset = (int) (releasePoint.x - pressPoint.x) / 20;
			selected.setLevel(selected.getLevel() + offset);
		} else if (releasePoint.x < pressPoint.x) {
			int offset = (int) (pressPoint.x - releasePoint.x) / 20;
			int level = selected.getLevel();
			level -= offset;
			if (level < 1)
				level = 1;
			selected.setLevel(level);
		}
		repaint();
	}

	protected boolean isSameSlot() {
		return false;
	}

	public static void main(String[] args) {
	}

	public DragMovePanel(DocumentSession dataSource, QuizModel controller,
			Solver helper, SessionRecorder recorder, ActionListener listener) {
		super(dataSource, controller, helper, recorder, listener);
	}
}
