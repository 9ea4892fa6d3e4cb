/*
 * Holds one page per lesson and shows one at a time. A lesson whose title matches a decoded string
 * gets a MatchPage, one with a link gets a TextPage, and any other gets a plain QuestionPanel.
 * Pages call showPage with the id of the chosen answer, which swaps the displayed page. Ids -1 and
 * 0 instead send a TutorEvent to the applet, which must implement ActionListener.
 */
package org.garlavio.quiz.view;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JApplet;
import javax.swing.JScrollPane;

import org.garlavio.parsons.support.TutorEvent;
import org.garlavio.view.BasePanel;
import org.garlavio.outline.DocumentSet;
import org.garlavio.quiz2.Table;

public class LessonNavigator extends BasePanel {

  public LessonNavigator(JApplet applet, String rootDir, LessonIndex index) {
    this.applet = applet;
    this.index = index;
    Vector lessons = index.getEntries();
    int lessonCount = lessons.size();
    System.out.println(DocumentSet.unscramble("") + lessonCount + Table.decode(""));

    // Pages keep lesson order; all three page kinds extend QuestionPanel, which the cast in
    // showPage relies on.
    pages = new Vector(lessonCount);
    for (int i = 0; i < lessonCount; i++) {
      Lesson lesson = (Lesson) lessons.elementAt(i);

      if (lesson.getTitle().equalsIgnoreCase(DocumentSet.unscramble(""))) {
        pages
            .addElement(new MatchPage(
                this,
                lesson,
                applet,
                rootDir + "" + index.getSubject()));
      } else if (lesson.hasLink()) {
        pages
            .addElement(new TextPage(
                this,
                lesson,
                applet,
                rootDir + "" + index.getSubject()));
      } else {
        pages.addElement(new QuestionPanel(this, lesson));
      }
    }
    setLayout(new BorderLayout());
    // With an empty index getFirstId returns -1, so construction ends by notifying the applet.
    showPage(index.getFirstId());
  }

  // Ids -1 and 0 end the lesson and notify the applet.
  public void showPage(int lessonId) {
    if (-1 == lessonId || 0 == lessonId) {
      ((ActionListener) applet)
          .actionPerformed(new TutorEvent(this, ""));
      return;
    }
    QuestionPanel page = null;
    int pageCount = pages.size();
    // Linear search; with duplicate ids the first page in lesson order wins.
    for (int i = 0; i < pageCount; i++) {
      if (((QuestionPanel) pages.elementAt(i)).getLesson().getId() == lessonId) {
        page = (QuestionPanel) pages.elementAt(i);
        break;
      }
    }
    if (page != null) {
      // Pages are reused across visits, so reset restores the option fonts before the page is
      // shown again.
      page.reset();
      // Replacing all children leaves only the new scroll pane; validate and repaint make the
      // change visible.
      removeAll();
      add(new JScrollPane(
          page,
          JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
          JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED), Table.decode(""));
      validate();
      repaint();
    } else {
      // An unknown id only logs a message and leaves the current page on screen.
      System.out.println(Table.decode("") + lessonId + DocumentSet.unscramble(""));
    }
  }

  public void actionPerformed(ActionEvent event) {
  }

  private JApplet applet;

  private Vector pages;

  private LessonIndex index;
}
