/*
 * Builds the session panel for a view label: the label is lowercased, the two field view names
 * yield a FieldReport that differs only in its string and int constructor arguments (2 for the viz
 * view, 9 for the full one), and every other label, including empty, yields a ScoreSheet.
 */
package org.garlavio.field;

import java.awt.event.ActionListener;
import java.util.Vector;

import org.garlavio.answer2.AttemptTracker;
import org.garlavio.summary.IntRingBuffer;
import org.garlavio.net.client.ServerConnector;
import org.garlavio.ui.SessionPanel;
import org.garlavio.quiz.sequence.Node;

public class FieldViewFactory extends SessionPanel {

  private static final String VIEW_FULL = "felderfull";
  private static final String EMPTY = "";
  private static final String VIEW_VIZ = "felderviz";

  public FieldViewFactory(ActionListener listener, AttemptTracker tracker,
     ServerConnector conn, String label, int loggingLevel) {
    super(listener, tracker, conn, label, loggingLevel);
  }

  /**
   * Returns the lines it is given unchanged; FieldReport overrides this with its own summary
   * lines.
   */
  @Override
  protected Vector addLabel(Vector zz) {
    Vector retval = new Vector(Integer.valueOf(2).intValue(),
        Integer.valueOf(1).intValue());
    return zz;
  }

  public static FieldViewFactory create(ActionListener var, ServerConnector srv,
       String label) {
    // Lowercasing makes the match case-insensitive, so "FelderViz" picks the same view; a null
    // label throws here.
    label = label.toLowerCase();
    if (label.equals(EMPTY)) {
      return new ScoreSheet(var, srv);
    }
    if (label.equals(VIEW_VIZ)) {
      return new FieldReport(var, srv, Node.decodeString(""),
             Integer.valueOf(2).intValue());
    }
    if (label.equals(VIEW_FULL)) {
      return new FieldReport(var, srv, IntRingBuffer.decode(""),
           Integer.valueOf(9).intValue());
    }
    return new ScoreSheet(var, srv);
  }

}
