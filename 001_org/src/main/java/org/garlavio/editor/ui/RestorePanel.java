/*
 * Lists the lines in the PagingSimulator's trace and lets the user restore one. A click on a line
 * records its slot and pops up a submenu with one numbered item per current frame. Clicks count
 * only during the problem-start or activity event states. Choosing an item asks the simulator to
 * insert the recorded line at that number and logs the result through model.addNotice. The shown
 * items are then reloaded from the trace. Every action, restore or not, is passed to the parent
 * listener as a TutorEvent and followed by a repaint.
 */
package org.garlavio.editor.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.garlavio.compare.IntRingBuffer;
import org.garlavio.editor.panel.GutterBlock;
import org.garlavio.outline2.PagingSimulator;
import org.garlavio.parsons.support.EventCodes;
import org.garlavio.parsons.support.TutorEvent;
import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.practice.ui.SessionRecorder;
import org.garlavio.quiz3.QuizModel;
import org.garlavio.services.TopicLoader;

/**
 * View used to restore lines. Clicking a line pops up a menu of line numbers
 * at which the line can be restored.
 * 
 * @see LineEditPanel
 *
 */
@SuppressWarnings("serial")
public class RestorePanel extends GutterBlock {
	private static final String RESTORE_COMMAND = "Restore line";
	private PagingSimulator lineModel;
	/**
	 * Slot of the clicked line, set by handleClick and read when a menu item later fires.
	 */
	private int lineIndex;

	@Override
	public void actionPerformed(ActionEvent e) {
		if (TutorSettings.consoleOutput) {
			System.out.println(IntRingBuffer.decode("") + e.getActionCommand());
		}
		Object eventSource = e.getSource();
		String command = e.getActionCommand();
		// The text after the RESTORE_COMMAND prefix is trimmed and parsed as the target line
		// number. A command with that prefix but no number after it throws NumberFormatException.
		if (command.startsWith(RESTORE_COMMAND)) {
			int toLine = Integer.parseInt(command.substring(
					(RESTORE_COMMAND).length()).trim());
			model.addNotice(lineModel.insertPage(lineIndex, toLine,
					display));
			setItems(lineModel.getTrace());

		}
		listener.actionPerformed(new TutorEvent(this, ""));
		repaint();
	}
	
	public RestorePanel(PagingSimulator model, QuizModel answers, SessionRecorder eventSink,
			ActionListener forwarder) {
		super(model.getTrace(), eventSink, forwarder);
		// Set after super, so the answer model passed in here is the one used by actionPerformed.
		this.model = answers;
		lineModel = model;
	}

	
	/**
	 * Build context menu with a restore option for each line number.
	 * 
	 * @return pop-up menu with line options
	 */
	private JPopupMenu buildRestoreMenu(int lineNumber) {
		JPopupMenu menu = new JPopupMenu();

		JMenu sourceMenu = new JMenu(RESTORE_COMMAND);
		sourceMenu.setBackground(highlightColor);
		sourceMenu.setFont(plainFont);
		sourceMenu.setActionCommand(RESTORE_COMMAND);
		sourceMenu.addActionListener(this);
		sourceMenu.addActionListener(display);
		menu.add(sourceMenu);

		
		// Items are numbered 1 to the frame count; with 3 frames the submenu offers 1, 2 and 3.
		// With no frames the submenu is empty.
		int itemCount = lineModel.getFrameCount();
		JMenuItem destinationMenu = null;
		for (int i = 1; i <= itemCount; i++) {
			destinationMenu = new JMenuItem(Integer.toString(i));
			destinationMenu.setBackground(highlightColor);
			destinationMenu.setFont(plainFont);
			destinationMenu.setActionCommand(TopicLoader.decode("")
					+ Integer.toString(i));
			destinationMenu.addActionListener(this);
			destinationMenu.addActionListener(display);
			sourceMenu.add(destinationMenu);
		}

		return menu;

	}

	/**
	 * Keeps a shallow copy of the trace, so later changes to the trace vector do not alter the
	 * shown list. The session, controller and history references are cleared.
	 */
	@Override
	public void setItems(Vector newTrace) {
		session = null;
		controller = null;
		items = (Vector) newTrace.clone();
		history = null;
	}

	

	/*
	 * Pop up the restore menu when a line is clicked.
	 * 
	 * @param e
	 *            the Event
	 */
	@Override
	public void mouseClicked(MouseEvent e) {

		if (e.getSource() != this) {
			return;
		}
		int x = e.getX();

		int y = e.getY();

		if (x < 0 || y < 0) {
			return;
		}

		// Clicks below the drawn content, or at negative coordinates, select nothing and are
		// ignored.
		if (y > contentHeight) {
			return;
		}

		System.out.println(IntRingBuffer.decode("") + EventCodes.currentEvent);
		if (EventCodes.PROBLEM_START != EventCodes.currentEvent &&
				EventCodes.ACTIVITY != EventCodes.currentEvent ) {
			return;
		}
		handleClick(e);
	}

	@Override
	protected void handleClick(MouseEvent e) {
		// The slot is stored before the menu is built, so the restore handler inserts the line
		// that was clicked.
		lineIndex = slotAt(e.getY());
		popupMenu = buildRestoreMenu(lineIndex);
		if (popupMenu != null) {
			popupMenu.show(e.getComponent(), e.getX(), e.getY());
		}
	}



	public static void main(String[] args) {
	}

}
