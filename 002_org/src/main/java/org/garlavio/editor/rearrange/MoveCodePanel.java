/*
 * Holds lines as a plain list that a drag can take from or add to. A removed line is deleted from
 * both items and the quiz ActionList. An inserted line is always appended, whatever drop row was
 * computed, with -1 passed to the ActionList. Press, enter, drag and release pass the drag's state
 * to the shared DragController, and the listener is left to act on the drop.
 */
package org.garlavio.editor.rearrange;

import org.demo.StringDecoder;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import org.garlavio.answer.panel.AnswerCanvas;
import org.garlavio.answer.panel.DragAnswerPanel;
import org.garlavio.model2.Label;
import org.garlavio.cache.Session;
import org.garlavio.parsons.feedback.ActionList;
import org.garlavio.parsons.feedback.PuzzleLine;
import org.garlavio.history.ui.ActivityRecorder;
import org.garlavio.feedback.SessionDriver;
import org.garlavio.answer2.AttemptTracker;

public class MoveCodePanel
        extends AnswerCanvas
        implements ParsonsControls {

    private DragController dragController;

    @Override
    public void mouseReleased(MouseEvent e) {
        // A blocked drop clears the drag without notifying the listener.
        if (DragController.isDragBlocked()) {
            dragController.reset();
            return;
        }
        // Target and drop row must be set before the listener receives event id 1.
        dragController.setTargetIfUnset(this);
        dragController.updateIndex(e.getPoint().y);
        listener.actionPerformed(new ActionEvent(this,
                1, ""));
    }

    @Override
    public void mousePressed(MouseEvent e) {
        // super runs first so that selectedCell is the pressed line.
        super.mousePressed(e);
        PuzzleLine source = (PuzzleLine) selectedCell;
        dragController.startDrag(source,
                this);
    }

    @Override
    public String getPanelName() {
        return StringDecoder.decode("");
    }

    @Override
    public void removeItem(Label item) {
        ((ActionList) quiz).removeLine(item);
        items.removeElement(item);
    }

    public MoveCodePanel(Session quiz,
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

    public static void main(String[] args) {
    }

    /**
     * The line's state is reset and the index argument is ignored, so a line dragged in always
     * lands at the end.
     */
    @Override
    public void insertItem(Label content, int index) {
        ((PuzzleLine) content).reset();
        ((ActionList) quiz).insertItem(content, -1);
        items.addElement(content);
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        // Only a target reporting the checked name is cast to DragAnswerPanel and given the
        // converted y.
        if ((dragController != null)
                && (dragController.getTarget() != null)
                && dragController.getTarget().getPanelName().equals(StringDecoder.decode(""))) {
            int dropY = dragController.toLocalY(e.getPoint().y);
            ((DragAnswerPanel) dragController.getTarget()).updateDragRow(dropY);
        }
        super.mouseDragged(e);
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        // Entering makes this panel the current drag target.
        dragController.setTarget(this);
    }
}
