/*
 * Switches a problem's view through three nested CardLayouts driven by the answer type read from
 * AnswerPanel. The outer layout on this panel flips between the attempt view and the initial panel
 * once an answer is submitted. Inside the attempt view, a second layout chooses either the help
 * topic stacked over the answer cards or the help panel alone, and the innermost layout picks the
 * answer card named by the mode. actionPerformed forwards "ANSWER ATTEMPTED" from a child panel up
 * to the AnswerPanel, sends that command from anywhere else down to the mode's panel, and on
 * "PROBLEM STARTED" rereads the mode and rebuilds the views the way the constructor does.
 */
package org.garlavio.view;

import org.demo.StringDecoder;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.JPanel;

import org.garlavio.browser.topics.ItemFactory;
import org.garlavio.practice.ui.SessionRecorder;
import org.garlavio.quiz3.QuizModel;
import org.garlavio.quiz3.QuizPanel;
import org.garlavio.scoring.ui.ReviewPanel;
import org.garlavio.answers.ui.AllOutputForm;
import org.garlavio.ui.animation.AnimationPanel;
import org.garlavio.parsons.support.TutorSettings;

public class ProblemPanel2 extends BasePanel
 {
  private static final long serialVersionUID = 1L;
  private static final int GRID_ROWS = 2;
  private static final int GRID_COLUMNS = 1;
  private static final int CARD_STATES = 3;
  private static final int INITIAL_STATE = 1;

  /**
   * Answer type; its value doubles as the card name shown in cards.
   */
  private String mode;
  private AnswerPanel config;
  private QuizModel session;
  
  private CardLayout attemptLayout,innerLayout,outerLayout;
  private JPanel cards;
  private JPanel cardHolder, blankPanel, spare;
  private BasePanel initialPanel, debugPanel, helpPanel, outputPanel;
  private QuizPanel submitPanel;
  private HelpPanel tracker;
  private ReviewPanel answerChecker;
  private AnimationPanel logger;

  private static final String ATTEMPTED_CARD = "UponAttempted";
  private static final String SUBMITTED_CARD = "UponSubmitted";
  private static final String STARTED_CARD = "UponStarted";

  public static void main( String[] argv )
  {
  }

  @Override
  public void actionPerformed( ActionEvent e )
   {
    Object source = e.getSource();
    String command = e.getActionCommand();
    // Source is tested before command, so a child panel's own event goes up to config and is never
    // sent back down to that child.
    if ( source == debugPanel || source == outputPanel || source == submitPanel )
    {
      config.actionPerformed(new ActionEvent(this,0,"ANSWER ATTEMPTED"));
    }
    else if ( command.equals("ANSWER ATTEMPTED") )
    {
      if ( mode.equals("debug") )
      {
	debugPanel.actionPerformed( e );
      }
      else if ( mode.equals("output") )
      {
	outputPanel.actionPerformed( e );
      }
      else if ( mode.equals( ItemFactory.unscramble("") ) )
      {
      }      
    }
    else if ( command.equals("ANSWER SUBMITTED") )
    {
      // Submission replaces the whole attempt view with the initial panel.
      outerLayout.show( this,SUBMITTED_CARD );
    }
    else if ( command.equals("PROBLEM STARTED") )
    {
      // The mode is reread here, so a new problem may switch to another answer card.
      mode = config.getAnswerType();
      
      // The review panel is refreshed before any answer panel hears of the new problem.
      answerChecker.refresh();
      
      if ( mode.equals("debug") )
      {
	debugPanel.actionPerformed( e );
      }
      else if ( mode.equals( StringDecoder.decode("") ) )
      {
	helpPanel.actionPerformed( e );
      }
      else if ( mode.equals("output") )
      {
	outputPanel.actionPerformed( e );
	
      }
      else if ( mode.equals( ItemFactory.unscramble("") ) )
      {
	submitPanel.rebuild();
      }
      // The help topic follows the new mode before its card is shown.
      tracker.openTopic( mode,TutorSettings.defaultProgrammingLanguage,true );
      innerLayout.show( cards,mode );

      if ( mode.equals( StringDecoder.decode("") ) )
      {
	attemptLayout.show( cardHolder, ItemFactory.unscramble("") );
      }
      else
      {
	attemptLayout.show( cardHolder, StringDecoder.decode("") );
      }

      // Showing the attempt view last returns from the submitted view to the new problem.
      outerLayout.show( this,ATTEMPTED_CARD );
    }
    repaint();
   }
  
  public ProblemPanel2(
    AnswerPanel config,
    BasePanel initialPanel,
    HelpPanel tracker,
    QuizModel session,
    SessionRecorder stats
  )
   {
    this.config = config;
    this.tracker = tracker;
    this.session = session;
    
    // The mode must be known before the panels are built, since it decides whether submitPanel is
    // rebuilt.
    mode = config.getAnswerType();
    
    if ( config.getAnswerType().equalsIgnoreCase("debug" ) )
    {
      debugPanel = new ErrorEntryPanel(this,config.getProblem(),session,stats);
    }
    else
    {
      debugPanel = new ErrorEntryPanel(this,config.getProblem(),session,stats);
    }
    
    helpPanel = new AnswerFormPanel(config,config.getProblem(),session,stats);
    outputPanel = new AllOutputForm(config,config.getProblem(),session,stats);
    submitPanel = new QuizPanel(this,session,stats,config.getProblem());

    // submitPanel is rebuilt at once only when the mode names its card.
    if ( mode.equals( ItemFactory.unscramble("") ) )
    {
      submitPanel.rebuild();
    }
    
    this.initialPanel = initialPanel;
    answerChecker = new ReviewPanel(session);
            
    cards = new JPanel();
    innerLayout = new CardLayout();
    cards.setLayout( innerLayout );
    cards.add( debugPanel,"debug" );
    cards.add( helpPanel,StringDecoder.decode("") );
    cards.add( outputPanel,"output" );
    cards.add( submitPanel, ItemFactory.unscramble("") );

    // White placeholder panels fill the remaining card names, so those modes show an empty card.
    JPanel dummy = new JPanel();
    dummy.setBackground(Color.white);
    cards.add( dummy, StringDecoder.decode("") );

    dummy = new JPanel();
    dummy.setBackground(Color.white);
    cards.add( dummy,ItemFactory.unscramble("") );

    JPanel innerPanel = new JPanel();
    
    // The help topic sits in the top half and the answer cards in the bottom half.
    innerPanel.setLayout( new GridLayout(2,1) );
    innerPanel.add( tracker );
    innerPanel.add( cards );
    cardHolder = new JPanel();
    attemptLayout = new CardLayout();
    cardHolder.setLayout( attemptLayout );
    cardHolder.add( innerPanel,StringDecoder.decode("") );
    // Adding helpPanel here takes it out of cards, since a Swing component has one parent; it ends
    // up only in cardHolder.
    cardHolder.add( helpPanel,ItemFactory.unscramble("") );
    
    outerLayout = new CardLayout();
    setLayout( outerLayout );
    add( cardHolder,ATTEMPTED_CARD );
    add( this.initialPanel,SUBMITTED_CARD );
    
    // These steps repeat the "PROBLEM STARTED" handling, so the panel opens already in its attempt
    // state.
    tracker.openTopic( mode,TutorSettings.defaultProgrammingLanguage,true );
    innerLayout.show( cards, mode );
    if ( mode.equals( StringDecoder.decode("") ) )
    {
      attemptLayout.show( cardHolder, ItemFactory.unscramble("") );
    }
    else
    {
      attemptLayout.show( cardHolder, StringDecoder.decode("") );
    }
    outerLayout.show( this,ATTEMPTED_CARD );
   }
 }
