/*
 * A reorderable code panel that also serves as a drag source and target for the shared
 * RearrangeController. A release within the panel becomes an indent or outdent when the line stays
 * in its slot and moves sideways, or a reorder when it moves to a new slot. Each of these is
 * stored on the line as a CodeChange, logged to display and announced to the listener. A release
 * while another panel is the target only updates the controller's drop index. The second
 * constructor instead wraps a nested ParsonsArea, which repeats this gesture handling with
 * DragController, EditAction and ActionList, and reset reloads that area when it is present.
 */
package org.garlavio.editor.rearrange;

import org.demo.StringDecoder;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Vector;

import org.garlavio.engine.Solver;
import org.garlavio.practice.ui.SessionRecorder;
import org.garlavio.quiz3.QuizModel;
import org.garlavio.outline2.DocumentSession;
import org.garlavio.calc.operator.ui.DialogFactory;
import org.garlavio.feedback.AnswerArea;
import org.garlavio.feedback.LineFeedback;
import org.garlavio.editor.panel.ReorderPanel2;
import org.garlavio.model.Element;
import org.garlavio.parsons.support.DistracterSettings;
import org.garlavio.answer.panel.DragAnswerPanel;
import org.garlavio.answer2.AttemptTracker;
import org.garlavio.cache.Session;
import org.garlavio.feedback.SessionDriver;
import org.garlavio.history.ui.ActivityRecorder;
import org.garlavio.model2.Label;
import org.garlavio.parsons.feedback.ActionList;
import org.garlavio.parsons.feedback.PuzzleLine;
import org.garlavio.settings.DistracterOptions;

public class RearrangeCodePanel extends ReorderPanel2 implements
		CodeRearrangeListener {
	/**
	 * Stays null in panels built with the second constructor, whose drags go through the nested
	 * ParsonsArea's DragController.
	 */
	private RearrangeController controller;
	public static final Color COMMENT_COLOR = Color.PINK.darker();

	/**
	 * True when a controller exists and no other panel is the current target; a null target counts
	 * as this panel's.
	 */
	protected boolean hasSelection() {
		return !(controller == null || controller.getTarget() != null
				&& controller.getTarget() != this);
	}

	public RearrangeCodePanel(DocumentSession document, QuizModel model,
			Solver controller, SessionRecorder recorder,
			ActionListener listener, RearrangeController rearrange) {
		super(document, model, controller, recorder, listener);
		this.controller = rearrange;
	}

	/** The answer area of the other tree's Parsons puzzle (ParsonsPanel), whose lines are rearranged by its ParsonsArea. */
	private ParsonsArea parsonsArea;

	/**
	 * Hands the base an empty item vector and fills the panel with a ParsonsArea under
	 * BorderLayout.
	 */
	public RearrangeCodePanel(Session quiz,
			AttemptTracker controller,
			SessionDriver question,
			ActivityRecorder logger,
			ActionListener listener,
			DragController dragController) {
		super(new Vector(), null, listener);
		setLayout(new BorderLayout());
		parsonsArea = new ParsonsArea(quiz, controller, question, logger, listener, dragController);
		add(parsonsArea);
	}

	/**
	 * Only panels built without a ParsonsArea fall back to the base reset.
	 */
	public void reset() {
		if (parsonsArea == null) {
			super.reset();
			return;
		}
		parsonsArea.reload();
	}

	/**
	 * Releases are dropped while RearrangeController.isRearrangeAllowed reports true. With no
	 * target set, the drop stayed within this panel. Otherwise only the target index is updated
	 * and the listener hears MOVE_LABEL.
	 */
	public void mouseReleased(MouseEvent event) {
		if (RearrangeController.isRearrangeAllowed()) {
			controller.reset();
			return;
		}
		if (controller.getTarget() == null) {
			super.mouseReleased(event);
			int oldIndex = slotAt(this.pressPoint.y);
			int newIndex = slotAt(this.releasePoint.y);
			if (oldIndex == newIndex) {
				// horizontal drag in steps of 20 pixels indents or outdents
				int x = (this.releasePoint.x - this.pressPoint.x) / 20;
				// Integer division truncates toward zero: a 45-pixel drag right gives 2 and an
				// indent, while anything from -19 to 19 gives 0 and is ignored.
				if (x == 0) {
					controller.reset();
					return;
				}
				// Its depth holds newIndex, which is the slot the line sits in.
				CodeChange change = new CodeChange(x > 0, getLabel(), newIndex);
				((LineFeedback) this.selected).addAnswer(change);
				this.display.addEntry(
						change.toString()
								+ StringDecoder.decode("")
								+ this.selected, 12);
				controller.reset();
				this.listener.actionPerformed(new ActionEvent(this,
						1, "Rearrange Code"));
			} else {
				// A true result means moveLine has logged the drop as an attempt, so the reorder
				// below must be skipped.
				if (controller.moveLine(true)) {
					this.listener.actionPerformed(new ActionEvent(this,
							1, "Rearrange Code"));
					this.repaint();
					return;
				}
				
				
				((AnswerArea) this.session).removeAt(this.selected, oldIndex,
						newIndex);
				super.controller.accepts(this.selected);
				// Reorder change with line set to oldIndex and depth set to newIndex, so a move
				// from slot 2 to slot 5 records 2 and 5.
				CodeChange change = new CodeChange(getLabel(), oldIndex, newIndex);
				((LineFeedback) this.selected).addAnswer(change);
				this.display.addEntry(
						change.toString()
								+ StringDecoder.decode("")
								+ this.selected, 12);
				controller.reset();
				this.listener.actionPerformed(new ActionEvent(this,
						1, "Rearrange Code"));
			}
		} else {
			controller.updateTargetIndex(event.getPoint().y);
			this.listener.actionPerformed(new ActionEvent(this,
					1, MOVE_LABEL));
		}

		this.repaint();
	}

	public void mousePressed(MouseEvent event) {
		super.mousePressed(event);
		this.controller.begin((LineFeedback) this.selected, this);
	}

	public void mouseEntered(MouseEvent event) {
		this.controller.setTarget(this);
	}

	/**
	 * Reports true only when DistracterSettings.disabledFlag is off and the dragged line is not
	 * enabled; it needs a line already set on the controller by begin.
	 */
	protected boolean isSameSlot() {
		if (!DistracterSettings.disabledFlag
				&& !this.controller.getDocument().isEnabled()) {
			return true;
		}
		return false;
	}

	/**
	 * The line goes into the answer area at index, then into items. It is appended when items is
	 * empty or index is past its end, and otherwise inserted at index - 1, so index 3 on a
	 * five-item list lands at position 2.
	 */
	public void insertLine(Element line, int index) {
		((AnswerArea) this.session).addItemAt(line, index);

		if (this.items.size() == 0 || index > this.items.size()) {
			this.items.addElement(line);
		} else {
			this.items.insertElementAt(line, index - 1);
		}
		super.controller.accepts(line);
	}

	/**
	 * A line whose trimmed text starts with // is drawn in COMMENT_COLOR through drawText; every
	 * other line uses the base painting.
	 */
	protected void paintItem(Graphics g, Element line, int location) {
		if (line.getText().trim().startsWith("//")) {
			g.setColor(COMMENT_COLOR);
			line.drawText(g, 0, 20, location);
		} else {
			super.paintItem(g, line, location);
		}
	}

	public String getLabel() {
		return DialogFactory.decodeString("");
	}

	public static void main(String[] args) {
	}

	public void removeLine(Element line) {
		((AnswerArea) this.session).removeLine(line);
		this.items.removeElement(line);
	}


	/** The rearranging answer area of the 002 Parsons puzzle, on the 002 answer panels. */
	private static class ParsonsArea
	        extends DragAnswerPanel
	        implements ParsonsControls {

	    /**
	     * Shared with other panels; as in the outer class, its target decides which panel handles
	     * a release.
	     */
	    private DragController dragController;

	    /**
	     * Dragging is allowed only with a controller and while no other panel is the target.
	     */
	    @Override
	    protected boolean isDragEnabled() {
	        if ((dragController != null)
	                && ((dragController.getTarget() == null)
	                || (dragController.getTarget() == this))) {
	            return true;
	        }
	        return false;
	    }

	    /**
	     * Mirrors the outer mouseReleased with DragController. A blocked drag is reset. A release
	     * with no target is applied here as an indent, outdent or reorder EditAction, and
	     * otherwise only the target index is updated.
	     */
	    @Override
	    public void mouseReleased(MouseEvent e) {
	        if (DragController.isDragBlocked()) {
	            dragController.reset();
	            return;
	        }
	        if (dragController.getTarget() == null) {
	            super.mouseReleased(e);
	            int sourceRow = rowAt(pressPoint.y);
	            int targetRow = rowAt(releasePoint.y);
	            EditAction action;
	            if (sourceRow == targetRow) {
	                // a sideways drag of at least 20 pixels indents or outdents the line
	                int dx = releasePoint.x - pressPoint.x;
	                // For example, a dx of 25 gives 1 and an indent, while any dx from -19 to 19
	                // gives 0 and cancels the drag.
	                if (dx / 20 == 0) {
	                    dragController.reset();
	                    return;
	                }
	                action = new EditAction(dx > 0,
	                        getPanelName(),
	                        targetRow);
	            } else {
	                // When rejectIfLocked returns true, the reorder is not applied, yet the
	                // listener is still notified.
	                if (dragController.rejectIfLocked(true)) {
	                    listener.actionPerformed(new ActionEvent(this,
	                            1,
	                            "Rearrange Code"));
	                    repaint();
	                    return;
	                }
	                ((ActionList) quiz).removeLineAt(selectedCell,
	                        sourceRow,
	                        targetRow);
	                question.matches(selectedCell);
	                action = new EditAction(getPanelName(),
	                        sourceRow,
	                        targetRow);
	            }
	            ((PuzzleLine) selectedCell).addAction(action);
	            reporter.addEntry(action + StringDecoder.decode("") + selectedCell, 12);
	            dragController.reset();
	            listener.actionPerformed(new ActionEvent(this,
	                    1,
	                    "Rearrange Code"));
	            repaint();
	        } else {
	            dragController.updateIndex(e.getPoint().y);
	            listener.actionPerformed(new ActionEvent(this,
	                    1,
	                    "Move Code"));
	        }
	        repaint();
	    }

	    @Override
	    protected void paintItem(Graphics g, Label item, int line) {
	        String text = item.getText().trim();
	        if (text.startsWith("//")) {
	            g.setColor(COMMENT_COLOR);
	            item.draw(g, 0, 20, line);
	        } else {
	            super.paintItem(g, item, line);
	        }
	    }

	    /**
	     * Follows the same index rule as the outer insertLine: append when items is empty or index
	     * is past its end, otherwise insert at index - 1.
	     */
	    @Override
	    public void insertItem(Label content, int index) {
	        ((ActionList) quiz).insertItem(content, index);
	        if ((items.size() == 0) || (index > items.size())) {
	            items.addElement(content);
	        } else {
	            items.insertElementAt(content, index - 1);
	        }
	        question.matches(content);
	    }

	    @Override
	    public void mousePressed(MouseEvent e) {
	        super.mousePressed(e);
	        PuzzleLine source = (PuzzleLine) selectedCell;
	        dragController.startDrag(source, this);
	    }

	    @Override
	    public void removeItem(Label item) {
	        ((ActionList) quiz).removeLine(item);
	        items.removeElement(item);
	    }

	    ParsonsArea(Session quiz,
	            AttemptTracker controller,
	            SessionDriver question,
	            ActivityRecorder logger,
	            ActionListener listener,
	            DragController dragController) {
	        super(quiz,
	                controller,
	                question,
	                logger,
	                listener);
	        this.dragController = dragController;
	    }

	    @Override
	    public void mouseEntered(MouseEvent e) {
	        dragController.setTarget(this);
	    }

	    /**
	     * Blocked when DistracterOptions.strictFlag is off and the dragged line is not enabled;
	     * this needs a dragged line on dragController.
	     */
	    @Override
	    protected boolean isDragBlocked() {
	        if (!(DistracterOptions.strictFlag
	                || dragController.getDragged().isEnabled())) {
	            return true;
	        }
	        return false;
	    }

	    @Override
	    public String getPanelName() {
	        return StringDecoder.decode("");
	    }
	}
}
