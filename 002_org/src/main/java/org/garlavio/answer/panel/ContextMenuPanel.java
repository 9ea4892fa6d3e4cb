/*
 * Offers a popup menu of three answer actions for a clicked row, but only when that row's unique
 * items include a ChoiceList. handleClick records the row in selectedRow and shows the menu;
 * actionPerformed later reads selectedRow, so a click must precede any menu action. Each action
 * opens a dialog seeded with the tracker's entries for that row and passes the results back to the
 * tracker with the current answer history. Every action event then notifies the listener with a
 * SessionEvent and repaints.
 */
package org.garlavio.answer.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.demo.UnitConverter;
import org.garlavio.answer.ChoiceList;
import org.garlavio.answer.Choice;
import org.garlavio.answer2.AttemptTracker;
import org.garlavio.cache.Session;
import org.garlavio.dialog.AddEntryDialog;
import org.garlavio.dialog.EntryListDialog;
import org.garlavio.dialog.ExpandableListDialog;
import org.garlavio.feedback.SessionDriver;
import org.garlavio.history.ui.ActivityRecorder;
import org.garlavio.model2.Label;
import org.garlavio.settings.SessionEvent;
import org.garlavio.settings.TutorSettings;
import org.garlavio.view.items.Token;

/**
 * a panel variant which allows the user to highlight a row for complex answers
 */
public class ContextMenuPanel extends PopupAnswerPanel {
	
	private static final long serialVersionUID = 1L;

	public static void main(String[] args) {
	}
	/**
	 * Build pop-up menu for the user to select alternative answers for the ith row of the exercise
	 *
	 */
	private JPopupMenu buildContextMenu(int row) {
		// row is 1-based, as returned by rowAt.
		Label item = (Label)items.elementAt(row - 1);
		Vector values = item.getUniqueItems() ;
		int size = values.size();
		// A null result means no menu; handleClick then shows nothing.
		if(size == 0) return null;
		boolean isChoice = false;
		for(int k=0;k<size;k++){
			Object component = values.elementAt(k);
			if(component instanceof ChoiceList) {
				isChoice = true;
				break;
			}

		}
		if(isChoice==false) return null;

		JMenu menu = new JMenu(UnitConverter.xorTransform(""));
		menu.setBackground(HIGHLIGHT_COLOR);
		menu.setActionCommand(Token.decrypt(""));
		// Both this panel and reporter receive the menu's mouse events, and each item below sends
		// its action to both as well.
		menu.addMouseListener(this);
		menu.addMouseListener(reporter);

		JMenuItem subMenu = new JMenuItem(UnitConverter.xorTransform(""));
		subMenu.setBackground(HIGHLIGHT_COLOR);
		subMenu.addActionListener(this);
		subMenu.addActionListener(reporter);
		menu.add(subMenu);
		subMenu = new JMenuItem(Token.decrypt(""));
		subMenu.setBackground(HIGHLIGHT_COLOR);
		subMenu.addActionListener(this);
		subMenu.addActionListener(reporter);
		menu.add(subMenu) ;
		
		subMenu = new JMenuItem(UnitConverter.xorTransform(""));
		subMenu.setBackground(HIGHLIGHT_COLOR);
		subMenu.addActionListener(this);
		subMenu.addActionListener(reporter);
		menu.add(subMenu) ;
		// The JMenu is wrapped in a JPopupMenu so it can be shown at the click point.
		JPopupMenu menu2 = new JPopupMenu();
		menu2.add(menu);
		
		return menu2;
	}
	  protected void handleClick( MouseEvent e) {
	  	// Overwrites selectedRow and popupMenu on every handled click, even when no menu is built.
	  	selectedRow = rowAt( e.getY() );
	  	popupMenu = buildContextMenu(selectedRow) ;
		  if(popupMenu!=null) {
			  popupMenu.show(e.getComponent(), e.getX(), e.getY());
		  }
	  }
	public void actionPerformed(ActionEvent e) {
		if(TutorSettings.diagnosisFlag)
			System.out.println(Token.decrypt("")+e.getActionCommand());
		Object source = e.getSource();
		// Events not fired by a menu item skip all dialogs but still reach the listener
		// notification below.
		if(source instanceof JMenuItem) {
			Vector history = AnswerHistory.getCurrent();
			JMenuItem menu = (JMenuItem)source;
			if( (menu.getText()).equalsIgnoreCase(UnitConverter.xorTransform("")) ) {
				//select row
				Vector input = this.tracker.getEntriesOfType(selectedRow);
				Vector choices = new Vector(2,1);
				// choices is read right after the dialog constructor returns, and only its first
				// element is submitted.
				new AddEntryDialog(selectedRow, input, choices);
				if(choices.size() > 0) {
					this.tracker.submitResponse((Choice)choices.firstElement(), history, this);		
				}


			}
			else if( (menu.getText()).equalsIgnoreCase(Token.decrypt("")) ) {
				// select row first
				Vector input = this.tracker.getEntriesOfType(selectedRow);
				Vector choices = new Vector(2,1);
				new ExpandableListDialog(selectedRow, input, choices);
				// The row's entries are registered first, then every returned choice is submitted
				// in order.
				this.tracker.registerEntries(selectedRow, input, history);
				int size = choices.size();
				for(int k=0;k<size;k++){
					this.tracker.submitResponse( (Choice)choices.elementAt(k), history, this);
				}

			}
			else 	if( (menu.getText()).equalsIgnoreCase(UnitConverter.xorTransform("")) ) {
				//select row first
				Vector input = this.tracker.getEntriesOfType(selectedRow);
				// This dialog is opened only when the row already has entries.
				if(input.size() > 0) {
					new EntryListDialog(selectedRow, input);
					this.tracker.registerEntries(selectedRow, input, history);
				}

			}

		}
		// Runs for every action, including ones that matched no menu item.
		listener.actionPerformed(new SessionEvent(this, ""));
		repaint();
	}
	public ContextMenuPanel(Session session, AttemptTracker tracker, SessionDriver driver, ActivityRecorder recorder, ActionListener al) {
		super(session, tracker, driver, recorder, al);
	}

}
