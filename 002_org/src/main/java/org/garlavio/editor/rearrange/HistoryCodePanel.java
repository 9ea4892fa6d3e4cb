/*
 * Holds lines in fixed slots: taking a line out leaves a null hole in items and in the quiz
 * ActionList instead of shifting the others. Putting a line back returns it to the slot it held in
 * originalItems, a snapshot made in the constructor and again after each reload. Pressing,
 * entering, dragging and releasing pass the drag's source, target and drop row to the shared
 * DragController. The drop itself is left to the listener.
 */
package org.garlavio.editor.rearrange;

import org.demo.StringDecoder;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Vector;

import org.garlavio.answer.panel.AnswerCanvas;
import org.garlavio.answer.panel.DragAnswerPanel;
import org.garlavio.model2.Label;
import org.garlavio.cache.Session;
import org.garlavio.parsons.feedback.ActionList;
import org.garlavio.parsons.feedback.PuzzleLine;
import org.garlavio.history.ui.ActivityRecorder;
import org.garlavio.feedback.SessionDriver;
import org.garlavio.answer2.AttemptTracker;

public class HistoryCodePanel
        extends AnswerCanvas
        implements ParsonsControls {

    private DragController dragController;
    /**
     * Snapshot of the item order; slots are found with indexOf, so matching uses equals.
     */
    private Vector originalItems;

    @Override
    public void reload() {
        super.reload();
        // keep a copy of the original order so that a line
        // dragged back in returns to its old slot
        int numItems = items.size();
        originalItems = new Vector(numItems);
        for (int i = 0; i < numItems; i++) {
            originalItems.addElement(items.elementAt(i));
        }
    }

    /**
     * Null entries are the holes left by removeItem and are skipped.
     */
    @Override
    protected void paintItem(Graphics g, Label content, int line) {
        if (content != null) {
            super.paintItem(g, content, line);
        }
    }

    /**
     * Entering makes this panel the drag target, replacing any earlier one.
     */
    @Override
    public void mouseEntered(MouseEvent e) {
        dragController.setTarget(this);
    }

    /**
     * The index argument is ignored and replaced by the line's slot in the snapshot. Example: a
     * line first at slot 3 goes back to slot 3 wherever it is dropped. A line never held here is
     * appended, and -1 is passed to setItem.
     */
    @Override
    public void insertItem(Label content, int index) {
        ((PuzzleLine) content).reset();
        index = originalItems.indexOf(content);
        if (index != -1) {
            // put the line back into its original slot
            items.setElementAt(content, index);
        } else {
            items.addElement(content);
        }
        ((ActionList) quiz).setItem(content, index);
    }

    /**
     * A blocked drop clears the drag and does not notify the listener; otherwise the target and
     * row are set before the listener gets event id 1.
     */
    @Override
    public void mouseReleased(MouseEvent e) {
        if (DragController.isDragBlocked()) {
            dragController.reset();
            return;
        }
        dragController.setTargetIfUnset(this);
        dragController.updateIndex(e.getPoint().y);
        listener.actionPerformed(new ActionEvent(this,
                1, ""));
    }

    public HistoryCodePanel(Session quiz,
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
        // keep a copy of the original order so that a line
        // dragged back in returns to its old slot
        int numItems = items.size();
        originalItems = new Vector(numItems);
        for (int i = 0; i < numItems; i++) {
            originalItems.addElement(items.elementAt(i));
        }
    }

    public static void main(String[] args) {
    }

    /**
     * super runs first so that selectedCell holds the pressed line.
     */
    @Override
    public void mousePressed(MouseEvent e) {
        super.mousePressed(e);
        PuzzleLine source = (PuzzleLine) selectedCell;
        dragController.startDrag(source,
                this);
    }

    /**
     * The line must be in items; nulling its slot keeps every other line at its position.
     */
    @Override
    public void removeItem(Label content) {
        int index = items.indexOf(content);
        items.setElementAt(null, index);
        ((ActionList) quiz).setItem(null, index);
    }

    @Override
    public String getPanelName() {
        return StringDecoder.decode("");
    }

    /**
     * While the target reports the name checked here, it is cast to DragAnswerPanel and given the
     * pointer y in its own coordinates. That target must therefore be a DragAnswerPanel.
     */
    @Override
    public void mouseDragged(MouseEvent e) {
        if ((dragController != null)
                && (dragController.getTarget() != null)
                && dragController.getTarget().getPanelName().equals(StringDecoder.decode(""))) {
            int dropY = dragController.toLocalY(e.getPoint().y);
            ((DragAnswerPanel) dragController.getTarget()).updateDragRow(dropY);
        }
        super.mouseDragged(e);
    }
}
