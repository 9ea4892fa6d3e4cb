/*
 * Swing panel for one timed stage. The constructor loads sheet documents and result groups from
 * the given paths plus ".txt", builds a GraphPanel that records into a shared AttemptLog, and
 * starts a StageTimer with the default time limit. When a "STAGE ENDED" action arrives while a
 * dialog is open, refresh writes every logged attempt, the counts, the feedback settings and the
 * elapsed time to a SessionRecorder, and calls reportEvents. It then clears the log, and the panel
 * forwards the event to the listener.
 */
package org.garlavio.ui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JLabel;

import org.garlavio.diagram.editor.GraphPanel;
import org.garlavio.editor.Feedback;
import org.garlavio.net.client.DataTransport;
import org.garlavio.outline.DocumentSet;
import org.garlavio.parsons.support.TutorEvent;
import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.practice.ui.SessionRecorder;
import org.garlavio.progress.Attempt;
import org.garlavio.progress.AttemptLog;
import org.garlavio.timer.StageTimer;
import org.garlavio.timer.TimerPanel;
import org.garlavio.tree.model.ResultGroupList;
import org.garlavio.ui.callout.link.LinkList;
import org.garlavio.view.BasePanel;
import org.garlavio.view.Refreshable;

public class StagePanel extends BasePanel implements Refreshable
{

  public StagePanel(ActionListener listener, String filename, String sheetPath,
      String msxPath, DataTransport server)
  {
    super();
    this.listener = listener;
    reportWriter = new SessionRecorder(server);
    // The timer is given this panel; it is started only at the end of construction, after every
    // component has been added.
    timer = new StageTimer(this, TutorSettings.defaultTimeLimit);
    TimerPanel timerPanel = new TimerPanel(timer);
    DocumentSet sheets =
        new DocumentSet(filename,
            sheetPath + ".txt");
    ResultGroupList resultList =
        new ResultGroupList(filename,
            msxPath + ".txt");
    attemptLog = new AttemptLog();
    stageView = new GraphPanel(this, sheets, resultList, attemptLog);
    setLayout(new BorderLayout());
    add(stageView, LinkList.unscramble(""));
    JLabel commentLabel =
        new JLabel(Feedback.unscramble(""));
    commentLabel.setHorizontalAlignment(JLabel.CENTER);
    add(commentLabel, BorderLayout.NORTH);
    add(timerPanel, BorderLayout.SOUTH);
    timer.resetAndStart();
  }

  @Override
  public void refresh()
  {
    // Attempt entries are numbered from 1 in log order.
    Vector v = attemptLog.getAttempts();
    int i = 0;
    int len = v.size();
    while (i < len)
    {
      reportWriter.addEntry(((i + 1) + LinkList.unscramble(""))
          + ((Attempt) v.elementAt(i++)).toString(), 12);
    }
    reportWriter.addEntry(Feedback.unscramble("")
        + attemptLog.getModeOneCount() + LinkList.unscramble("")
        + attemptLog.getCorrectCount(), 4);
    // Reset must follow the summary entry because it zeroes the counts; v is replaced rather than
    // cleared, so no entries are lost.
    attemptLog.reset();
    reportWriter.addEntry(Feedback.unscramble("")
        + TutorSettings.defaultFeedbackType + LinkList.unscramble("")
        + TutorSettings.defaultFeedbackAmount, 4);
    // stop timer
    int sec = timer.stopAndGetElapsedSeconds();
    // Shown as minutes:seconds without zero-padding; 125 seconds gives "2:5".
    reportWriter.addEntry(("Total time taken for this session: ") + (sec / 60)
        + ":" + (sec % 60), 4);
    reportWriter.reportEvents();
  }

  public static void main(String[] args)
  {

  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    Object src = e.getSource();
    String com = e.getActionCommand();
    // "Pulse" commands return at once with no work.
    if (com.equals("Pulse"))
      return;
    if (com.equals("STAGE ENDED"))
    {
      // A stage end is handled only while BasePanel.dialogOpen is true; otherwise nothing is
      // reported and the listener is not told.
      if (BasePanel.dialogOpen)
      {
        refresh();
        listener.actionPerformed(new TutorEvent(this, "STAGE ENDED"));
      }
    }
  }

  private StageTimer timer;
  private SessionRecorder reportWriter;
  private GraphPanel stageView;
  private AttemptLog attemptLog;
  private ActionListener listener;
}
