/*
 * Moves the selected block of rows to the slot under the drag point when a selection is committed
 * or cancelled. An undo snapshot is pushed first. Afterwards every element's depth is reset to its
 * 1-based position.
 */
package org.garlavio.editor.panel;

import java.awt.event.ActionListener;
import java.util.Vector;

import org.garlavio.model.Element;
import org.garlavio.outline2.DocumentSession;
import org.garlavio.practice.ui.SessionRecorder;
import org.garlavio.quiz3.QuizModel;
import org.garlavio.engine.Solver;

/** moves the selected block of lines to the slot where it is dropped and
 * renumbers the lines
 *
 */

public class ReorderPanel extends SelectionPanel {
	private static final long serialVersionUID6 = 1L;

	protected boolean isReadOnly() {
		if (Math.abs(anchorPoint.x - dragPoint.x) < 20)
			return true;
		else
			return false;
	}

	//** moves an item to a different location in the list */
	
	private void moveSelection() {
		undoStack.push(new UndoSnapshot(items));
		// The block is copied before removal because removeRange shifts the rows it names.
		Vector selection = new Vector(endRow - startRow + 1);
		for (int i = startRow; i <= endRow; ++i)
			selection.add(items.get(i - 1));
		int slot = slotAt(dragPoint.y);
		if (slot < 0)
			slot = 0;
		if (slot >= items.size())
			slot = items.size();
		// Removing the block moves later rows up, so the target shifts by the block size; rows 2–3
		// dropped at slot 6 go to index 4.
		if (slot >= endRow)
			slot -= endRow - startRow + 1;
		removeRange(startRow, endRow);
		// Inserting in reverse at one index keeps the block's original order.
		for (int i = selection.size() - 1; i >= 0; --i)
			items.insertElementAt(selection.get(i), slot);
		renumber();
	}

	// Removes the selection interval from the model
	protected void removeRange(int startRow, int endRow) {
		// Removing from the end keeps the lower indices valid.
		for (int i = endRow; i >= startRow; --i)
			items.removeElementAt(i - 1);
	}

	protected void commitSelection() {
		moveSelection();
		super.commitSelection();
	}

	/**
	 * Depth is set to the position, so after a move depths run 1, 2, 3 and so on.
	 */
	protected void renumber() {
		int n = items.size();
		for (int i = 0; i < n; ++i) {
			Element item = (Element) items.get(i);
			item.setDepth(i + 1);
		}
	}

	public ReorderPanel(DocumentSession dataSource, QuizModel controller,
			Solver helper, SessionRecorder recorder, ActionListener listener) {
		super(dataSource, controller, helper, recorder, listener);
	}

	public static void main(String[] args) {
	}

	protected void cancelSelection() {
		updateSelection();
		moveSelection();
		super.cancelSelection();
	}
}
