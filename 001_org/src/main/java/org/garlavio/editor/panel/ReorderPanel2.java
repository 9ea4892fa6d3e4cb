/*
 * Lets the user move one row to another place by dragging. While dragging, a triangle in the left
 * gutter marks the target slot. On release, the row is taken out at the press slot and put back in
 * at the release slot. The list is pushed onto history2 before the move so it can be undone.
 * lastRow keeps the previous drag y so the old arrow can be erased.
 */
package org.garlavio.editor.panel;

import org.demo.StringDecoder;
import java.awt.Graphics;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Vector;

import org.garlavio.engine.Solver;
import org.garlavio.regex.RegexCaseRunner;
import org.garlavio.practice.ui.SessionRecorder;
import org.garlavio.quiz3.QuizModel;
import org.garlavio.model.Element;
import org.garlavio.outline2.DocumentSession;

public class ReorderPanel2 extends DragMovePanel {

    private static final long serialVersionUID = 1L;

    private int lastRow = 0;

    public ReorderPanel2(DocumentSession session, QuizModel model, Solver controller, SessionRecorder display, ActionListener listener) {
        super(session, model, controller, display, listener);
    }

    public ReorderPanel2(Vector items, SessionRecorder display, ActionListener listener) {
        super(items, display, listener);
    }

    /**
     * Converts a y coordinate to a slot and fills a triangle 18 pixels wide that spans that slot's
     * band. For example, slot 3 gives points at y=38, 47 and 56.
     */
    private void drawArrow(int arrowLocation) {
        // mark the next position
        arrowLocation = slotAt(arrowLocation);
        int[] xPoints = {0, 18, 0};
        int[] yPoints = {20 + (arrowLocation - 2) * 18, 20 + (arrowLocation - 2) * 18 + 9,
                         20 + (arrowLocation - 1) * 18};

        Graphics g = getGraphics();
        g.fillPolygon(xPoints, yPoints, 3);

    }

    protected boolean hasSelection() {
        return true;
    }

    public static void main(String[] args) {

    }

    public void dragTo(int pressLocation) {
        Graphics g = getGraphics();
        int lastPos = slotAt(lastRow);
        // The old arrow is cleared only when the slot has changed, using the same band formula as
        // drawArrow.
        if (lastPos != slotAt(pressLocation)) {
            g.clearRect(0, 20 + (lastPos - 2) * 18, 18, 18);
        }
        drawArrow(pressLocation);
        lastRow = pressLocation;

    }

    public void mouseReleased(MouseEvent e) {
        releasePoint = e.getPoint();

        // compute the program lines at the release and press points
        int newPosition = slotAt(releasePoint.y);
        int oldPosition = slotAt(pressPoint.y);

        // Releasing on the slot that was pressed leaves the order alone and passes the event to
        // the parent's release handling.
        if (newPosition == oldPosition) {
            super.mouseReleased(e);
        } else {
            if (isSameSlot()) {
                return;
            }

            history2.push(new UndoSnapshot(items));

            System.out.println(StringDecoder.decode("") + ((Element) items.elementAt(oldPosition - 1)).getText() + RegexCaseRunner.xorDecode("") +
                    (oldPosition - 1) + StringDecoder.decode("") + (newPosition - 1));

            // Removing first shifts the later rows up by one. The insert then uses newPosition-1
            // in the shortened list and appends when that index is past the end. For example,
            // moving row 2 to row 5 of five rows removes index 1, and with four rows left it
            // appends at index 4.
            items.removeElementAt(oldPosition - 1);
            if (newPosition - 1 < items.size()) {
                items.insertElementAt(selected, newPosition - 1);
            } else {
                items.addElement(selected);
            }
            repaint();
        }
    }

    public void mouseDragged(MouseEvent e) {
        if (hasSelection()) {
            dragTo(e.getPoint().y);
        }
    }

}
