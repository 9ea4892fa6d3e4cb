package org.garlavio.editor.panel;

import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Vector;

import org.garlavio.outline2.DocumentSession;
import org.garlavio.practice.ui.SessionRecorder;
import org.garlavio.quiz3.QuizModel;
import org.garlavio.engine.Solver;

/** saves a snapshot of the answer on a double click so that it can be
 * restored by undo
 *
 */

public class SnapshotPanel extends ReorderPanel2 {
	private static final long serialVersionUID7 = 1L;

	
	/** on a double click that is not yet consumed, the current items are
	 * pushed onto the undo history
	 * @param e the mouse clicked action
	 */
	
	public void mouseClicked(MouseEvent e) {
		if (e.getClickCount() == 2 && !e.isConsumed())
			history2.push(new UndoSnapshot(items));

	}

	public SnapshotPanel(Vector txt, SessionRecorder recorder,
			ActionListener listener) {
		super(txt, recorder, listener);
	}

	public SnapshotPanel(DocumentSession dataSource, QuizModel controller,
			Solver helper, SessionRecorder recorder, ActionListener listener) {
		super(dataSource, controller, helper, recorder, listener);
	}

	public static void main(String[] args) {
	}
}
