/*
 * Drives one problem screen. The constructor builds an answer row, a work area whose left cell is
 * a card panel that flips from source columns to target columns, a restore list, a history view
 * and a footer of buttons, and registers this panel as their listener. actionPerformed then works
 * as a state machine, keyed first on the command string and then on the event source. A "PROBLEM
 * STARTED" event reloads every view from the shared PageCache, attempts and feedback enable
 * submission, submit or bail out flips the card and records results, and next problem asks the
 * start listener to begin again. Each branch ends by repainting and setting the buttons that gate
 * the next allowed step.
 */
package org.garlavio.ui.editor;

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

import org.garlavio.history.ui.ActivityRecorder;
import org.garlavio.timer.ui.TimerPanel;
import org.garlavio.answer2.AttemptStats;
import org.garlavio.answer2.AttemptTracker;
import org.garlavio.feedback.SessionDriver;
import org.garlavio.view.ProblemHistoryPanel;
import org.garlavio.gui.BasePanel;
import org.garlavio.gui.CardPanel;
import org.garlavio.answer.panel.HighlightPanel;
import org.garlavio.cache.PageCache;
import org.garlavio.settings.Fonts;
import org.garlavio.settings.SessionEvent;

public class ProblemPanel extends BasePanel {
  // shows the left work area first, the right one after the attempt
  private CardPanel splitPane;
  /**
   * Shows the session's source columns; its marked rows come from session.getIndexes() after each
   * attempt and after the card flips.
   */
  private HighlightPanel leftWorkArea;
  private HighlightPanel rightWorkArea;
  private TemplateLinePanel centerWorkArea;
  private JScrollPane leftScroll;
  private JScrollPane centerScroll;
  private JScrollPane rightScroll;
  /**
   * Shares the same PageCache as the other views, so its items are rebuilt from
   * session.getPending() after every change to the session.
   */
  private LineHistoryPanel restoreList;
  private JScrollPane restoreListScroll;
  private JButton undoButton;
  private JButton redoButton;
  private JButton restoreButton;
  private JButton resetButton;
  public static final String UNDO_COMMAND = "Undo";
  public static final String REDO_COMMAND = "Redo";
  public static final String RESTORE_COMMAND = "Restore";
  public static final String RESET_COMMAND = "Reset";
  private JScrollPane historyScroll;
  private ProblemHistoryPanel historyView;
  private JButton bailOutButton;
  private JButton nextProblemButton;
  private JButton submitButton;
  public static final String BAIL_OUT_LABEL = "Bail out";
  public static final String NEXT_PROBLEM_LABEL = "Next Problem";
  public static final String SUBMIT_LABEL = "Submit";
  private AnswerPanel answerPanel;
  private PageCache session;
  private AttemptTracker eventLog;
  private ActivityRecorder controller;
  private ActionListener startListener;
  private long startTime;
  private SessionDriver tracker;
  public static final int HISTORY_WIDTH = 1200;
  public static final int PANEL_HEIGHT = 3000;

  /**
   * Handles problem start, submission, abandonment, feedback
   * and reset events.
   */
  @Override
  public void actionPerformed(ActionEvent event) {
    // Presses of the undo, redo and restore buttons match none of the branches below and change
    // nothing here; the activity recorder is also registered on those buttons and receives the
    // same events.
    String command;
    SessionEvent internalEvent;

    Object source = event.getSource();
    command = event.getActionCommand();
    // The command is tested before any source, so this event resets every view whatever component
    // sent it. Each scroll pane goes back to its top-left corner, and all four buttons of the
    // reset group stay disabled until the next attempt.
    if (command.equals("PROBLEM STARTED")) {
      answerPanel.showProblem(session.getModel());
      leftWorkArea.setItems(session.getSourceColumns());
      leftWorkArea.clearMarks();
      leftScroll.getVerticalScrollBar().setValue(0);
      leftScroll.getHorizontalScrollBar().setValue(0);
      centerWorkArea.reload();
      centerScroll.getVerticalScrollBar().setValue(0);
      centerScroll.getHorizontalScrollBar().setValue(0);
      rightWorkArea.setItems(session.getTargets());
      rightWorkArea.clearMarks();
      rightScroll.getVerticalScrollBar().setValue(0);
      rightScroll.getHorizontalScrollBar().setValue(0);
      restoreList.setItems(session.getPending());
      restoreListScroll.getVerticalScrollBar().setValue(0);
      restoreListScroll.getHorizontalScrollBar().setValue(0);
      // show the first stage
      splitPane.showFirst();
      setButtonStates(false, false, false, false);
      startTime = (new Date()).getTime();
      repaint();
    } else if (source == answerPanel) {
      if (command.equals("ANSWER ATTEMPTED")) {
        leftWorkArea.setMarkedRows(session.getIndexes());
      }
    } else if (source == bailOutButton ||
        source == submitButton) {
      // finished attempt, submit or bail out
      // switch to second panel
      splitPane.showNext();
      // After the flip both sides carry marks, the left from session indexes and the right from
      // match indexes, so the chosen rows can be compared with the targets.
      leftWorkArea.setMarkedRows(session.getIndexes());
      rightWorkArea.setMarkedRows(session.getMatchIndexes());
      leftScroll.getHorizontalScrollBar().setValue(0);
      leftScroll.getVerticalScrollBar().setValue(0);
      if (submitButton == source) {
        // Both outcomes first copy the attempt tracker's entries into the recorder. The result
        // then depends on session.matchesTargets(): a match reports 1 and a mismatch reports 3.
        controller.addLines(eventLog.getEntries(), 12);
        if (session.matchesTargets()) {
          controller.addEntry(StringDecoder.decode(""), 3);
          reportProgress(1);
        } else {
          controller.addEntry(PageCache.decode(""), 3);
          controller.addEntry(StringDecoder.decode(""), 16);
          reportProgress(3);
        }
        relayToHistory(new SessionEvent(this,
            "ANSWER SUBMITTED"));
      }
      if (bailOutButton == source) {
        // Abandoning copies the same entries but reports 5.
        controller.addLines(eventLog.getEntries(), 12);
        controller.addEntry(PageCache.decode(""), 12);
        reportProgress(5);
        relayToHistory(new SessionEvent(this,
            "PROBLEM ABANDONED"));
      }
      // disable bail out button and other inputs
      bailOutButton.setEnabled(false);
      // enable next problem button
      nextProblemButton.setEnabled(true);
      // Only Next Problem stays enabled, so nothing else can be done until a new problem is
      // started.
      submitButton.setEnabled(false);
      setButtonStates(false, false, false, false);
      repaint();
    } else if (command
        .equals("IMMEDIATE FEEDBACK PROVIDED") ||
        command.equals("ANSWER ATTEMPTED")) {
      // Attempts and feedback from the work panels, including the restore list, are relayed to
      // history, and the restore list is rebuilt from the pending items. Only a change made
      // through the restore list also refreshes the center template.
      relayToHistory(event);
      restoreList.setItems(session.getPending());
      if (source == restoreList) {
        centerWorkArea.refreshTemplate();
      }
      // Any attempt enables submit and bail out and disables Next Problem, so a problem that has
      // been worked on cannot be skipped. Redo and restore keep their current state.
      bailOutButton.setEnabled(true);
      nextProblemButton.setEnabled(false);
      submitButton.setEnabled(true);
      resetButton.setEnabled(true);
      undoButton.setEnabled(true);
      repaint();
    } else if (source == nextProblemButton) {
      // start a new problem
      internalEvent = new SessionEvent(this,
          "PROBLEM STARTED");
      // The start listener gets the event first. This panel's own view reset lives in the PROBLEM
      // STARTED branch above, which this branch does not call directly.
      startListener.actionPerformed(internalEvent);
      // notify history
      relayToHistory(internalEvent);
      // reset button states
      bailOutButton.setEnabled(false);
      nextProblemButton.setEnabled(false);
      submitButton.setEnabled(false);
      setButtonStates(false, false, false, false);
      repaint();
    } else if (source == resetButton) {
      // undo all moves
      session.reload();
      centerWorkArea.refreshTemplate();
      restoreList.setItems(new Vector(2, 2));
      controller.addEntry(StringDecoder.decode(""), 12);
      relayToHistory(new SessionEvent(this,
          "ANSWER ATTEMPTED"));
      setButtonStates(false, false, false, false);
      repaint();
    }
  }

  /**
   * Sets the enabled state of the reset, undo, redo and
   * restore buttons.
   */
  private void setButtonStates(boolean r, boolean u,
      boolean o, boolean d) {
    // Argument order is reset, undo, redo, restore. Every call in this class passes false for all
    // four, while the attempt branch enables reset and undo directly.
    resetButton.setEnabled(r);
    undoButton.setEnabled(u);
    redoButton.setEnabled(o);
    restoreButton.setEnabled(d);
  }

  /**
   * Pass the event to the history viewer and scroll
   * accordingly.
   */
  private void relayToHistory(ActionEvent event) {
    // The history view handles the event first, so its content height already includes the new
    // entry when the vertical bar is set to it, keeping the newest entry in view.
    historyView.actionPerformed(event);
    historyScroll.getHorizontalScrollBar().setValue(0);
    historyScroll.getVerticalScrollBar().setValue(
        historyView.getContentHeight());
  }

  /**
   * Record session result and attempt statistics.
   */
  private void reportProgress(int result) {
    // The same result code goes to the session driver and into an AttemptStats record of problem
    // level, the tracker's answer count at call time, and result. For example, a matching submit
    // on level 2 after 4 answers adds stats (2, 4, 1).
    tracker.select(result);
    eventLog.addEntry(new AttemptStats(session
        .getModel().getLevel(), eventLog
        .getAnswerCount(), result));
  }

  /**
   * ProblemPanel constructor that uses the problem
   * session, attempt tracker, session driver, activity
   * recorder, start listener and timer panel.
   */
  public ProblemPanel(PageCache problem, AttemptTracker pp,
      SessionDriver value,
      ActivityRecorder newController,
      ActionListener panelForward,
      TimerPanel timerPanel) {
    super();
    // The fields are set before any child is built, because each child receives the session, the
    // recorder or this panel as its listener.
    session = problem;
    eventLog = pp;
    tracker = value;
    controller = newController;
    startListener = panelForward;
    answerPanel = new AnswerPanel(session.getModel(),
        controller, this);
    leftWorkArea = new HighlightPanel(session
        .getSourceColumns(), controller, this);
    // Each work area gets a 400 by 3000 preferred size so its scroll pane has room to scroll, with
    // 15 pixels per scroll-arrow step.
    leftWorkArea.setPreferredSize(new Dimension(400,
        PANEL_HEIGHT));
    leftScroll = new JScrollPane(leftWorkArea,
        JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
        JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    leftScroll.getVerticalScrollBar().setUnitIncrement(15);
    centerWorkArea = new TemplateLinePanel(session,
        eventLog, tracker, controller, this);
    // The template is loaded once here and again on every PROBLEM STARTED event.
    centerWorkArea.reload();
    centerWorkArea.setPreferredSize(new Dimension(400,
        PANEL_HEIGHT));
    centerScroll = new JScrollPane(centerWorkArea,
        JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
        JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    centerScroll.getVerticalScrollBar().setUnitIncrement(
        15);
    rightWorkArea = new HighlightPanel(session
        .getTargets(), controller, this);
    rightWorkArea.setPreferredSize(new Dimension(400,
        PANEL_HEIGHT));
    rightScroll = new JScrollPane(rightWorkArea,
        JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
        JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    rightScroll.getVerticalScrollBar().setUnitIncrement(
        15);
    // The card panel holds the left and right scroll panes in one grid cell and starts on the left
    // one; actionPerformed flips it with showNext after submit or bail out.
    splitPane = new CardPanel(leftScroll,
        rightScroll);
    splitPane.showFirst();
    JPanel workPane = new JPanel();
    workPane.setBackground(Color.white);
    // two columns: split pane and center work area
    workPane.setLayout(new GridLayout(1, 2));
    workPane.add(splitPane);
    workPane.add(centerScroll);
    historyView = new ProblemHistoryPanel(controller);
    historyView.setPreferredSize(new Dimension(
        HISTORY_WIDTH, PANEL_HEIGHT));
    historyScroll = new JScrollPane(historyView,
        JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
        JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    historyScroll.getVerticalScrollBar()
        .setUnitIncrement(15);
    // Shares the session and attempt tracker with the center area. Its restores come back to this
    // panel as ANSWER ATTEMPTED events with the restore list as source.
    restoreList = new LineHistoryPanel(session,
        eventLog, controller, this);
    restoreList.setPreferredSize(new Dimension(400,
        PANEL_HEIGHT));
    restoreListScroll = new JScrollPane(restoreList,
        JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
        JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    restoreListScroll.getVerticalScrollBar()
        .setUnitIncrement(15);
    // set up reset, undo, redo and restore buttons
    resetButton = new JButton(PageCache.decode(""));
    // Each of these four buttons reports to this panel and to the recorder, and starts disabled
    // until an attempt enables reset and undo.
    resetButton.setActionCommand(RESET_COMMAND);
    resetButton.setBackground(Color.white);
    resetButton.addActionListener(this);
    resetButton.addActionListener(controller);
    resetButton.setEnabled(false);
    undoButton = new JButton("<");
    undoButton.setActionCommand(UNDO_COMMAND);
    undoButton.setBackground(Color.white);
    undoButton.addActionListener(this);
    undoButton.addActionListener(controller);
    undoButton.setEnabled(false);
    redoButton = new JButton(">");
    redoButton.setActionCommand(REDO_COMMAND);
    redoButton.setBackground(Color.white);
    redoButton.addActionListener(this);
    redoButton.addActionListener(controller);
    redoButton.setEnabled(false);
    restoreButton = new JButton(
        StringDecoder.decode(""));
    restoreButton.setActionCommand(RESTORE_COMMAND);
    restoreButton.setBackground(Color.white);
    restoreButton.addActionListener(this);
    restoreButton.addActionListener(controller);
    restoreButton.setEnabled(false);
    JPanel topRightButtonPanel = new JPanel();
    // One row of four equal cells, filled in add order: reset, undo, redo, restore.
    topRightButtonPanel.setLayout(new GridLayout(1, 4));
    topRightButtonPanel.add(resetButton);
    topRightButtonPanel.add(undoButton);
    topRightButtonPanel.add(redoButton);
    topRightButtonPanel.add(restoreButton);
    JPanel rightPanel = new JPanel();
    rightPanel.setBackground(Color.white);
    rightPanel.setLayout(new BorderLayout());
    JPanel topPanel = new JPanel();
    topPanel.setBackground(Color.white);
    topPanel.setLayout(new GridLayout(1, 2));
    JLabel statusLabel = new JLabel(
        PageCache.decode(""));
    statusLabel.setFont(Fonts.labelFont);
    statusLabel.setForeground(Color.blue);
    topPanel.add(statusLabel);
    topPanel.add(topRightButtonPanel);
    rightPanel.add(topPanel, BorderLayout.NORTH);
    rightPanel.add(restoreListScroll,
        StringDecoder.decode(""));
    // history viewer beside the restore list
    JPanel historyPanel = new JPanel();
    historyPanel.setBackground(Color.white);
    historyPanel.setLayout(new GridLayout(1, 2));
    historyPanel.add(historyScroll);
    historyPanel.add(rightPanel);
    // assemble master panel with answer panel, work area
    // and history
    JPanel masterPanel = new JPanel();
    masterPanel.setBackground(Color.white);
    GridBagLayout masterBag = new GridBagLayout();
    masterPanel.setLayout(masterBag);
    GridBagConstraints masterCon = new GridBagConstraints();
    int position = 1;
    // Rows use gridy 0, 1 and 24 with heights 1, 23 and 5. The matching weighty values split spare
    // vertical space 1:23:5, so of 290 extra pixels the answer row gets 10, the work area 230 and
    // the history 50.
    masterCon.gridx = 0;
    masterCon.gridy = 0;
    masterCon.gridwidth = GridBagConstraints.REMAINDER;
    masterCon.gridheight = 1;
    masterCon.fill = GridBagConstraints.BOTH;
    masterCon.weightx = 1;
    masterCon.weighty = 1;
    masterBag.setConstraints(answerPanel, masterCon);
    masterPanel.add(answerPanel);
    position++;
    masterCon.gridx = 0;
    masterCon.gridy = 1;
    masterCon.gridwidth = GridBagConstraints.REMAINDER;
    masterCon.gridheight = 23;
    masterCon.fill = GridBagConstraints.BOTH;
    masterCon.weightx = 1;
    masterCon.weighty = 23;
    masterBag.setConstraints(workPane, masterCon);
    masterPanel.add(workPane);
    position += 23;
    masterCon.gridx = 0;
    masterCon.gridy = 24;
    masterCon.gridwidth = GridBagConstraints.REMAINDER;
    masterCon.gridheight = 5;
    masterCon.fill = GridBagConstraints.BOTH;
    masterCon.weightx = 1;
    masterCon.weighty = 5;
    masterBag.setConstraints(historyPanel, masterCon);
    masterPanel.add(historyPanel);
    position += 5;
    bailOutButton = new JButton(BAIL_OUT_LABEL);
    // The submit and bail out commands match the strings used for the history events, but
    // actionPerformed routes these presses by source, not by command.
    bailOutButton
        .setActionCommand("PROBLEM ABANDONED");
    bailOutButton.addActionListener(this);
    bailOutButton.addActionListener(controller);
    bailOutButton.setEnabled(false);
    nextProblemButton = new JButton(
        NEXT_PROBLEM_LABEL);
    nextProblemButton
        .setActionCommand(NEXT_PROBLEM_LABEL);
    nextProblemButton.addActionListener(this);
    nextProblemButton.addActionListener(controller);
    // All three footer buttons start disabled. An attempt or feedback event enables submit and
    // bail out, and a finished attempt enables Next Problem.
    nextProblemButton.setEnabled(false);
    submitButton = new JButton(SUBMIT_LABEL);
    submitButton
        .setActionCommand("ANSWER SUBMITTED");
    submitButton.addActionListener(this);
    submitButton.addActionListener(controller);
    submitButton.setEnabled(false);
    JPanel footerPanel = new JPanel();
    footerPanel.setBackground(Color.white);
    // two panels: timer and buttons
    footerPanel.setLayout(new GridLayout(1, 2));
    JPanel buttonPanel = new JPanel();
    buttonPanel.setBackground(Color.white);
    // three buttons: bail out, next problem, submit
    buttonPanel.setLayout(new GridLayout(1, 3));
    buttonPanel.add(bailOutButton);
    buttonPanel.add(nextProblemButton);
    buttonPanel.add(submitButton);
    footerPanel.add(timerPanel);
    footerPanel.add(buttonPanel);
    setLayout(new BorderLayout());
    add(masterPanel, PageCache.decode(""));
    add(footerPanel, BorderLayout.SOUTH);
    startTime = (new Date()).getTime();
  }

  /**
   * Dummy Stub
   */
  public static void main(String[] args) {
    return;
  }
}
