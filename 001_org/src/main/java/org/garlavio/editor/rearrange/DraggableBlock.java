/*
 * An undoable answer panel that works with RearrangeController in drag and drop: a press starts a
 * drag with the selected line, and entering the panel makes it the target. removeLine and
 * insertLine keep the AnswerArea session and the local items in step as lines move.
 */
package org.garlavio.editor.rearrange;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import org.garlavio.quiz2.Table;
import org.garlavio.practice.ui.SessionRecorder;
import org.garlavio.engine.Solver;
import org.garlavio.model.Element;
import org.garlavio.editor.panel.ReorderPanel2;
import org.garlavio.editor.panel.UndoPanel;
import org.garlavio.outline2.DocumentSession;
import org.garlavio.feedback.AnswerArea;
import org.garlavio.feedback.LineFeedback;
import org.garlavio.input.view.Token;
import org.garlavio.quiz3.QuizModel;

public class DraggableBlock
    extends UndoPanel implements CodeRearrangeListener {

  private RearrangeController dragController;

  public DraggableBlock(DocumentSession document, QuizModel settings, Solver solver,
      SessionRecorder recorder, ActionListener listener,
      RearrangeController dragController) {
    super(document, settings, solver, recorder, listener);
    this.dragController = dragController;
  }

  @Override
  public void removeLine(Element line) {
    ( (AnswerArea) session).removeLine(line);
    items.removeElement(line);
  }

  /**
   * The row argument is not consulted: the line is marked invalid, handed to the session with
   * position -1 and appended to items.
   */
  @Override
  public void insertLine(Element line, int row) {
    ( (LineFeedback) line).markInvalid();
    ( (AnswerArea) session).addItemAt(line, -1);
    items.addElement(line);
   }
    
  @Override
  public void mouseDragged(MouseEvent e) {
    if (dragController != null
        && dragController.getTarget() != null
        && dragController.getTarget().getLabel().equals(Token.decode(
            "")
            )
        ) {

      // The pointer y is converted to the target's coordinates before the target, cast to
      // ReorderPanel2, follows it; the superclass drag handling runs in every case.
      int Y = dragController.toLocalY(e.getPoint().y);
      ( (ReorderPanel2) dragController.getTarget()).dragTo(Y);

    }
    super.mouseDragged(e);
  }

  @Override
  public void mousePressed(MouseEvent e) {
    super.mousePressed(e);
    dragController.begin( (LineFeedback) selected, this);

  }

  @Override
  public void mouseReleased(MouseEvent e) {

    // If isRearrangeAllowed is true, the drag is only reset; otherwise this panel claims the
    // target, sets its index from the release y and notifies the listener.
    if (RearrangeController.isRearrangeAllowed()) {
      dragController.reset();
      return;
    }

    dragController.claimTarget(this);
    dragController.updateTargetIndex(e.getPoint().y);
    listener.actionPerformed(new ActionEvent(this, 1,
        ""));
   
  }

  @Override
  public void mouseEntered(MouseEvent e) {
    dragController.setTarget(this);
  }

  @Override
  public String getLabel() {
    return Table.decode("");
  }

  public static void main(String args[]) {}

}
