/*
 * Turns the Delete command into an undoable deletion of the selected row range, renumbers the
 * remaining rows and clears the selection; every other command falls through to ReorderPanel.
 */
package org.garlavio.editor.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.garlavio.practice.ui.SessionRecorder;
import org.garlavio.engine.Solver;
import org.garlavio.outline2.DocumentSession;
import org.garlavio.quiz3.QuizModel;

public class DeleteBlock extends ReorderPanel {

	private static final long VERSION = 1L;

	public DeleteBlock(DocumentSession document, QuizModel settings, Solver solver, SessionRecorder recorder, 
			ActionListener listener) {
		super(document, settings, solver, recorder, listener);
	}

	// Removes the selected rows, saving the previous lines for undo.
	private void moveSelection() {
		// The snapshot is taken first, so the undo entry still holds the rows that removeRange is
		// about to drop.
		undoStack.push(new UndoSnapshot(items));
		removeRange(startRow, endRow);
		renumber();
	}
	
	@Override
	public void actionPerformed(ActionEvent evt) {
	    String que = evt.getActionCommand();

	    if (que.equals("Delete")) {
	    	moveSelection();
	    	resetSelection();
	    } else {
	    	super.actionPerformed(evt);
	    }
	}
	
	public static void main(String args[]) {}
	
}
