/*
 * Builds a pop-up menu of diagnostic options for the clicked line and turns each check-box toggle
 * into an answer for the model. A click records the line slot in the shared menuState and builds
 * the menu from that line's tags. Leaving a submenu stores the group it encodes, and toggling an
 * option completes the answer and hands it to the model. The options are pre-checked from the
 * answers the model already holds for that line.
 */
package org.garlavio.editor.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.lang.reflect.Array;
import java.util.Vector;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;

import org.garlavio.batch.TreeWalker;
import org.garlavio.model.Element;
import org.garlavio.outline2.AbstractDiagnostic;
import org.garlavio.outline2.DocumentSession;
import org.garlavio.parsons.support.TutorEvent;
import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.practice.ui.SessionRecorder;
import org.garlavio.quiz3.Item;
import org.garlavio.quiz3.QuizModel;
import org.garlavio.engine.Solver;

/** shows a pop-up menu of options for the clicked line and passes the
 * student's choices to the model
 *
 */

public class PopupMenuPanel extends GutterBlock {
	/**
	 * One answer under construction, filled in steps: depth on click, label and key on leaving a
	 * submenu, address and enabled state on a check-box toggle.
	 */
	private Item menuState = new Item();	
	
	/** when the mouse leaves a menu, the group and the item encoded in the
	 * action command of the menu are remembered
	 * @param e command event triggered due to mouse activity
	 * @see java.awt.event.MouseEvent
	 */
	public void mouseExited(MouseEvent e) {
		if (e.getSource() instanceof JMenu) {
			String commandId = ((JMenu) e.getSource()).getActionCommand();
			int index = commandId.lastIndexOf("");
			menuState.setLabel(commandId.substring(0, index));
			menuState.setKey(commandId.substring(index + 1));
		}
	}

	
	public PopupMenuPanel(DocumentSession aSession, QuizModel controller,
			Solver helper, SessionRecorder recorder, ActionListener listener) {
		super(aSession, controller, helper, recorder, listener);
	}

	/**
	 * is invoked on click of a mouse button
	 * @param e the mouse event
	 */
	protected void handleClick(MouseEvent e) {
		// The 1-based slot is also the depth of the answer; buildMenu subtracts one to index
		// items.
		selectedIndex = slotAt(e.getY());
		menuState.setDepth(selectedIndex);
		// A null menu means the line has no tag that yields options, so nothing is shown.
		popupMenu = buildMenu(selectedIndex);
		if (popupMenu != null)
			popupMenu.show(e.getComponent(), e.getX(), e.getY());
	}

	/**
	 *  handles the user actions carried out on pop menu and updates
	 *  students model. 
	 * 
	 * @param e the respective command event 
	 * @see javax.swing.JCheckBoxMenuItem
	 */
	public void actionPerformed(ActionEvent e) {
		if ( TutorSettings.defaultOpenStudentModel )
			System.out.println(TreeWalker.decode("") + e.getActionCommand());
		Object o = e.getSource();
		// Only check-box toggles record an answer; every action still notifies the listener and
		// repaints below.
		if (o instanceof JCheckBoxMenuItem) {
			menuState.setAddress(((JCheckBoxMenuItem) o).getActionCommand());
			menuState.setEnabled(((JCheckBoxMenuItem) o).getState());
			if (TutorSettings.defaultOpenStudentModel)
				menuState.dump();
			// Status is assigned from the session entries only for a checked option; an unchecked
			// one is passed on with its enabled flag false.
			if (menuState.isEnabled())
				menuState.assignStatus(session.getAllEntries());
			model.addResponse(menuState);
			// Cleared after each recorded toggle, so the next answer is built from fresh click and
			// submenu events.
			menuState.reset();
		}
		listener.actionPerformed(new TutorEvent(this, ""));
		repaint();
	}

	public static void main(String[] args) {
	}

	private JPopupMenu buildMenu(int selectedIndex) {
		// Answers the model already holds for this line, used below to pre-check options chosen
		// before.
		Vector entries = model.getAnswersFor(selectedIndex);
		int n = entries.size();
		Vector tags = ((Element) items.elementAt(selectedIndex - 1)).getTags();
		int t = tags.size();
		// A line without tags gets no menu.
		if (t == 0)
			return null;
		JPopupMenu popupMenu = new JPopupMenu();
		int count = 0;
		for (int i = 0; i < t; ++i) {
			Object tag = tags.elementAt(i);
			String title = ((AbstractDiagnostic) tag).getTitle();
			// Keeps only the part after the last dot, so a title like a.b.Missing becomes Missing.
			int index = title.lastIndexOf('.');
			if (-1 != index)
				title = title.substring(index + 1);
			String commandId = new String("");
			String[] optionLabels = new String[2];
			if (tag instanceof AbstractDiagnostic) {
				String groupLabel = ((AbstractDiagnostic) tag).getLabel();
				optionLabels = ((AbstractDiagnostic) tag).getOptions();
				int ol = Array.getLength(optionLabels);
				// Diagnostics without options get no submenu and do not add to count.
				if (ol == 0)
					continue;
				commandId = title + "" + groupLabel;
				JMenu menu = new JMenu(groupLabel);
				menu.setBackground(this.highlightColor);
				// mouseExited reads this command back when the pointer leaves the submenu.
				menu.setActionCommand(commandId);
				menu.addMouseListener(this);
				++count;
				menu.addMouseListener(this.display);
				popupMenu.add(menu);
				// Counts existing answers whose key matches this group, ignoring case; the option
				// loop searches the answers only while this count is above zero.
				int groupCount = 0;
				for (int j = 0; j < n; ++j) {
					Item state = (Item) entries.elementAt(j);
					String group = state.getKey();
					if (group.equalsIgnoreCase(groupLabel))
						++groupCount;
				}
				for (int j = 0; j < ol; ++j) {
					String optionLabel = optionLabels[j];
					JCheckBoxMenuItem checkBoxItem = new JCheckBoxMenuItem(
							optionLabel);
					checkBoxItem.setActionCommand(optionLabel);
					checkBoxItem.setBackground(this.highlightColor);
					checkBoxItem.setSelected(false);
					menu.add(checkBoxItem);
					checkBoxItem.addActionListener(this);
					checkBoxItem.addActionListener(this.display);
					int mCount = groupCount;
					// An option is pre-checked when an existing answer has this group as key and
					// this option as address, both compared without case.
					if (mCount > 0) {
						for (int m = 0; m < n; ++m) {
							Item state = (Item) entries
									.elementAt(m);
							String group = state.getKey();
							String item = state.getAddress();
							if (group.equalsIgnoreCase(groupLabel)
									&& item.equalsIgnoreCase(optionLabel)) {
								// Each match uses up one group answer; for example, if the group
								// has one answer and the first option matches it, later options
								// skip the search.
								--groupCount;
								checkBoxItem.setSelected(true);
							}
						}
					}
				}
			}
		}
		// If every tag lacked options, null is returned so handleClick shows nothing.
		if (count == 0)
			popupMenu = null;
		return popupMenu;
	}
}
