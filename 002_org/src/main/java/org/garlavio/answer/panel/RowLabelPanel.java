/*
 * Draws each item 25 pixels to the right, leaving a label column at the left. When
 * TutorSettings.isTimedDefault is set, that column gets a filled oval holding the item's index.
 * isSelected chooses selectedColor over defaultColor for both the oval and the item text.
 */
package org.garlavio.answer.panel;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionListener;
import java.util.Vector;

import org.garlavio.answer2.AttemptTracker;
import org.garlavio.cache.Session;
import org.garlavio.feedback.SessionDriver;
import org.garlavio.history.ui.ActivityRecorder;
import org.garlavio.model2.Label;
import org.garlavio.quiz.sequence.Node;
import org.garlavio.settings.TutorSettings;

public class RowLabelPanel extends ClickablePanel {
	protected static final int ROW_LABEL_WIDTH = 25;

	public static void main(String[] args) {
	}
	public RowLabelPanel(Vector items, ActivityRecorder recorder, ActionListener al) {
		super(items, recorder, al);
	}
	public RowLabelPanel(Session session, AttemptTracker tracker, SessionDriver driver, ActivityRecorder recorder, ActionListener al) {
		super(session, tracker, driver, recorder, al);
	}

	  protected void paintItem(Graphics g, Label item, int y) {
		Color c = this.defaultColor;
		int i = item.getIndex();
		/**
		 * if the it is a marked item, show it.
		 */
		if(isSelected(i) ) {
			// Subclasses define the marking by overriding isSelected, as HighlightPanel does with
			// its marked rows.
			c = this.selectedColor;
		}
		  if(TutorSettings.isTimedDefault) {
			  String cad = Integer.toString(i);
			  g.setColor(c);
			  String cad2 = "";
			  // y is the text baseline, so the 18-pixel-high oval spans from 13 above it to 5
			  // below.
			  g.fillOval(0, y - 18 + 5, 25, 18);
			  // One-digit numbers get two leading spaces and two-digit numbers get a shorter
			  // prefix, so numbers below 100 sit further right in the oval.
			  if(i<10) {
				  cad2 = "  ";
				  g.setColor(this.backgroundColor);
			  }
			  else if(i<100) {
				  cad2 = Node.decodeString("");
				  g.setColor(this.backgroundColor);
			  }
			  else {
				  g.setColor(this.backgroundColor);
			  }
			  
		      // The number is drawn in the background colour over the filled oval, so it reads as
		      // a cut-out.
		      g.drawString(cad2+cad, 0, y);
		  }
		  g.setColor(c);
		  // Sets the row colour again because the badge left the background colour active.
		  item.draw(g, this.ROW_LABEL_WIDTH, 20, y);


	  
	  
	  }
}
