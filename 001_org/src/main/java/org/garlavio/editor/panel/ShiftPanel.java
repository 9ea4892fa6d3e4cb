/*
 * Shifts the indentation level of the selected rows by whole 20-pixel steps of horizontal drag
 * when a selection is committed or cancelled. An undo snapshot is pushed first. isReadOnly reports
 * a drag that stays within one line slot.
 */
package org.garlavio.editor.panel;

import java.awt.event.ActionListener;
import java.util.TreeSet;

import org.garlavio.model.Element;
import org.garlavio.outline2.DocumentSession;
import org.garlavio.practice.ui.SessionRecorder;
import org.garlavio.quiz3.QuizModel;
import org.garlavio.engine.Solver;

/** Shifts the indentation of the selected lines horizontally, one level per
 * 20 pixels of mouse movement
 *
 */

public class ShiftPanel extends SelectionPanel {
	private static final long serialVersionUID4 = 1L;

	public ShiftPanel(DocumentSession dataSource, QuizModel controller,
			Solver helper, SessionRecorder recorder, ActionListener listener) {
		super(dataSource, controller, helper, recorder, listener);
	}

	public static void main(String[] args) {
	}

	protected void cancelSelection() {
		updateSelection();
		shiftBlocks();
		super.cancelSelection();
	}

	protected boolean isReadOnly() {
		if (slotAt(anchorPoint.y) == slotAt(dragPoint.y))
			return true;
		else
			return false;
	}

	
	/**
	 * reindents the elements
	 */
	private void shiftBlocks() {
		undoStack.push(new UndoSnapshot(items));
		if (dragPoint.x > anchorPoint.x) {
			// For example, 45 pixels to the right gives an offset of 2, so every selected level
			// rises by 2.
			int offset = (dragPoint.x - anchorPoint.x) / 20;
			for (int i = startRow; i <= endRow; ++i) {
				Element item = (Element) items.get(i - 1);
				int level = item.getLevel();
				item.setLevel(level + offset);
			}
		} else if (dragPoint.x < anchorPoint.x) {
			int offset = (anchorPoint.x - dragPoint.x) / 20;
			// The sorted set puts the smallest level of the selection first.
			TreeSet set = new TreeSet();
			for (int i = startRow; i <= endRow; ++i) {
				Element item = (Element) items.get(i - 1);
				set.add(new Integer(item.getLevel()));
			}
			// never shift further left than the smallest level of the selection
			int floor = ((Integer) set.first()).intValue();
			// Levels 1 and 3 dragged 60 pixels left give offset 3, capped at 1, so they become 0
			// and 2 and keep their relative indentation.
			if (offset < floor)
				floor = offset;
			for (int i = startRow; i <= endRow; ++i) {
				Element item = (Element) items.get(i - 1);
				int level = item.getLevel();
				item.setLevel(level - floor);
			}
		}
	}

	/** applies the indentation change before the selection is committed
	 */
	protected void commitSelection() {
		shiftBlocks();
		super.commitSelection();

	}
}
