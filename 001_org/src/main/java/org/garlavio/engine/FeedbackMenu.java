/*
 * Builds the feedback menu: a Type submenu of three mutually exclusive items, an amount submenu of
 * ten mutually exclusive items, and a separate animation toggle, each reporting to this menu and
 * to the session recorder. actionPerformed turns a click into an index and either writes it to the
 * static TutorSettings fields at once, when the current event is the problem start, or keeps it in
 * levelIndex, typeLevel or animateOn. A later "PROBLEM STARTED" command copies those three pending
 * fields into TutorSettings, so a choice made mid-problem only takes effect with the next problem.
 */
package org.garlavio.engine;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;

import org.garlavio.data.Record;
import org.garlavio.parsons.support.EventCodes;
import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.practice.ui.SessionRecorder;
import org.garlavio.services.KnowledgeAttributes;

public class FeedbackMenu extends JMenu implements ActionListener {

	private JMenu levelMenu;

	private JMenu typeMenu;

	private SessionRecorder listener;

	private JCheckBoxMenuItem animateItem;

	/**
	 * Animation choice waiting to be applied; starts from the global setting and is copied back
	 * when a problem starts.
	 */
	private boolean animateOn;

	/**
	 * Pending feedback type index: 0 demand, 1 error flag, 2 immediate, as assigned in
	 * actionPerformed.
	 */
	private int typeLevel = TutorSettings.defaultFeedbackType;

	private JCheckBoxMenuItem controlflowItem;

	private JCheckBoxMenuItem dataflowItem;

	private JCheckBoxMenuItem diagnosticItem;

	private JCheckBoxMenuItem noneItem;

	private JCheckBoxMenuItem outputItem;

	private JCheckBoxMenuItem minimalItem;

	private JCheckBoxMenuItem explanatoryItem;

	private JCheckBoxMenuItem errorsItem;

	private JCheckBoxMenuItem lifetimeItem;

	private JCheckBoxMenuItem demandItem;

	private JCheckBoxMenuItem errorFlagItem;

	private JCheckBoxMenuItem immediateItem;

	private JCheckBoxMenuItem topicItem;

	/**
	 * Action commands given to the items. actionPerformed identifies amount items by source only,
	 * while the type and animate items are also matched by these strings.
	 */
	public static String errorsCommand = "Errors Feedback";

	public static String outputCommand = "Output Feedback";

	public static String controlflowCommand = "Controlflow Feedback";

	public static String dataflowCommand = "Dataflow Feedback";

	public static String lifetimeCommand = "Lifetime Feedback";

	public static String noneCommand = "No Feedback";

	public static String minimalCommand = "Minimal Feedback";

	public static String diagnosticCommand = "Diagnostic Feedback";

	public static String explanatoryCommand = "Explanatory Feedback";

	public static String animateCommand = "Animate Feedback";

	public static String topicCommand = "Topic Feedback";

	private static final long serialVersionUID = 1L;

	/**
	 * Though private, these commands still select the matching type when any event carrying them
	 * reaches actionPerformed.
	 */
	private static String demandCommand = "Demand Feedback";

	private static String errorFlagCommand = "Error Flag Feedback";

	private static String immediateCommand = "Immediate Feedback";

	/**
	 * Pending amount index 0 to 9, in submenu order: none, minimal, diagnostic, explanatory,
	 * errors, output, topic, control flow, data flow, lifetime.
	 */
	private int levelIndex = TutorSettings.defaultFeedbackAmount;

	public FeedbackMenu(String label, SessionRecorder listener) {
		super(label);
		this.animateOn = TutorSettings.defaultFeedbackAnimation;
		this.listener = listener;
		setMnemonic('F');
		typeMenu = new JMenu("Type");
		typeMenu.setMnemonic('T');
		add(typeMenu);
		typeMenu.setEnabled(true);
		typeMenu.addActionListener(this);
		// Every item and submenu gets both this menu and the recorder as listeners, so one click
		// updates the pending settings here and also reaches the recorder.
		typeMenu.addActionListener(listener);
		// The group keeps at most one type item selected at a time.
		ButtonGroup group = new ButtonGroup();
		demandItem = new JCheckBoxMenuItem(Record.decodeText(""));
		demandItem.setMnemonic('D');
		demandItem.setActionCommand(demandCommand);
		group.add(demandItem);
		typeMenu.add(demandItem);
		demandItem.setEnabled(true);
		demandItem.addActionListener(this);
		demandItem.addActionListener(listener);
		errorFlagItem = new JCheckBoxMenuItem(KnowledgeAttributes.unscramble(""));
		errorFlagItem.setMnemonic('E');
		errorFlagItem.setActionCommand(errorFlagCommand);
		group.add(errorFlagItem);
		typeMenu.add(errorFlagItem);
		errorFlagItem.setEnabled(true);
		errorFlagItem.addActionListener(this);
		errorFlagItem.addActionListener(listener);
		immediateItem = new JCheckBoxMenuItem(Record.decodeText(""));
		immediateItem.setMnemonic('I');
		immediateItem.setActionCommand(immediateCommand);
		group.add(immediateItem);
		typeMenu.add(immediateItem);
		immediateItem.setEnabled(true);
		immediateItem.addActionListener(this);
		immediateItem.addActionListener(listener);
		// Preselects the item for the current global type; a value outside 0 to 2 leaves no type
		// item selected.
		switch (TutorSettings.defaultFeedbackType) {
		case 0:
			demandItem.setSelected(true);
			break;
		case 1:
			errorFlagItem.setSelected(true);
			break;
		case 2:
			immediateItem.setSelected(true);
		default:
		}
		levelMenu = new JMenu(KnowledgeAttributes.unscramble(""));
		levelMenu.setMnemonic('A');
		add(levelMenu);
		levelMenu.setEnabled(true);
		levelMenu.addActionListener(this);
		levelMenu.addActionListener(listener);
		// Same exclusivity for the ten amount items.
		ButtonGroup levelGroup = new ButtonGroup();
		noneItem = new JCheckBoxMenuItem("None");
		noneItem.setMnemonic('N');
		noneItem.setActionCommand(noneCommand);
		levelGroup.add(noneItem);
		levelMenu.add(noneItem);
		noneItem.setEnabled(true);
		noneItem.addActionListener(this);
		noneItem.addActionListener(listener);
		minimalItem = new JCheckBoxMenuItem(Record.decodeText(""));
		minimalItem.setMnemonic('M');
		minimalItem.setActionCommand(minimalCommand);
		levelGroup.add(minimalItem);
		levelMenu.add(minimalItem);
		minimalItem.setEnabled(true);
		minimalItem.addActionListener(this);
		minimalItem.addActionListener(listener);
		diagnosticItem = new JCheckBoxMenuItem(KnowledgeAttributes.unscramble(""));
		diagnosticItem.setMnemonic('D');
		diagnosticItem.setActionCommand(diagnosticCommand);
		levelGroup.add(diagnosticItem);
		levelMenu.add(diagnosticItem);
		diagnosticItem.setEnabled(true);
		diagnosticItem.addActionListener(this);
		diagnosticItem.addActionListener(listener);
		explanatoryItem = new JCheckBoxMenuItem(Record.decodeText(""));
		explanatoryItem.setMnemonic('E');
		explanatoryItem.setActionCommand(explanatoryCommand);
		levelGroup.add(explanatoryItem);
		levelMenu.add(explanatoryItem);
		explanatoryItem.setEnabled(true);
		explanatoryItem.addActionListener(this);
		explanatoryItem.addActionListener(listener);
		errorsItem = new JCheckBoxMenuItem(KnowledgeAttributes.unscramble(""));
		errorsItem.setMnemonic('R');
		errorsItem.setActionCommand(errorsCommand);
		levelGroup.add(errorsItem);
		levelMenu.add(errorsItem);
		errorsItem.setEnabled(true);
		errorsItem.addActionListener(this);
		errorsItem.addActionListener(listener);
		outputItem = new JCheckBoxMenuItem(Record.decodeText(""));
		outputItem.setMnemonic('O');
		outputItem.setActionCommand(outputCommand);
		levelGroup.add(outputItem);
		levelMenu.add(outputItem);
		outputItem.setEnabled(true);
		outputItem.addActionListener(this);
		outputItem.addActionListener(listener);
		topicItem = new JCheckBoxMenuItem("Topic");
		topicItem.setMnemonic('T');
		topicItem.setActionCommand(topicCommand);
		levelGroup.add(topicItem);
		levelMenu.add(topicItem);
		topicItem.setEnabled(true);
		topicItem.addActionListener(this);
		topicItem.addActionListener(listener);
		controlflowItem = new JCheckBoxMenuItem(
				KnowledgeAttributes.unscramble(""));
		controlflowItem.setMnemonic('C');
		controlflowItem.setActionCommand(controlflowCommand);
		levelGroup.add(controlflowItem);
		levelMenu.add(controlflowItem);
		controlflowItem.setEnabled(true);
		controlflowItem.addActionListener(this);
		controlflowItem.addActionListener(listener);
		dataflowItem = new JCheckBoxMenuItem(Record.decodeText(""));
		dataflowItem.setMnemonic('F');
		dataflowItem.setActionCommand(dataflowCommand);
		levelGroup.add(dataflowItem);
		levelMenu.add(dataflowItem);
		dataflowItem.setEnabled(true);
		dataflowItem.addActionListener(this);
		dataflowItem.addActionListener(listener);
		lifetimeItem = new JCheckBoxMenuItem(KnowledgeAttributes.unscramble(""));
		lifetimeItem.setMnemonic('L');
		lifetimeItem.setActionCommand(lifetimeCommand);
		levelGroup.add(lifetimeItem);
		levelMenu.add(lifetimeItem);
		lifetimeItem.setEnabled(true);
		lifetimeItem.addActionListener(this);
		lifetimeItem.addActionListener(listener);
		// Preselects the item for the current global amount; a value outside 0 to 9 leaves the
		// group with nothing selected.
		switch (TutorSettings.defaultFeedbackAmount) {
		case 0:
			noneItem.setSelected(true);
			break;
		case 1:
			minimalItem.setSelected(true);
			break;
		case 2:
			diagnosticItem.setSelected(true);
			break;
		case 3:
			explanatoryItem.setSelected(true);
			break;
		case 4:
			errorsItem.setSelected(true);
			break;
		case 5:
			outputItem.setSelected(true);
			break;
		case 6:
			topicItem.setSelected(true);
			break;
		case 7:
			controlflowItem.setSelected(true);
			break;
		case 8:
			dataflowItem.setSelected(true);
			break;
		case 9:
			lifetimeItem.setSelected(true);
		default:
		}
		animateItem = new JCheckBoxMenuItem(
				Record.decodeText(""));
		animateItem.setMnemonic('M');
		animateItem.setActionCommand(animateCommand);
		// Added straight to this menu outside both groups, so it toggles independently of the type
		// and amount choices.
		add(animateItem);
		animateItem.setEnabled(true);
		animateItem.addActionListener(this);
		animateItem.addActionListener(listener);
		if (TutorSettings.defaultFeedbackAnimation)
			animateItem.setSelected(true);
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		// Events whose source is one of the submenus match no item by source, so they change
		// nothing unless their command equals a type or animate command.
		Object component = e.getSource();
		String command = e.getActionCommand();
		// 0: apply the choice at once; 1: keep it until the next problem starts
		int triggerType = (EventCodes.PROBLEM_START == EventCodes.currentEvent ? 0 : 1);
		// Commits all three pending values; for example, picking Diagnostic mid-problem sets
		// levelIndex to 2, and this branch then makes defaultFeedbackAmount 2.
		if (command.equals("PROBLEM STARTED")) {
			TutorSettings.defaultFeedbackAmount = this.levelIndex;
			TutorSettings.defaultFeedbackType = this.typeLevel;
			TutorSettings.defaultFeedbackAnimation = this.animateOn;
		} else {
			// Each amount item stores its index; during the problem-start event it also writes
			// defaultFeedbackAmount at once, otherwise the choice waits in levelIndex.
			if (component == noneItem) {
				if (triggerType == 0)
					TutorSettings.defaultFeedbackAmount = this.levelIndex = 0;
				else
					this.levelIndex = 0;
			} else if (component == minimalItem) {
				if (triggerType == 0)
					TutorSettings.defaultFeedbackAmount = this.levelIndex = 1;
				else
					this.levelIndex = 1;
			} else if (component == diagnosticItem) {
				if (triggerType == 0)
					TutorSettings.defaultFeedbackAmount = this.levelIndex = 2;
				else
					this.levelIndex = 2;
			} else if (component == explanatoryItem) {
				if (triggerType == 0)
					TutorSettings.defaultFeedbackAmount = this.levelIndex = 3;
				else
					this.levelIndex = 3;
			} else if (component == errorsItem) {
				if (triggerType == 0)
					TutorSettings.defaultFeedbackAmount = this.levelIndex = 4;
				else
					this.levelIndex = 4;
			} else if (component == outputItem) {
				if (triggerType == 0)
					TutorSettings.defaultFeedbackAmount = this.levelIndex = 5;
				else
					this.levelIndex = 5;
			} else if (component == topicItem) {
				if (triggerType == 0)
					TutorSettings.defaultFeedbackAmount = this.levelIndex = 6;
				else
					this.levelIndex = 6;
			} else if (component == controlflowItem) {
				if (triggerType == 0)
					TutorSettings.defaultFeedbackAmount = this.levelIndex = 7;
				else
					this.levelIndex = 7;
			} else if (component == dataflowItem) {
				if (triggerType == 0)
					TutorSettings.defaultFeedbackAmount = this.levelIndex = 8;
				else
					this.levelIndex = 8;
			} else if (component == lifetimeItem) {
				if (triggerType == 0)
					TutorSettings.defaultFeedbackAmount = this.levelIndex = 9;
				else
					this.levelIndex = 9;
			} else if (component == demandItem
					|| command.equals(demandCommand)) {
				// Type items follow the same pattern on typeLevel and defaultFeedbackType.
				if (triggerType == 0)
					TutorSettings.defaultFeedbackType = this.typeLevel = 0;
				else
					this.typeLevel = 0;
			} else if (component == errorFlagItem
					|| command.equals(errorFlagCommand)) {
				if (triggerType == 0)
					TutorSettings.defaultFeedbackType = this.typeLevel = 1;
				else
					this.typeLevel = 1;
			} else if (component == immediateItem
					|| command.equals(immediateCommand)) {
				if (triggerType == 0)
					TutorSettings.defaultFeedbackType = this.typeLevel = 2;
				else
					this.typeLevel = 2;
			} else if (component == animateItem
					|| command.equals(animateCommand)) {
				// The immediate branch flips the global flag and copies the result into animateOn;
				// the deferred branch flips animateOn alone, so two deferred clicks before the
				// next problem starts cancel out.
				if (triggerType == 0)
					TutorSettings.defaultFeedbackAnimation = this.animateOn = !TutorSettings.defaultFeedbackAnimation;
				else
					this.animateOn = !this.animateOn;
			}
		}
		// Redraws the menu so the new selection shows.
		repaint();
	}
}
