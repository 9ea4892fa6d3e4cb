/*
 * Lays out a problem-solving screen and acts as the action listener for its own buttons and child
 * panels, routing each command to the session, tracker, quiz history and views. The constructor
 * stacks a progress row, then a history/answer card panel beside the line editor, then the problem
 * view beside a summary with reset, undo, redo and restore buttons. Below these sits a bar holding
 * the timer and the bail out, next and submit buttons, and all seven buttons start disabled.
 * actionPerformed runs a cycle: PROBLEM STARTED resets the views, feedback or attempt events
 * enable submitting, submit or bail out scores the problem and leaves only Next enabled, and Next
 * hands off to the outer listener.
 */
package org.garlavio.editor.ui;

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

import org.garlavio.engine.Solver;
import org.garlavio.problem.ui.ProblemView;
import org.garlavio.timer.TimerPanel;
import org.garlavio.practice.ui.SessionRecorder;
import org.garlavio.quiz3.QuizModel;
import org.garlavio.quiz3.Score;
import org.garlavio.outline2.PagingSimulator;
import org.garlavio.settings.Fonts;
import org.garlavio.parsons.support.TutorEvent;
import org.garlavio.view.BasePanel;
import org.garlavio.view.CardPanel;
import org.garlavio.editor.panel.HighlightPanel;

public class ProblemPanel
  extends BasePanel
{
  private JScrollPane editorScroll;
  public static final String REDO_COMMAND = "Redo";
  /**
   * Session state read for config, candidates, entries, trace and index lists; the Reset branch
   * calls its reset.
   */
  private PagingSimulator session;
  private JScrollPane historyScroll;
  private HighlightPanel answerHistoryPane;
  public static final String UNDO_COMMAND = "Undo";
  private ProblemView problemView;
  private JScrollPane answerScroll;
  private JButton undoButton;
  /**
   * Quiz history that supplies the answers to log and receives one Score per submitted or
   * abandoned problem.
   */
  private QuizModel feedback;
  private ExplainView progressPanel;
  private JButton restoreButton;
  private HighlightPanel historyPanel;
  /**
   * Preferred width of the problem view only; every other scrolled pane asks for 400.
   */
  public static final int EDITOR_WIDTH = 1200;
  public static final String BAIL_OUT_LABEL = "Bail out";
  /**
   * Outer listener, notified only when Next Problem is clicked.
   */
  private ActionListener commandListener;
  private Solver tracker;
  public static final String RESTORE_LABEL = "Restore";
  public static final String NEXT_PROBLEM_LABEL = "Next Problem";
  private JButton submitButton;
  public static final String RESET_LABEL = "Reset";
  private JButton nextButton;
  private JButton redoButton;
  private LineEditPanel stepsPanel;
  public static final String SUBMIT_LABEL = "Submit";
  private JButton bailOutButton;
  private JScrollPane workScroll;
  private long startTime;
  /**
   * Shared preferred height of the scrolled panes; because the preferred size is fixed, the
   * vertical scroll bars take up any viewport shorter than this.
   */
  public static final int PANE_HEIGHT = 3000;
  private CardPanel splitPane;
  private JScrollPane summaryScroll;
  private RestorePanel summaryPanel;
  private SessionRecorder reporter;
  private JButton resetButton;

  public static void main (String[] args) {
  }
  
  /**
   * Collaborators are stored before any child is built, since the child panels are created from
   * session data and are handed this panel.
   */
  public ProblemPanel( PagingSimulator sessionManager, QuizModel quizHistory, Solver problemTracker, SessionRecorder reporter, ActionListener commandListener, TimerPanel timerPanel ) {
    
    session = sessionManager;
    feedback = quizHistory;
    tracker = problemTracker;
    this.reporter = reporter;
    this.commandListener = commandListener;
    progressPanel = new ExplainView( session.getConfig(), reporter, this );

    historyPanel = new HighlightPanel( session.getCandidates(), reporter, this );
    historyPanel.setPreferredSize( new Dimension (400, PANE_HEIGHT) );
    historyScroll = new JScrollPane( historyPanel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED );
    // Scrolls 15 pixels per step; every scroll pane here uses the same increment.
    historyScroll.getVerticalScrollBar().setUnitIncrement( 15 );
    
    stepsPanel = new LineEditPanel( session, feedback, tracker, reporter, this );
    // The same refresh runs again on every PROBLEM STARTED command, so the editor is filled the
    // same way at start and for each new problem.
    stepsPanel.refresh();
    stepsPanel.setPreferredSize(new Dimension(400,PANE_HEIGHT));
    editorScroll = new JScrollPane( stepsPanel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED );
    editorScroll.getVerticalScrollBar().setUnitIncrement( 15 );
    
    answerHistoryPane = new HighlightPanel( session.getEntries(), reporter, this );
    answerHistoryPane.setPreferredSize(new Dimension(400,PANE_HEIGHT));
    answerScroll = new JScrollPane( answerHistoryPane, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED );
    answerScroll.getVerticalScrollBar().setUnitIncrement( 15 );
    
    // history and answer views share one card panel
    splitPane = new CardPanel( historyScroll, answerScroll );
    // The history card shows first; submit or bail out moves to the next card and PROBLEM STARTED
    // returns here.
    splitPane.showFirst();
    
    JPanel spanPanel = new JPanel();
    spanPanel.setBackground(Color.white);
    spanPanel.setLayout(new GridLayout(1,2));
    spanPanel.add( splitPane );    
    spanPanel.add( editorScroll );
        
    problemView = new ProblemView( reporter );

    problemView.setPreferredSize(new Dimension(EDITOR_WIDTH,PANE_HEIGHT));
    workScroll = new JScrollPane( problemView, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED );
    workScroll.getVerticalScrollBar().setUnitIncrement( 15 );
    
    summaryPanel = new RestorePanel( session, feedback, reporter, this );
    summaryPanel.setPreferredSize(new Dimension(400,PANE_HEIGHT));
    summaryScroll = new JScrollPane( summaryPanel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED );
    summaryScroll.getVerticalScrollBar().setUnitIncrement( 15 );
    
    resetButton = new JButton( org.garlavio.regex.Section.decodeString("") );
    resetButton.setActionCommand( RESET_LABEL );
    resetButton.setBackground( Color.white );
    // actionPerformed matches this button by source, so its command string does not affect how
    // this panel handles the click.
    resetButton.addActionListener( this );
    resetButton.addActionListener( reporter );
    resetButton.setEnabled( false );
    
    undoButton = new JButton( "<" );
    undoButton.setActionCommand( UNDO_COMMAND );
    undoButton.setBackground( Color.white );
    undoButton.addActionListener( this );
    undoButton.addActionListener( reporter );
    undoButton.setEnabled( false );

    redoButton = new JButton( ">" );
    redoButton.setActionCommand( REDO_COMMAND );
    redoButton.setBackground( Color.white );
    redoButton.addActionListener( this );
    redoButton.addActionListener( reporter );
    redoButton.setEnabled( false );
    
    restoreButton = new JButton( org.garlavio.regex.Section.decodeString("") );
    restoreButton.setActionCommand( RESTORE_LABEL );
    restoreButton.setBackground( Color.white );
    restoreButton.addActionListener( this );
    restoreButton.addActionListener( reporter );
    restoreButton.setEnabled( false );
    JPanel restorePanel = new JPanel();
    // One row of four equal cells in reset, undo, redo, restore order.
    restorePanel.setLayout( new GridLayout(1,4) );
    restorePanel.add( resetButton );
    restorePanel.add( undoButton );
    restorePanel.add( redoButton );
    restorePanel.add( restoreButton );
    JPanel quizPanel = new JPanel();
    quizPanel.setBackground( Color.white );

    quizPanel.setLayout( new BorderLayout() );
    JPanel titlePanel = new JPanel();
    titlePanel.setBackground( Color.white );
    titlePanel.setLayout( new GridLayout(1,2) );
    JLabel label = new JLabel( org.garlavio.regex.Section.decodeString("") );
    label.setFont( Fonts.LABEL_FONT );
    label.setForeground( Color.blue );
    titlePanel.add( label );
    titlePanel.add( restorePanel );

    quizPanel.add( titlePanel, BorderLayout.NORTH );
    quizPanel.add( summaryScroll, org.garlavio.regex.Section.decodeString("") );

    JPanel mainPanel = new JPanel();
    mainPanel.setBackground( Color.white );
    mainPanel.setLayout( new GridLayout( 1, 2 ) );
    mainPanel.add( workScroll );
    mainPanel.add( quizPanel );

    JPanel contentPanel = new JPanel();
    contentPanel.setBackground( Color.white );
    GridBagLayout contentLayout = new GridBagLayout();
    contentPanel.setLayout( contentLayout );
    GridBagConstraints constraints = new GridBagConstraints();
    // each row starts below the rows already placed
    int gridRow = 0;
    constraints.gridx = 0;
    constraints.gridy = gridRow;
    // REMAINDER makes each row span the full width; fill BOTH with weightx 1 stretches it both
    // ways.
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    constraints.gridheight = 1;
    constraints.fill = GridBagConstraints.BOTH;
    constraints.weightx = 1.0;
    constraints.weighty = 1.0;
    // setConstraints stores a copy, so the same constraints object can be changed and reused for
    // the rows below.
    contentLayout.setConstraints( progressPanel, constraints );
    contentPanel.add( progressPanel );
    gridRow += 1;

    constraints.gridx = 0;
    constraints.gridy = gridRow;
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    // Extra height is shared by weights 1, 23 and 5 across the three rows; for example 290 spare
    // pixels give about 10, 230 and 50.
    constraints.gridheight = 23;
    constraints.fill = GridBagConstraints.BOTH;
    constraints.weightx = 1.0;
    constraints.weighty = 23;
    contentLayout.setConstraints( spanPanel, constraints );
    contentPanel.add( spanPanel );
    // Skips the 23 grid rows spanned by the split panel so the main panel starts below it; no
    // increment follows the last row.
    gridRow += 23;
    
    constraints.gridx = 0;
    constraints.gridy = gridRow;
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    constraints.gridheight = 5;
    constraints.fill = GridBagConstraints.BOTH;
    constraints.weightx = 1.0;
    constraints.weighty = 5;
    contentLayout.setConstraints( mainPanel, constraints );
    contentPanel.add( mainPanel );
    
    bailOutButton = new JButton();
    bailOutButton.setText( BAIL_OUT_LABEL );
    // The command differs from the label; handling below tests the source, so this string only
    // travels with the event to the other listeners.
    bailOutButton.setActionCommand( "PROBLEM ABANDONED" );
    bailOutButton.addActionListener( this );
    bailOutButton.addActionListener( reporter );
    bailOutButton.setEnabled( false );
    
    nextButton = new JButton();
    nextButton.setText( NEXT_PROBLEM_LABEL );
    nextButton.setActionCommand( NEXT_PROBLEM_LABEL );
    nextButton.addActionListener( this );
    nextButton.addActionListener( reporter );
    nextButton.setEnabled( false );
    
    submitButton = new JButton();
    submitButton.setText( SUBMIT_LABEL );
    submitButton.setActionCommand( "ANSWER SUBMITTED" );
    submitButton.addActionListener( this );
    submitButton.addActionListener( reporter );
    submitButton.setEnabled( false );
    
    JPanel actionPanel = new JPanel();
    actionPanel.setBackground( Color.white );
    actionPanel.setLayout( new GridLayout( 1, 2 ) );
    JPanel nextPanel = new JPanel();
    nextPanel.setBackground( Color.white );
    nextPanel.setLayout( new GridLayout( 1, 3 ) );
    nextPanel.add( bailOutButton );
    nextPanel.add( nextButton );
    nextPanel.add( submitButton );
    actionPanel.add( timerPanel );
    actionPanel.add( nextPanel );

    setLayout( new BorderLayout() );
    add( contentPanel, org.garlavio.regex.Section.decodeString("") );
    add( actionPanel, BorderLayout.SOUTH );
    startTime = (new Date()).getTime();
  }
  
  /**
   * Sets only the reset, undo, redo and restore buttons; bail out, next and submit are set
   * directly in each branch.
   */
  private void setButtonsEnabled( boolean resetState, boolean undoState, boolean redoState, boolean restoreState ) {
    resetButton.setEnabled( resetState );
    undoButton.setEnabled( undoState );
    redoButton.setEnabled( redoState );
    restoreButton.setEnabled( restoreState );
  }
  
  // Passes the outcome to the tracker and records a score for it.
  private void recordStep( int level ) {
    tracker.executeStep( level );
    feedback.addQuestion( new Score( session.getConfig().getWeight(), feedback.getAnsweredCount(), level ) );
  }
  
  // Lets the problem view handle the event, then scrolls to its position.
  private void forwardEvent( ActionEvent event ) {
    problemView.actionPerformed( event );
    workScroll.getHorizontalScrollBar().setValue( 0 );
    workScroll.getVerticalScrollBar().setValue( problemView.getScrollPosition() );
  }
  
  @Override
  public void actionPerformed( ActionEvent event ) {
    Object source = event.getSource();
    String command = event.getActionCommand();
    
    // Reloads every view for the new problem, scrolls all four panes to the top-left, shows the
    // history card and disables the history controls; bail out, next and submit keep their states.
    if( command.equals( "PROBLEM STARTED" ) ) {
      progressPanel.setInstruction( session.getConfig() );
      historyPanel.setItems( session.getCandidates() );
      historyPanel.clearHighlights();
      historyScroll.getVerticalScrollBar().setValue( 0 );
      historyScroll.getHorizontalScrollBar().setValue( 0 );
            
      stepsPanel.refresh();
      editorScroll.getVerticalScrollBar().setValue( 0 );
      editorScroll.getHorizontalScrollBar().setValue( 0 );
      
      answerHistoryPane.setItems( session.getEntries() );
      answerHistoryPane.clearHighlights();
      answerScroll.getVerticalScrollBar().setValue( 0 );
      answerScroll.getHorizontalScrollBar().setValue( 0 );
            
      summaryPanel.setItems( session.getTrace() );
      summaryScroll.getVerticalScrollBar().setValue( 0 );
      summaryScroll.getHorizontalScrollBar().setValue( 0 );
      splitPane.showFirst();

      setButtonsEnabled( false, false, false, false );
      
      startTime = (new Date()).getTime();
      repaint();
      return;
    }
    
    // Tested before the generic attempt branch, so an ANSWER ATTEMPTED from the progress panel
    // only highlights candidates and neither enables submit nor reaches the problem view.
    if( source == progressPanel ) {
      if( command.equals( "ANSWER ATTEMPTED" ) ) {
        historyPanel.setHighlights( session.getCandidateIndices() );
      }
      return; // other commands not handled by this panel
    }

    // Shared by submit and bail out: shows the next card, highlights candidate and selected
    // indices and scrolls the history pane to its origin before scoring.
    if( source == bailOutButton || source == submitButton ) {
      splitPane.showNext();
      historyPanel.setHighlights( session.getCandidateIndices() );
      answerHistoryPane.setHighlights( session.getSelectedIndices() );
      historyScroll.getHorizontalScrollBar().setValue( 0 );
      historyScroll.getVerticalScrollBar().setValue( 0 );
      
      if( submitButton == source ) {
        reporter.addLines( feedback.getAnswers(), 12 );
        // A match adds one entry and records level 1; a mismatch adds a second entry and records
        // level 3.
        if( session.framesMatchEntries() ) {
          reporter.addEntry( org.garlavio.regex.Section.decodeString(""), 3 );
          recordStep( 1 );
        }	else {
          reporter.addEntry( org.garlavio.regex.Section.decodeString(""), 3 );
          reporter.addEntry( org.garlavio.regex.Section.decodeString(""), 16 );
          recordStep( 3 );
        }
        forwardEvent( new TutorEvent( this, "" ) );
      } 
      
      if( bailOutButton == source ) {
        reporter.addLines( feedback.getAnswers(), 12 );
        reporter.addEntry( org.garlavio.regex.Section.decodeString(""), 12 );
        recordStep( 5 );
        forwardEvent( new TutorEvent( this, "" ) );
      }

      // Either way only Next stays enabled, so another submit or bail out first needs a feedback
      // or attempt event.
      bailOutButton.setEnabled( false );
      nextButton.setEnabled( true );
      submitButton.setEnabled( false );
      setButtonsEnabled( false, false, false, false );
      repaint();
      return;
    }
    
    // Reached for these commands from any source except the progress panel; the original event
    // goes to the problem view and the summary is reloaded from the session trace.
    if( command.equals( "IMMEDIATE FEEDBACK PROVIDED" )
        || command.equals( "ANSWER ATTEMPTED" ) ) {
      forwardEvent( event );
      summaryPanel.setItems( session.getTrace() );
      // Only events whose source is the summary panel also refresh the editor lines.
      if( source == summaryPanel ) {
        stepsPanel.refreshLines();
      }
      // Submit, bail out, reset and undo turn on and Next turns off; redo and restore keep
      // whatever state they had.
      bailOutButton.setEnabled( true );
      nextButton.setEnabled( false );
      submitButton.setEnabled( true );
      resetButton.setEnabled( true );
      undoButton.setEnabled( true );
      repaint();
      return;
    }
    
    if( source == nextButton ) {
      // One fresh event goes first to the outer listener, then the same event to the problem view;
      // every button is then off until a feedback or attempt event turns some back on.
      event = new TutorEvent( this, "" );
      commandListener.actionPerformed( event );
      forwardEvent( event );
      bailOutButton.setEnabled( false );
      nextButton.setEnabled( false );
      submitButton.setEnabled( false );
      setButtonsEnabled( false, false, false, false );
      repaint();
      return;
    }
    
    // Clears the session, redraws the editor lines, empties the summary, logs an entry and
    // notifies the problem view; the history controls turn off while submit and bail out stay as
    // they were.
    if( source == resetButton ) {
      session.reset();
      stepsPanel.refreshLines();
      // An empty Vector with capacity 2, growing by 2, replaces the summary items instead of
      // rereading the trace.
      summaryPanel.setItems( new Vector( 2, 2 ) );
      reporter.addEntry( org.garlavio.regex.Section.decodeString(""), 12 );
      forwardEvent( new TutorEvent( this, "" ) );
      setButtonsEnabled( false, false, false, false );
      repaint();
    }
  }
}
