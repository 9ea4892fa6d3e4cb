package org.garlavio.ui.practice;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.garlavio.answer2.AttemptTracker;
import org.garlavio.codegen.stmt.RouteTextBuilder;
import org.garlavio.editor.statement.SectionEditor;
import org.garlavio.editor.statement.StatementFactory;
import org.garlavio.editor.statement.StatementListPanel;
import org.garlavio.feedback.SessionDriver;
import org.garlavio.gui.BasePanel;
import org.garlavio.gui.CardPanel;
import org.garlavio.gui.panels.TextPanel;
import org.garlavio.history.ui.ActivityRecorder;
import org.garlavio.settings.SessionEvent;
import org.garlavio.timer.ui.TimerPanel;
import org.garlavio.traversal.Walker;
import org.garlavio.view.ProblemHistoryPanel;

public class ProblemPanel extends BasePanel {

	private org.garlavio.animation.ui.TextPanel stepList;

	private StatementListPanel contentPanel;

	private ActionListener parentListener;

    private Walker controller;

    private TextPanel problemLabel;

    private ActivityRecorder resultListener;

    private AttemptTracker options;

    private SessionDriver tracker;

    private CardPanel problemView;

    private JScrollPane contentScroll;

    private JButton nextButton;

    private ProblemHistoryPanel answerPanel;

    private long startTime;

    /**
     * The panel showing the solution summary -- updated as the solution is entered or the problem is solved.
     */
    private SolutionSummaryPanel summaryPanel;

    private JScrollPane statusScroll;

    private JScrollPane summaryScroll;

    private JScrollPane answerScroll;
    
    /**
     * The text to be used for the "next problem" button.
     */
    public static final String NEXT_PROBLEM_LABEL = "Next Problem";

    /**
     * The width of the panel that holds the problem panels.
     */
    public static final int PANEL_WIDTH = 1200;
    
    /**
     * The height of the panel that holds the problem and solution panels.
     */
    public static final int PANEL_HEIGHT = 3000;
    
	public static void main(String[] args) {

	}

	
	@Override
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		String action = e.getActionCommand();
		
	    if(action.equals("PROBLEM STARTED")) {
	        problemLabel.setText(controller.getText());
            summaryPanel.start();
            contentPanel.reload();
            contentScroll.getVerticalScrollBar().setValue(0);
            contentScroll.getHorizontalScrollBar().setValue(0);
            problemView.showFirst();
            startTime = (new Date()).getTime();
            repaint();
	    } else if(action.equals("ANSWER ATTEMPTED") || action.equals("IMMEDIATE FEEDBACK PROVIDED")) {
	    	answerScroll.getHorizontalScrollBar().setValue(0);
	    	answerScroll.getVerticalScrollBar().setValue(answerPanel.getContentHeight());
	    	stepList.setItems(summaryPanel.getSummary());
	        answerPanel.actionPerformed(e);
	        contentPanel.reload();
	    		repaint();
	    } else if(action.equals("ANSWER SUBMITTED"))  {  
	    	answerScroll.getHorizontalScrollBar().setValue(0);
	    	answerScroll.getVerticalScrollBar().setValue(answerPanel.getContentHeight());	    	
	        answerPanel.actionPerformed(e);
	        contentPanel.reload();
	        problemView.showNext();
	        nextButton.setEnabled(true);
	    		repaint();
	    } else if(source == nextButton) {
	    	nextButton.setEnabled(false);
	    	SessionEvent toRecord = new SessionEvent(this, "PROBLEM STARTED");
	    	parentListener.actionPerformed(toRecord);	
	    	answerPanel.actionPerformed(toRecord);
	    	answerScroll.getHorizontalScrollBar().setValue(0);
	    	answerScroll.getVerticalScrollBar().setValue(0);
	    	statusScroll.getHorizontalScrollBar().setValue(0);
	    	statusScroll.getVerticalScrollBar().setValue(0);
	    	repaint();
		}  else if(action.equals("LINE SELECTED")) {
			String msg = StatementFactory.decode("") + e.getID();
	    		System.out.println(msg);				
	    		summaryPanel.actionPerformed(e);
		} else if(action.equals("CODE FURNISHED")) {
			summaryPanel.actionPerformed(e);
		} else if(action.equals("BLOCK REQUEST TOGGLE")) {
			System.out.println(RouteTextBuilder.unmaskString(""));
			contentPanel.toggle();
		} else if(action.equals("BLOCK SELECTED"))  {
			summaryPanel.actionPerformed(e);
		}
	}

	/**
	 * Constructs a panel to read problem statements/walk through solutions for a given set of problems.
	 * 
	 * @param controller The tree walker used to step through each problem and its solution.
	 * @param problem The problem passed to the solution and statement panels.
	 * @param options The options passed to the solution and statement panels.
	 * @param tracker The driver passed to the statement panel.
	 * @param resultListener The recorder passed to the panels and notified by the next problem button.
	 * @param parentListener The listener notified when a new problem is started.
	 * @param timerPanel The panel shown beside the next problem button.
	 */
	public ProblemPanel(Walker controller, SectionEditor problem, AttemptTracker options, SessionDriver tracker, ActivityRecorder resultListener, ActionListener parentListener, TimerPanel timerPanel) {
		this.controller = controller;
		this.resultListener = resultListener;
		this.parentListener = parentListener;
		this.options = options;
		this.tracker = tracker;
		// Create the label showing the problem
		problemLabel = new TextPanel(controller.getText(),14);
		summaryPanel = new SolutionSummaryPanel(controller, problem, options, resultListener, this);
		summaryPanel.setPreferredSize(new Dimension(PANEL_WIDTH/3, PANEL_HEIGHT));		
		summaryScroll = new JScrollPane(summaryPanel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		summaryScroll.getVerticalScrollBar().setUnitIncrement(15);
		answerPanel = new ProblemHistoryPanel(resultListener);
		answerPanel.setPreferredSize(new Dimension(PANEL_WIDTH, PANEL_HEIGHT));
		answerScroll = new JScrollPane(answerPanel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		answerScroll.getVerticalScrollBar().setUnitIncrement(15);
		
		Vector<String> instructions = new Vector<String> (2,1);
		instructions.addElement(StatementFactory.decode(""));
		instructions.addElement(RouteTextBuilder.unmaskString(""));		
		org.garlavio.animation.ui.TextPanel tPanel = new org.garlavio.animation.ui.TextPanel(instructions);
		
		problemView = new CardPanel(summaryScroll, tPanel);
		problemView.showFirst();
		
		stepList = new org.garlavio.animation.ui.TextPanel();
		stepList.setItems(summaryPanel.getSummary());
		statusScroll = new JScrollPane(stepList, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		statusScroll.getVerticalScrollBar().setUnitIncrement(15);
		// Create the panels to receive the problem 
		contentPanel = new StatementListPanel(problem, options, tracker, resultListener, this);
		contentPanel.setPreferredSize(new Dimension(PANEL_WIDTH, PANEL_HEIGHT));
		contentScroll = new JScrollPane(contentPanel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		contentScroll.getVerticalScrollBar().setUnitIncrement(15);
		
		nextButton = new JButton(NEXT_PROBLEM_LABEL);
		nextButton.setActionCommand(NEXT_PROBLEM_LABEL);
		nextButton.addActionListener(this);
		nextButton.addActionListener(resultListener);
		nextButton.setEnabled(false);
		
		JPanel topPanel = new JPanel();
		topPanel.setBackground(Color.white);
		GridBagLayout gb = new GridBagLayout();
		topPanel.setLayout(gb);
		GridBagConstraints c = new GridBagConstraints();
		// The label to show which problem it is
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.gridheight = 1;
		c.fill = GridBagConstraints.BOTH;
		c.weightx = 1.0;
		c.weighty = 1.0;
		gb.setConstraints(problemLabel, c);
		topPanel.add(problemLabel);
		// The panel to show any additional instructional material
		c.gridx = 0;
		c.gridy = 1;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.gridheight = 3;
		c.fill = GridBagConstraints.BOTH;
		c.weightx = 1.0;
		c.weighty = 3.0;
		gb.setConstraints(problemView, c);
		topPanel.add(problemView);
		
		// The panel to show the answers
		c.gridx = 0;
		c.gridy = 4;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.gridheight = 3;
		c.fill = GridBagConstraints.BOTH;
		c.weightx = 1.0;
		c.weighty = 3.0;
		gb.setConstraints(answerScroll, c);
		topPanel.add(answerScroll);
		// Add a panel to tell them a reminder of previous steps
		c.gridx = 0;
		c.gridy = 7;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.gridheight = 2;
		c.fill = GridBagConstraints.BOTH;
		c.weightx = 1.0;
		c.weighty = 2.0;
		gb.setConstraints(statusScroll, c);
		topPanel.add(statusScroll);
		
		// Now do the content panel.
		JPanel fullContent = new JPanel();
		fullContent.setBackground(Color.white);
		fullContent.setLayout(new BorderLayout());
		fullContent.add(contentScroll, StatementFactory.decode(""));
		JPanel buttonBar = new JPanel();
		buttonBar.setBackground(Color.white);
		buttonBar.setLayout(new GridLayout(1,3));
		buttonBar.add(new JPanel());
		buttonBar.add(nextButton);
		buttonBar.add(timerPanel);
		fullContent.add(buttonBar, BorderLayout.SOUTH);
		// The add only really works when using BorderLayout

		this.setLayout(new GridLayout(1,2));
		this.add(topPanel);
		this.add(fullContent);
		
		startTime = new Date().getTime();
	}

}
