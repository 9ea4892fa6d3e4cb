/*
 * Builds and runs the main tutoring screen for one session. The constructor creates the logger,
 * starts the stage timer, loads the problem for the default name and language, then builds three
 * separate frames (a student/log view frame with two switchable cards, a frame holding the help
 * panel, and a knowledge model frame), a task deck whose second card depends on
 * TutorSettings.diagnosisMode, and the menu bar. actionPerformed responds to menu events:
 * check-box items switch the student/log card and flip two static TutorSettings flags, topic menu
 * events replace the problem loader, and plain menu items show or hide the help and knowledge
 * model frames. endStage disposes the frames, notifies listeners and calls refresh, which ends the
 * session and reports the logged elapsed time.
 */
package org.garlavio.gui;

import org.demo.StringDecoder;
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

import org.garlavio.answer2.AttemptTracker;
import org.garlavio.answer2.ModeMenu;
import org.garlavio.answer2.StatisticsPanel;
import org.garlavio.cache.AbstractSession;
import org.garlavio.feedback.AnswerEvaluator;
import org.garlavio.filter.Rule;
import org.garlavio.gui.panels.NavigationBar;
import org.garlavio.history.ui.ActivityRecorder;
import org.garlavio.history.ui.DisplayModeMenu;
import org.garlavio.history.ui.TranscriptPanel;
import org.garlavio.grammar.TableSet;
import org.garlavio.net.client.ServerConnector;
import org.garlavio.quiz.sequence.Node;
import org.garlavio.quiz.sequence.TopicMenu;
import org.garlavio.quiz.ui.TopicPanel;
import org.garlavio.review.ui.ProgressPanel;
import org.garlavio.review.ui.TopicInfoPanel;
import org.garlavio.settings.Metadata;
import org.garlavio.settings.SessionEvent;
import org.garlavio.settings.TutorSettings;
import org.garlavio.timer.ui.StageTimer;
import org.garlavio.timer.ui.TimerPanel;
import org.garlavio.tree2.PathResolver;

/**
 * Main tutoring panel. It holds the task deck and the menu bar, and owns the
 * student/log view frame, the help frame and the knowledge model frame.
 */
public class TutorPanel extends BasePanel implements Refreshable {
    /**
     * Frame that holds cardPanel, and through it the student statistics view and the log
     * transcript view.
     */
    private JFrame studentFrame;
    private StatisticsPanel studentPanel;
    public static final String TOPICS_DIR = "edu/example/tutor/topics";
    protected TimerPanel timerDisplay;
    /**
     * First card of the task deck, added under the name "PROBLEM STARTED".
     */
    protected BasePanel startPanel;
    protected ActionListener listener;
    private static final int PANEL_WIDTH = 500;
    protected PanelDeck taskPanel;
    public static final String HELP_DIR = "edu/example/tutor/topics/helpFiles";
    private static final long serialVersionUID = 1L;
    protected AnswerEvaluator modelSource;
    protected AbstractSession selector;
    private static final int PANEL_HEIGHT = 700;
    protected AttemptTracker session;
    private DisplayModeMenu modelView;
    protected JScrollPane scrollPane;
    protected AnswerPanel stageEndListener;
    private static final int FRAME_WIDTH = 800;    
    protected BasePanel stageAction;
    /**
     * Frame that holds helpMenu, not the log view; actionPerformed shows or hides it.
     */
    private JFrame logFrame;
    private ModeMenu summaryPanel;    
    protected Node problemLoader;
    protected BasePanel timerListener;
    /**
     * Frame that holds the knowledge model TopicPanel.
     */
    private JFrame historyFrame = null;
    protected MainMenuBar toolbar;
    protected HelpPanel appletMenu;
    protected ActivityRecorder logger;
    protected PathResolver context;
    /**
     * Card container with the two cards "Student View" and "Log View"; actionPerformed switches
     * between them using these exact names.
     */
    private JPanel cardPanel;
    protected BasePanel outputPanel;
    protected StageTimer timer;
    protected Rule problemModel;       
    protected TranscriptPanel logView;
    public static final String ERROR_MENU_FILE = "errorMenuOptions.txt";
    private static final int FRAME_HEIGHT = 800;
    private HelpPanel helpMenu;

    /**
     * Ends the current stage: closes the frames, optionally notifies the stage
     * listeners, refreshes the session and passes a "STAGE ENDED" event on.
     * @param ok whether the stage-end listeners are notified
     */
    protected void endStage(boolean ok) {
        // The three frames are disposed first, so this method must not run before the constructor
        // has created them.
        logFrame.dispose();
        studentFrame.dispose();
        this.historyFrame.dispose();
        SessionEvent sessionStart = new SessionEvent(this, "STAGE ENDED");
        // When ok is false, the stage-end listeners are skipped, but the session is still
        // refreshed and the outer listener still receives the event.
        if (ok) {
            this.stageEndListener.actionPerformed(sessionStart);
            this.stageAction.actionPerformed(sessionStart);
        }
        refresh();
        showMessage(this, StringDecoder.decode(""));
        // The outer listener gets "STAGE ENDED" last, after the session has been finished and the
        // elapsed time logged.
        this.listener.actionPerformed(sessionStart);
    }

    /**
     * Hook called with the newly created problem model; does nothing here.
     * @param model
     */
    protected void initProblem(Rule model) {
    }

    /**
     * This is the class constructor. It initializes the panel and creates all the required
     * GUI elements and panels.
     * The parameters include the path specifying the current problem/topic, the session
     * handler, the server connection handler object, and the action listener associated
     * with this panel.
     * @param context
     * @param session
     * @param server
     * @param listener
     */
    public TutorPanel(PathResolver context,
            AttemptTracker session,
            ServerConnector server,
            ActionListener listener) {
        super();
        this.listener = listener;
        this.context = context;
        // Log entries go to the server through this recorder, and the transcript view reads from
        // the same recorder.
        this.logger = new ActivityRecorder(server);
        this.logView = new TranscriptPanel(this.logger);
        // The timer gets this panel and the configured problem sequence count; it starts before
        // the rest of the UI is built, so setup time is counted too.
        this.timer = new StageTimer(this, TutorSettings.problemSequenceCount);
        this.timerDisplay = new TimerPanel(this.timer);
        this.timer.resetAndStart();
        setSize(FRAME_WIDTH, FRAME_HEIGHT);
        this.session = session;
        this.studentPanel = new StatisticsPanel(this.session, this.logger);

        // Precondition: the listener passed in must be a JApplet, or this cast throws a
        // ClassCastException; the same holds at the second HelpPanel below.
        this.appletMenu = new HelpPanel((JApplet) this.listener, false);
        
        // The loader's parameters seed the session's initial items before the problem model is
        // created from the loader.
        this.problemLoader = Node.createForPath(Metadata.defaultName, TutorSettings.languageName, this.context, this.session);
        this.session.setInitialItems(this.problemLoader.getParams());
        this.problemModel = this.problemLoader.newInstance();
        // Called from the constructor, so an override runs before any field initialisers of a
        // subclass have run.
        initProblem(this.problemModel);
        this.studentFrame = new JFrame();
        this.studentFrame.setTitle(TableSet.unscramble(""));
        this.studentFrame.setSize(600, 800);
        this.studentFrame.setLocation(600, 200);
        Container pane = this.studentFrame.getContentPane();
        this.cardPanel = new JPanel();
        CardLayout cardLayout = new CardLayout();
        this.cardPanel.setLayout(cardLayout);
        this.cardPanel.add(this.studentPanel, "Student View");
        this.cardPanel.add(this.logView, "Log View");
        this.cardPanel.setPreferredSize(new Dimension(600, 4000));
        // If neither flag is set, CardLayout keeps showing the first card added, "Student View".
        if (TutorSettings.showMenusFlag) {
            cardLayout.show(this.cardPanel, "Student View");
        }
        else if (TutorSettings.showLogFlagDefault) {
            cardLayout.show(this.cardPanel, "Log View");
        }
        // The preferred height of 4000 is larger than the 800-pixel frame, so the scroll pane
        // scrolls vertically, 15 pixels per unit step.
        this.scrollPane = new JScrollPane(this.cardPanel);
        this.scrollPane.getVerticalScrollBar().setUnitIncrement(15);
        pane.add(this.scrollPane);        
        this.logFrame = new JFrame();
        this.logFrame.setTitle(StringDecoder.decode(""));
        this.logFrame.setSize(400, 3200);
        this.logFrame.setLocation(400, 400);
        Container logPane = this.logFrame.getContentPane();
        this.helpMenu = new HelpPanel((JApplet) this.listener, false);
        // The help page is loaded for the current problem model's label at the configured feedback
        // level.
        this.helpMenu.showPageOrReload(this.problemModel.getLabel(), TutorSettings.feedbackAmountLevel, true);
        logPane.add(this.helpMenu);
        TopicPanel topicPanel = new TopicPanel("data/system/model/knowledge", "KnowledgeModel.txt", Metadata.defaultName, this.session);
        this.historyFrame = new JFrame();
        this.historyFrame.setTitle(TableSet.unscramble(""));
        this.historyFrame.setSize(1030, 760);
        this.historyFrame.setLocation(400, 400);
        this.historyFrame.getContentPane().add(topicPanel);        
        // panels and names are parallel vectors: names at index i is the card name of panels at
        // index i, so they must grow together.
        this.taskPanel = new PanelDeck();
        Vector panels = new Vector(2, 1);
        Vector names = new Vector(2, 1);
        panels.addElement(this.startPanel);
        names.addElement("PROBLEM STARTED");
        // Values 1, 2 and 3 each add a NavigationBar around a different view as the second card;
        // any other diagnosisMode leaves the deck with the start card only.
        if (2 == TutorSettings.diagnosisMode) {
            TopicPanel mayFreq = new TopicPanel("data/system/model/knowledge", "KnowledgeModel.txt", Metadata.defaultName, this.session);
            panels.addElement(new NavigationBar(this.taskPanel, mayFreq, StringDecoder.decode("")));
            names.addElement(TableSet.unscramble(""));
        }
        else if (1 == TutorSettings.diagnosisMode) {
            ProgressPanel statistics = new ProgressPanel(this.session.getEntries());
            panels.addElement(new NavigationBar(this.taskPanel, statistics, StringDecoder.decode("")));
            names.addElement(TableSet.unscramble(""));
        }
        else if (3 == TutorSettings.diagnosisMode) {
            TopicInfoPanel clInfo = new TopicInfoPanel(this.session, this.problemLoader);
            panels.addElement(new NavigationBar(this.taskPanel, clInfo, StringDecoder.decode("")));
            names.addElement(TableSet.unscramble(""));
        }
        this.taskPanel.setPanels(panels, names);
        setLayout(new BorderLayout());
        // The constraint comes from StringDecoder.decode; BorderLayout throws an
        // IllegalArgumentException for a string that is not one of its region names.
        add(this.taskPanel, StringDecoder.decode(""));
        // The menu bar is built last, after the logger, student panel and log view it is given
        // have all been created.
        this.toolbar = new MainMenuBar(this, this.stageEndListener, this.studentPanel,
                this.logger, this.logView);
        add(this.toolbar, BorderLayout.NORTH);
    }

    /**
     * This method is used to stop the current user session.
     */
    public void stopSession() {
        this.session.finishSession();
        // The elapsed value is written as the quotient and the remainder by 60, joined with an
        // empty string; for example, 135 is written as "215".
        int timeSpent = this.timer.stopAndGetElapsed();
        this.logger.addEntry("Total time taken for this session: " + timeSpent / 60 + "" + timeSpent % 60,
                4);
        this.logger.reportEvents();
        // Unlike refresh, this method restarts the timer after reporting.
        this.timer.restart();
    }

    /**
     * Notifies the student panel that the stage ended, finishes the session and
     * logs the total time taken.
     */
    @Override
    public void refresh() {
        SessionEvent sessionStart = new SessionEvent(this, "STAGE ENDED");
        // The student panel receives "STAGE ENDED" before the session is finished and the timer is
        // stopped.
        this.studentPanel.actionPerformed(sessionStart);
        this.session.finishSession();
        int timeSpent = this.timer.stopAndGetElapsed();
        this.logger.addEntry("Total time taken for this session: " + timeSpent / 60 + "" + timeSpent % 60,
                4);
        this.logger.reportEvents();
    }

    /**
     * Handles the view toggles, topic selection and the menu items that show or hide
     * the help and knowledge model frames.
     * @param event
     */
    @Override
    public void actionPerformed(ActionEvent event) {
        Object source = event.getSource();
        int serverStatus = TutorSettings.problemSequenceIndex;
        String actionName;
        // Timer pulses end here without a repaint.
        if ((actionName = event.getActionCommand()).equals("Pulse")) {
            return;
        }
        // This check must come before the JMenuItem branch, because JCheckBoxMenuItem is a
        // subclass of JMenuItem and would otherwise be handled there.
        if (source instanceof JCheckBoxMenuItem) {
            if (actionName.equals(TableSet.unscramble(""))) {
                // Both flags are flipped together, so whether they are equal or opposite stays the
                // same; the view then scrolls back to the top-left corner.
                TutorSettings.showMenusFlag = !TutorSettings.showMenusFlag;
                TutorSettings.showLogFlagDefault = !TutorSettings.showLogFlagDefault;
                ((CardLayout) this.cardPanel.getLayout()).show(this.cardPanel, "Student View");
                if (!this.studentFrame.isVisible()) {
                    this.studentFrame.show();  
                }
                this.scrollPane.getHorizontalScrollBar().setValue(0);
                this.scrollPane.getVerticalScrollBar().setValue(0);
            }
            else if (actionName.equals(StringDecoder.decode(""))) {
                TutorSettings.showLogFlagDefault = !TutorSettings.showLogFlagDefault;
                TutorSettings.showMenusFlag = !TutorSettings.showMenusFlag;
                ((CardLayout) this.cardPanel.getLayout()).show(this.cardPanel, "Log View");
                if (!this.studentFrame.isVisible()) {
                    this.studentFrame.show();
                }
                this.scrollPane.getHorizontalScrollBar().setValue(0);
                this.scrollPane.getVerticalScrollBar().setValue(0);
            }
        }
        else if (source instanceof TopicMenu) {
            System.out.println(TableSet.unscramble("") + actionName);
            // Only the loader is replaced; problemModel and the help page still describe the
            // earlier problem until something rebuilds them.
            this.problemLoader = Node.createForPath(Metadata.defaultName, actionName, this.context, this.session);
        }
        else if (source instanceof JMenuItem) {
            if (actionName.equals(StringDecoder.decode(""))) {
                // The help page is reloaded on every click, even when the click hides the frame.
                this.helpMenu.showPageOrReload(this.problemModel.getLabel(), TutorSettings.feedbackAmountLevel, true);
                if (this.logFrame.isVisible()) {
                    this.logFrame.setVisible(false);
                }
                else {
                    this.logFrame.show();
                }
            }
            else if (actionName.equals(TableSet.unscramble(""))) {
                if (this.historyFrame.isVisible()) {
                    this.historyFrame.setVisible(false);
                }
                else {
                    this.historyFrame.show();
                }
            }
        }
        // Runs for every event except "Pulse", including events that match no branch.
        repaint();
    }

    public void logMessage(String message, boolean showTimestamp) {
        // The suffix added to the message is chosen by showTimestamp from two decoded strings.
        System.out.println(message + TableSet.unscramble("") + 
        (showTimestamp ? StringDecoder.decode("") : TableSet.unscramble("")));

    }

    /**
     * Shows a message when the event comes from this panel's timer.
     * @param source
     */
    protected void onTimerTick(Object source) {
        // The timer is matched by object identity, so events from any other source show nothing.
        if (this.timer == source) {
            showMessage(this, StringDecoder.decode(""));
        }
    }
}
