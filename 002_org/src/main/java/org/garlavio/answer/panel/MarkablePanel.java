/*
 * Paints one item red when its index equals selectedValue, and only while
 * TutorSettings.codeLineNumbered is on; every other item uses the default colour. setSelectedValue
 * repaints, while clearSelection only resets the value.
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
import org.garlavio.settings.TutorSettings;

public class MarkablePanel extends ItemListPanel {
	protected int selectedValue;
	protected Color selectedColor = Color.red;
	public MarkablePanel(Vector items, ActivityRecorder recorder, ActionListener al) {
		super(items, recorder, al);
	}
	protected boolean isSelected(int value) {
		// With line numbering off, no item is ever highlighted, whatever selectedValue holds.
		if(!TutorSettings.codeLineNumbered) return false;
		if( value == this.selectedValue) return true;
		else return false;
	}
	public void setSelectedValue(int value){
		this.selectedValue = value;
		repaint();
	}
	public void clearSelection(){
		// -1 means no selection as long as no item reports index -1; until a setter runs,
		// selectedValue is 0.
		this.selectedValue = -1;
	}
	public static void main(String[] args) {
	}

	public MarkablePanel(Session session, AttemptTracker tracker, SessionDriver driver, ActivityRecorder recorder, ActionListener al) {
		super(session, tracker, driver, recorder, al);
	}

	  protected void paintItem(Graphics g, Label item, int y) {

	      // Matching is by the item's own index, not its position in the list.
	      if( isSelected(item.getIndex()) ) {
	    	  g.setColor(this.selectedColor);
		  }
		  else {
			  g.setColor(this.defaultColor);
		  }
		  item.draw(g, 0, 20, y);
	  }
}
