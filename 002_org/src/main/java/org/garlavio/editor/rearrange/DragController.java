/*
 * Tracks one drag of a puzzle line between ParsonsControls panels and carries it out when it
 * crosses panels. A panel's mousePressed calls startDrag to record the line and source panel and
 * clear the target. mouseEntered sets the target, and mouseReleased calls setTargetIfUnset and
 * then updateIndex to fix the drop row. commitDrop then removes the line from the source, inserts
 * it in the target, records an EditAction on the line, logs it to the ActivityRecorder and resets.
 * The panels reach this state through the DragController passed to their constructors, so a drag
 * spans panels only when they share one.
 */
package org.garlavio.editor.rearrange;

import org.demo.StringDecoder;
import java.awt.Point;

import javax.swing.JComponent;

import org.garlavio.parsons.feedback.PuzzleLine;
import org.garlavio.settings.DistracterOptions;
import org.garlavio.settings.TutorSettings;
import org.garlavio.settings.EventCodes;
import org.garlavio.history.ui.ActivityRecorder;
import org.garlavio.services.KnowledgeModel;

public class DragController {

    /**
     * Panel where the current drag began; null when no drag is in progress.
     */
    private ParsonsControls sourcePanel;
    /**
     * Panel the line would be dropped into; null until the pointer enters a panel or the line is
     * released.
     */
    private ParsonsControls targetPanel;
    private PuzzleLine dragged;
    /**
     * Drop row in targetPanel, set by updateIndex; reset puts it back to -1.
     */
    private int index;
    private ActivityRecorder history;

    public int getIndex() {
        return index;
    }

    public DragController(ActivityRecorder history) {
        this.history = history;
        reset();
    }

    public void setDragged(PuzzleLine source) {
        this.dragged = source;
    }

    /**
     * Keeps a target already chosen by mouseEntered, so the release panel becomes the target only
     * when no panel was entered.
     */
    public void setTargetIfUnset(ParsonsControls target) {
        if (targetPanel == null) {
            targetPanel = target;
        }
    }

    public void setTarget(ParsonsControls target) {
        this.targetPanel = target;
    }

    /**
     * Needs targetPanel set first, since it asks the target for the row; the y is first moved into
     * target coordinates by toLocalY.
     */
    public void updateIndex(int index) {
        this.index = targetPanel.getRowAt(toLocalY(index));
    }

    public static void main(String[] args) {
    }

    public void setSource(ParsonsControls source) {
        sourcePanel = source;
        targetPanel = null;
    }

    /**
     * Dragging is blocked for good once feedback is done, and after submission only when the
     * problem sequence index is 1 or 2; any other index still allows dragging after submitting.
     */
    public static boolean isDragBlocked() {
        if (EventCodes.currentState == EventCodes.STATE_FEEDBACK_DONE) {
            return true;
        }
        if (EventCodes.currentState == EventCodes.STATE_SUBMITTED
                && (TutorSettings.problemSequenceIndex == 1
                || TutorSettings.problemSequenceIndex == 2)) {
            return true;
        }
        return false;
    }

    public void startDrag(PuzzleLine source, ParsonsControls parsonsPanel) {
        this.dragged = source;
        sourcePanel = parsonsPanel;
        targetPanel = null;
    }

    /**
     * Builds the log text for a rejected drag: with showSource only the dragged line is named,
     * otherwise the source, target, row and line, so the false branch needs targetPanel set.
     */
    private String describe(boolean showSource) {
        if (showSource) {
            return new StringBuilder().append(KnowledgeModel.unscramble(""))
                    .append(dragged.toString())
                    .append(StringDecoder.decode(""))
                    .toString();
        }
        return new StringBuilder().append(KnowledgeModel.unscramble(""))
                .append(sourcePanel.getPanelName())
                .append(StringDecoder.decode(""))
                .append(targetPanel.getPanelName())
                .append(KnowledgeModel.unscramble(""))
                .append(index)
                .append(StringDecoder.decode(""))
                .append(dragged.toString())
                .append(KnowledgeModel.unscramble(""))
                .toString();
    }

    public ParsonsControls getTarget() {
        return targetPanel;
    }

    public void reset() {
        sourcePanel = null;
        targetPanel = null;
        dragged = null;
        index = -1;
    }

    /**
     * Swing reports drag coordinates relative to the pressed component, so a y from the source
     * panel is shifted by the panels' screen offset. Example: source at screen y 100, target at
     * 300, y 250 gives 250 + 100 - 300 = 50. getLocationOnScreen needs both panels showing.
     */
    public int toLocalY(int globalY) {
        if ((sourcePanel == null) || (targetPanel == null)) {
            return globalY;
        }
        if (sourcePanel == targetPanel) {
            return globalY;
        } else {
            Point source = ((JComponent) sourcePanel).getLocationOnScreen();
            Point target = ((JComponent) targetPanel).getLocationOnScreen();
            return globalY + source.y - target.y;
        }
    }

    /**
     * Each guard returns before anything moves; a same-panel or blocked drop is simply discarded,
     * and a locked line is handled by rejectIfLocked, which resets itself.
     */
    public void commitDrop() {
        if (sourcePanel == null) {
            return;
        }
        if (targetPanel == null) {
            return;
        }
        if (dragged == null) {
            return;
        }
        if (sourcePanel == targetPanel) {
            reset();
            return;
        }
        if (isDragBlocked()) {
            reset();
            return;
        }
        if (rejectIfLocked(false)) {
            return;
        }
        // Removing from the source before inserting keeps the line from sitting in two panels at
        // once.
        sourcePanel.removeItem(dragged);
        targetPanel.insertItem(dragged, index);
        EditAction action = new EditAction(sourcePanel.getPanelName(), targetPanel.getPanelName(), index);
        dragged.addAction(action);
        history.addEntry(action + StringDecoder.decode("") + dragged, 12);
        reset();
    }

    /**
     * Returns true and resets when the line is disabled and the strict flag is off, after logging
     * the attempt and attaching an unapplied EditAction. With showSource it builds a reorder-style
     * action from the line's own index to -1, otherwise a move action to the target. After a true
     * return every field is cleared.
     */
    public boolean rejectIfLocked(boolean showSource) {
        if (DistracterOptions.strictFlag
                || dragged.isEnabled()) {
            return false;
        }
        history.addEntry(describe(showSource), 12);
        EditAction action;
        if (showSource) {
            action = new EditAction(sourcePanel.getPanelName(), dragged.getIndex(), -1, false);
        } else {
            action = new EditAction(sourcePanel.getPanelName(), targetPanel.getPanelName(), index, false);
        }
        dragged.addAction(action);
        reset();
        return true;
    }

    public ParsonsControls getSource() {
        return sourcePanel;
    }

    public PuzzleLine getDragged() {
        return dragged;
    }

    public void printState() {
        System.out.println(KnowledgeModel.unscramble("")
                + ((sourcePanel == null)
                ? StringDecoder.decode("")
                : sourcePanel.getClass().getName()));
        System.out.println(KnowledgeModel.unscramble("")
                + ((targetPanel == null)
                ? StringDecoder.decode("")
                : targetPanel.getClass().getName()));
        System.out.println(KnowledgeModel.unscramble("")
                + index);
    }
}
