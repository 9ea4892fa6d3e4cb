/*
 * Builds a Swing menu bar with file, view, options, settings and help menus, and keeps several
 * static display flags in TutorSettings in step with its check boxes. The constructor reads the
 * TutorSettings defaults to pick each check box's starting mark and each menu's enabled state. It
 * also wires each item to a mix of the caller's listeners, and passes the session recorder to
 * every item and sub-menu below the top level. Afterwards actionPerformed, which only some items
 * call, flips a matching flag, refreshes the file menu from the current answer panel, or shows the
 * credits dialog. Because the flags are static, other code that reads TutorSettings sees each
 * change.
 */
package org.garlavio.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import org.garlavio.engine.FeedbackMenu;
import org.garlavio.player.ChoiceMenu;
import org.garlavio.player.Question;
import org.garlavio.error.CodecException;
import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.practice.ui.HistoryPanel;
import org.garlavio.history.ui.DisplayModeMenu;
import org.garlavio.practice.ui.SessionRecorder;
import org.garlavio.quiz3.HistoryTracker;
import org.garlavio.quiz3.StudentViewPanel;

public class ProblemMenuBar extends JMenuBar implements ActionListener {
	/**
	 * Outer listener from the caller; it gets the file, view and help item events and is attached
	 * to the feedback and choice menus.
	 */
	private ActionListener listener;
	private static final long serialVersionUID = 1L;
	/**
	 * Recorder added as a listener to items and sub-menus and passed to each custom sub-menu's
	 * constructor, so every selection below the top level reaches it.
	 */
	private SessionRecorder recorder;
	/**
	 * Answer panel whose answer type decides whether the file menu is enabled; a null panel keeps
	 * that menu disabled.
	 */
	private AnswerPanel problem;
	private JMenu fileMenu;
	/**
	 * Kept as a field because actionPerformed forwards DEFAULT_COMMAND events to it; it is
	 * assigned in the constructor before any item can fire.
	 */
	private FeedbackMenu feedbackMenu;
	/**
	 * Listens only to the first check box of the view menu.
	 */
	private HistoryPanel commandListener;
	public static final String DEFAULT_COMMAND = "", DEFAULT_TEXT = "";
	/**
	 * View panel that listens only to the solo check box of the view menu.
	 */
	private StudentViewPanel question;

	public static void main(String[] args) {

	}

	/**
	 * Builds every menu, then adds the top-level menus in the order file, view, options, settings,
	 * help, which is their left-to-right order on the bar. The enabled state of each menu is set
	 * here once from TutorSettings; only the file menu is set again later, in actionPerformed.
	 */
	public ProblemMenuBar(ActionListener actionListener, AnswerPanel problemAttempt,
			StudentViewPanel currentQuestion, SessionRecorder recorder, HistoryPanel commandListener) {
		JMenuItem mi;

		listener = actionListener;

		problem = problemAttempt;
		question = currentQuestion;
		this.recorder = recorder;
		this.commandListener = commandListener;

		fileMenu = new JMenu(Question.decodeText(DEFAULT_TEXT));
		fileMenu.setMnemonic(KeyEvent.VK_E);

		mi = new JMenuItem(CodecException.decode(DEFAULT_TEXT));
		mi.setMnemonic(KeyEvent.VK_U);
		mi.setActionCommand(DEFAULT_TEXT);
		fileMenu.add(mi);
		mi.setEnabled(true);
		// Both file items notify the answer panel, the outer listener and the recorder; neither
		// reaches this class's actionPerformed.
		mi.addActionListener(problemAttempt);
		mi.addActionListener(listener);
		mi.addActionListener(recorder);

		mi = new JMenuItem(DEFAULT_TEXT);
		mi.setMnemonic(KeyEvent.VK_C);
		mi.setActionCommand(DEFAULT_TEXT);
		fileMenu.add(mi);
		mi.setEnabled(true);
		mi.addActionListener(problemAttempt);
		mi.addActionListener(listener);
		mi.addActionListener(recorder);

		JMenu viewMenu = new JMenu(Question.decodeText(DEFAULT_TEXT));
		JMenu viewItems = viewMenu;
		viewMenu.setMnemonic(KeyEvent.VK_V);

		JCheckBoxMenuItem cbMenuItem = new JCheckBoxMenuItem(CodecException.decode(DEFAULT_TEXT));
		cbMenuItem.setMnemonic(KeyEvent.VK_T);
		cbMenuItem.setActionCommand(Question.decodeText(DEFAULT_COMMAND));
		viewMenu.add(cbMenuItem);
		cbMenuItem.setEnabled(true);
		cbMenuItem.addActionListener(this);
		cbMenuItem.addActionListener(commandListener);
		cbMenuItem.addActionListener(problemAttempt);
		cbMenuItem.addActionListener(recorder);
		// The starting mark is copied from TutorSettings, so the box and the flag start out in
		// agreement; the if/else has the same effect as
		// setSelected(TutorSettings.defaultShowTimer).
		if (TutorSettings.defaultShowTimer) {
			cbMenuItem.setSelected(true);
		} else {
			cbMenuItem.setSelected(false);
		}

		JCheckBoxMenuItem cbMenuItemStats = new JCheckBoxMenuItem(CodecException.decode(DEFAULT_TEXT));
		cbMenuItemStats.setMnemonic(KeyEvent.VK_V);
		cbMenuItemStats.setActionCommand(Question.decodeText(DEFAULT_COMMAND));
		viewItems.add(cbMenuItemStats);
		cbMenuItemStats.setEnabled(true);
		cbMenuItemStats.addActionListener(listener);
		cbMenuItemStats.addActionListener(recorder);
		// This box always starts unchecked and is not wired to this class, so clicking it flips no
		// TutorSettings flag here.
		cbMenuItemStats.setSelected(false);

		// The group makes the solo and example-panel boxes mutually exclusive: checking one
		// unchecks the other, so at most one is selected.
		ButtonGroup viewGroup = new ButtonGroup();
		JCheckBoxMenuItem rbMenuItemSolo = new JCheckBoxMenuItem(CodecException
				.decode(DEFAULT_TEXT));
		rbMenuItemSolo.setMnemonic(KeyEvent.VK_S);
		rbMenuItemSolo.setActionCommand(Question.decodeText(DEFAULT_COMMAND));
		viewGroup.add(rbMenuItemSolo);
		viewItems.add(rbMenuItemSolo);
		rbMenuItemSolo.setEnabled(true);
		rbMenuItemSolo.addActionListener(listener);
		rbMenuItemSolo.addActionListener(question);
		rbMenuItemSolo.addActionListener(recorder);
		if (TutorSettings.defaultShowStats) {
			rbMenuItemSolo.setSelected(true);
		} else {
			rbMenuItemSolo.setSelected(false);
		}

		JCheckBoxMenuItem rbMenuItemExamplePanel = new JCheckBoxMenuItem(CodecException
				.decode(DEFAULT_TEXT));
		rbMenuItemExamplePanel.setMnemonic(KeyEvent.VK_L);
		rbMenuItemExamplePanel.setActionCommand(Question.decodeText(DEFAULT_COMMAND));
		viewGroup.add(rbMenuItemExamplePanel);
		viewItems.add(rbMenuItemExamplePanel);
		rbMenuItemExamplePanel.setEnabled(true);
		rbMenuItemExamplePanel.addActionListener(listener);
		rbMenuItemExamplePanel.addActionListener(recorder);
		// If defaultShowStats and defaultShowLog are both true, this setSelected(true) runs last,
		// so the group leaves only this box checked and clears the solo box.
		if (TutorSettings.defaultShowLog) {
			rbMenuItemExamplePanel.setSelected(true);
		} else {
			rbMenuItemExamplePanel.setSelected(false);
		}

		// Settings holds three sub-menus, code, feedback and log, each with two check boxes whose
		// starting marks come from TutorSettings flags and which are wired to this class and the
		// recorder.
		JMenu settingsMenu = new JMenu(CodecException.decode(DEFAULT_TEXT));
		JMenu settingsItems = settingsMenu;
		settingsMenu.setMnemonic(KeyEvent.VK_F);

		JMenu codeSubMenu = new JMenu(Question.decodeText(DEFAULT_TEXT));
		JMenu codeItems = codeSubMenu;
		codeSubMenu.setMnemonic(KeyEvent.VK_C);
		settingsMenu.add(codeSubMenu);
		codeItems.setEnabled(true);
		codeItems.addActionListener(this);
		codeItems.addActionListener(recorder);

		// cbMenuItem is reused for each new box; the earlier box stays reachable only through its
		// menu, which is enough because actionPerformed works from the event's command and source.
		cbMenuItem = new JCheckBoxMenuItem(CodecException.decode(DEFAULT_TEXT));
		cbMenuItem.setMnemonic(KeyEvent.VK_L);
		cbMenuItem.setActionCommand(Question.decodeText(DEFAULT_COMMAND));
		codeItems.add(cbMenuItem);
		cbMenuItem.setEnabled(true);
		cbMenuItem.addActionListener(this);
		cbMenuItem.addActionListener(recorder);
		if (TutorSettings.defaultCodeLined) {
			cbMenuItem.setSelected(true);
		} else {
			cbMenuItem.setSelected(false);
		}

		cbMenuItem = new JCheckBoxMenuItem(CodecException.decode(DEFAULT_TEXT));
		cbMenuItem.setMnemonic(KeyEvent.VK_N);
		cbMenuItem.setActionCommand(Question.decodeText(DEFAULT_COMMAND));
		codeItems.add(cbMenuItem);
		cbMenuItem.setEnabled(true);
		cbMenuItem.addActionListener(this);
		cbMenuItem.addActionListener(recorder);
		if (TutorSettings.defaultCodeLineNumbered) {
			cbMenuItem.setSelected(true);
		} else {
			cbMenuItem.setSelected(false);
		}

		JMenu feedbackSubMenu = new JMenu(CodecException.decode(DEFAULT_TEXT));
		feedbackSubMenu.setMnemonic(KeyEvent.VK_F);
		settingsItems.add(feedbackSubMenu);
		feedbackSubMenu.setEnabled(true);
		feedbackSubMenu.addActionListener(this);
		feedbackSubMenu.addActionListener(recorder);

		cbMenuItem = new JCheckBoxMenuItem(Question.decodeText(DEFAULT_TEXT));
		cbMenuItem.setMnemonic(KeyEvent.VK_L);
		cbMenuItem.setActionCommand(CodecException.decode(DEFAULT_COMMAND));
		feedbackSubMenu.add(cbMenuItem);
		cbMenuItem.setEnabled(true);
		cbMenuItem.addActionListener(this);
		cbMenuItem.addActionListener(recorder);
		if (TutorSettings.defaultFeedbackLined) {
			cbMenuItem.setSelected(true);
		} else {
			cbMenuItem.setSelected(false);
		}

		cbMenuItem = new JCheckBoxMenuItem(Question.decodeText(DEFAULT_TEXT));
		cbMenuItem.setMnemonic(KeyEvent.VK_F);
		cbMenuItem.setActionCommand(CodecException.decode(DEFAULT_COMMAND));
		feedbackSubMenu.add(cbMenuItem);
		cbMenuItem.setEnabled(true);
		cbMenuItem.addActionListener(this);
		cbMenuItem.addActionListener(recorder);
		if (TutorSettings.defaultFeedbackFormatted) {
			cbMenuItem.setSelected(true);
		} else {
			cbMenuItem.setSelected(false);
		}

		JMenu logSubMenu = new JMenu(Question.decodeText(DEFAULT_TEXT));
		logSubMenu.setMnemonic(KeyEvent.VK_L);
		settingsItems.add(logSubMenu);
		logSubMenu.setEnabled(true);
		logSubMenu.addActionListener(this);
		logSubMenu.addActionListener(recorder);

		cbMenuItem = new JCheckBoxMenuItem(CodecException.decode(DEFAULT_TEXT));
		cbMenuItem.setActionCommand(Question.decodeText(DEFAULT_COMMAND));
		cbMenuItem.setMnemonic(KeyEvent.VK_L);
		logSubMenu.add(cbMenuItem);
		cbMenuItem.setEnabled(true);
		cbMenuItem.addActionListener(this);
		cbMenuItem.addActionListener(recorder);
		if (TutorSettings.defaultLogLined) {
			cbMenuItem.setSelected(true);
		} else {
			cbMenuItem.setSelected(false);
		}

		cbMenuItem = new JCheckBoxMenuItem(CodecException.decode(DEFAULT_TEXT));
		cbMenuItem.setActionCommand(Question.decodeText(DEFAULT_COMMAND));
		cbMenuItem.setMnemonic(KeyEvent.VK_F);
		logSubMenu.add(cbMenuItem);
		cbMenuItem.setEnabled(true);
		cbMenuItem.addActionListener(this);
		cbMenuItem.addActionListener(recorder);
		if (TutorSettings.defaultLogFormatted) {
			cbMenuItem.setSelected(true);
		} else {
			cbMenuItem.setSelected(false);
		}

		// The options menu itself is always enabled, but its entries depend on defaultShowMenus:
		// at 1 or above the history and practice menus are usable, and at 2 or above the feedback,
		// choice, both mode menus and the display menu are also usable. For example, at level 1
		// only history and practice can be used, and at level 0 every entry is greyed.
		JMenu optionsMenu = new JMenu(CodecException.decode(DEFAULT_TEXT));
		optionsMenu.setMnemonic(KeyEvent.VK_O);

		feedbackMenu = new FeedbackMenu(Question.decodeText(DEFAULT_TEXT), recorder);
		feedbackMenu.addActionListener(listener);
		optionsMenu.add(feedbackMenu);
		if (TutorSettings.defaultShowMenus >= 2) {
			feedbackMenu.setEnabled(true);
		} else {
			feedbackMenu.setEnabled(false);
		}

		ChoiceMenu choiceMenu = new ChoiceMenu(CodecException.decode(DEFAULT_TEXT),
				listener, recorder);
		optionsMenu.add(choiceMenu);
		if (TutorSettings.defaultShowMenus >= 2) {
			choiceMenu.setEnabled(true);
		} else {
			choiceMenu.setEnabled(false);
		}

		HistoryTracker historyMenu = new HistoryTracker(Question.decodeText(DEFAULT_TEXT),
				recorder);
		optionsMenu.add(historyMenu);
		if (TutorSettings.defaultShowMenus >= 1) {
			historyMenu.setEnabled(true);
		} else {
			historyMenu.setEnabled(false);
		}
		
		DisplayModeMenu practiceMenu = new DisplayModeMenu(CodecException.decode(DEFAULT_TEXT),
				recorder);
		optionsMenu.add(practiceMenu);
		if (TutorSettings.defaultShowMenus >= 1) {
			practiceMenu.setEnabled(true);
		} else {
			practiceMenu.setEnabled(false);
		}
		
		ModeMenu modeMenu = new ModeMenu(recorder);
		optionsMenu.add(modeMenu);
		if (TutorSettings.defaultShowMenus >= 2) {
			modeMenu.setEnabled(true);
		} else {
			modeMenu.setEnabled(false);
		}
		DisplayMenu displayMenu = new DisplayMenu(recorder);
		optionsMenu.add(displayMenu);
		if (TutorSettings.defaultShowMenus >= 2) {
			displayMenu.setEnabled(true);
		} else {
			displayMenu.setEnabled(false);
		}
		ModeMenu2 modeMenu2 = new ModeMenu2(recorder);
		optionsMenu.add(modeMenu2);
		if (TutorSettings.defaultShowMenus >= 2) {
			modeMenu2.setEnabled(true);
		} else {
			modeMenu2.setEnabled(false);
		}

		JMenu helpMenu = new JMenu(DEFAULT_TEXT);
		JMenu helpItems = helpMenu;
		helpMenu.setMnemonic(KeyEvent.VK_H);
		mi = new JMenuItem(Question.decodeText(DEFAULT_TEXT));
		mi.setMnemonic(KeyEvent.VK_U);
		mi.setActionCommand(CodecException.decode(DEFAULT_COMMAND));
		helpMenu.add(mi);
		mi.setEnabled(true);
		mi.addActionListener(listener);
		mi.addActionListener(recorder);

		helpItems.addSeparator();
		mi = new JMenuItem(Question.decodeText(DEFAULT_TEXT));
		mi.setMnemonic(KeyEvent.VK_A);
		mi.setActionCommand(CodecException.decode(DEFAULT_COMMAND));
		helpItems.add(mi);
		mi.setEnabled(true);
		// Only this middle help item is wired to this class; the other two report to the outer
		// listener and the recorder.
		mi.addActionListener(this);
		mi.addActionListener(recorder);

		mi = new JMenuItem(Question.decodeText(DEFAULT_TEXT));
		mi.setMnemonic(KeyEvent.VK_T);
		mi.setActionCommand(CodecException.decode(DEFAULT_COMMAND));
		helpItems.add(mi);
		mi.setEnabled(true);
		mi.addActionListener(listener);
		mi.addActionListener(recorder);

		// The file menu starts enabled only when an answer panel exists and its answer type passes
		// isEnabledFor.
		if (isEnabledForProblem(problem)) {
			fileMenu.setEnabled(true);
		} else {
			fileMenu.setEnabled(false);
		}
		add(fileMenu);

		add(viewMenu);
		// View and settings need defaultShowMenus of at least 1; at 0 they are still added but
		// greyed. The help menu is never disabled.
		if (TutorSettings.defaultShowMenus >= 1) {
			viewMenu.setEnabled(true);
		} else {
			viewMenu.setEnabled(false);
		}
		add(optionsMenu);
		
		add(settingsMenu);
		if (TutorSettings.defaultShowMenus >= 1) {
			settingsMenu.setEnabled(true);
		} else {
			settingsMenu.setEnabled(false);
		}
		add(helpItems);
	}

	// false for the answer types that keep the file menu disabled
	private boolean isEnabledFor(String fileName) {
		// The comparison ignores case, so a type that differs from a listed value only in letter
		// case gives the same result; any unlisted value returns true. The type must not be null,
		// since equalsIgnoreCase is called on it.
		if (fileName.equalsIgnoreCase(DEFAULT_TEXT)) {
			return false;
		} else if (fileName.equalsIgnoreCase(DEFAULT_TEXT)) {
			return false;
		} else if (fileName.equalsIgnoreCase(Question.decodeText(DEFAULT_TEXT))) {
			return false;
		} else if (fileName.equalsIgnoreCase(CodecException.decode(DEFAULT_TEXT))) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * With no answer panel the result is false and the file menu is disabled; otherwise the
	 * panel's answer type decides.
	 */
	private boolean isEnabledForProblem(AnswerPanel p) {
		if (p == null) {
			return false;
		} else {
			return isEnabledFor(p.getAnswerType());
		}
	}

	/**
	 * Receives events only from the items that registered this class: the first view check box,
	 * the six settings check boxes, the three settings sub-menus and the middle help item.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		Object src = e.getSource();
		String s = e.getActionCommand();
		// This test comes first, so an event whose command equals DEFAULT_COMMAND refreshes the
		// file menu and goes to the feedback menu instead of flipping a flag, whatever its source.
		if (s.equals(DEFAULT_COMMAND)) {
			if (isEnabledForProblem(problem)) {
				fileMenu.setEnabled(true);
			} else {
				fileMenu.setEnabled(false);
			}
			feedbackMenu.actionPerformed(e);
		} else if (src instanceof JCheckBoxMenuItem) {
			if (s.equals(Question.decodeText(DEFAULT_TEXT))) {
				// Flags are flipped, not read from isSelected, so each stays in step with its box
				// only while both started equal, as the constructor arranges, and each click
				// reaches this method once. A command that matches none of the tests changes
				// nothing.
				TutorSettings.defaultShowTimer = !TutorSettings.defaultShowTimer;
			} else if (s.equals(CodecException.decode(DEFAULT_TEXT))) {
				TutorSettings.defaultLogLined = !TutorSettings.defaultLogLined;
			} else if (s.equals(Question.decodeText(DEFAULT_TEXT))) {
				TutorSettings.defaultLogFormatted = !TutorSettings.defaultLogFormatted;
			} else if (s.equals(CodecException.decode(DEFAULT_TEXT))) {
				TutorSettings.defaultFeedbackLined = !TutorSettings.defaultFeedbackLined;
			} else if (s.equals(Question.decodeText(DEFAULT_TEXT))) {
				TutorSettings.defaultFeedbackFormatted = !TutorSettings.defaultFeedbackFormatted;
			} else if (s.equals(CodecException.decode(DEFAULT_TEXT))) {
				TutorSettings.defaultCodeLined = !TutorSettings.defaultCodeLined;
			} else if (s.equals(Question.decodeText(DEFAULT_TEXT))) {
				TutorSettings.defaultCodeLineNumbered = !TutorSettings.defaultCodeLineNumbered;
			}
		} else if (src instanceof JMenuItem) {
			if (s.equals(CodecException.decode(DEFAULT_TEXT))) {
				// showMessageDialog is modal, so this handler blocks until the user closes the
				// dialog; the menu bar is passed as its parent component.
				JOptionPane.showMessageDialog(this, TutorSettings.creditsForTutor(), Question
						.decodeText(DEFAULT_TEXT), JOptionPane.INFORMATION_MESSAGE);
			}
		}
		// The repaint runs for every event, including unmatched commands, so a change to the file
		// menu's enabled state shows at once.
		repaint();
	}
}
