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

import org.garlavio.answer2.AttemptTracker;
import org.garlavio.feedback.SessionDriver;
import org.garlavio.view.ProblemHistoryPanel;
import org.garlavio.gui.BasePanel;
import org.garlavio.model2.Label;
import org.garlavio.parsons.feedback.FeedbackReport;
import org.garlavio.parsons.feedback.PaperGenerator;
import org.garlavio.settings.DistracterOptions;
import org.garlavio.settings.EventCodes;
import org.garlavio.settings.Fonts;
import org.garlavio.settings.ServerConfig;
import org.garlavio.settings.SessionEvent;
import org.garlavio.settings.TutorSettings;
import org.garlavio.history.ui.ActivityRecorder;
import org.garlavio.gui.panels.TextPanel;
import org.garlavio.timer.ui.TimerPanel;

/**
 * A GUI container that displays a problem, record of submissions, and Parsons area
 * for rearranging lines of code.
 */
public class ParsonsPanel extends BasePanel implements ServerConfig {
  private ActionListener actionListener;

  private RearrangeCodePanel answerArea;
  private JScrollPane answerScroll;

  private MoveCodePanel resultArea;
  private JScrollPane resultScroll;

  private HistoryCodePanel sourceArea;
  private JScrollPane sourceScroll;

  private TextPanel headerArea;

  private ProblemHistoryPanel workArea;
  private JScrollPane workScroll;

  private JButton explainButton;
  private static final String HELP_LABEL = "Help";
  private static final String QUIT_LABEL = "Quit";
  public final static String explainCommand = "Explain Parsons Solution";

  private AttemptTracker studentModel;
  private long startTime;
  private JButton submitButton;

  private JButton nextButton;
  public final static String nextCommand = "Next Problem";

  private ActivityRecorder messageLog;

  private PaperGenerator problem;

  /** Controller for items selected in the source or result panels and
   * then moved to the parsons (answers) panel. */
  private DragController moveTracker;

  private static final int PREFERRED_WIDTH=1200;
  private static final int PREFERRED_HEIGHT=3000;
  private SessionDriver gradeRecorder;

  public ParsonsPanel(PaperGenerator prob, AttemptTracker studentModel, SessionDriver gradeRecorder,
                      ActivityRecorder log, ActionListener listener,
                      TimerPanel timerDisplay) {

    problem = prob;
    messageLog = log;
    actionListener = listener;
    this.studentModel = studentModel;
    this.gradeRecorder = gradeRecorder;

    moveTracker = new DragController(messageLog);

    Color idColor = Color.blue;
    // Create sub-panels with relative sizes that are nice.
    SessionDriver gradeProcessor = new SessionDriver(studentModel, messageLog);

    // Create problem panel that includes label, source, & result areas.
    headerArea = new TextPanel(problem.getLabel(), 14);
    sourceArea = new HistoryCodePanel(problem.getFixed(),
            studentModel, gradeProcessor, messageLog, this, moveTracker);
    sourceArea.setPreferredSize(new Dimension(PREFERRED_WIDTH, PREFERRED_HEIGHT));

    sourceScroll = new JScrollPane(sourceArea,
                            JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                            JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    sourceScroll.getVerticalScrollBar().setUnitIncrement(15);

    answerArea = new RearrangeCodePanel(problem.getAnswers(),
                                        studentModel, gradeRecorder, messageLog, this, moveTracker);
    answerArea.setPreferredSize(new Dimension(PREFERRED_WIDTH, PREFERRED_HEIGHT));
    answerScroll = new JScrollPane(answerArea,
                          JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                          JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    answerScroll.getVerticalScrollBar().setUnitIncrement(15);

    resultArea = new MoveCodePanel(problem.getBonus(),
                          studentModel, gradeProcessor, messageLog, this, moveTracker);
    resultArea.setPreferredSize(new Dimension(PREFERRED_WIDTH, PREFERRED_HEIGHT));
    resultScroll = new JScrollPane(resultArea,
                          JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                          JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    resultScroll.getVerticalScrollBar().setUnitIncrement(15);


    // Save initial, raw text of problem to data log.
    String [] prompts = problem.summaryStrings();
    for (int i=0; i<prompts.length; ++i ){
      messageLog.addEntry(prompts[i], 2);
    }

    // Create Work area to both display response and then entry feedback.
    workArea = new ProblemHistoryPanel(messageLog);
    // Create scrolled panel for response.
    workArea.setPreferredSize(new Dimension(PREFERRED_WIDTH, PREFERRED_HEIGHT));
    workScroll = new JScrollPane(workArea,
                          JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                          JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    workScroll.getVerticalScrollBar().setUnitIncrement(15);

    explainButton = new JButton(TutorSettings.problemSequenceIndex == 2 ?
                        HELP_LABEL : QUIT_LABEL);
    explainButton.setActionCommand(explainCommand);
    explainButton.addActionListener(this);
    explainButton.addActionListener(messageLog);
    explainButton.setEnabled(false);

    submitButton = new JButton("Submit Answer");
    submitButton.setActionCommand("Submit Parsons Solution");
    submitButton.addActionListener(this);
    submitButton.addActionListener(messageLog);
    submitButton.setEnabled(true);

    nextButton = new JButton("Next Problem");
    nextButton.setActionCommand(nextCommand);
    nextButton.addActionListener(this);
    nextButton.addActionListener(messageLog);
    nextButton.setEnabled(false);




    //  Swing layout.
    // Create sub-panels and fill with problem components
    // (source, labels, result, etc.)
    JPanel topPanel = new JPanel();
    topPanel.setBackground(Color.white);
    GridBagLayout gridbag = new GridBagLayout();
    topPanel.setLayout(gridbag);

    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.gridheight = 1;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.weightx = 1;  gbc.weighty = 1;
    gridbag.setConstraints(headerArea, gbc);
    topPanel.add(headerArea);

    gbc.gridx = 0;
    gbc.gridy = 1;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.gridheight = 8; // 8 parts
    gbc.fill = GridBagConstraints.BOTH;
    gbc.weightx = 1;  gbc.weighty = 8;
    gridbag.setConstraints(sourceScroll, gbc);
    topPanel.add(sourceScroll);

    gbc.gridx = 0;
    gbc.gridy = 9;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.gridheight = 1;  // Rest is one part
    gbc.fill = GridBagConstraints.BOTH;
    gbc.weightx = 1;  gbc.weighty = 1;
    JPanel resultPanel = new JPanel();
    resultPanel.setBackground(Color.white);
    JLabel resultHeader = new JLabel(StringDecoder.decode(""));
      resultHeader.setFont(Fonts.labelFont);
    resultHeader.setForeground(idColor);
    resultPanel.setLayout(new BorderLayout());
    resultPanel.add(resultHeader, BorderLayout.NORTH);
    resultPanel.add(resultScroll, StringDecoder.decode(""));
    gridbag.setConstraints(resultPanel, gbc);
    topPanel.add(resultPanel);

    // Create sub-panels and fill with work area components (controls, etc.).
    JPanel bottomPanel = new JPanel();
    bottomPanel.setBackground(Color.white);
    gridbag = new GridBagLayout();
    bottomPanel.setLayout(gridbag);

    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.gridheight = 8;  // Top 8/10s
    gbc.fill = GridBagConstraints.BOTH;
    gbc.weightx = 1;  gbc.weighty = 8;

    JPanel answersPanel = new JPanel();
    answersPanel.setBackground(Color.white);
    JLabel answersHeader = new JLabel(StringDecoder.decode(""));
      answersHeader.setFont(Fonts.labelFont);
    answersHeader.setForeground( idColor);
    answersPanel.setLayout(new BorderLayout());
    answersPanel.add(answersHeader, BorderLayout.NORTH);
    answersPanel.add(answerScroll, StringDecoder.decode(""));

    gridbag.setConstraints(answersPanel, gbc);
    bottomPanel.add(answersPanel);

    // Create sub-panel and fill with work area components.
    JPanel taskPanel = new JPanel();
    taskPanel.setBackground(Color.white);
    taskPanel.setLayout(new BorderLayout());

    // Create sub-panel for work text area.
    JPanel responsePanel = new JPanel();
    responsePanel.setBackground(Color.white);
    responsePanel.setLayout(new BorderLayout());
    responsePanel.add(workScroll, StringDecoder.decode(""));

    // Create sub-panel to hold all control buttons.
    JPanel controlPanel = new JPanel();
    controlPanel.setBackground(Color.white);
    controlPanel.setLayout(new GridLayout(1, 3));
    controlPanel.add(explainButton);
    controlPanel.add(submitButton);
    controlPanel.add(nextButton);

    // Put work related panels into work area layout.
    responsePanel.add(controlPanel, BorderLayout.SOUTH);
    taskPanel.add(responsePanel, StringDecoder.decode(""));
    // Add the timer display under the control panel.
    taskPanel.add(timerDisplay, BorderLayout.SOUTH);


    gbc.gridx = 0;
    gbc.gridy = 8;   // 2 parts
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.gridheight = 2;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.weightx = 1;  gbc.weighty = 2;
    gridbag.setConstraints(taskPanel, gbc);
    bottomPanel.add(taskPanel);

    setLayout(new GridLayout(1,2));  // Only two columns
    add(topPanel);
    add(bottomPanel);

    sourceArea.reload();
    answerArea.reset();
    resultArea.reload();

    Date now = new Date();
    startTime = now.getTime();
  }

  private boolean isAnswerAllowed() {
    if( TutorSettings.problemSequenceIndex == 0
        || TutorSettings.problemSequenceIndex == 1)
    {
      if( EventCodes.currentState == EventCodes.STATE_FEEDBACK_DONE)
        return false;
      else if(problem.hasEnoughScore()) //fully attempt
        return true;
    }
    return false;
  }

    @Override
    public void actionPerformed(ActionEvent e) {

    Object source = e.getSource();
    String command = e.getActionCommand();

    if(command.equals("PROBLEM STARTED")){
      sourceArea.reload();
      answerArea.reset();
      resultArea.reload();
      EditAction.resetSequence();
      headerArea.setText(problem.getLabel());

      String [] prompts = problem.summaryStrings();
      for (int i=0; i<prompts.length; ++i ){
        messageLog.addEntry(prompts[i], 2);
      }

      Date now = new Date();
      startTime = now.getTime();

      submitButton.setEnabled(true);
    }
    else if( command.equals(ParsonsControls.MOVE_COMMAND) ) {
      moveTracker.commitDrop();
      if(isAnswerAllowed()){
        if(!explainButton.isEnabled()){
          messageLog.addEntry(StringDecoder.decode(""), 16);
          explainButton.setEnabled(true);
        }
      }
      else
        explainButton.setEnabled(false);
      workArea.actionPerformed(new SessionEvent(this,"ANSWER ATTEMPTED"));
      workScroll.getVerticalScrollBar().setValue(workArea.getContentHeight());
      repaint();
    }
    else if( command.equals(ParsonsControls.REARRANGE_COMMAND) ){
      // Show item moved feedback message in response panel.
      if(isAnswerAllowed()){
        if(!explainButton.isEnabled()){
          messageLog.addEntry(StringDecoder.decode(""), 16);
          explainButton.setEnabled(true);
        }
      }
      else
        explainButton.setEnabled(false);
      workArea.actionPerformed(new SessionEvent(this,"ANSWER ATTEMPTED"));
      workScroll.getVerticalScrollBar().setValue(workArea.getContentHeight());
    }
    else if(source == submitButton) {
      moveTracker.reset(); // Clear drag&drop state.

      // Get work area ready for feedback from student submit attempt.
      // Compare student response to solution and create output
      // string.  But first, make sure all lines have been moved
      // out of the left panel.

      if(!problem.isFixed()) { // Skip grading, just give message.
        String executableMessage = "Please clear all the lines from the left panel before submitting your answer.";
        messageLog.addEntry(executableMessage, 16);

        // Add message to work area.
        workArea.actionPerformed(new SessionEvent(this,"ANSWER ATTEMPTED"));
        // And scroll response panel back to beginning.
        workScroll.getHorizontalScrollBar().setValue(0);
        workScroll.getVerticalScrollBar().setValue(workArea.getContentHeight());

        repaint();
        return; // Student must continue to fix parsons problem.
      }
      // Check the student's answer before feedback.
      // If not acceptable, give message & return.
      if(!problem.verify(messageLog)) {
        String message = StringDecoder.decode("");
        messageLog.addEntry(message, 3);

        // Add message to work area.
        workArea.actionPerformed(new SessionEvent(this,"ANSWER SUBMITTED"));
        // And scroll response panel back to beginning.
        workScroll.getHorizontalScrollBar().setValue(0);
        workScroll.getVerticalScrollBar().setValue(workArea.getContentHeight());

        repaint();
        return; // Student must continue to fix parsons problem.
      }

      // Create student attempt "record" on problem.
      FeedbackReport rec = problem.createAttempt(true);

      // Add lines from feedback to response panel.
      messageLog.addLines(rec.getSummaryLines(), 4);

      // Create output and send to response panel.
      String message = "Your Grade:";
      messageLog.addEntry(message, 3);
      message = StringDecoder.decode("") + rec.getActionCount() + StringDecoder.decode("")
               + rec.getTotalLines() + StringDecoder.decode("");
      messageLog.addEntry(message, 3);
      if(DistracterOptions.enabledFlag) {
        message = StringDecoder.decode("") + rec.getSurplus() + StringDecoder.decode("");
        messageLog.addEntry(message, 3);
      }

      // Notify command panel that feedback is completed.
      workArea.actionPerformed(new SessionEvent(this,"FEEDBACK COMPLETED"));

      // Send grade to grade recorder.
      gradeRecorder.select(rec.getScore());

      // **** Create tutor message and store in feedback record. ****
      studentModel.addEntry(rec.getFeedback());


      // Save the run-time on this problem and reset for next problem.
      Date now = new Date();
      long runTime = now.getTime();
      studentModel.getLastEntry().setEndTime((runTime-startTime)/1000);
      startTime = runTime;

      // Scroll everything back to top.
      sourceScroll.getHorizontalScrollBar().setValue(0);
      sourceScroll.getVerticalScrollBar().setValue(0);
      answerScroll.getHorizontalScrollBar().setValue(0);
      answerScroll.getVerticalScrollBar().setValue(0);
      resultScroll.getHorizontalScrollBar().setValue(0);
      resultScroll.getVerticalScrollBar().setValue(0);

      workScroll.getHorizontalScrollBar().setValue(0);
      workScroll.getVerticalScrollBar().setValue(workArea.getContentHeight());

      // Turn off the submit button so to make student continue to next problem.
      submitButton.setEnabled(false);
      explainButton.setEnabled(false);
      nextButton.setEnabled(true);
      repaint();
    }
    else if(source == explainButton){

      moveTracker.reset(); // Clear drag&drop state.

      // Create student attempt "record" on problem.
      FeedbackReport rec = problem.createAttempt(false);


      // Add lines from feedback to response panel.
      messageLog.addLines(rec.getSummaryLines(), 4);


            // Create output and send to response panel.
      String message = "Your Grade:";
      messageLog.addEntry(message, 3);
      message = StringDecoder.decode("") + rec.getActionCount() + StringDecoder.decode("")
               + rec.getTotalLines() + StringDecoder.decode("");
      messageLog.addEntry(message, 3);

      //Explain Solution
      Vector<Label> answers = new Vector<Label>(10, 2);
      problem.getAnswers().bindItems(answers);
      int n = answers.size();
      message = StringDecoder.decode("");
      messageLog.addEntry(message, 16);
      for(int i = 0; i < n; i++)
      {
        messageLog.addEntry( ((Label)answers.elementAt(i)).getText(), 16);
      }

      Vector<Label> bonus = new Vector<Label>(10, 2);
      problem.getBonus().bindItems(bonus);
      message = StringDecoder.decode("");
      messageLog.addEntry(message, 16);
      for(int i = 0, k = bonus.size(); i < k; i++)
      {
          messageLog.addEntry( ((Label)bonus.elementAt(i)).getText(), 16);
      }

      Vector<Label> shuffled = problem.getOriginal();
      message = StringDecoder.decode("");
      messageLog.addEntry(message, 16);
      for(int i = 0, k = shuffled.size(); i < k; i++) {
          messageLog.addEntry( ((Label)shuffled.elementAt(i)).getText(), 16);
      }

      message = StringDecoder.decode("");
      messageLog.addEntry(message, 16);

      // Notify command panel that feedback is completed.
      workArea.actionPerformed(new SessionEvent(this,"FEEDBACK COMPLETED"));

      // Send grade to grade recorder.
      gradeRecorder.select(rec.getScore());

      // **** Create tutor message and store in feedback record. ****
      studentModel.addEntry(rec.getFeedback());


      // Save the run-time on this problem and reset for next problem.
      Date now = new Date();
      long runTime = now.getTime();
      studentModel.getLastEntry().setEndTime((runTime-startTime)/1000);
      startTime = runTime;

      // Scroll everything back to top.
      sourceScroll.getHorizontalScrollBar().setValue(0);
      sourceScroll.getVerticalScrollBar().setValue(0);
      answerScroll.getHorizontalScrollBar().setValue(0);
      answerScroll.getVerticalScrollBar().setValue(0);
      resultScroll.getHorizontalScrollBar().setValue(0);
      resultScroll.getVerticalScrollBar().setValue(0);

      workScroll.getHorizontalScrollBar().setValue(0);
      workScroll.getVerticalScrollBar().setValue(workArea.getContentHeight());

      // Turn off the submit button so to make student continue to next problem.
      explainButton.setEnabled(false);
      submitButton.setEnabled(false);
      nextButton.setEnabled(true);
      repaint();

    }
    else if (source == nextButton) {
      nextButton.setEnabled(false);

      SessionEvent newProblemEvent = new SessionEvent(this,"PROBLEM STARTED");
      actionListener.actionPerformed(newProblemEvent);
      workArea.actionPerformed(newProblemEvent);

      workScroll.getHorizontalScrollBar().setValue(0);
      workScroll.getVerticalScrollBar().setValue(0);
      repaint();
    }
  }

  public static void main(String[] args) {
  }

}
