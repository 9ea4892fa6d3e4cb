/*
 * Builds a Swing menu of mutually exclusive problem-sequence choices: a default item, a submenu
 * with one item per name read from a resource, and a custom item. All of them share one
 * ButtonGroup and report to both this menu and the SessionRecorder. On each selection,
 * actionPerformed stores the item's action command in TutorSettings.defaultProblemSequence and in
 * selection, then passes it on to the supplied listener. The constructor checks the item whose
 * command text matches the stored sequence, ignoring case.
 */
package org.garlavio.player;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;

import org.demo.XorTransform;
import org.garlavio.outline2.FlagValue;
import org.garlavio.parsons.support.ReportInfo;
import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.practice.ui.SessionRecorder;
import org.garlavio.text.TextUtil;

public class ChoiceMenu extends JMenu implements ActionListener {
	private static final long serialVersionUID = 1L;

	/**
	 * command string of CheckBoxMenuItem that is currently selected
	 */
	private String selection;

	private JCheckBoxMenuItem customItem;

	/**
	 * notified with the action command of each selection
	 */
	private ActionListener listener;

	private JMenu subMenu;

	private JCheckBoxMenuItem defaultItem;

	/**
	 * also listens to every item of this menu
	 */
	private SessionRecorder mainListener;

	public ChoiceMenu(String title, ActionListener listener,
			SessionRecorder model) {
		super(title);
		this.listener = listener;
		mainListener = model;
		setMnemonic(KeyEvent.VK_P);
		// Starting from the shared setting lets the check marks below reflect a sequence chosen
		// before this menu was built.
		selection = TutorSettings.defaultProblemSequence;

		// A single group spans the top-level items and the submenu items, so checking any item
		// unchecks every other.
		ButtonGroup group = new ButtonGroup();
		defaultItem = new JCheckBoxMenuItem("");
		defaultItem.setMnemonic(KeyEvent.VK_A);
		defaultItem.setActionCommand("");
		group.add(defaultItem);
		add(defaultItem);
		defaultItem.setEnabled(true);
		defaultItem.addActionListener(this);
		defaultItem.addActionListener(mainListener);
		
		subMenu = new JMenu(XorTransform.xorChars(""));
		subMenu.setMnemonic(KeyEvent.VK_P);
		group.add(subMenu);
		subMenu.setEnabled(true);
		subMenu.addActionListener(this);
		subMenu.addActionListener(mainListener);
		// create sub-menu entries
		if (addItems(subMenu, group)) {
			add(subMenu);
		}
		
		customItem = new JCheckBoxMenuItem(FlagValue.swapXor(""));
		customItem.setMnemonic(KeyEvent.VK_C);
		customItem.setActionCommand(XorTransform.xorChars(""));
		group.add(customItem);
		add(customItem);
		customItem.setEnabled(true);
		customItem.addActionListener(this);
		customItem.addActionListener(mainListener);

		// If the stored sequence matches neither text, no top-level item is checked here, though a
		// submenu item may already have been checked in addItems.
		if (selection.equalsIgnoreCase("")) {
			defaultItem.setSelected(true);
		} else {
			if (selection.equalsIgnoreCase(FlagValue.swapXor(""))) {
				customItem.setSelected(true);
			}
		}

	}

	private boolean addItems(JMenu subMenu, ButtonGroup group) {
		JCheckBoxMenuItem item;
		// read the names of the item sets
		Vector<String> names = TextUtil.readResourceLines(XorTransform
				.xorChars("")
				+ ReportInfo.heading
						.toLowerCase()
						+ FlagValue.swapXor(""), "", "");
		// An empty or missing list returns false, so the constructor leaves the submenu out.
		if (names.size() <= 0) {
			return false;
		}
		// list the item sets on the console
		if (TutorSettings.defaultOpenStudentModel) {
			int i = 0;
			while (i < names.size()) {
				System.out.println((String) names.elementAt(i++));
			}
		}
		for (int i = 0, max = names.size(); i < max; i++) {
			item = new JCheckBoxMenuItem(
					(String) names.elementAt(i));
			// The command is a prefix followed by the set name, and that command is what
			// actionPerformed stores as the selection.
			item.setActionCommand(XorTransform
					.xorChars("")
					+ (String) names.elementAt(i));
			group.add(item);
			subMenu.add(item);
			item.setEnabled(true);
			item.addActionListener(this);
			item.addActionListener(mainListener);
			// Compares the stored sequence, ignoring case, with a prefixed form of this name, so
			// an earlier choice is shown as checked again.
			if (selection.equalsIgnoreCase(FlagValue.swapXor("")
					+ (String) names.elementAt(i))) {
				item.setSelected(true);
			}
		}
		return true;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		e.getSource();
		String command = e.getActionCommand();
		// Updating the shared setting lets a menu built later preselect this choice.
		TutorSettings.defaultProblemSequence = command;
		selection = command;
		if (TutorSettings.defaultOpenStudentModel) {
			System.out.println(XorTransform.xorChars("")
					+ command);
		}
		// The forwarded event carries this menu as its source with id 0, so the listener sees the
		// menu rather than the individual item.
		listener.actionPerformed(new ActionEvent(this, 0, command));
	}

}
