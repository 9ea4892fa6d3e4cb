/*
 * Swing panel that shows a learner's progress on a topic. The constructor reads lines from a
 * resource and keeps the longest section that begins with the given header line. It wraps that
 * section as a single-document DocumentSet and binds the quiz model's stored ScoreReport to the
 * document root when their names match. It then shows a BoardView of a Roster built from that set
 * and a fresh AttemptLog, under a heading label.
 */
package org.garlavio.ui;

import org.demo.StringDecoder;
import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.garlavio.lesson.sequence.SlotTable;
import org.garlavio.nav.Concept;
import org.garlavio.nav.ScoreReport;
import org.garlavio.outline.DocumentSet;
import org.garlavio.outline.Node;
import org.garlavio.progress.AttemptLog;
import org.garlavio.quiz3.QuizModel;
import org.garlavio.text.TextUtil;
import org.garlavio.tree.BoardView;
import org.garlavio.compare.hierarchy.tree.pie.Roster;

public class ProgressPanel extends JPanel
{

  /**
   * Splits lines into consecutive sections with collectSection and returns the section with the
   * most lines; ties keep the earliest because the comparison is strict. For an empty input the
   * loop never runs, trees stays empty, and firstElement throws NoSuchElementException.
   */
  private Vector longestSection(Vector lines, String header)
  {
    int idx = 0;
    Vector trees = new Vector(3, 1);
    int ll = lines.size();
    while (idx < ll)
    {
      Vector letters = new Vector(10, 2);
      // Each call returns an index past the one it was given, either the end of lines or past a
      // copied header, so the loop terminates.
      idx = collectSection(lines, idx, header, letters);
      // may not have any letters if there was no header found
      trees.addElement(letters);
    }
    lines = (Vector) trees.firstElement();
    int j = 1;
    int jj = trees.size();
    while (j < jj)
    {
      if (((Vector) trees.elementAt(j)).size() > lines.size())
      {
        lines = (Vector) trees.elementAt(j);
      }
      j++;
    }
    return lines;
  }

  private static final long serialVersionUID = 1L;

  private void recordResponse(DocumentSet sheets, ScoreReport msx)
  {
    // Only the first document is used; having more than one just prints a message.
    if (sheets.count() > 1)
    {
      System.out.println(StringDecoder.decode(""));
    }
    Node sheet = sheets.getDocument(0).getRoot();
    Concept msx0 = msx.getRoot();
    // When the root's name differs from the report root's message, nothing is bound and the sheet
    // is left as loaded.
    if (!sheet.getName().equals(msx0.getMessage()))
      return;
    sheet.bindMetric(msx0);
  }

  /**
   * Skips to the first line whose trimmed text equals header, then copies that line and the
   * non-blank lines after it, then the blank line that ends them, into letters. It returns the
   * index after the last copied line; if no header is found it returns sheet.size() with letters
   * untouched.
   */
  private int collectSection(Vector sheet, int idx, String header,
      Vector letters)
  {
    int ll = sheet.size();
    while (idx < ll)
    {
      if (!header.equals(((String) sheet.elementAt(idx)).trim()))
      {
        idx++;
        continue;
      }
      break;
    }
    if (idx >= ll)
    {
      return idx;
    }
    while (idx < ll)
    {
      String lineStr = ((String) sheet.elementAt(idx)).trim();
      if (!lineStr.equals(""))
      {
        letters.addElement(sheet.elementAt(idx++));
      }
      else
      {
        break;
      }
    }
    // move off of this empty line
    if (idx < ll)
      letters.addElement(sheet.elementAt(idx++));
    // lt mirrors idx, and this loop stops at the end of sheet or once tl reaches 0.
    int tl = 1;
    int lt = idx;
    while (lt < ll)
    {
      if (tl == 0)
      {
        break;
      }
      String line = ((String) sheet.elementAt(idx)).trim();
      if (line.equals(""))
      {
        tl++;
      }
      else if (line.equals(""))
      {
        tl--;
      }
      letters.addElement(sheet.elementAt(idx++));
      lt = idx;
    }
    return idx;
  }

  private Roster progressModel;
  private DocumentSet stages;
  private QuizModel settings;

  public ProgressPanel(String filename, String sheet, String header,
      QuizModel quizSettings)
  {
    settings = quizSettings;
    Vector lines = TextUtil.readResourceLines(filename, sheet, "");
    lines = longestSection(lines, header);
    Vector lSet = new Vector(2, 1);
    lSet.addElement(lines);
    stages = new DocumentSet(lSet);
    // Binding happens before the Roster and view are built from stages.
    recordResponse(stages, settings.getStore());
    // The log is local and is only handed to Roster; the panel keeps no reference to it.
    AttemptLog report = new AttemptLog();
    progressModel = new Roster(stages, report);
    BoardView view = new BoardView(progressModel);
    setLayout(new BorderLayout());
    add(view, SlotTable.decode(""));
    add(new JLabel("Here is how you are doing on this topic:"),
        BorderLayout.NORTH);
  }

  public static void main(String[] args)
  {
  }

}
