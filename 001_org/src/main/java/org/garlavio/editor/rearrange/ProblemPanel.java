/*
 * Builds a two-column screen for one rearrangement problem: three line panels that share one
 * RearrangeController, a scrolling feedback view, a timer, and Explain, Submit and Next buttons.
 * All of them report back to actionPerformed. On PROBLEM STARTED it refreshes the panels, and
 * after Move Code and Rearrange Code it updates the feedback. On Submit or Explain it grades the
 * ExamBuilder's arrangement, feeds the score to the Solver, stores the result with its elapsed
 * time in the QuizModel and enables Next, which then passes control to the outer listener.
 */
package org.garlavio.editor.rearrange;

import org.demo.StringDecoder;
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
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.garlavio.practice.ui.SessionRecorder;
import org.garlavio.data.Record;
import org.garlavio.timer.TimerPanel;
import org.garlavio.messages.ui.TextPanel;
import org.garlavio.engine.Solver;
import org.garlavio.problem.ui.ProblemView;
import org.garlavio.model.Element;
import org.garlavio.view.BasePanel;
import org.garlavio.feedback.ExamBuilder;
import org.garlavio.feedback.Result;
import org.garlavio.parsons.support.DistracterSettings;
import org.garlavio.parsons.support.EventCodes;
import org.garlavio.settings.Fonts;
import org.garlavio.parsons.support.TutorDefaults;
import org.garlavio.parsons.support.TutorEvent;
import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.quiz3.QuizModel;
import org.garlavio.quiz3.Score;

public class ProblemPanel extends BasePanel implements
		TutorDefaults {
	/**
	 * Receives each graded result; the answer stored last is the one that gets its elapsed
	 * seconds.
	 */
	private QuizModel problem;
	
	private ActionListener listener;
	/**
	 * Supplies the heading, the summary and the line lists, and performs the checks and the
	 * grading.
	 */
	private ExamBuilder problemSource;
	private SessionRecorder outputLog;
	/**
	 * Receives each score; sourcePanel also uses it, while the other two panels share a separate
	 * Solver built in the constructor.
	 */
	private Solver scoreSink;
	/**
	 * Wall-clock milliseconds at which timing of the current attempt started; set at construction,
	 * on PROBLEM STARTED and after each grading.
	 */
	private long startTime;

	/**
	 * Preferred size of every scrolled panel, larger than the view so that the scroll panes can
	 * scroll.
	 */
	private static final int PANEL_HEIGHT = 3000;
	private static final int PANEL_WIDTH = 1200;
	private TextPanel headerPanel;
	private JScrollPane codeScroll;
	private CopyCodePanel codePanel;
	private JScrollPane sourceScroll;
	private RearrangeCodePanel sourcePanel;
	private JScrollPane solutionScroll;
	private DraggableBlock solutionPanel;
	private JScrollPane answerScroll;
	private ProblemView answerPanel;
	
	/**
	 * A single controller shared by codePanel, sourcePanel and solutionPanel, so that drags are
	 * tracked across all three.
	 */
	private RearrangeController dragManager;
	
	private JButton explainButton;
	private JButton submitButton;
	private JButton nextButton;
	private static final String quitLabel = "Quit";
	private static final String helpLabel = "Help";

	public static final String explainCommand = "Explain Parsons Solution";

	public static final String nextLabel = "Next Problem";
	
	public ProblemPanel(ExamBuilder interfaceProblem, QuizModel problemSource,
			Solver problemSolver, SessionRecorder problemRecorder,
			ActionListener nextListener, TimerPanel problemTimer) {
		super();
		this.problemSource = interfaceProblem;
		outputLog = problemRecorder;
		problem = problemSource;
		this.scoreSink = problemSolver;
		listener = nextListener;
		
		this.dragManager = new RearrangeController(problemRecorder);
		
		// Despite its name, this local holds blue, which colours both prompt labels.
		Color red = Color.blue;
		
		// A second Solver over the same QuizModel and recorder, used by codePanel and
		// solutionPanel.
		Solver internalSolution = new Solver(problemSource,
				problemRecorder);

		String helperText = interfaceProblem.getHeading();
		headerPanel = new TextPanel(helperText, 14);

		codePanel = new CopyCodePanel(
				interfaceProblem.getChosen(), problemSource,
				internalSolution, problemRecorder, this, dragManager);

		codePanel.setPreferredSize(new Dimension(PANEL_WIDTH, PANEL_HEIGHT));
		codeScroll = new JScrollPane(codePanel,
		     JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
		     JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		// A unit increment of 15 makes each scroll-arrow step move 15 pixels.
		codeScroll.getVerticalScrollBar().setUnitIncrement(15);

		sourcePanel = new RearrangeCodePanel(
				interfaceProblem.getQuestions(), problemSource,
		     problemSolver, problemRecorder, this, dragManager);
		sourcePanel.setPreferredSize(new Dimension(PANEL_WIDTH, PANEL_HEIGHT));
		sourceScroll = new JScrollPane(sourcePanel,
		       JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
		       JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		sourceScroll.getVerticalScrollBar().setUnitIncrement(15);

		solutionPanel = new DraggableBlock(interfaceProblem.getAnswers(), problemSource,
				internalSolution, problemRecorder, this, dragManager);
	     
		solutionPanel.setPreferredSize(new Dimension(PANEL_WIDTH, PANEL_HEIGHT));
		solutionScroll = new JScrollPane(solutionPanel,
		        JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
		        JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		solutionScroll.getVerticalScrollBar().setUnitIncrement(15);
		String[] problemSummary = interfaceProblem.getSummary();
	     
		int len = problemSummary.length;

		// Each summary line is logged with code 2; the same loop runs again on PROBLEM STARTED.
		for (int i = 0; i < len; ++i) {
			outputLog.addEntry(problemSummary[i], 2);
		}

		answerPanel = new ProblemView(problemRecorder);
		answerPanel.setPreferredSize(new Dimension(PANEL_WIDTH, PANEL_HEIGHT));
		answerScroll = new JScrollPane(answerPanel,
		       JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
		       JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		answerScroll.getVerticalScrollBar().setUnitIncrement(15);
	    
		// The label shown is Quit unless defaultFeedbackType is 2, when it is Help; the action
		// command set below is explainCommand in both cases.
		String explanationButtonLabel = quitLabel;
		switch (TutorSettings.defaultFeedbackType) {
		case 2:
			explanationButtonLabel = helpLabel;
			break;
		}

		explainButton = new JButton(explanationButtonLabel);
		explainButton.setActionCommand(explainCommand);
		// Each button has this panel and the recorder as listeners, so the recorder sees every
		// press. Explain starts disabled until canInteract allows it, and Next starts disabled
		// until a grading finishes.
		explainButton.addActionListener(this);
		explainButton.addActionListener(problemRecorder);
		explainButton.setEnabled(false);
		submitButton = new JButton("Submit Answer");
		submitButton.setActionCommand("Submit Parsons Solution");
		submitButton.addActionListener(this);
		submitButton.addActionListener(problemRecorder);
		submitButton.setEnabled(true);
		nextButton = new JButton(nextLabel);
		nextButton.setActionCommand(nextLabel);
		nextButton.addActionListener(this);
		nextButton.addActionListener(problemRecorder);
		nextButton.setEnabled(false);

		JPanel left = new JPanel();
	     
		left.setBackground(Color.white);
		GridBagLayout gridB = new GridBagLayout();
		left.setLayout(gridB);
	    
		GridBagConstraints c = new GridBagConstraints();

		// Rows of the left column: the header at row 0 with weight 1, the code list over rows 1 to
		// 8 with weight 8, and the prompt at row 9 with weight 1, so extra height splits 1:8:1.
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.gridheight = 1;
		c.fill = GridBagConstraints.BOTH;
		c.weightx = 1;
		c.weighty = 1;
		gridB.setConstraints(headerPanel, c);
		left.add(headerPanel);
	    
		c.gridx = 0;
		c.gridy = 1;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.gridheight = 8;
		c.fill = GridBagConstraints.BOTH;
		c.weightx = 1;
		c.weighty = 8;
		gridB.setConstraints(codeScroll, c);
		left.add(codeScroll);
	    
		c.gridx = 0;
		c.gridy = 9;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.gridheight = 1;
		c.fill = GridBagConstraints.BOTH;
		c.weightx = 1;
		c.weighty = 1;
		JPanel sourcePrompt = new JPanel();
		sourcePrompt.setBackground(Color.white);
		JLabel sourceLabel = new JLabel(Record.decodeText(
		        ""));

		sourceLabel.setFont(Fonts.labelFont);
		sourceLabel.setForeground(red);
		sourcePrompt.setLayout(new BorderLayout());
		sourcePrompt.add(sourceLabel, "North");
		// This prompt wraps solutionScroll, which holds the DraggableBlock, not sourceScroll.
		sourcePrompt.add(solutionScroll, StringDecoder.decode(""));

		gridB.setConstraints(sourcePrompt, c);
		left.add(sourcePrompt);
	     
		JPanel right = new JPanel();
	     
		right.setBackground(Color.white);
		GridBagLayout gridB2 = new GridBagLayout();
		right.setLayout(gridB2);
	    
		GridBagConstraints c2 = new GridBagConstraints();

		// Right column: the code prompt, weighted 8, sits above the submission area, weighted 2, a
		// 4:1 split of extra height.
		c2.gridx = 0;
		c2.gridy = 0;
		c2.gridwidth = GridBagConstraints.REMAINDER;
		c2.gridheight = 8;
		c2.fill = GridBagConstraints.BOTH;
		c2.weightx = 1;
		c2.weighty = 8;
		JPanel codePrompt = new JPanel();
		codePrompt.setBackground(Color.white);
		JLabel codeLabel = new JLabel(Record.decodeText(
		        ""));
		codeLabel.setFont(Fonts.labelFont);
		codeLabel.setForeground(red);
		codePrompt.setLayout(new BorderLayout());
		codePrompt.add(codeLabel, "North");
		// The prompt on the right wraps sourceScroll, which holds the RearrangeCodePanel.
		codePrompt.add(sourceScroll, StringDecoder.decode(
		        ""));
	    
		gridB2.setConstraints(codePrompt, c2);
		right.add(codePrompt);
	       
		JPanel submission = new JPanel();
	      
		submission.setBackground(Color.white);
		submission.setLayout(new BorderLayout());
		JPanel feedbackPrompt = new JPanel();
		feedbackPrompt.setBackground(Color.white);
		feedbackPrompt.setLayout(new BorderLayout());
		feedbackPrompt.add(answerScroll, Record.decodeText(""));
	       
		JPanel buttons = new JPanel();
		buttons.setBackground(Color.white);
		// Explain, Submit and Next sit in one row, in that order.
		buttons.setLayout(new GridLayout(1, 3));
		buttons.add(explainButton);
		buttons.add(submitButton);
		buttons.add(nextButton);
	       
		feedbackPrompt.add(buttons, "South");
		submission.add(feedbackPrompt, StringDecoder.decode(""));
	    
		submission.add(problemTimer, "South");
	       
		c2.gridx = 0;
		c2.gridy = 8;
		c2.gridwidth = GridBagConstraints.REMAINDER;
		c2.gridheight = 2;
		c2.fill = GridBagConstraints.BOTH;
		c2.weightx = 1;
		c2.weighty = 2;
		gridB2.setConstraints(submission, c2);
		right.add(submission);
	    
		// The two columns take equal halves of the panel width.
		setLayout(new GridLayout(1, 2));
		add(left);
		add(right);
	     
		// Each line panel is refreshed once the layout is complete, and the attempt clock starts
		// last.
		codePanel.refresh();
		sourcePanel.refresh();
		solutionPanel.refresh();
		
		startTime = (new Date()).getTime();
	  }

	  @Override
	  public void actionPerformed(ActionEvent evt) {
		  String que = evt.getActionCommand();
		  Object source = evt.getSource();

		  // Sent when a new problem begins: it refreshes the panels from the ExamBuilder, zeroes
		  // the CodeChange count, reloads the heading and summary, restarts the clock and
		  // re-enables Submit; Next is not touched here.
		  if (que.equals("PROBLEM STARTED")) {
			  this.codePanel.refresh();
			  this.sourcePanel.refresh();
			  this.solutionPanel.refresh();
			  CodeChange.resetCount();
		      
			  String helperText = this.problemSource.getHeading();
			  this.headerPanel.setText(helperText);
		      
			  String s[] = this.problemSource.getSummary();
			  int len = s.length;

			  for (int i = 0; i < len; ++i) {
				  this.outputLog.addEntry(s[i], 2);
			  }
			  startTime = (new Date()).getTime();
			  submitButton.setEnabled(true);
		  } else if (que.equals("Move Code")) {
			  // The move is committed before the feedback state is recomputed.
			  dragManager.commitMove();
			  // Explain is enabled, with one log entry, only on the change from disabled; whenever
			  // canInteract is false, it is disabled again.
			  if (this.canInteract())  {
				  if (!this.explainButton.isEnabled())  {
					  this.outputLog.addEntry(Record.decodeText(
					""), 16);
		  
					  this.explainButton.setEnabled(true);
				  }
			  } else {
				  this.explainButton.setEnabled(false);
			  }
			  // The feedback view is told to update, then scrolled to the position it reports.
			  this.answerPanel.actionPerformed(new TutorEvent(this, ""));
			  this.answerScroll.getVerticalScrollBar().setValue(this.answerPanel.getScrollPosition());
			  repaint();
		  } else if (que.equals("Rearrange Code"))  {
			  if (this.canInteract())  {
				  if (!this.explainButton.isEnabled()) {
					  this.outputLog.addEntry(StringDecoder.decode(
					""), 16);
		  
					  this.explainButton.setEnabled(true);
				  }
			  } else {
				  this.explainButton.setEnabled(false);
			  }
			  this.answerPanel.actionPerformed(new TutorEvent(this, ""));
			  this.answerScroll.getVerticalScrollBar().setValue(this.answerPanel.getScrollPosition());
		  } else if (source == submitButton)  {

			  // The drag controller is reset before any grading.
			  dragManager.reset();

			  // While isChosenFull reports false, the attempt is refused with a message, and
			  // nothing is scored or timed.
			  if (!problemSource.isChosenFull()) {
				  outputLog.addEntry(
						  "Please clear all the lines from the left panel before submitting your answer."
			                  , 16);
				  answerPanel.actionPerformed(new TutorEvent(this, ""));
				  answerScroll.getHorizontalScrollBar().setValue(0);
				  answerScroll.getVerticalScrollBar().setValue(answerPanel.
					getScrollPosition());
				  repaint();
				  return;
			  }

			  // checkAnswers writes to the log itself; a false result stops here and leaves Submit
			  // enabled for another try.
			  boolean completeSolution = problemSource.checkAnswers(outputLog);
		      
			  if (!completeSolution) {
				  outputLog.addEntry(Record.decodeText(
						  ""), 3);

				  answerPanel.actionPerformed(new TutorEvent(this, ""));
				  answerScroll.getHorizontalScrollBar().setValue(0);
				  answerScroll.getVerticalScrollBar().setValue(answerPanel.
					getScrollPosition());
				  repaint();
				  return;
			  }
			  // true is passed here, where the Explain branch passes false.
			  Result summary =
				  problemSource.createSheet(true);

			  outputLog.addLines(summary.buildSummary(),
					  4);

			  outputLog.addEntry(
					  "Your Grade:", 3);
			  // The mistake count and the total are joined with separator text into one grade
			  // line.
			  outputLog.addEntry(new StringBuilder(StringDecoder.decode(
					""
			          )).append(summary.getMistakes()).
			      append(Record.decodeText(
					"")).
			      append(summary.getTotal()).append(StringDecoder.decode("")).toString(), 3);

			  if (DistracterSettings.separableMode ) {
				  outputLog.addEntry(new StringBuilder().append(
						  Record.decodeText("")).append(summary.
					getUnmatched()).append(StringDecoder.decode("")).
				    toString(), 3);
			  }
			  answerPanel.actionPerformed(new TutorEvent(this, ""));
			  // The score goes to the Solver before the result is stored, and the timestamp then
			  // applies to that just-added answer through getLastAnswer.
			  scoreSink.executeStep(summary.getScore());
			  problem.addQuestion(summary.getResult());

			  long currentTime = (new Date()).getTime();
			  // Elapsed time is in whole seconds by integer division, so 61,999 ms gives 61;
			  // startTime then restarts from the same instant.
			  problem.getLastAnswer().setTimestamp((currentTime - this.startTime) /
			                                1000L);
			  startTime = currentTime;

			  // All three line panels scroll back to the top left; the feedback view follows its
			  // own scroll position.
			  this.codeScroll.getHorizontalScrollBar().setValue(0);
			  this.codeScroll.getVerticalScrollBar().setValue(0);
			  sourceScroll.getHorizontalScrollBar().setValue(0);
			  sourceScroll.getVerticalScrollBar().setValue(0);
			  solutionScroll.getHorizontalScrollBar().setValue(0);
			  solutionScroll.getVerticalScrollBar().setValue(0);
			  answerScroll.getHorizontalScrollBar().setValue(0);
			  answerScroll.getVerticalScrollBar().setValue(answerPanel.
				getScrollPosition());
			  // After grading only Next stays usable, until PROBLEM STARTED re-enables Submit.
			  submitButton.setEnabled(false);
			  explainButton.setEnabled(false);
			  nextButton.setEnabled(true);
			  repaint();

		  } else if (source == explainButton)  {

			  // Explain grades without requiring isChosenFull or checkAnswers, and it also lists
			  // three sets of lines in the log.
			  dragManager.reset();

			  Result summary =
			  problemSource.createSheet(false);

			  outputLog.addLines(summary.buildSummary(),
					  4);

			  outputLog.addEntry(
					  "Your Grade:", 3);
			  outputLog.addEntry(new StringBuilder(Record.decodeText(
					  ""
					  )).append(summary.getMistakes()).
			      append(StringDecoder.decode(
					""))
			      .append(summary.getTotal()).
			      append(Record.decodeText(
					"")).toString(), 3);

			  // A Vector with capacity 10 that grows by 2; fillItems loads the question lines, and
			  // each is logged by its text after a header entry.
			  Vector v = new Vector(10, 2);
			  problemSource.getQuestions().fillItems(v);
			  int len = v.size();
			  outputLog.addEntry(StringDecoder.decode(
					""
			  ), 16);

			  for (int i = 0; i < len; i++) {
				  outputLog.addEntry(
						  ( (Element) v.elementAt(i)).getText(),
					      16);
			  }

			  // The same listing, for the answer lines.
			  Vector voriginal = new Vector(10, 2);
			  problemSource.getAnswers().fillItems(voriginal);
			  len = voriginal.size();
			  outputLog.addEntry(
					  Record.decodeText(
					  ""
					  ), 16);
			  for (int i = 0; i < len; i++) {
			    outputLog.addEntry(
			    		  ( (Element) voriginal.elementAt(i)).getText(),
			    		    16);
			  }

			  // v is reused to hold the Vector that getOriginals returns.
			  v = problemSource.getOriginals();
			  len = v.size();
			  outputLog.addEntry(
					  StringDecoder.decode(
			      ""
			  ), 16);
			  for (int i = 0; i < len; i++) {
			    outputLog.addEntry(
			    		  ( (Element) v.elementAt(i)).getText(),
			    		    16);
			  }
			  outputLog.addEntry(Record.decodeText(
					  ""), 16);

			  answerPanel.actionPerformed(new TutorEvent(this, ""));
			  // Scoring, result storage, timing and button states follow the same steps as Submit.
			  scoreSink.executeStep(summary.getScore());
			  problem.addQuestion(summary.getResult());

			  long currentTime = (new Date()).getTime();
			  problem.getLastAnswer().setTimestamp((currentTime - this.startTime) /
			                                 1000L);
			  startTime = currentTime;
			  this.codeScroll.getHorizontalScrollBar().setValue(0);
			  this.codeScroll.getVerticalScrollBar().setValue(0);
			  sourceScroll.getHorizontalScrollBar().setValue(0);
			  sourceScroll.getVerticalScrollBar().setValue(0);
			  solutionScroll.getHorizontalScrollBar().setValue(0);
			  solutionScroll.getVerticalScrollBar().setValue(0);
			  answerScroll.getHorizontalScrollBar().setValue(0);
			  answerScroll.getVerticalScrollBar().setValue(answerPanel.
				getScrollPosition());
			  explainButton.setEnabled(false);
			  submitButton.setEnabled(false);
			  nextButton.setEnabled(true);
			  repaint();

		  } else if (source == nextButton)  {

		    // Next is disabled before the event is sent; nothing in the PROBLEM STARTED branch
		    // enables it again.
		    nextButton.setEnabled(false);
		    TutorEvent studentAction = new TutorEvent(this, "");
		    // The same TutorEvent reaches the outer listener first, then the feedback view, whose
		    // scroll is then reset to the top left.
		    listener.actionPerformed(studentAction);
		    answerPanel.actionPerformed(studentAction);
		    answerScroll.getHorizontalScrollBar().setValue(0);
		    answerScroll.getVerticalScrollBar().setValue(0);
		    repaint();
		  }

		}

	  // Whether the explain button may be offered for the current arrangement.
	  private boolean canInteract() {
	     
	      // Only feedback types 0 and 1 allow it, so for any other type, 2 included, this panel
	      // never enables Explain.
	      if (TutorSettings.defaultFeedbackType != 0 && TutorSettings.defaultFeedbackType != 1) {
	        return false;
	      }
	      
	      // While the current event is FEEDBACK_DONE, the answer is false regardless of the
	      // ExamBuilder's state.
	      if (EventCodes.currentEvent == EventCodes.FEEDBACK_DONE) {
	        return false;
	      }
	      if (problemSource.hasEnough()) {
	        return true;
	      } else {
	        return false;
	      }
	  }
	  
	  public static void main(String[] args) {
		  
		  
	  }
}
