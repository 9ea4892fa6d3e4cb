/*
 * Builds and drives the tutor's main panel. The constructor starts the session timer, builds the
 * current Question from ReportInfo and TutorSettings, takes its first problem and hands it to the
 * setupProblem hook. It then builds three separate windows (a card view of student stats and log,
 * a help topic, a knowledge chart) and a feedback card panel whose second card depends on the
 * bailout setting. actionPerformed shows or hides those windows and switches cards from menu
 * events, and rebuilds the Question when a ChoiceMenu fires. refresh, finishSession and closeAll
 * stop the timer, log the elapsed time and report the recorded events.
 */
package org.garlavio.view;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JApplet;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.garlavio.messages.ui.ButtonPanel;
import org.garlavio.browser.topics.ItemFactory;
import org.garlavio.ui.ProgressPanel;
import org.garlavio.net.client.DataTransport;
import org.garlavio.practice.ui.HistoryPanel;
import org.garlavio.practice.ui.SessionRecorder;
import org.garlavio.timer.StageTimer;
import org.garlavio.timer.TimerPanel;
import org.garlavio.cache2.ItemRecord;
import org.garlavio.engine.Stage;
import org.garlavio.player.ChoiceMenu;
import org.garlavio.player.Question;
import org.garlavio.quiz3.QuizModel;
import org.garlavio.quiz3.StudentViewPanel;
import org.garlavio.scoring.ui.ReportPanel;
import org.garlavio.scoring.ui.SummaryPanel;
import org.garlavio.outline2.AbstractDiagnostic;
import org.garlavio.flowchart.Scanner2;
import org.garlavio.nav.NodeLocator;
import org.garlavio.parsons.support.ReportInfo;
import org.garlavio.parsons.support.TutorEvent;
import org.garlavio.parsons.support.TutorSettings;

/**
 * Main panel of the tutor.
*/

public class MainFrame extends BasePanel implements Refreshable
{
  private static final long serialVersionUID = 1L;
  private static final int WINDOW_DELAY = 500;
  private static final int DEFAULT_HEIGHT = 700;
  /**
   * WIDTH and HEIGHT size this panel only; the three windows use their own literal sizes.
   */
  private static final int WIDTH = 800;
  private static final int HEIGHT = 800;
  
  protected QuizModel session;
  private Stage viewerFrame;
  private JFrame logFrame,frame, chartFrame;
  public static final String HELP_FILES_PATH = "org/example/tutor/topics/helpFiles";
  public static final String TOPICS_PATH = "org/example/tutor/topics";
  public static final String ERROR_MENU_FILE = "errorMenuOptions.txt";

  protected Question currentModel;
  protected AbstractDiagnostic sessionTimer;
  protected StageTimer statusBar;
  protected TimerPanel sessionWriter;
  protected NodeLocator stats;
  protected BasePanel problemPanel, currentPanel, resultPanel, hintPanel;
  protected ProblemMenuBar toolbar;
  protected AnswerPanel exitAction;
  protected CardPanel2 feedbackPanel;
  protected ItemRecord knowledgeModel;
  protected HelpPanel helper;
  private HelpPanel navigator;
  protected SessionRecorder modelRegistry;
  private ModeMenu userModel;
  private JPanel contentPanel;
  protected JScrollPane scrollPane;
  protected HistoryPanel historyPanel;
  private StudentViewPanel studentView;
  private ModeMenu2 settingsHolder;
  /**
   * The owning listener; cast to JApplet for each HelpPanel and notified last in closeAll.
   */
  protected ActionListener keyListener;
  
  public MainFrame( NodeLocator stats,QuizModel session, DataTransport serverLink, ActionListener listener )
  {
    // Set first, because the HelpPanel built below casts it to JApplet, which throws
    // ClassCastException for any other listener.
    keyListener = listener;

    this.stats = stats;
    modelRegistry = new SessionRecorder(serverLink);
    historyPanel = new HistoryPanel(modelRegistry);
    // The timer is created with the default time limit and started at once, so elapsed time counts
    // from construction.
    statusBar=new StageTimer(this, TutorSettings.defaultTimeLimit);
    sessionWriter=new TimerPanel(statusBar);
    statusBar.resetAndStart();

    setSize(WIDTH, HEIGHT);
    
    this.session = session;

    studentView = new StudentViewPanel(this.session,modelRegistry);
    
    helper = new HelpPanel((JApplet)keyListener,false);

    // The Question is built from the heading, the default problem sequence and the shared stats
    // and session; actionPerformed rebuilds it the same way from a menu choice.
    currentModel = Question.create(
      ReportInfo.heading,
      TutorSettings.defaultProblemSequence,
      stats,
      session
    );

    // The session's selected keys are taken from the Question's choices before the first problem
    // is drawn.
    session.setSelectedKeys(currentModel.getChoices());
    
    knowledgeModel=currentModel.nextProblem();
    
    // setupProblem runs before the windows and cards exist, so whatever it puts in currentPanel
    // becomes the first feedback card below.
    setupProblem(knowledgeModel);
    
    frame=new JFrame();
    frame.setTitle(Scanner2.decryptString(""));
    frame.setSize(600, 800);
    frame.setLocation(600, 200);
    
    Container container=frame.getContentPane();
    
    contentPanel=new JPanel();
    contentPanel.setLayout(new CardLayout());
    
    contentPanel.add(studentView,"Student View");
    contentPanel.add(historyPanel,"Log View");
    
    // The preferred height of 4000 is far taller than the 800-pixel window, so the scroll pane
    // always has room to scroll.
    contentPanel.setPreferredSize(new Dimension(600,4000));
    
    // If neither flag is set, CardLayout keeps showing the first card added, the student view.
    if (TutorSettings.defaultShowStats)
    {
      ((CardLayout)contentPanel.getLayout()).show(contentPanel,"Student View");
    }
    else if (TutorSettings.defaultShowLog)
    {
      ((CardLayout)contentPanel.getLayout()).show(contentPanel,"Log View");
    }
    
    scrollPane=new JScrollPane(contentPanel);
    scrollPane.getVerticalScrollBar().setUnitIncrement(15);
    
    container.add(scrollPane);
    
    /** Log Frame */

    logFrame = new JFrame();
    logFrame.setTitle( ItemFactory.unscramble("") );
    logFrame.setSize(400, 3200);
    logFrame.setLocation(400, 400);
    container=logFrame.getContentPane();
    navigator=new HelpPanel((JApplet)keyListener,false);
    // The help window opens the topic of the first problem in the default programming language.
    navigator.openTopic(knowledgeModel.getTitle(),TutorSettings.defaultProgrammingLanguage,true);
    container.add(navigator);
    
    /** Chart Frame */

    ProgressPanel knowledgePanel=new ProgressPanel("data/system/model/knowledge","KnowledgeModel.txt",ReportInfo.heading,session);

    chartFrame = new JFrame();
    chartFrame.setTitle(Scanner2.decryptString(""));
    chartFrame.setSize(1030, 760);
    chartFrame.setLocation(400, 400);
    container=chartFrame.getContentPane();
    container.add(knowledgePanel);

    feedbackPanel = new CardPanel2();
    
    Vector cards = new Vector(2,1);
    Vector labels = new Vector(2,1);

    // The first card is labelled "PROBLEM STARTED", the same command ProblemPanel2 reacts to.
    cards.addElement(currentPanel);
    labels.addElement("PROBLEM STARTED");

    // the bailout setting selects which feedback card is added
    if ( 2 == TutorSettings.defaultBailout )
    {
      // A fresh ProgressPanel is built because a Swing component has only one parent; reusing the
      // chart window's panel would pull it out of that window.
      knowledgePanel= new ProgressPanel("data/system/model/knowledge","KnowledgeModel.txt",ReportInfo.heading,session);
      cards.addElement(new ButtonPanel(
	  feedbackPanel,
	  knowledgePanel,
	  ItemFactory.unscramble("")
	  )
      );
      labels.addElement(Scanner2.decryptString(""));
    }
    else if ( 1 == TutorSettings.defaultBailout )
    {
      cards.addElement(new
	ButtonPanel(feedbackPanel,
	new SummaryPanel(session.getKeys()),
	ItemFactory.unscramble("")
	)
      );
      labels.addElement(Scanner2.decryptString(""));
    }
    else if ( 3 == TutorSettings.defaultBailout )
    {
      cards.addElement( new ButtonPanel(
	  feedbackPanel,
	  new ReportPanel(session,currentModel),
	  ItemFactory.unscramble("") ));
      labels.addElement(Scanner2.decryptString(""));
    }
    
    // Bailout values other than 1, 2 or 3 leave the card panel with the started card only.
    feedbackPanel.setCards(cards,labels);
    
    setLayout(new BorderLayout());
    add(feedbackPanel,ItemFactory.unscramble(""));

    toolbar=new ProblemMenuBar(
	this,
	exitAction,
	studentView,
	modelRegistry,
	historyPanel
    );
    
    // The toolbar is built after all windows exist and goes above the feedback panel.
    add(toolbar, BorderLayout.NORTH);
  }
  
  @Override
  public void actionPerformed( ActionEvent e )
  {
    Object source=e.getSource();
    int feedbackType = TutorSettings.defaultFeedbackType;
    
    String command=e.getActionCommand();

    // Pulse events return before the repaint at the end.
    if ( command.equals("Pulse") )
    {
      return;
    }
    
    // The checkbox test comes before the JMenuItem test because JCheckBoxMenuItem is a JMenuItem
    // subclass and would otherwise fall into that branch.
    if ( source instanceof JCheckBoxMenuItem )
    {
      if ( command.equals(Scanner2.decryptString("")) )
      {
	// Both flags are flipped together, so if they start opposite they stay opposite.
	TutorSettings.defaultShowStats = !TutorSettings.defaultShowStats;
	TutorSettings.defaultShowLog = !TutorSettings.defaultShowLog;
	((CardLayout)contentPanel.getLayout()).show(contentPanel,"Student View");
	if (!frame.isVisible())
	{
	  frame.show();
	}
	// Scrolling resets to the top-left each time a view is chosen.
	scrollPane.getHorizontalScrollBar().setValue(0);
	scrollPane.getVerticalScrollBar().setValue(0);
      }
      else if ( command.equals( ItemFactory.unscramble("") ) )
      {
	TutorSettings.defaultShowLog = !TutorSettings.defaultShowLog;
	TutorSettings.defaultShowStats = !TutorSettings.defaultShowStats;
	((CardLayout)contentPanel.getLayout()).show(contentPanel,"Log View");
	if (!frame.isVisible())
	{
	  frame.show();
	}
	scrollPane.getHorizontalScrollBar().setValue(0);
	scrollPane.getVerticalScrollBar().setValue(0);
      }
    }
    else if ( source instanceof ChoiceMenu )
    {
      System.out.println(Scanner2.decryptString("")+command);
      
      // The menu command takes the place of the default problem sequence used in the constructor.
      currentModel = Question.create(
	ReportInfo.heading,
	command,
	stats,
	session
      );
    }
    else if ( source instanceof JMenuItem )
    {
      if ( command.equals( ItemFactory.unscramble("") ) )
      {
	// The topic is reopened for the current problem on every click, before the window's visibility
	// is toggled.
	navigator.openTopic(knowledgeModel.getTitle(),TutorSettings.defaultProgrammingLanguage,true);
	if ( logFrame.isVisible() )
	{
	  logFrame.setVisible(false);
	}
	else
	{
	  logFrame.show();
	}
      }
      else if ( command.equals(Scanner2.decryptString("")) )
      {
	if ( chartFrame.isVisible() )
	{
	  chartFrame.setVisible(false);
	}
	else
	{
	  chartFrame.show();
	}
      }
    }
    
    repaint();
  }
  
  /**
   * Hook called once from the constructor with the first problem; it does nothing here.
   */
  protected void setupProblem(ItemRecord model)
  {
  }
  
  @Override
  public void refresh()
  {
    studentView.actionPerformed(new TutorEvent(this,""));
    session.flushState();
    // Elapsed seconds are split into minutes by integer division and leftover seconds by modulo.
    int timeTaken = statusBar.stopAndGetElapsedSeconds();
    modelRegistry.addEntry("Total time taken for this session: "+(timeTaken/60)+""+(timeTaken%60),4);
    // Unlike finishSession, refresh leaves the timer stopped.
    modelRegistry.reportEvents();
  }

  public void finishSession()
  {
    session.flushState();
    int timeTaken = statusBar.stopAndGetElapsedSeconds();
    modelRegistry.addEntry("Total time taken for this session: "+(timeTaken/60)+""+(timeTaken%60),4);
    modelRegistry.reportEvents();
    // Restarting the timer lets the next session be timed from zero.
    statusBar.resetAndRestart();
  }

  public void logEvent( String message, boolean success )
  {
    // One of two suffixes is printed after the message, chosen by success.
    System.out.println(message + ItemFactory.unscramble("") + (success?Scanner2.decryptString(""):ItemFactory.unscramble("")));
  }

  protected void closeAll(boolean closeProblem)
  {
    // The windows are disposed first, so none stays open while the final dialog shows.
    logFrame.dispose();
    frame.dispose();
    chartFrame.dispose();
    
    TutorEvent e=new TutorEvent(this,"");

    if (closeProblem)
    {
      // The answer and hint panels are notified only when closeProblem is true.
      exitAction.actionPerformed(e);
      hintPanel.actionPerformed(e);
    }
    
    // refresh stops the timer and reports events before the user sees the closing message.
    refresh();
    
    showMessage(this,Scanner2.decryptString(""));
    // The owner is notified only after the modal dialog is dismissed.
    keyListener.actionPerformed(e);
  }
  
  protected void onTimeout( Object source )
  {
    // Only timeouts raised by this panel's own timer show a message.
    if ( statusBar == source )
    {
      showMessage(this,ItemFactory.unscramble(""));
    }
  }
}
