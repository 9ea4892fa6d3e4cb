/*
 * Builds a tabbed answer form over a row of three buttons: No Output, Submit Answer and a third
 * button that stays disabled. The first tab holds a list view, a grid of the problem's result
 * entries and an input tape, and the other two tabs hold the entry panels. Entry panels report
 * changes back through actionPerformed, which swaps which of the two live buttons is enabled and
 * tells the AnswerPanel passed in that an attempt was made. Submitting, or choosing no output,
 * goes instead to the listener obtained from that AnswerPanel. A PROBLEM STARTED event is passed
 * down to both entry panels and rebuilds the first tab.
 */
package org.garlavio.view;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SpringLayout;

import org.garlavio.text.TextUtil;
import org.garlavio.outline2.DocumentSession;
import org.garlavio.outline2.FlagValue;
import org.garlavio.answers.Answer;
import org.garlavio.answers.ui.AllOutputForm;
import org.garlavio.cache.DocumentModel;
import org.garlavio.cache.ItemGridPanel;
import org.garlavio.input.view.StreamParser;
import org.garlavio.input.view.TapePanel;
import org.garlavio.parsons.support.TutorEvent;
import org.garlavio.ui.callout.link.ConnectorSet;
import org.garlavio.animation.TextPanel;
import org.garlavio.practice.ui.SessionRecorder;
import org.garlavio.quiz3.QuizModel;

public class AnswerFormPanel extends BasePanel
//*************************************************
{
	private JPanel resultPanel;
	private JTabbedPane tabs;
	private ErrorEntryPanel inputPanel;
	private AllOutputForm outputPanel;
	private TextPanel listView;
	private JButton submitButton, noOutputButton;
	private SessionRecorder logger;
	/**
	 * listener receives the attempt notices sent when an entry changes; forwardListener receives
	 * the events sent on submit and on no output.
	 */
	private ActionListener listener, forwardListener;
	private DocumentSession problem;
	private QuizModel session;
	private static final String INSTRUCTION_KEY = "instruction";
	private static final String ERROR_KEY = "error";
	private static final String OUTPUT_KEY = "output";
	public static final String SUBMIT_COMMAND = "ErrorAndOutputForm/Submit Answer";
	public static final String ATTEMPT_COMMAND = "Error or Output Attempted";
	/**
	 * Labels for the list view at the top of the first tab; the constructor converts them to a
	 * Vector for TextPanel.
	 */
	private static final String tabNames[]
			= { ConnectorSet.unscramble(""),
			FlagValue.swapXor(""),
			ConnectorSet.unscramble(""),
			FlagValue.swapXor(""),
			ConnectorSet.unscramble("")
	};
	
	/*===========================================================
	* constructor
	*/
	public AnswerFormPanel(AnswerPanel ap, DocumentSession ps, QuizModel ses, SessionRecorder log)
	//-------------------------------------------------------------------------------------------------
	{
		// These fields must be set before the entry panels are made and before rebuildResults
		// runs, since rebuildResults reads problem and logger.
		problem = ps;
		session = ses;
		logger = log;
		listener = ap;
		forwardListener = ap.getListener();
		
		setBackground(Color.white);
		
		// Both entry panels get this panel as their first argument; their change events come back
		// to the entry-panel branch of actionPerformed.
		inputPanel = new ErrorEntryPanel(this, ps, ses, log);
		outputPanel = new AllOutputForm(this, ps, ses, log, false);
		
		listView = new TextPanel(TextUtil.toVector((Object[]) tabNames));
		listView.setPreferredSize(new Dimension(450,280));
		
		resultPanel = new JPanel();
		resultPanel.setBackground(Color.white);
		// Needs resultPanel and listView to exist already; it fills resultPanel before that panel
		// becomes the first tab.
		rebuildResults();
		
		tabs = new JTabbedPane(JTabbedPane.TOP, JTabbedPane.SCROLL_TAB_LAYOUT);
		tabs.addTab(FlagValue.swapXor(""), resultPanel);
		tabs.addTab(ConnectorSet.unscramble(""), inputPanel);
		tabs.addTab(FlagValue.swapXor(""), outputPanel);
		tabs.setSelectedIndex(0);
		
		setLayout(new BorderLayout());
		add(tabs, ConnectorSet.unscramble(""));
		
		noOutputButton = new JButton("No Output");
		noOutputButton.setActionCommand("Answer: No Output");
		// Each button has two listeners: this panel acts on the click and the recorder logs the
		// same click.
		noOutputButton.addActionListener(this);
		noOutputButton.addActionListener(logger);
		noOutputButton.setEnabled(true);
		
		submitButton = new JButton("Submit Answer");
		submitButton.setActionCommand(SUBMIT_COMMAND);
		submitButton.addActionListener(this);
		submitButton.addActionListener(logger);
		// Submit starts disabled and is enabled only after an entry change arrives while the
		// session has started.
		submitButton.setEnabled(false);
		
		
		// clearButton is shown disabled
		JButton clearButton = new JButton(FlagValue.swapXor(""));
		clearButton.setEnabled(false);
		
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new GridLayout(1, 3));
		buttonPanel.add(noOutputButton);
		buttonPanel.add(submitButton);
		buttonPanel.add(clearButton);
		
		add(buttonPanel, "South");
		
	}

	/**
	* Handle events from the buttons and the entry panels,
	* and reset the form when a problem is started.
	*/

	@Override
	public void actionPerformed(ActionEvent e)
	//-------------------------------------------------------------------------------------------------
	{
		Object source = e.getSource();
		String cmd = e.getActionCommand();
		
		//submit once all outputs are entered
		if (source == submitButton) {
			
			// If some output is still missing, the click does nothing here beyond being logged.
			if (outputPanel.allOutputsEntered()) {
				forwardListener.actionPerformed(new TutorEvent(this, ""));
			}
		}

		else if (source == noOutputButton) {
			// The no-output answer is added to the session before the event is forwarded, so the
			// receiver already sees it.
			session.addAnswer(Answer.NONE2);
			forwardListener.actionPerformed(new TutorEvent(this, ""));
		}
		//an entry panel reported a change
		else if (source == inputPanel || source == outputPanel) {
			// A change before the session starts leaves Submit off and sends event id 0; after the
			// start it enables Submit, disables No Output and sends id 1.
			if (session.hasStarted()) {
				submitButton.setEnabled(true);
				noOutputButton.setEnabled(false);
				listener.actionPerformed(new ActionEvent(this, 1, ATTEMPT_COMMAND));
			}
			else {
				submitButton.setEnabled(false);
				noOutputButton.setEnabled(true);
				listener.actionPerformed(new ActionEvent(this, 0, ATTEMPT_COMMAND));
			}
		}
		
		//a new problem was started
		else if (cmd.equals("PROBLEM STARTED")) {
			// The same event goes to both entry panels first; the results tab is then rebuilt and
			// reselected, and the buttons return to their starting states.
			inputPanel.actionPerformed(e);
			outputPanel.actionPerformed(e);
			rebuildResults();
			tabs.setSelectedIndex(0);
			submitButton.setEnabled(false);
			noOutputButton.setEnabled(true);
		}
	}
	
	private void rebuildResults()
	//----------------------------------------
	{
		// Clearing first keeps repeated rebuilds from stacking old controls.
		resultPanel.removeAll();
		Vector controls = new Vector(3, 1);
		
		resultPanel.add(listView);
		controls.add(listView);
		
		//variable list
		Vector visibleEntries = problem.getResultState().getEntries();
		// The grid is built from the entries after copyAll and dropLinks, and it is added only
		// when that result is non-empty.
		Vector allEntries = DocumentModel.copyAll(visibleEntries);
		Vector workEntries = DocumentModel.dropLinks(allEntries);
		if (workEntries.size() > 0) {
			
			ItemGridPanel itemGridPanel = new ItemGridPanel(workEntries, logger);
			resultPanel.add(itemGridPanel);
			controls.add(itemGridPanel);
			
		}
		
		//input tape
		
		String input;
		// The tape appears only for text that is non-null and not blank, so input of "  " gets no
		// tape.
		if ((input = problem.getWorkingDoc().getText()) != null &&
				!input.trim().equals("")) {
			
			StreamParser streamParser = new StreamParser("stdin", input);
			TapePanel tapePanel = new TapePanel(streamParser);
			
			resultPanel.add(tapePanel);
			controls.add(tapePanel);
			
		}
		// The controls, in the order added (list view, then grid, then tape), go to the inherited
		// layoutVertically with this SpringLayout.
		SpringLayout l = new SpringLayout();
		resultPanel.setLayout(l);
		layoutVertically(controls, resultPanel, l, 0, 5);
		// Re-validates so the replaced children are laid out again.
		validate();
		
	}

	
	public static void main(String[] args)
	//--------------------------------------------
	{
	}
	
}
