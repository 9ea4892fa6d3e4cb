/*
 * Builds a two-column tutoring screen and routes tutor action events among its panels. The left
 * column stacks the problem title, a card that swaps between the scrolled step panel and a
 * two-message feedback panel, a scrolled answer view and a scrolled listing of the steps recorded
 * so far. The right column holds the selection list above a row with the next-problem button and a
 * timer. Child panels report back through actionPerformed, which resets scroll positions,
 * refreshes views and forwards selections to the step panel. A submitted answer flips the feedback
 * card and enables the next button, whose press announces a new problem to the parent listener and
 * the answer view.
 */
package org.garlavio.session.view;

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
import javax.swing.ScrollPaneConstants;

import org.garlavio.batch.TreeWalker;
import org.garlavio.messages.ui.TextPanel;
import org.garlavio.engine.Solver;
import org.garlavio.problem.ui.ProblemView;
import org.garlavio.parsons.support.TutorEvent;
import org.garlavio.practice.ui.SessionRecorder;
import org.garlavio.quiz3.QuizModel;
import org.garlavio.timer.TimerPanel;
import org.garlavio.view.BasePanel;
import org.garlavio.view.CardPanel;
import org.garlavio.dowhile.SelectionListPanel;
import org.garlavio.engine.solver.eval.rules.ExerciseEngine;
import org.garlavio.data.ConfigParser;
import org.garlavio.evaluation.Topic;

public class ProblemWorkspace extends BasePanel
{
    /**
     * Preferred width in pixels for the answer and selection views; with canvasHeight their scroll
     * panes scroll over a 1200 by 3000 area.
     */
    public static final int canvasWidth = 1200;
    private JScrollPane answerScroll, solutionScroll;
    private SelectionListPanel solutionView;
    private CardPanel feedbackView;
    private Solver context;
    private TreeWalker session;
    public static final String NEXT_PROBLEM_LABEL = "Next Problem";
    private JScrollPane stepListScroll;
    private JScrollPane codeScroll;
    private org.garlavio.animation.TextPanel codeView;
    private QuizModel eventSink;
    private SessionRecorder problemModel;
    public static final int canvasHeight = 3000;
    private TextPanel titleLabel;
    private SolutionPanel stepPanel;
    private ActionListener parentListener;
    private ProblemView answerView;
    private JButton nextButton;
    /**
     * Milliseconds since the epoch at construction or at the latest PROBLEM STARTED; only written
     * in this class.
     */
    private long startTime;
    
    /**
     * Branches are matched on the action command, so every incoming event needs a non-null
     * command. The one exception is the next button, matched by source, whose command
     * NEXT_PROBLEM_LABEL matches none of the earlier string tests. Unrecognised commands are
     * ignored.
     */
    public void actionPerformed(ActionEvent e)
    {
        Object source = e.getSource();
		String command = e.getActionCommand();
		
		if(command.equals("PROBLEM STARTED"))
		{
            // Resets for a new problem: the title is re-read from the session, the step panel
            // pulls its next node, both scroll bars return to the top-left, and the feedback card
            // goes back to the step list.
            titleLabel.setText(session.describe());
            stepPanel.reload();
            solutionView.refresh();
            solutionScroll.getVerticalScrollBar().setValue(0);
            solutionScroll.getHorizontalScrollBar().setValue(0);
            feedbackView.showFirst();
            startTime = new Date().getTime();
            repaint();
        }
        else if(command.equals("IMMEDIATE FEEDBACK PROVIDED")
            || command.equals("ANSWER ATTEMPTED"))
        {
            // Horizontal scrolling returns to 0 while the vertical position comes from answerView,
            // so the answer view decides which part stays visible.
            answerScroll.getHorizontalScrollBar().setValue(0);
            answerScroll.getVerticalScrollBar().setValue
                (answerView.getScrollPosition());
            // Hands codeView the step panel's current vector so the listing includes any step that
            // showStep has just appended.
            codeView.setItems(stepPanel.getSteps());
            answerView.actionPerformed(e);
            solutionView.refresh();
            repaint();
           
        }
        else if(command.equals("ANSWER SUBMITTED"))
        {
            answerScroll.getHorizontalScrollBar().setValue(0);
            answerScroll.getVerticalScrollBar().setValue
                (answerView.getScrollPosition());
            answerView.actionPerformed(e);
            solutionView.refresh();
            // Only the submit branch flips the card to the feedback messages and enables the next
            // button; codeView is not refreshed here.
            feedbackView.showNext();
            nextButton.setEnabled(true);
            repaint();
        }
        else if(source == nextButton)
        {
            // Disabling first stops a second press from requesting another problem before this one
            // is submitted. The button also has problemModel as a listener, so the same press
            // reaches it.
            nextButton.setEnabled(false);
            TutorEvent pstarted = new TutorEvent
				(this, "PROBLEM STARTED");
            // The PROBLEM STARTED event goes to the parent listener and the answer view; this
            // branch does not run the reset branch above itself.
            parentListener.actionPerformed(pstarted);
            answerView.actionPerformed(pstarted);
            answerScroll.getHorizontalScrollBar().setValue(0);
            answerScroll.getVerticalScrollBar().setValue(0);
            codeScroll.getHorizontalScrollBar().setValue(0);
            codeScroll.getVerticalScrollBar().setValue(0);
            repaint();
        }
        else if(command.equals("LINE SELECTED"))
        {
            // Logs the event ID to standard output. The step panel then passes the selection on
            // only when its current view is a line selection view.
            System.out.println(ConfigParser.decodeText("")+ e
                .getID());
            stepPanel.actionPerformed(e);
        }
        else if(command.equals("CODE FURNISHED"))
        {
            stepPanel.actionPerformed(e);
        }
        else if(command.equals("BLOCK REQUEST TOGGLE"))
        {
            // The step panel sends this toggle back here unchanged, so this branch is where it
            // takes effect on the selection list.
            System.out.println(Topic.xorDecode(""));
            solutionView.toggleSelectionEnabled();
            
        }
        else if(command.equals("BLOCK SELECTED"))
        {
            stepPanel.actionPerformed(e);
        }
    }
    
    public static void main(String[] args)
    {
    }
    
    /**
     * Build order matters: stepPanel is created first because codeView reads its steps. Its
     * constructor already shows the first node, so the screen opens on a live step. This workspace
     * is the listener for both stepPanel and solutionView.
     */
    public ProblemWorkspace(TreeWalker session,
        ExerciseEngine viewFactory,
        QuizModel eventSink, Solver contextn,
        SessionRecorder problemModel, ActionListener listener,
        TimerPanel timerPanel)
    {
        this.session = session;
        this.problemModel = problemModel;
        this.parentListener = listener;
        this.eventSink = eventSink;
        context = contextn;
        // The titleLabel will display a description of the problem
        titleLabel = new TextPanel(session.describe(), 14);
        // stepPanel summarizes the solution performed so far
        stepPanel = new SolutionPanel(session, viewFactory, eventSink,
            problemModel, this);
        // stepPanel is located within a scrollable stepListScroll
        stepPanel.setPreferredSize(new Dimension(400, canvasHeight));
        stepListScroll = new JScrollPane(stepPanel,
            ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
            ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        // Each arrow click scrolls 15 pixels.
        stepListScroll.getVerticalScrollBar().setUnitIncrement(15);
        answerView = new ProblemView(problemModel);
        answerView.setPreferredSize(new Dimension(canvasWidth,
            canvasHeight));
        // answerView is located within a scrollable answerScroll
        answerScroll = new JScrollPane(answerView,
            ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
            ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        answerScroll.getVerticalScrollBar().setUnitIncrement(15);
        // feedbackView switches between stepListScroll and a panel
        // of two messages
        Vector<String> feedbackTexts = new Vector<String>(2, 1);
        // The feedback panel holds exactly these two messages, in this order.
        feedbackTexts.addElement(ConfigParser
            .decodeText(""));
        feedbackTexts
            .addElement(Topic.xorDecode(""));
        org.garlavio.animation.TextPanel feedbackText = new org.garlavio.animation.TextPanel
            (feedbackTexts);
        // Card one is the step list and card two the feedback messages; showFirst keeps the step
        // list visible until an answer is submitted.
        feedbackView = new CardPanel(stepListScroll, feedbackText);
        feedbackView.showFirst();
        // codeView lists the steps collected by stepPanel
        codeView = new org.garlavio.animation.TextPanel();
        codeView.setItems(stepPanel.getSteps());
        // 20 and 30 are the ScrollPaneConstants values for vertical and horizontal scroll bars
        // shown as needed.
        codeScroll = new JScrollPane(codeView, 20, 30);
        codeScroll.getVerticalScrollBar().setUnitIncrement(15);
        solutionView = new SelectionListPanel
            (viewFactory, eventSink, context, problemModel, this);
        solutionView.setPreferredSize(new Dimension(canvasWidth,
            canvasHeight));
        solutionScroll = new JScrollPane(solutionView,
            ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
            ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        solutionScroll.getVerticalScrollBar().setUnitIncrement(15);
        nextButton = new JButton(NEXT_PROBLEM_LABEL);
        nextButton.setActionCommand(NEXT_PROBLEM_LABEL);
        nextButton.addActionListener(this);
        nextButton.addActionListener(problemModel);
        // Starts disabled; only an ANSWER SUBMITTED event enables it.
        nextButton.setEnabled(false);
        // codePanel lays out titleLabel, feedbackView,
        // answerScroll, and codeScroll
        JPanel codePanel = new JPanel();
        codePanel.setBackground(Color.white);
        GridBagLayout g = new GridBagLayout();
        codePanel.setLayout(g);
        // One constraints object is reused for every child. This works because setConstraints
        // stores a copy, and each field is set again before each add.
        GridBagConstraints l = new GridBagConstraints();
        // place titleLabel in row 0
        l.gridx = 0;
        l.gridy = 0;
        l.gridwidth = GridBagConstraints.REMAINDER;
        l.gridheight = 1;
        l.fill = GridBagConstraints.BOTH;
        l.weightx = 1.0;
        // Vertical weights of 1, 3, 3 and 2 share extra height in about that ratio. For example,
        // 90 spare pixels give roughly 10 to the title, 30 each to feedback and answer, and 20 to
        // the code listing.
        l.weighty = 1.0;
        g.setConstraints(titleLabel, l);
        codePanel.add(titleLabel);
        // place feedbackView in row 1 and row 2 and row 3
        l.gridx = 0;
        l.gridy = 1;
        l.gridwidth = GridBagConstraints.REMAINDER;
        l.gridheight = 3;
        l.fill = GridBagConstraints.BOTH;
        l.weightx = 1.0;
        l.weighty = 3.0;
        g.setConstraints(feedbackView, l);
        codePanel.add(feedbackView);
        // place answerScroll in row 4 and row 5 and row 6
        l.gridx = 0;
        l.gridy = 4;
        l.gridwidth = GridBagConstraints.REMAINDER;
        l.gridheight = 3;
        l.fill = GridBagConstraints.BOTH;
        l.weightx = 1.0;
        l.weighty = 3.0;
        g.setConstraints(answerScroll, l);
        codePanel.add(answerScroll);
        // place codeScroll in row 7 and row 8
        l.gridx = 0;
        l.gridy = 7;
        l.gridwidth = GridBagConstraints.REMAINDER;
        l.gridheight = 2;
        l.fill = GridBagConstraints.BOTH;
        l.weightx = 1.0;
        l.weighty = 2.0;
        g.setConstraints(codeScroll, l);
        codePanel.add(codeScroll);
        // solutionPanel displays solutionView, nextButton and timerPanel
        JPanel solutionPanel = new JPanel();
        solutionPanel.setBackground(Color.white);
        solutionPanel.setLayout(new BorderLayout());
        solutionPanel.add
            (solutionScroll, ConfigParser.decodeText(""));
        JPanel buttons = new JPanel();
        buttons.setBackground(Color.white);
        // Three equal cells; the empty panel fills the first so the button sits in the middle and
        // the timer on the right.
        buttons.setLayout(new GridLayout(1, 3));
        JPanel empty = new JPanel();
        buttons.add(empty);
        buttons.add(nextButton);
        buttons.add(timerPanel);
        solutionPanel.add(buttons, "South");
        // this pane displays codePanel and solutionPanel
        setLayout(new GridLayout(1, 2));
        add(codePanel);
        add(solutionPanel);
        // Stamps the start of the first problem, which is already shown by stepPanel.
        startTime = new Date().getTime();
    }
}
