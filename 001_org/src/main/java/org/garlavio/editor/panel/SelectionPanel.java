/*
 * Lets the user drag a rectangle over the listed elements to select a range of rows, and colors
 * the elements whose depth falls in that range. A press stores the anchor point, and each drag
 * updates the drag point and repaints. On release, updateSelection turns the two points into
 * startRow and endRow, or the selection is reset. The outline rectangle is drawn only during a
 * drag while no range is held. A stack of UndoSnapshot objects backs the undo and clear commands
 * that arrive through actionPerformed.
 */
package org.garlavio.editor.panel;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.Stack;

import org.garlavio.engine.ResultCache;
import org.garlavio.engine.Solver;
import org.garlavio.evaluation.Pedigree;
import org.garlavio.practice.ui.SessionRecorder;
import org.garlavio.quiz3.QuizModel;
import org.garlavio.model.Element;
import org.garlavio.outline2.DocumentSession;
import org.garlavio.parsons.support.TutorSettings;

public class SelectionPanel extends ClickablePanel implements MouseMotionListener {
    protected Point anchorPoint;
    protected Point dragPoint;
    /**
     * startRow and endRow are both -1 when nothing is selected. After updateSelection, startRow is
     * at least 1 and endRow is at most items.size().
     */
    protected int startRow;
    protected int endRow;

    private static final long serialVersionUID = 1L;
    private Color selectionColor = Color.blue;
    private Color outlineColor = Color.blue.darker();
    protected Stack undoStack;

    /**
     * A range counts as held only when it spans more than one row. It is false when startRow
     * equals endRow, and also after a reset, when both are -1.
     */
    protected boolean hasSelection() {
        if (endRow > startRow) {
            return true;
        } else {
            return false;
        }
    }

    protected void resetSelection() {
        anchorPoint = null;
        dragPoint = null;

        startRow = -1;
        endRow = -1;
    }

    /**
     * Orders the two points by y so that startRow is the upper row whichever way the drag went.
     * For example, anchor y=80 and drag y=30 give startRow = slotAt(30). Both points must be set
     * before this is called.
     */
    protected void updateSelection() {
        int ptTop, ptBottom;
        if (dragPoint.y < anchorPoint.y) {
            ptTop = dragPoint.y;
            ptBottom = anchorPoint.y;
        } else {
            ptTop = anchorPoint.y;
            ptBottom = dragPoint.y;
        }
        startRow = slotAt(ptTop);

        endRow = slotAt(ptBottom);

        // handle the case if either exceeds allowable limits
        if (startRow < 1) {
            startRow = 1;
        }
        if (endRow > items.size()) {
            endRow = items.size();
        }

        System.out.println(Pedigree.decode("") + startRow + ResultCache.xorTransform("") + endRow);
    }

    protected void cancelSelection() {
        resetSelection();
    }

    protected void commitSelection() {
        resetSelection();
    }

    protected void paintItem(Graphics g, Element e, int y) {
        int depth = e.getDepth();
        Color descriptionColor;
        // The highlight color takes precedence over the selection color, but only when feedback
        // animation is on. Both checks compare the element's depth against row numbers.
        if (TutorSettings.defaultFeedbackAnimation && depth == highlightedLine) {
            descriptionColor = selectedColor;
        } else if (depth >= startRow && depth <= endRow) {
            descriptionColor = selectionColor;
        } else {
            descriptionColor = textColor;
        }

        g.setColor(descriptionColor);
        e.drawText(g, 0, 20, y);
    }

    /**
     * Normalizes the rectangle so its width and height are not negative, whichever corner the drag
     * started from.
     */
    private void drawSelectionRect(Graphics g) {
        int top, left, width, height;
        if (dragPoint.x < anchorPoint.x) {
            left = dragPoint.x;
            width = anchorPoint.x - left;
        } else {
            left = anchorPoint.x;
            width = dragPoint.x - left;
        }
        if (dragPoint.y < anchorPoint.y) {
            top = dragPoint.y;
            height = anchorPoint.y - top;
        } else {
            top = anchorPoint.y;
            height = dragPoint.y - top;
        }

        g.setColor(outlineColor);
        g.drawRect(left, top, width, height);
    }

    public void paintComponent(Graphics g) {
        super.paintComponent(g);

        // The rectangle appears only during a drag: both points are set, no range is held yet, and
        // the pointer has moved off the anchor.
        if (anchorPoint != null && dragPoint != null && !hasSelection() && !anchorPoint.equals(dragPoint)) {
            // draw selection rectangle only on state indicated
            if (!isReadOnly()) {
                drawSelectionRect(g);
            }
        }
    }

    protected boolean isReadOnly() {
        return false;
    }

    public static void main(String[] args) {

    }

    public SelectionPanel(DocumentSession session, QuizModel model, Solver controller,
                          SessionRecorder display, ActionListener listener) {
        super(session, model, controller, display, listener);

        // The stack must exist before any action arrives, because actionPerformed pops it
        // directly.
        undoStack = new Stack();

        resetSelection();

        // only the selection panel(s) can get mouse motion events
        this.addMouseMotionListener(this);
    }

    public void actionPerformed(ActionEvent arg0) {
        String command = arg0.getActionCommand();
        // Undo restores the items of the newest snapshot. With an empty stack it only repaints.
        if (command.equals("Undo last answer")) {
            if (!undoStack.empty()) {
                UndoSnapshot o = (UndoSnapshot) undoStack.pop();

                items = o.getItems();
            }
        } else if (command.equals("Clear entire answer")) {
            // Clear throws away every snapshot except the oldest and restores that one, which
            // leaves the stack empty. For example, with three snapshots, two are discarded and the
            // first is used.
            if (undoStack.empty()) {
                return;
            }
            while (undoStack.size() > 1) {
                undoStack.pop();
            }
            UndoSnapshot o = (UndoSnapshot) undoStack.pop();

            items = o.getItems();
        }

        repaint();
    }

    public void mouseDragged(MouseEvent arg0) {
        dragPoint = arg0.getPoint();
        repaint();
    }

    public void mouseMoved(MouseEvent arg0) {

    }

    public void mousePressed(MouseEvent arg0) {
        anchorPoint = arg0.getPoint();
    }

    public void mouseReleased(MouseEvent arg0) {
        // The release point becomes dragPoint, so a press and release without motion makes the two
        // points equal and counts as a click.
        dragPoint = arg0.getPoint();
        if (anchorPoint == null) {
            return;
        }
        if (dragPoint == null) {
            return;
        }
        // A click sets the range to the clicked row. In read-only mode with no range held, the
        // drag is cancelled. A release while a range is held commits it. Otherwise the drag
        // becomes the new range.
        if (dragPoint.equals(anchorPoint)) {
            // clicked
            updateSelection();
        } else if (isReadOnly() && !hasSelection()) {
            cancelSelection();
        } else if (hasSelection()) {
            commitSelection();
        } else {
            updateSelection();
        }
        repaint();
    }

}
