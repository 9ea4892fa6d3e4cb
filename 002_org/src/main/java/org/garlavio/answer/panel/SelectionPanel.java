/*
 * Lets the user drag a rectangle across rows to select a 1-based range firstRow..lastRow, which
 * paints in blue. mousePressed stores the start, mouseDragged stores the pointer and repaints, and
 * paintComponent draws the rubber band while no range exists. On release, a click or first drag
 * sets the range through updateSelection; a later drag calls applySelection, and a blocked drag
 * with no range calls discardSelection. Undo and clear restore ItemSnapshots from history in the
 * same way as AnswerCanvas.
 */
package org.garlavio.answer.panel;

import org.demo.StringDecoder;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.Stack;

import org.garlavio.answer2.AttemptTracker;
import org.garlavio.cache.Session;
import org.garlavio.feedback.SessionDriver;
import org.garlavio.grid.ScanResult;
import org.garlavio.history.ui.ActivityRecorder;
import org.garlavio.model2.Label;
import org.garlavio.parser.Rule;
import org.garlavio.settings.TutorSettings;

public class SelectionPanel extends ClickablePanel implements MouseMotionListener {
	protected Point pressPoint;
	protected Point dragPoint;
	private Color selectionColor;
	private Color highlightColor = Color.blue;
	private static final long serialVersionUID = 1L;
	protected int firstRow;
	protected int lastRow;
	protected Stack history;
	protected boolean isRangeSelected(){
		// Strictly greater: a one-row selection, where first equals last, is not a range, so the
		// next drag selects again instead of applying.
		if(lastRow > firstRow) {
			return true;
		}
		else {
			return false;
		}
	}
	protected void clearSelection2(){
		pressPoint = null;
		dragPoint = null;
		// -1 for both rows matches no positive item index, so nothing is highlighted.
		firstRow = -1;
		lastRow = -1;
	}
	  protected void paintItem(Graphics g, Label item, int y) {

	    int i = item.getIndex();
		// The selected-value colour takes priority over the range highlight for the same item.
		if(TutorSettings.codeLineNumbered && (i == this.selectedValue)) {
				g.setColor(this.selectedColor);
				item.draw(g, 0, 20, y);
		}
		else if((i >= firstRow) && (i <= lastRow)){
			g.setColor(this.highlightColor);
			item.draw(g, 0, 20, y);
		}
		else {
			g.setColor(this.defaultColor);
			item.draw(g, 0, 20, y);
		}

	  }  
	/**
	 * Handle undo and clear menu dropping event
	 */
	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();

		if(command.equals(AnswerCanvas.CLEAR_LABEL) ) {
			ItemSnapshot snap = null;
			// An empty history returns before the repaint; otherwise only the oldest snapshot is
			// restored and the stack ends empty.
			if(history.empty() )  {
				return;
			}
			while(history.size() > 1) {
				history.pop();
			}
			snap = (ItemSnapshot)history.pop();
			items = snap.getItems();
		}
		else if(command.equals(AnswerCanvas.UNDO_LABEL) ) {
			ItemSnapshot snap = null;
			if(!history.empty() )  {
				snap = (ItemSnapshot)history.pop();
				items = snap.getItems() ;
			}
		}
		repaint();
	} 
  /**
   * Start a drop operation by selecting an element from the list
   */
  public void mousePressed(MouseEvent e) {
	pressPoint = e.getPoint();
  }
  protected void updateSelection() {
		// Orders the two y values so firstRow never exceeds lastRow: a press on row 5 dragged up
		// to row 2 gives 2..5.
		if(dragPoint.y < pressPoint.y ) {
			firstRow = rowAt(dragPoint.y);
			lastRow = rowAt(pressPoint.y);
		}
		else {
			firstRow = rowAt(pressPoint.y);
			lastRow = rowAt(dragPoint.y);
		}
		// Clamped here because this class uses the inherited rowAt, not AnswerCanvas's clamped
		// one; shiftCells relies on these bounds when it indexes items.
		if(firstRow < 1) firstRow = 1;
		if(lastRow > items.size() )   lastRow = items.size();
		System.out.println(StringDecoder.decode("") + firstRow + StringDecoder.decode("") + lastRow);
	  
  }
  
  public void mouseMoved(MouseEvent e) {

  }
  /**
  * Apply the selected range; the base class only clears it.
  */
  protected void applySelection() {
	  // Default just ends the selection; subclasses apply the range first, then call this.
	  clearSelection2();
  }
  protected boolean isDragBlocked() {
	return false;
  }
  protected void discardSelection(){
	  clearSelection2();
  }

  public static void main(String[] args) {
  }

  public void mouseDragged(MouseEvent e) {
	dragPoint = e.getPoint();
	repaint();
  }

  private void drawSelection(Graphics g){
    int x;
    int y;
    int width;
    int height;

    // Uses the smaller coordinate as the corner and the difference as the size, so the rectangle
    // follows a drag in any direction from the press point.
    if(dragPoint.x < pressPoint.x) {
    	x = dragPoint.x;
    	width = pressPoint.x - dragPoint.x;
    }
    else
    {
    	x = pressPoint.x;
    	width = dragPoint.x - pressPoint.x;
    }
    if(dragPoint.y < pressPoint.y) {
    	y = dragPoint.y;
    	height = pressPoint.y - dragPoint.y;
    }
    else
    {
    	y = pressPoint.y;
    	height = dragPoint.y - pressPoint.y;
    }
    g.setColor(selectionColor);
    g.drawRect(x, y, width, height);
  }
  public void mouseReleased(MouseEvent e) {
  	// Replaced with the release point first, so a click without movement compares equal to
  	// pressPoint.
  	dragPoint = e.getPoint();
	if(pressPoint==null) return;
	if(dragPoint==null) return;
	// Trace: a drag over rows 2 to 5 with no range falls to the last branch and selects 2..5; the
	// next drag finds the range and applies it. pressPoint stays set until the next press.
	if( dragPoint.equals(pressPoint) ) {
		//Single click case
		updateSelection();
	}else if( (isDragBlocked()) && (!isRangeSelected()) ) {
		//A dragging area which is invalidate
		discardSelection();
	}
	else if( (isRangeSelected()) ) {
		applySelection();
	}else {
		updateSelection();
	}
	repaint();

  }

  public void paintComponent(Graphics g) {
	super.paintComponent( g);
	boolean flag = (pressPoint!=null)&&(dragPoint!=null);
	// The rubber band shows only during a real drag with no range selected and no block; the flag
	// test comes first, so isDragBlocked never sees null points.
	if( flag && !isRangeSelected() && !pressPoint.equals(dragPoint) &&!isDragBlocked() ) {
 		drawSelection(g);
	}

  }
  public SelectionPanel(Session session, AttemptTracker tracker, SessionDriver driver, ActivityRecorder recorder, ActionListener al) {
    super(session, tracker, driver, recorder,al);
    // The band uses a darker shade of the highlight blue.
    selectionColor = highlightColor.darker();

    history = new Stack();
    clearSelection2();

    // Needed so mouseDragged receives drag events.
    addMouseMotionListener(this);
  }
}
