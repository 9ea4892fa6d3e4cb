/*
 * A lesson page for a matching exercise. The lesson's link holds two bracketed word lists, which
 * are parsed into leftWords and rightWords. Both lists are merged, shuffled and handed to a
 * CardGamePanel together with leftWords. The panel sits in a scroll pane between the lesson header
 * and the answer choices built by QuestionPanel.
 */
package org.garlavio.quiz.view;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JApplet;
import javax.swing.JScrollPane;

import org.garlavio.text.TextUtil;
import org.garlavio.compare.SuffixFileFilter;
import org.garlavio.messages.ui.CardGamePanel;

public class MatchPage extends QuestionPanel {

  public MatchPage(LessonNavigator owner, Lesson lesson, JApplet applet, String rootDir) {
    // false makes QuestionPanel skip its own layout, which this constructor does below.
    super(owner, lesson, false);

    // The link holds two bracketed, comma-separated word lists.
    String linkBody = lesson.getLink();
    int start = linkBody.indexOf("[");
    int end = linkBody.indexOf("]");
    // With link "[a, b] [x, y]" the first list is "a, b", giving leftWords a and b. A link without
    // brackets makes substring throw StringIndexOutOfBoundsException.
    String leftWordsS = linkBody.substring(start + 1, end);
    StringTokenizer tokenizer = new StringTokenizer(leftWordsS, ",");
    leftWords = new Vector(5, 2);
    while (tokenizer.hasMoreTokens()) {
      leftWords.addElement(tokenizer.nextToken().trim());
    }
    // The second '[' is searched for after the first one, and its ']' after that, which gives x
    // and y in the example.
    start = linkBody.indexOf("[", start + 1);
    end = linkBody.indexOf("]", start);
    String rightWordsS = linkBody.substring(start + 1, end);
    tokenizer = new StringTokenizer(rightWordsS, ",");
    rightWords = new Vector(5, 2);
    while (tokenizer.hasMoreTokens()) {
      rightWords.addElement(tokenizer.nextToken().trim());
    }

    Vector words = new Vector(10, 2);
    words.addAll(leftWords);
    words.addAll(rightWords);
    // Only the merged copy is shuffled; leftWords keeps its order and tells CardGamePanel which
    // words come from the left list.
    TextUtil.shuffle(words);
    matchPane = new CardGamePanel(applet, rootDir, words, leftWords);

    // The preferred size is taken from the panel's current size so the scroll pane can cover its
    // full extent.
    matchPane.setPreferredSize(new Dimension(matchPane.getWidth(), matchPane
        .getHeight()));

    JScrollPane scroll = new JScrollPane(
        matchPane,
        JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
        JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);

    setLayout(new BorderLayout(2, 1));
    add(header, "North");
    add(scroll, SuffixFileFilter.decode(""));
    add(panel, "South");
  }

  public static void main(String[] args) {
  }

  private CardGamePanel matchPane;

  private Vector pairs;

  protected Vector rightWords;

  protected Vector leftWords;
}
