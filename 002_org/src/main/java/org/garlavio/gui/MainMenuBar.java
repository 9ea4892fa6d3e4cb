/*
 * Builds the application's Swing menu bar with problem, view, feedback, options and help menus,
 * wiring each entry to the listeners handed to the constructor and, for some, to this bar itself.
 * Check marks start from static TutorSettings flags, and actionPerformed flips those same flags
 * when a check box fires, so mark and flag move together. The TutorSettings.showMenusDefault level
 * decides which menus and feedback entries are enabled. The problem menu's enabled state follows
 * the AnswerPanel's answer type, checked at build time and again on each event carrying the EMPTY
 * command.
 */
package org.garlavio.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import org.garlavio.answer2.ModeMenu;
import org.garlavio.answer2.StatisticsPanel;
import org.garlavio.feedback.FeedbackMenu;
import org.garlavio.quiz.sequence.Node;
import org.garlavio.quiz.sequence.TopicMenu;
import org.garlavio.history.ui.ActivityRecorder;
import org.garlavio.history.ui.DisplayModeMenu;
import org.garlavio.history.ui.TranscriptPanel;
import org.garlavio.settings.TutorSettings;
import org.garlavio.view.items.Token;

public class MainMenuBar extends JMenuBar implements ActionListener {

	/**
	 * Transcript panel; it is registered only on the first view check box.
	 */
	private TranscriptPanel logListener;
	public static final String EMPTY = "";
	public static final String NO_VALUE = "";
	private static final long serialVersionUID = 1L;
	/**
	 * Outer listener; besides the menu items, it is also given to the feedback menu and the topic
	 * menu.
	 */
	private ActionListener listener;
	/**
	 * Kept as a field because both the constructor and actionPerformed switch its enabled state.
	 */
	private JMenu problemMenu;
	private StatisticsPanel itemListener;
	private ActivityRecorder statusListener;
	/**
	 * Answer panel whose answer type decides whether the problem menu is enabled; it also listens
	 * to the problem items and the first view check box.
	 */
	private AnswerPanel state;
	/**
	 * Kept as a field so actionPerformed can forward EMPTY-command events to it.
	 */
	private FeedbackMenu actionItem;


	/**
	 * A null panel counts as no session; otherwise the answer type is judged by isUsableValue.
	 */
	private boolean isSessionActive(AnswerPanel state) {
		if (state == null) {
			return false;
		}

		return this.isUsableValue(state.getAnswerType());
	}

	public static void main(String args[]) {
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		Object src = evt.getSource();
		String cmd = evt.getActionCommand();

		// Only events with the EMPTY command reach this branch; it refreshes the problem menu's
		// enabled state and then forwards the event to the feedback menu.
		if (cmd.equals(EMPTY)) {
			if (this.isSessionActive(this.state)) {
				this.problemMenu.setEnabled(true);
			}
			else {
				this.problemMenu.setEnabled(false);
			}

			this.actionItem.actionPerformed(evt);
		}
		else if (src instanceof JCheckBoxMenuItem) {
			// toggle the setting that belongs to the chosen check box
			if (cmd.equals(Node.decodeString(""))) {
				// The flag is flipped rather than read from the item, so it matches the check mark
				// only because the constructor sets each mark from the same flag.
				TutorSettings.showTimerDefault = !TutorSettings.showTimerDefault;
			}
			else if (cmd.equals(Token.decrypt(""))) {
				TutorSettings.logFormatted = !TutorSettings.logFormatted;
			}
			else if (cmd.equals(Node.decodeString(""))) {
				TutorSettings.feedbackLined = !TutorSettings.feedbackLined;
			}
			else if (cmd.equals(Token.decrypt(""))) {
				TutorSettings.showStats = !TutorSettings.showStats;
			}
			else if (cmd.equals(Node.decodeString(""))) {
				TutorSettings.codeLinedFlag = !TutorSettings.codeLinedFlag;
			}
			else if (cmd.equals(Token.decrypt(""))) {
				TutorSettings.logLinedFlag = !TutorSettings.logLinedFlag;
			}
			else if (cmd.equals(Node.decodeString(""))) {
				TutorSettings.codeLineNumbered = !TutorSettings.codeLineNumbered;
			}
		}
		else if (src instanceof JMenuItem) {
			// Only the credits command is handled here; the dialog is modal and blocks until
			// closed.
			if (cmd.equals(Token.decrypt(""))) {
				JOptionPane.showMessageDialog(this,
						TutorSettings.getTutorCredits(), Node
								.decodeString(""),
						JOptionPane.INFORMATION_MESSAGE);
			}
		}

		// Repaint after any branch so changed enabled states and marks show at once.
		this.repaint();
	}

	/**
	 * Menus are built first and added to the bar at the end; the listeners are stored before
	 * building because the feedback entries read statusListener and listener during construction.
	 */
	public MainMenuBar(ActionListener l, AnswerPanel s, StatisticsPanel i,
			ActivityRecorder r, TranscriptPanel sl) {
		super();

		this.listener = l;
		this.state = s;
		this.itemListener = i;
		this.statusListener = r;
		this.logListener = sl;

		// PROBLEM MENU
		this.problemMenu = new JMenu(Token.decrypt(""));
		this.problemMenu.setMnemonic(KeyEvent.VK_E);

		// Problem items are wired to the answer panel, l and r, not to this bar.
		JMenuItem mi = new JMenuItem(Node.decodeString(""));
		mi.setMnemonic(KeyEvent.VK_U);
		mi.setActionCommand(EMPTY);
		this.problemMenu.add(mi);
		mi.setEnabled(true);
		mi.addActionListener(state);
		mi.addActionListener(l);
		mi.addActionListener(r);

		// The second problem item has an empty label but the same EMPTY command, so listeners can
		// only tell the two apart by source.
		mi = new JMenuItem("");
		mi.setMnemonic(KeyEvent.VK_C);
		mi.setActionCommand(EMPTY);
		this.problemMenu.add(mi);
		mi.setEnabled(true);
		mi.addActionListener(state);
		mi.addActionListener(l);
		mi.addActionListener(r);

		// VIEW MENU
		JMenu view = new JMenu(Token.decrypt(""));
		view.setMnemonic(KeyEvent.VK_V);

		// Only view check box wired to this bar, the transcript panel and the answer panel; its
		// mark starts from showTimerDefault.
		mi = new JCheckBoxMenuItem(Node.decodeString(""));
		mi.setMnemonic(KeyEvent.VK_T);
		mi.setActionCommand(Token.decrypt(""));
		view.add(mi);
		mi.setEnabled(true);
		mi.addActionListener(this);
		mi.addActionListener(this.logListener);
		mi.addActionListener(state);
		mi.addActionListener(r);

		if (TutorSettings.showTimerDefault) {
			((JCheckBoxMenuItem) mi).setSelected(true);
		}
		else {
			((JCheckBoxMenuItem) mi).setSelected(false);
		}

		// Always starts unchecked and is not wired to this bar, so no settings flag follows it.
		mi = new JCheckBoxMenuItem(Node.decodeString(""));
		mi.setMnemonic(KeyEvent.VK_V);
		mi.setActionCommand(Token.decrypt(""));
		view.add(mi);
		mi.setEnabled(true);
		mi.addActionListener(l);
		mi.addActionListener(r);

		((JCheckBoxMenuItem) mi).setSelected(false);

		// The group makes the next two check boxes mutually exclusive: selecting one clears the
		// other.
		ButtonGroup group3 = new ButtonGroup();

		mi = new JCheckBoxMenuItem(Node.decodeString(""));
		mi.setMnemonic(KeyEvent.VK_S);
		mi.setActionCommand(Token.decrypt(""));
		group3.add(mi);
		view.add(mi);
		mi.setEnabled(true);
		mi.addActionListener(l);
		// Besides l and r, this check box also notifies the statistics panel.
		mi.addActionListener(itemListener);
		mi.addActionListener(r);

		if (TutorSettings.showMenusFlag) {
			((JCheckBoxMenuItem) mi).setSelected(true);
		}
		else {
			((JCheckBoxMenuItem) mi).setSelected(false);
		}

		JCheckBoxMenuItem hints = new JCheckBoxMenuItem(Node
				.decodeString(""));
		hints.setMnemonic(KeyEvent.VK_L);
		hints.setActionCommand(Token.decrypt(""));
		group3.add(hints);
		view.add(hints);
		hints.setEnabled(true);
		hints.addActionListener(l);
		hints.addActionListener(r);

		// Because both items share group3, if showMenusFlag and showLogFlagDefault are both true,
		// selecting this one clears the previous mark and only this item ends up checked.
		if (TutorSettings.showLogFlagDefault) {
			hints.setSelected(true);
		}
		else {
			hints.setSelected(false);
		}

		// OPTIONS MENU
		JMenu options = new JMenu(Node.decodeString(""));
		options.setMnemonic(KeyEvent.VK_F);

		// The editor submenu itself is registered with this bar and r, in addition to its
		// check-box items.
		JMenu editor = new JMenu(Token.decrypt(""));
		editor.setMnemonic(KeyEvent.VK_C);
		options.add(editor);
		editor.setEnabled(true);
		editor.addActionListener(this);
		editor.addActionListener(r);

		mi = new JCheckBoxMenuItem(Node.decodeString(""));
		mi.setActionCommand(Token.decrypt(""));
		mi.setMnemonic(KeyEvent.VK_L);
		editor.add(mi);
		mi.setEnabled(true);
		mi.addActionListener(this);
		mi.addActionListener(r);

		// Initial mark follows logLinedFlag, the flag toggled by the matching branch in
		// actionPerformed.
		if (TutorSettings.logLinedFlag) {
			((JCheckBoxMenuItem) mi).setSelected(true);
		}
		else {
			((JCheckBoxMenuItem) mi).setSelected(false);
		}

		mi = new JCheckBoxMenuItem(Node.decodeString(""));
		mi.setActionCommand(Token.decrypt(""));
		mi.setMnemonic(KeyEvent.VK_N);
		editor.add(mi);
		mi.setEnabled(true);
		mi.addActionListener(this);
		mi.addActionListener(r);

		if (TutorSettings.codeLineNumbered) {
			((JCheckBoxMenuItem) mi).setSelected(true);
		}
		else {
			((JCheckBoxMenuItem) mi).setSelected(false);
		}

		// Second options submenu, built the same way as the editor submenu: the submenu and each
		// of its check boxes are wired to this bar and r.
		JMenu toolTips = new JMenu(Node.decodeString(""));
		toolTips.setMnemonic(KeyEvent.VK_F);
		options.add(toolTips);
		toolTips.setEnabled(true);
		toolTips.addActionListener(this);
		toolTips.addActionListener(r);

		mi = new JCheckBoxMenuItem(Token.decrypt(""));
		mi.setMnemonic(KeyEvent.VK_L);
		mi.setActionCommand(Node.decodeString(""));
		toolTips.add(mi);
		mi.setEnabled(true);
		mi.addActionListener(this);
		mi.addActionListener(r);

		if (TutorSettings.showStats) {
			((JCheckBoxMenuItem) mi).setSelected(true);
		}
		else {
			((JCheckBoxMenuItem) mi).setSelected(false);
		}

		mi = new JCheckBoxMenuItem(Token.decrypt(""));
		mi.setMnemonic(KeyEvent.VK_F);
		mi.setActionCommand(Node.decodeString(""));
		toolTips.add(mi);
		mi.setEnabled(true);
		mi.addActionListener(this);
		mi.addActionListener(r);

		if (TutorSettings.codeLinedFlag) {
			((JCheckBoxMenuItem) mi).setSelected(true);
		}
		else {
			((JCheckBoxMenuItem) mi).setSelected(false);
		}

		// Third options submenu; its two check boxes start from logFormatted and feedbackLined.
		JMenu log = new JMenu(Token.decrypt(""));
		log.setMnemonic(KeyEvent.VK_L);
		options.add(log);
		log.setEnabled(true);
		log.addActionListener(this);
		log.addActionListener(r);

		mi = new JCheckBoxMenuItem(Node.decodeString(""));
		mi.setActionCommand(Token.decrypt(""));
		mi.setMnemonic(KeyEvent.VK_L);
		log.add(mi);
		mi.setEnabled(true);
		mi.addActionListener(this);
		mi.addActionListener(r);

		if (TutorSettings.logFormatted) {
			((JCheckBoxMenuItem) mi).setSelected(true);
		}
		else {
			((JCheckBoxMenuItem) mi).setSelected(false);
		}

		mi = new JCheckBoxMenuItem(Node.decodeString(""));
		mi.setActionCommand(Token.decrypt(""));
		mi.setMnemonic(KeyEvent.VK_F);
		log.add(mi);
		mi.setEnabled(true);
		mi.addActionListener(this);
		mi.addActionListener(r);

		if (TutorSettings.feedbackLined) {
			((JCheckBoxMenuItem) mi).setSelected(true);
		}
		else {
			((JCheckBoxMenuItem) mi).setSelected(false);
		}

		// FEEDBACK MENU, entries depend on the menu level
		JMenu feedback = new JMenu(Node.decodeString(""));
		feedback.setMnemonic(KeyEvent.VK_O);

		this.actionItem = new FeedbackMenu(Token.decrypt(""), this.statusListener);
		this.actionItem.addActionListener(this.listener);
		feedback.add(this.actionItem);
		// Entries need a menu level of at least 2, except the mode and display-mode menus, which
		// need 1; at level 1, two of the seven entries are enabled and five are disabled, and at
		// level 0 all are disabled.
		if (TutorSettings.showMenusDefault >= 2) {
			this.actionItem.setEnabled(true);
		}
		else {
			this.actionItem.setEnabled(false);
		}

		TopicMenu topicMenu = new TopicMenu(Node.decodeString(""),
				this.listener, this.statusListener);
		feedback.add(topicMenu);
		if (TutorSettings.showMenusDefault >= 2) {
			topicMenu.setEnabled(true);
		}
		else {
			topicMenu.setEnabled(false);
		}

		ModeMenu modeMenu = new ModeMenu(Token.decrypt(""), this.statusListener);
		feedback.add(modeMenu);
		if (TutorSettings.showMenusDefault >= 1) {
			modeMenu.setEnabled(true);
		}
		else {
			modeMenu.setEnabled(false);
		}

		DisplayModeMenu displayModeMenu = new DisplayModeMenu(
				Node.decodeString(""), this.statusListener);
		feedback.add(displayModeMenu);
		if (TutorSettings.showMenusDefault >= 1) {
			displayModeMenu.setEnabled(true);
		}
		else {
			displayModeMenu.setEnabled(false);
		}

		DifficultyMenu progressItem = new DifficultyMenu(this.statusListener);
		feedback.add(progressItem);
		if (TutorSettings.showMenusDefault >= 2) {
			progressItem.setEnabled(true);
		}
		else {
			progressItem.setEnabled(false);
		}

		// Fully qualified because the imported org.garlavio.answer2.ModeMenu has the same simple
		// name.
		org.garlavio.gui.ModeMenu scoreItem = new org.garlavio.gui.ModeMenu(this.statusListener);
		feedback.add(scoreItem);
		if (TutorSettings.showMenusDefault >= 2) {
			scoreItem.setEnabled(true);
		}
		else {
			scoreItem.setEnabled(false);
		}

		ModeMenu2 sessionItem = new ModeMenu2(this.statusListener);
		feedback.add(sessionItem);
		if (TutorSettings.showMenusDefault >= 2) {
			sessionItem.setEnabled(true);
		}
		else {
			sessionItem.setEnabled(false);
		}

		// HELP MENU
		JMenu help = new JMenu("");
		help.setMnemonic(KeyEvent.VK_H);

		mi = new JMenuItem(Token.decrypt(""));
		mi.setMnemonic(KeyEvent.VK_U);
		mi.setActionCommand(Node.decodeString(""));
		help.add(mi);
		mi.setEnabled(true);
		mi.addActionListener(l);
		mi.addActionListener(r);
		// The separator splits the first help item from the next two.
		help.addSeparator();

		mi = new JMenuItem(Token.decrypt(""));
		mi.setMnemonic(KeyEvent.VK_A);
		mi.setActionCommand(Node.decodeString(""));
		help.add(mi);
		mi.setEnabled(true);
		// The only help item wired to this bar, so among help entries only it can reach the
		// credits dialog in actionPerformed.
		mi.addActionListener(this);
		mi.addActionListener(r);

		mi = new JMenuItem(Token.decrypt(""));
		mi.setMnemonic(KeyEvent.VK_T);
		mi.setActionCommand(Node.decodeString(""));
		help.add(mi);
		mi.setEnabled(true);
		mi.addActionListener(l);
		mi.addActionListener(r);

		// FINISHING MENU BAR
		if (this.isSessionActive(this.state)) {
			this.problemMenu.setEnabled(true);
		}
		else {
			this.problemMenu.setEnabled(false);
		}
		this.add(this.problemMenu);

		this.add(view);
		if (TutorSettings.showMenusDefault >= 1) {
			view.setEnabled(true);
		}
		else {
			view.setEnabled(false);
		}

		// The feedback menu itself is never disabled; only its entries are gated by level.
		this.add(feedback);

		this.add(options);
		if (TutorSettings.showMenusDefault >= 1) {
			options.setEnabled(true);
		}
		else {
			options.setEnabled(false);
		}

		this.add(help);
	}

	// answer types for which the problem menu stays disabled
	private boolean isUsableValue(String modeName) {
		// All comparisons ignore case, and a match with any of the four values means no active
		// session.
		if (modeName.equalsIgnoreCase(EMPTY)) {
			return false;
		}

		if (modeName.equalsIgnoreCase(NO_VALUE)) {
			return false;
		}

		if (modeName.equalsIgnoreCase(Token.decrypt(""))) {
			return false;
		}

		if (modeName.equalsIgnoreCase(Node.decodeString(""))) {
			return false;
		}

		// Any other answer type enables the problem menu.
		return true;
	}
}
