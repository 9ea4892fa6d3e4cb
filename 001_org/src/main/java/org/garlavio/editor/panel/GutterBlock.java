/*
 * A numbered template panel that passes mouse clicks to its parent only when they land in the
 * gutter strip at its left edge.
 */
package org.garlavio.editor.panel;

import java.awt.Color;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JPopupMenu;

import org.garlavio.practice.ui.SessionRecorder;
import org.garlavio.engine.Solver;
import org.garlavio.outline2.DocumentSession;
import org.garlavio.quiz3.QuizModel;

public class GutterBlock extends NumberedTemplatePanel {
  protected JPopupMenu[] popupMenus;
  protected JPopupMenu popupMenu;
  protected int selectedIndex;
  protected Color highlightColor;

  public static void main(String[] args) {}

  public GutterBlock(DocumentSession document, QuizModel settings, Solver solver,
		  	SessionRecorder recorder, ActionListener listener) {
    super(document, settings, solver, recorder, listener);
    // selectedIndex starts at -1 only in this constructor; the Vector constructor leaves it at 0
    // and highlightColor at null.
    selectedIndex = -1;
    highlightColor = new Color(247, 248, 186);
  }

  public GutterBlock(Vector v, SessionRecorder recorder, ActionListener listener) {
	  super(v, recorder, listener);
  }
  
  // Only clicks inside the 25 pixel wide gutter are handled.
  @Override
  public void mouseClicked(MouseEvent e) {
	  if (e.getSource() == this) {
		  int X = e.getX();
		  int Y = e.getY();

		  // Both bounds are inclusive: a click at (25, contentHeight) is forwarded, while one at x
		  // 26, or one from another source, is dropped without reaching the parent.
		  if ( (X >= 0) && (X <= 25)) {
			  if (Y >= 0 && (Y <= contentHeight)) {

				  super.mouseClicked(e);

				  return;
			  }
		  }
	  }
  }
}
