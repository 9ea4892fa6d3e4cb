/*
 * Answer panel where lines are reordered, indented and outdented, and where lines dragged from
 * other panels can be dropped. When a release finds no drag target, this panel handles the edit
 * itself: it moves the line in the quiz ActionList or records an indent, logs an EditAction and
 * notifies the listener with "Rearrange Code". When a target is set, it only computes the drop row
 * and sends "Move Code". Lines whose trimmed text starts with "//" are painted in COMMENT_COLOR.
 */
package org.garlavio.editor.rearrange;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import org.common.StringCodec;
import org.garlavio.answer.panel.DragAnswerPanel;
import org.garlavio.model2.Label;
import org.garlavio.client.model.Session;
import org.garlavio.parsons.feedback.ActionList;
import org.garlavio.parsons.feedback.PuzzleLine;
import org.garlavio.settings.TutorSettings;
import org.garlavio.data.io.strings.NameDecoder;
import org.garlavio.history.ui.ActivityRecorder;
import org.garlavio.feedback.SessionDriver;
import org.garlavio.answer2.AttemptTracker;

public class RearrangeCodePanel
        extends DragAnswerPanel
        implements ParsonsControls {

    private DragController dragController;
    public static final Color COMMENT_COLOR = Color.PINK.darker();

    /**
     * Allows the inherited drag only while no target is set or the target is this panel, so a line
     * heading to another panel is not reordered here too.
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

    @Override
    public void mouseReleased(MouseEvent e) {
        if (DragController.isDragBlocked()) {
            dragController.reset();
            return;
        }
        // A null target means the pointer never entered another panel, so the edit stays within
        // this panel.
        if (dragController.getTarget() == null) {
            super.mouseReleased(e);
            int sourceRow = rowAt(pressPoint.y);
            int targetRow = rowAt(releasePoint.y);
            EditAction action;
            if (sourceRow == targetRow) {
                // a sideways drag of at least 20 pixels indents or outdents the line
                int dx = releasePoint.x - pressPoint.x;
                // Integer division truncates toward zero, so any dx from -19 to 19 gives 0 and is
                // ignored. Example: dx -25 gives -1, which outdents.
                if (dx / 20 == 0) {
                    dragController.reset();
                    return;
                }
                action = new EditAction(dx > 0,
                        getPanelName(),
                        targetRow);
            } else {
                // A locked line is logged and the drag reset inside rejectIfLocked; the listener
                // is still notified so it can react to the attempt.
                if (dragController.rejectIfLocked(true)) {
                    listener.actionPerformed(new ActionEvent(this,
                            1,
                            "Rearrange Code"));
                    repaint();
                    return;
                }
                ((ActionList) quiz).moveLine(selectedCell,
                        sourceRow,
                        targetRow);
                question.updateItem(selectedCell);
                action = new EditAction(getPanelName(),
                        sourceRow,
                        targetRow);
            }
            ((PuzzleLine) selectedCell).addAction(action);
            // Logged with the same code 12 that DragController uses for its moves.
            reporter.addEntry(action + StringCodec.unmask("") + selectedCell, 12);
            dragController.reset();
            listener.actionPerformed(new ActionEvent(this,
                    1,
                    "Rearrange Code"));
            repaint();
        } else {
            // Reached whenever a target is set, including this panel if the pointer entered it;
            // the drop is left to the listener.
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

    @Override
    public void insertItem(Label content, int index) {
        ((ActionList) quiz).insertItem(content, index);
        // The index is 1-based here: index 1 inserts at the front, and an index beyond the size,
        // or an empty list, appends.
        if ((items.size() == 0) || (index > items.size())) {
            items.addElement(content);
        } else {
            items.insertElementAt(content, index - 1);
        }
        question.updateItem(content);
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
        int index = 1 + items.indexOf(item);
        items.removeElement(item);
    }

    public static void main(String[] args) {
    }

    public RearrangeCodePanel(Session quiz,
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
     * Locked when neither TutorSettings.strictFlag nor the dragged line's enabled flag is set. It
     * reads the dragged line, so a drag must be in progress.
     */
    @Override
    protected boolean isLineLocked() {
        if (!(TutorSettings.strictFlag
                || dragController.getDragged().isEnabled())) {
            return true;
        }
        return false;
    }

    @Override
    public String getPanelName() {
        return NameDecoder.decodeName("");
    }
}
