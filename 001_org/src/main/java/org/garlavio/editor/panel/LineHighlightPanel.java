/*
 * Draws each template item in one of two colours: selectedColor for an item whose depth matches
 * highlightedLine while feedback animation is on, and textColor otherwise.
 */
package org.garlavio.editor.panel;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionListener;
import java.util.Vector;

import org.garlavio.practice.ui.SessionRecorder;
import org.garlavio.engine.Solver;
import org.garlavio.model.Element;
import org.garlavio.outline2.DocumentSession;
import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.quiz3.QuizModel;

public class LineHighlightPanel extends TemplatePanel {
	protected int highlightedLine;
	protected Color selectedColor = Color.red;

	public static void main(String[] args) {
	}

	public LineHighlightPanel(DocumentSession document, QuizModel settings, Solver solver,
			SessionRecorder recorder, ActionListener listener) {
		super(document, settings, solver, recorder, listener);
	}

	public LineHighlightPanel(Vector items, SessionRecorder recorder,
			ActionListener listener) {
		super(items, recorder, listener);
	}
	
	public void printItems() {
		 	// Only the highlight value is cleared here; no repaint is requested, so the change
		 	// shows on the next paint.
		 	highlightedLine = -1;
	  }

	protected boolean isHighlighted(int index) {
	    if (!TutorSettings.defaultFeedbackAnimation) {
	      return false;
	    }
	    if (index ==  highlightedLine) {
	      return true;
	    }
	    return false;
	  }

	  @Override
	  protected void paintItem(Graphics g, Element item, int index) {
	    Element rs;
	    // Both branches draw the same item at (0, 20); only the colour set beforehand differs.
	    if (isHighlighted(item.getDepth())) {
	      rs = item;
	      g.setColor(selectedColor);
	    }
	    else {
	      g.setColor(textColor);
	      rs = item;
	    }
	    rs.drawText(g, 0, 20, index);
	  }

	  public void setHighlightedLine(int line) {
	    // Repainting at once makes the new highlight visible without waiting for another change.
	    highlightedLine = line;
	    repaint();
	  }
}
