/*
 * Builds a Swing menu holding a submenu labelled Type with three mutually exclusive items, a
 * second submenu of ten mutually exclusive items and a standalone toggle item, and keeps three
 * tutor settings in step with them. The constructor copies TutorSettings.problemSequenceIndex,
 * feedbackTypeDefault and codeLineNumbered into fields and selects the matching items, and
 * actionPerformed updates those fields on each click. The fields are written back to TutorSettings
 * at once only while EventCodes.currentState equals STATE_SESSION_STARTED. Otherwise they wait for
 * an action whose command is "PROBLEM STARTED", which copies all three. Every item also forwards
 * its events to the ActivityRecorder passed in.
 */
package org.garlavio.feedback;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;

import org.garlavio.history.ui.ActivityRecorder;
import org.garlavio.editor.statement.StatementFactory;
import org.garlavio.c.a.c.a.a.input.dialog.Evaluator;
import org.garlavio.settings.EventCodes;
import org.garlavio.settings.TutorSettings;

public class FeedbackMenu extends JMenu implements ActionListener {
	
	/**
	 * Selected position in the Type submenu: 0 for demandItem, 1 for errorFlagItem, 2 for
	 * immediateItem; mirrored to TutorSettings.problemSequenceIndex.
	 */
	private int feedbackLevel;
	/**
	 * Toggle state of animateItem, mirrored to TutorSettings.codeLineNumbered.
	 */
	private boolean animateEnabled;
	/**
	 * Selected position in the second submenu, from 0 for noneItem through 9 for lifetimeItem;
	 * mirrored to TutorSettings.feedbackTypeDefault.
	 */
	private int savedLevel;
	
	private JMenu feedbackMenu;
	/**
	 * Each public string is set as an item's action command, so a listener such as the
	 * ActivityRecorder can tell clicks apart by command; actionPerformed itself identifies the ten
	 * second-submenu items by source only.
	 */
	public static String noFeedbackText = "No Feedback"; 
	private JCheckBoxMenuItem noneItem;
	public static String minimalFeedbackText = "Minimal Feedback";
	private JCheckBoxMenuItem minimalItem;
	public static String diagnosticFeedbackText = "Diagnostic Feedback";
	private JCheckBoxMenuItem diagnosticItem;
	public static String explanatoryFeedbackText = "Explanatory Feedback";
	private JCheckBoxMenuItem explanatoryItem;
	public static String errorsFeedbackText = "Errors Feedback";
	private JCheckBoxMenuItem errorsItem;
	public static String outputFeedbackText = "Output Feedback";
	private JCheckBoxMenuItem outputItem;
	public static String topicFeedbackText = "Topic Feedback";
	private JCheckBoxMenuItem topicItem;
	public static String controlflowFeedbackText = "Controlflow Feedback";
	private JCheckBoxMenuItem controlflowItem;
	public static String dataflowFeedbackText = "Dataflow Feedback";
	private JCheckBoxMenuItem dataflowItem;
	public static String lifetimeFeedbackText = "Lifetime Feedback";
	private JCheckBoxMenuItem lifetimeItem;
	
	/**
	 * These Type commands are private, yet actionPerformed accepts them by command as well as by
	 * source, so any event carrying one of them changes feedbackLevel.
	 */
	private static String demandFeedbackText = "Demand Feedback";
	private JCheckBoxMenuItem demandItem;
	private static String errorFlagFeedbackText = "Error Flag Feedback";
	private JCheckBoxMenuItem errorFlagItem;
	private static String immediateFeedbackText = "Immediate Feedback";
	private JCheckBoxMenuItem immediateItem;
	private JMenu typeMenu;
	
	public static String animateFeedbackText = "Animate Feedback";
	private JCheckBoxMenuItem animateItem;

	/**
	 * Registered on every item and on both submenus alongside this menu, so it sees the same
	 * events this class handles.
	 */
	private ActivityRecorder listener;

	private static final long serialVersionUID = 1L;

	@Override
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		String label = e.getActionCommand();

		// Evaluated once per event; only while the session is in STATE_SESSION_STARTED does a
		// click write straight through to TutorSettings.
		boolean problemStarted = EventCodes.STATE_SESSION_STARTED == EventCodes.currentState;

		// Checked before any source test, so this command always wins and pushes all three pending
		// fields at once; for example, choosing dataflowItem before a session starts leaves
		// savedLevel at 8 until this command sets feedbackTypeDefault to 8.
		if (label.equals("PROBLEM STARTED")) {
			TutorSettings.feedbackTypeDefault = savedLevel;
			TutorSettings.problemSequenceIndex = feedbackLevel;
			TutorSettings.codeLineNumbered = animateEnabled;

		} else if (source == noneItem) {
			// Each branch here fixes savedLevel to the item's position from 0 to 9, the same
			// numbering as the constructor's switch on feedbackTypeDefault, so the two must change
			// together.
			savedLevel = 0;
			if (problemStarted)
				TutorSettings.feedbackTypeDefault = savedLevel;

		} else if (source == minimalItem) {
			savedLevel = 1;
			if (problemStarted)
				TutorSettings.feedbackTypeDefault = savedLevel;

		} else if (source == diagnosticItem) {
			savedLevel = 2;
			if (problemStarted)
				TutorSettings.feedbackTypeDefault = savedLevel;

		} else if (source == explanatoryItem) {
			savedLevel = 3;
			if (problemStarted)
				TutorSettings.feedbackTypeDefault = savedLevel;

		} else if (source == errorsItem) {
			savedLevel = 4;
			if (problemStarted)
				TutorSettings.feedbackTypeDefault = savedLevel;

		} else if (source == outputItem) {
			savedLevel = 5;
			if (problemStarted)
				TutorSettings.feedbackTypeDefault = savedLevel;

		} else if (source == topicItem) {
			savedLevel = 6;
			if (problemStarted)
				TutorSettings.feedbackTypeDefault = savedLevel;

		} else if (source == controlflowItem) {
			savedLevel = 7;
			if (problemStarted)
				TutorSettings.feedbackTypeDefault = savedLevel;

		} else if (source == dataflowItem) {
			savedLevel = 8;
			if (problemStarted)
				TutorSettings.feedbackTypeDefault = savedLevel;

		} else if (source == lifetimeItem) {
			savedLevel = 9;
			if (problemStarted)
				TutorSettings.feedbackTypeDefault = savedLevel;

		} else if (source == demandItem || label.equals(demandFeedbackText)) {
			// The Type branches match on source or on command and give 0, 1 or 2, the same
			// numbering as the constructor's switch on problemSequenceIndex.
			feedbackLevel = 0;
			if (problemStarted)
				TutorSettings.problemSequenceIndex = feedbackLevel;
		} else if (source == errorFlagItem || label.equals(errorFlagFeedbackText)) {
			feedbackLevel = 1;
			if (problemStarted)
				TutorSettings.problemSequenceIndex = feedbackLevel;
		} else if (source == immediateItem || label.equals(immediateFeedbackText)) {
			feedbackLevel = 2;
			if (problemStarted)
				TutorSettings.problemSequenceIndex = feedbackLevel;
		} else if (source == animateItem || label.equals(animateFeedbackText)) {
			// Flips the field rather than reading the item's selected state; it stays in step with
			// the check mark because the constructor starts both from codeLineNumbered and each
			// click toggles both.
			animateEnabled = !animateEnabled;
			if (problemStarted)
				TutorSettings.codeLineNumbered = animateEnabled;
		}
		// Runs after every event, including ones that matched no branch.
		repaint();
	}

	public FeedbackMenu(String label, ActivityRecorder listener) {
		super(label);
		this.listener = listener;
		// The fields start from the current settings, so a "PROBLEM STARTED" event with no clicks
		// before it writes the same values back.
		this.feedbackLevel = TutorSettings.problemSequenceIndex;
		this.savedLevel = TutorSettings.feedbackTypeDefault;
		this.animateEnabled = TutorSettings.codeLineNumbered;

		setMnemonic('F');

		// The submenu registers both listeners too, so its own action events reach actionPerformed
		// and change nothing unless their command equals one of the strings checked there.
		typeMenu = new JMenu("Type");
		typeMenu.setMnemonic('T');
		add(typeMenu);
		typeMenu.setEnabled(true);
		typeMenu.addActionListener(this);
		typeMenu.addActionListener(listener);

		// bgroup2 keeps at most one Type item selected at a time.
		ButtonGroup bgroup2 = new ButtonGroup();

		// Each item gets its command, group, menu and both listeners; adding an item means
		// repeating every step and adding a matching branch in actionPerformed.
		demandItem = new JCheckBoxMenuItem(Evaluator.decodeString(""));
		demandItem.setMnemonic('D');
		demandItem.setActionCommand(demandFeedbackText);
		bgroup2.add(demandItem);
		typeMenu.add(demandItem);
		demandItem.setEnabled(true);
		demandItem.addActionListener(this);
		demandItem.addActionListener(listener);
		
		errorFlagItem = new JCheckBoxMenuItem(StatementFactory.decode(""));		
		errorFlagItem.setMnemonic('E');
		errorFlagItem.setActionCommand(errorFlagFeedbackText);
		bgroup2.add(errorFlagItem);
		typeMenu.add(errorFlagItem);
		errorFlagItem.setEnabled(true);
		errorFlagItem.addActionListener(this);
		errorFlagItem.addActionListener(listener);
		
		immediateItem = new JCheckBoxMenuItem(Evaluator.decodeString(""));
		immediateItem.setMnemonic('I');
		immediateItem.setActionCommand(immediateFeedbackText);
		bgroup2.add(immediateItem);
		typeMenu.add(immediateItem);
		immediateItem.setEnabled(true);
		immediateItem.addActionListener(this);
		immediateItem.addActionListener(listener);
		
		// No default case: a problemSequenceIndex outside 0 to 2 leaves every Type item unselected
		// while feedbackLevel still holds that value.
		switch (TutorSettings.problemSequenceIndex) {
		
		case 0: 
			demandItem.setSelected(true);
			break;
		case 1:
			errorFlagItem.setSelected(true);
			break;
		case 2:
			immediateItem.setSelected(true);
			break;		
		} 


		feedbackMenu = new JMenu(StatementFactory.decode(""));
		feedbackMenu.setMnemonic('A');
		add(feedbackMenu);
		feedbackMenu.setEnabled(true);
		feedbackMenu.addActionListener(this);
		feedbackMenu.addActionListener(listener);
		
		// bgroup keeps the ten items of this submenu mutually exclusive, separately from bgroup2.
		ButtonGroup bgroup = new ButtonGroup();

		noneItem = new JCheckBoxMenuItem("None");
		noneItem.setMnemonic('N');
		noneItem.setActionCommand(noFeedbackText);
		bgroup.add(noneItem);
		feedbackMenu.add(noneItem);
		noneItem.setEnabled(true);
		noneItem.addActionListener(this);
		noneItem.addActionListener(listener);

		minimalItem = new JCheckBoxMenuItem(Evaluator.decodeString(""));
		minimalItem.setMnemonic('M');
		minimalItem.setActionCommand(minimalFeedbackText);
		bgroup.add(minimalItem);
		feedbackMenu.add(minimalItem);
		minimalItem.setEnabled(true);
		minimalItem.addActionListener(this);
		minimalItem.addActionListener(listener);

		diagnosticItem = new JCheckBoxMenuItem(
				StatementFactory.decode(""));
		diagnosticItem.setMnemonic('D');
		diagnosticItem.setActionCommand(diagnosticFeedbackText);
		bgroup.add(diagnosticItem);
		feedbackMenu.add(diagnosticItem);
		diagnosticItem.setEnabled(true);
		diagnosticItem.addActionListener(this);
		diagnosticItem.addActionListener(listener);

		explanatoryItem = new JCheckBoxMenuItem(Evaluator.decodeString(""));
		explanatoryItem.setMnemonic('E');
		explanatoryItem.setActionCommand(explanatoryFeedbackText);
		bgroup.add(explanatoryItem);
		feedbackMenu.add(explanatoryItem);
		explanatoryItem.setEnabled(true);
		explanatoryItem.addActionListener(this);
		explanatoryItem.addActionListener(listener);
		
		errorsItem = new JCheckBoxMenuItem(StatementFactory.decode(""));
		errorsItem.setMnemonic('R');
		errorsItem.setActionCommand(errorsFeedbackText);
		bgroup.add(errorsItem);
		feedbackMenu.add(errorsItem);
		errorsItem.setEnabled(true);
		errorsItem.addActionListener(this);
		errorsItem.addActionListener(listener);

		outputItem = new JCheckBoxMenuItem(Evaluator.decodeString(""));
		outputItem.setMnemonic('O');
		outputItem.setActionCommand(outputFeedbackText);
		bgroup.add(outputItem);
		feedbackMenu.add(outputItem);
		outputItem.setEnabled(true);
		outputItem.addActionListener(this);
		outputItem.addActionListener(listener);

		topicItem = new JCheckBoxMenuItem("Topic");
		topicItem.setMnemonic('T');
		topicItem.setActionCommand(topicFeedbackText);
		bgroup.add(topicItem);
		feedbackMenu.add(topicItem);
		topicItem.setEnabled(true);
		topicItem.addActionListener(this);
		topicItem.addActionListener(listener);

		controlflowItem = new JCheckBoxMenuItem(StatementFactory.decode(""));
		controlflowItem.setMnemonic('C');
		controlflowItem.setActionCommand(controlflowFeedbackText);
		bgroup.add(controlflowItem);
		feedbackMenu.add(controlflowItem);
		controlflowItem.setEnabled(true);
		controlflowItem.addActionListener(this);
		controlflowItem.addActionListener(listener);

		dataflowItem = new JCheckBoxMenuItem(Evaluator.decodeString(""));
		dataflowItem.setMnemonic('F');
		dataflowItem.setActionCommand(dataflowFeedbackText);
		bgroup.add(dataflowItem);
		feedbackMenu.add(dataflowItem);
		dataflowItem.setEnabled(true);
		dataflowItem.addActionListener(this);
		dataflowItem.addActionListener(listener);

		lifetimeItem = new JCheckBoxMenuItem(StatementFactory.decode(""));
		lifetimeItem.setMnemonic('L');
		lifetimeItem.setActionCommand(lifetimeFeedbackText);
		bgroup.add(lifetimeItem);
		feedbackMenu.add(lifetimeItem);
		lifetimeItem.setEnabled(true);
		lifetimeItem.addActionListener(this);
		lifetimeItem.addActionListener(listener);


		// Mirrors the numbering in actionPerformed; a feedbackTypeDefault outside 0 to 9 leaves
		// all ten items unselected.
		switch (TutorSettings.feedbackTypeDefault) {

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
			break;
		}
		
		// Added straight to this menu and kept out of both button groups, so it toggles
		// independently of the two submenus.
		animateItem = new JCheckBoxMenuItem(Evaluator.decodeString(""));
		animateItem.setMnemonic('M');
		animateItem.setActionCommand(animateFeedbackText);
		add(animateItem);
		animateItem.setEnabled(true);
		animateItem.addActionListener(this);
		animateItem.addActionListener(listener);
		
		// Starts checked only when the setting is true, matching the animateEnabled value loaded
		// above.
		if (TutorSettings.codeLineNumbered) {
			animateItem.setSelected(true);
		}


	}
}
