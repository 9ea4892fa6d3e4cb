/*
 * Colours the rows whose item index appears in markedRows, by answering isSelected from that array
 * for RowLabelPanel's painting. A null array means nothing is marked.
 */
package org.garlavio.answer.panel;

import java.awt.event.ActionListener;
import java.util.Vector;

import org.garlavio.history.ui.ActivityRecorder;

public class HighlightPanel extends RowLabelPanel {
	
	private int[] markedRows;
	
	public static void main(String[] args) {
	}
	  /**
   * Marked items accessor method
   */
  public void setMarkedRows(int[] number){
  	// Keeps the caller's array itself and repaints, so later changes to that array show on the
  	// next paint.
  	this.markedRows = number;
  	repaint();
  }
  /**
   * Marked items clear method
   */
  public void clearMarks(){
  	// Does not repaint; the marks vanish at the next paint.
  	this.markedRows = null;
  }
  protected boolean isSelected(int row) {
  	if(this.markedRows==null) return false;
  	for(int k=0;k<markedRows.length;k++) {
  		if(markedRows[k] == row) return true;
  	}
  	return false;
  }
  
	public HighlightPanel(Vector items, ActivityRecorder recorder, ActionListener al) {
		super(items, recorder, al);
		clearMarks();
	}

	
}
