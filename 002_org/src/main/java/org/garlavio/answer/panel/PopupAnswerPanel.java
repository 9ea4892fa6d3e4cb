package org.garlavio.answer.panel;

import java.awt.Color;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JPopupMenu;

import org.garlavio.answer2.AttemptTracker;
import org.garlavio.cache.Session;
import org.garlavio.feedback.SessionDriver;
import org.garlavio.history.ui.ActivityRecorder;

/**
 * a panel variant which allows the user to highlight a row for complex answers
 */
public class PopupAnswerPanel extends RowLabelPanel {
	protected int  selectedRow		;
	protected JPopupMenu popupMenu;
	protected JPopupMenu[] popupMenus;
	protected Color HIGHLIGHT_COLOR;

	public static void main(String[] args) {
	}
	/**
	 * distinguish certain events first
	 * The row label is the first 25px in width.
	 */
	  public void mouseClicked(MouseEvent e) {
	  	if(e.getSource() != this) return;
	  	int ex = e.getX() ;
	  	int ey = e.getY();
	  	if(ex < 0 ||ex > ROW_LABEL_WIDTH || ey < 0 || ey > contentHeight  ) {
	  		return;
	  	}
			super.mouseClicked(e);
	  }
	  
	public PopupAnswerPanel(Vector items, ActivityRecorder recorder, ActionListener al) {
		super(items, recorder, al);
	}
	public PopupAnswerPanel(Session session, AttemptTracker tracker, SessionDriver driver, ActivityRecorder recorder, ActionListener al) {
		super(session, tracker, driver, recorder, al);
		selectedRow = -1;
		HIGHLIGHT_COLOR = new Color(247, 248, 186);

	}



}
