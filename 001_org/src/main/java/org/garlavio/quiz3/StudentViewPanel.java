/*
 * Paints the student's statistics in the style chosen by TutorSettings.defaultStatistics, the
 * value that HistoryTracker sets. Value 1 draws a header line and six counts from
 * model.getCounts(). Value 2 draws a heading and one row per submitted answer through
 * ScoreSnapshot.paintScores. Value 0 draws nothing. Each action event also sets visibility from
 * defaultShowStats, and "STAGE ENDED" writes every submitted answer's text to the recorder.
 */
package org.garlavio.quiz3;

import org.demo.StringDecoder;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.util.Vector;

import org.garlavio.nav.ScoreSnapshot;
import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.view.BasePanel;
import org.garlavio.groups.Rank;
import org.garlavio.practice.ui.SessionRecorder;

/**
 * Shows the statistics of the student's answers.
 */
public class StudentViewPanel extends BasePanel {
  private FontMetrics fontMetrics;
  private SessionRecorder recorder;
  private static final long serialVersionUID = 1L;
  public static final String VIEW_TITLE = "Student View";
  private Font font;
  private QuizModel model;

  /** Constructor: create the student view panel.     */
  public StudentViewPanel(QuizModel model, SessionRecorder rec) {
    this.model = model;
    recorder = rec;
    // A tall preferred size gives a surrounding scroll pane room for many score rows.
    setPreferredSize(new Dimension(400, 2000));
  }

  private void drawCounts(Graphics g, int x, int y) {
    // getCounts() must return at least six entries, or the loop below throws.
    int[] counts = model.getCounts();
    int n = 6;
    g.drawString("Generated Correct Partial Wrong Missed Not Attempted", x, y);
    int gap = 40;
    y += 30;
    for (int i = 0; i < n; i++) {
      // Columns start one gap to the right of x: with x = 10 the counts land at 50, 90, up to 250,
      // on a baseline 30 pixels below the header.
      g.drawString((counts[i] + ""), x + (i + 1) * gap, y);
    }
  }

  private void drawScores(Graphics g, int x, int y) {
    Vector handins = model.getSubmittedAnswers();
    int step = 15;
    int width = 40;

    g.drawString(Rank.decode(""), x, y);

    // Row i is drawn 15 * (i + 1) pixels below the heading, e.g. at 30 and 45 for y = 15.
    for (int i = 0, n = handins.size(); i < n; i++) {
      ScoreSnapshot item = (ScoreSnapshot) handins.elementAt(i);
      item.paintScores(g, x, y + step * (i + 1), width);
    }

  }

  public void initFont(Graphics g) {
    // The font and its metrics are created on the first paint only, since a Graphics is needed for
    // the metrics.
    if (null == font) {
      int style = Font.PLAIN;
      int size = 12;
      font = new Font("SansSerif", style, size);
      fontMetrics = g.getFontMetrics(font);
    }
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // Visibility follows the setting on every event, whatever the command.
    if (!TutorSettings.defaultShowStats)
      setVisible(false);
    else
      setVisible(true);
    if (e.getActionCommand().equals("STAGE ENDED")) {
      printDetails();
    }
    repaint();
  }

  @Override
  public void paintComponent(Graphics g) {
    initFont(g);
    g.setFont(font);
    setBackground(Color.white);
    super.paintComponent(g);
    switch (TutorSettings.defaultStatistics) {
      case 0:
        break;
      case 1:
        drawCounts(g, 10, 15);
        break;
      case 2:
        drawScores(g, 10, 15);
        break;
      default:
        break;
    }
  }

  /**
   * Writes a title, a second line and then each submitted answer's toString() to the recorder, all
   * with the same second argument.
   */
  private void printDetails() {
    Vector handins = model.getSubmittedAnswers();
    recorder.addEntry("Detailed Statistics:", 4);
    recorder.addEntry(StringDecoder.decode(""), 4);

    for (int i = 0, n = handins.size(); i < n; i++) {
      recorder.addEntry(handins.elementAt(i).toString(), 4);
    }

  }
}
